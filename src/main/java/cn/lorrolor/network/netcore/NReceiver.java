/*
 * Decouples callers of receiveMessage from NIMLogicManager.receive: producers only enqueue into an
 * unbounded queue and never block, while one daemon thread drains it.
 */
package cn.lorrolor.network.netcore;

import cn.lorrolor.network.message.NIMMessage;

import java.util.concurrent.LinkedBlockingQueue;

/** Hands the queued incoming messages on one by one, in order, on its own thread. Starting it again while it runs does nothing. */
public class NReceiver implements Runnable {
    private final String name;
    private final NIMLogicManager manager;
    private final LinkedBlockingQueue<NIMMessage> queue = new LinkedBlockingQueue<>();
    private Thread thread;

    public NReceiver(String name, NIMLogicManager manager) {
        this.name = name;
        this.manager = manager;
    }

    public synchronized void start() {
        // Replaces a thread that has died and keeps the same queue, so messages queued in between
        // are not lost.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this, name);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void receiveMessage(NIMMessage message) {
        // Null messages are dropped; queued messages wait until start has been called.
        if (message != null) {
            queue.offer(message);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                manager.receive(queue.take());
            } catch (InterruptedException e) {
                // An interrupt ends the thread; what is still queued stays for a later start.
                return;
            } catch (Exception e) {
                // Any other failure in receive is logged, and the loop goes on with the next
                // message.
                e.printStackTrace();
            }
        }
    }
}
