/*
 * Keeps a static listener list plus one connectivity receiver, registered lazily from add on
 * GlobalUtilFactory.appContext. Each broadcast re-queries connectivity; only when the result
 * differs from the last known state does it store the result and notify every listener. Until
 * appContext is set, add registers no receiver.
 */
package cn.lorrolor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's network comes and goes. The connectivity receiver is
 * registered on the application context when the first listener is added.
 */
public class NetworkNotifier extends BroadcastReceiver {

    public interface OnNetStatusChangeListener {
        void onNetStatusChanged(boolean netConnected);
    }

    private static final List<OnNetStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static Context registeredOn;
    private static boolean lastConnected;

    public static synchronized void add(OnNetStatusChangeListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        Context context = GlobalUtilFactory.appContext;
        if (context != null && context != registeredOn) {
            registeredOn = context;
            // Seeds the last state before registering, so a broadcast arriving right after
            // registration fires only on a real change.
            lastConnected = hasConnected();
            context.registerReceiver(new NetworkNotifier(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static boolean hasConnected() {
        return NHttpUitls.isNetWorkConnected(GlobalUtilFactory.appContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = hasConnected();
        // Broadcasts also come for changes between network types; comparing the boolean filters
        // those out, so wifi to mobile while still connected calls no listener.
        if (connected == lastConnected) {
            return;
        }
        lastConnected = connected;
        for (OnNetStatusChangeListener listener : LISTENERS) {
            listener.onNetStatusChanged(connected);
        }
    }
}
