package cn.lorrolor.imfsm;

import cn.lorrolor.manager.io.OnIMCallback;
import cn.lorrolor.manager.io.OnImStatusChangeListener;
import cn.lorrolor.network.netcore.NIMLogicManager;
import cn.lorrolor.utils.NetworkNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Entry of the IM life-cycle machine: events are handled one after another on one thread, and
 * every state change is told to the registered listeners together with whether the link is up.
 */
public class NImLifecycleManager {
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "nt-im-lifecycle");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final List<OnImStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean imAvailable;

    /** Login results of the IM client: connected -> event 7, otherwise event 8. */
    public static final OnIMCallback IM_CALLBACK_DISPATCHER = new OnIMCallback() {
        @Override
        public void onLoginStatus(String siteid, int status) {
            imAvailable = status == NIMLogicManager.STATUS_LOGIN_SUCCESS;
            newEvent(imAvailable ? NImEvent.IM_CONNECT_SUCCESS : NImEvent.IM_CONNECT_FAILED);
        }
    };

    /** Network changes: a restored network is event 11; a lost one starts the offline clock. */
    public static final NetworkNotifier.OnNetStatusChangeListener NET_LISTENER = new NetworkNotifier.OnNetStatusChangeListener() {
        @Override
        public void onNetStatusChanged(boolean netConnected) {
            if (netConnected) {
                newEvent(NImEvent.NETWORK_RESTORE);
            } else {
                NBusinessConditionQuerier.setNetInvalidTime(System.currentTimeMillis());
            }
        }
    };

    public static void newEvent(final int event) {
        EVENTS.execute(new Runnable() {
            @Override
            public void run() {
                NImEventHandler.handleEvent(event);
            }
        });
    }

    public static void registerListener(OnImStatusChangeListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static boolean isImAvaliable() {
        return imAvailable;
    }

    static void notifyImStatusUpdate(int status) {
        for (OnImStatusChangeListener listener : LISTENERS) {
            listener.onImStatus(imAvailable, status);
        }
    }
}
