/*
 * Polls connectivity through NHttpUitls and reports only changes to its listener. start merely
 * sets the running flag, so the caller must then execute run() on a thread of its own; if run()
 * starts before start(), the loop exits at once. stop ends the loop within one 3 s sleep, and an
 * interrupt ends it immediately.
 */
package cn.lorrolor.network.netUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** Checks the network every 3 s while running and tells its listener when it comes or goes. */
public class NetworkMonitor implements Runnable {

    public interface OnNetworkListener {
        void netStatus(boolean isNet);
    }

    private volatile boolean running;
    private volatile OnNetworkListener listener;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setNetworkListener(OnNetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Null until the first check, so the first reading is always reported, connected or not.
        Boolean last = null;
        while (running) {
            boolean connected = NHttpUitls.isNetWorkConnected(GlobalUtilFactory.appContext);
            // Example: readings true, true, false report true and then false, which is two calls
            // for three checks.
            if (last == null || last != connected) {
                last = connected;
                // Read once into a local so that a listener swapped at the same time is not called
                // half-changed.
                OnNetworkListener l = listener;
                if (l != null) {
                    l.netStatus(connected);
                }
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
