/*
 * Static counters track started activities and resumed instances of the configured chat class
 * across the host app. The first start and the last stop mark the foreground and background
 * transitions, and the chat class's resume and pause mark entering and leaving the chat window.
 * Each transition calls every registered listener. Every transition except entering the chat
 * window also posts an event to NImLifecycleManager, and going to the background records the time.
 * init must run with the Application before the counts mean anything.
 */
package cn.lorrolor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the host's activities: whether the app is in the foreground, whether the chat window is
 * showing, and since when the app is in the background. Each change is posted to the IM life-cycle
 * machine and told to the registered listeners.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public interface OnActivityAlterListener {
        void onAppForeToBack();

        void onAppBackToFore();

        void onEnterChatWindow();

        void onLeaveChatWindow();
    }

    private static final List<OnActivityAlterListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static Application registeredOn;
    private static Class<?> chatActivityClass;
    private static int startedCount;
    private static int chatWindowCount;
    private static long lastAlteredIntoBackgroundTime;

    /**
     * Registering again on the same Application is skipped, since duplicate callbacks would
     * double-count. A new Application resets both counters, while the chat class is replaced on
     * every call, even when application is null.
     */
    public static synchronized void init(Application application, Class<?> chatClass) {
        chatActivityClass = chatClass;
        if (application != null && application != registeredOn) {
            registeredOn = application;
            startedCount = 0;
            chatWindowCount = 0;
            application.registerActivityLifecycleCallbacks(new LifecycleHandler());
        }
    }

    public static void registerListener(OnActivityAlterListener listener) {
        // Duplicates are dropped by equals; the copy-on-write list lets listeners be added while a
        // notification loop iterates.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static boolean isApplicationInForeground() {
        return startedCount > 0;
    }

    public static boolean isInChatWindow() {
        return chatWindowCount > 0;
    }

    public static long getLastAlteredIntoBackgroundTime() {
        return lastAlteredIntoBackgroundTime;
    }

    private static boolean isChatWindow(Activity activity) {
        return chatActivityClass != null && chatActivityClass.isInstance(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the step from 0 to 1, the first start
        // after all activities stopped, signals back-to-foreground.
        if (startedCount++ == 0) {
            NImLifecycleManager.newEvent(NImEvent.BACK_TO_FORE);
            for (OnActivityAlterListener listener : LISTENERS) {
                listener.onAppBackToFore();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isChatWindow(activity) && chatWindowCount++ == 0) {
            for (OnActivityAlterListener listener : LISTENERS) {
                listener.onEnterChatWindow();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The count > 0 guard keeps a pause seen without a matching resume, such as one before
        // init, from driving the count negative.
        if (isChatWindow(activity) && chatWindowCount > 0 && --chatWindowCount == 0) {
            NImLifecycleManager.newEvent(NImEvent.LEAVE_CHAT_WINDOW);
            for (OnActivityAlterListener listener : LISTENERS) {
                listener.onLeaveChatWindow();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Same guard as for pause; the timestamp is set before notifying, so listeners reading
        // getLastAlteredIntoBackgroundTime see the new value.
        if (startedCount > 0 && --startedCount == 0) {
            lastAlteredIntoBackgroundTime = System.currentTimeMillis();
            NImLifecycleManager.newEvent(NImEvent.FORE_TO_BACK);
            for (OnActivityAlterListener listener : LISTENERS) {
                listener.onAppForeToBack();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
