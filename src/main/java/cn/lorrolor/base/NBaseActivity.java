/*
 * The subclass names its layout through initLayout, and onCreate stores the activity as context
 * and shows that layout. Network watching starts lazily: the first setOnNetWorkListener call
 * registers one connectivity receiver, later calls only swap the listener, and onDestroy
 * unregisters the receiver. Each connectivity broadcast reads the active network again and calls
 * exactly one of the listener's three methods.
 */
package cn.lorrolor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the SDK's screens: shows the layout the screen names, finds views, takes clicks, shows
 * toasts and tells a listener the kind of network whenever it changes (wifi, mobile, none).
 */
public abstract class NBaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The three callbacks exclude each other on every change: onERROR when there is no active
     * network or it is not connected, onWIFI for a connected wifi network, and onMOBILE for any
     * other connected type.
     */
    public interface OnNetWorkListener {
        void onWIFI();

        void onMOBILE();

        void onERROR();
    }

    protected Context context;
    private OnNetWorkListener onNetWorkListener;
    private BroadcastReceiver netReceiver;

    /** the layout of the screen */
    protected abstract int initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(initLayout());
    }

    /**
     * The cast is unchecked and takes the type the caller assigns to, so a wrong type fails with
     * ClassCastException at the caller; an id not in the layout gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /** Clicks of the views the screen listens to; nothing by default. */
    @Override
    public void onClick(View v) {
    }

    public void toast(String text) {
        // Uses the application context, so the toast does not keep a reference to this activity.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void setOnNetWorkListener(OnNetWorkListener listener) {
        onNetWorkListener = listener;
        // The receiver is made and registered only once; passing null later silences the callbacks
        // but leaves the receiver registered until onDestroy.
        if (netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyNetwork();
                }
            };
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void notifyNetwork() {
        if (onNetWorkListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            onNetWorkListener.onERROR();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            onNetWorkListener.onWIFI();
        } else {
            onNetWorkListener.onMOBILE();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering a receiver that was never registered, which would
        // throw; clearing the field keeps a second destroy from unregistering it twice.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        super.onDestroy();
    }
}
