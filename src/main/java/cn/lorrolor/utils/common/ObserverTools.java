/*
 * Keeps one instance per integer channel, created lazily in a concurrent map, each with a
 * copy-on-write list of listener entries tagged with a context. setMsg calls every listener
 * synchronously on the caller's thread. Listeners are removed singly, by context, or all at once.
 */
package cn.lorrolor.utils.common;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts events of one channel (see {@link cn.lorrolor.utils.entity.ObMsgBean}) to the listeners
 * registered on it, on the posting thread; listeners are kept with the context they belong to.
 */
public class ObserverTools {

    public interface OnObserverToolListener {
        void onNext(int code, Object... args);
    }

    private static final Map<Integer, ObserverTools> CHANNELS = new ConcurrentHashMap<>();
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    private static class Entry {
        final Context context;
        final OnObserverToolListener listener;

        Entry(Context context, OnObserverToolListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    public static ObserverTools getInstance(int channel) {
        ObserverTools tools = CHANNELS.get(channel);
        if (tools == null) {
            // Double-checked creation: the second lookup inside the lock stops two threads from
            // both storing a new instance for the same channel.
            synchronized (CHANNELS) {
                tools = CHANNELS.get(channel);
                if (tools == null) {
                    tools = new ObserverTools();
                    CHANNELS.put(channel, tools);
                }
            }
        }
        return tools;
    }

    public void addXNObserver(Context context, OnObserverToolListener listener) {
        // A listener already present, compared by identity, is not added again, even under another
        // context.
        for (Entry entry : entries) {
            if (entry.listener == listener) {
                return;
            }
        }
        entries.add(new Entry(context, listener));
    }

    public void setMsg(int code, Object... args) {
        for (Entry entry : entries) {
            entry.listener.onNext(code, args);
        }
    }

    public void disposeObserver(Context context, OnObserverToolListener listener) {
        for (Entry entry : entries) {
            // A null context removes the listener whatever context it was added with. Removing
            // during the loop works because the copy-on-write iterator walks a snapshot.
            if (entry.listener == listener && (context == null || entry.context == context)) {
                entries.remove(entry);
            }
        }
    }

    public void deleteContextObservers(Context context) {
        for (Entry entry : entries) {
            if (entry.context == context) {
                entries.remove(entry);
            }
        }
    }

    public void deleteObservers() {
        entries.clear();
    }
}
