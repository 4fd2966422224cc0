package com.dalrevex.jinbi.gift;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.util.SpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Steps the gift, cart and address tests take on the screens. */
public final class Screens {
    private Screens() {
    }

    /** Stores the user as logged in, and the app config HomeActivity would store (h5 domain: the shop). */
    public static void signIn(int userId, String shopUrl) {
        Context app = RuntimeEnvironment.getApplication();
        SpUtil.put(app, "user_id", userId);
        SpUtil.putString(app, "app_config", "{\"h5_domain\":\"" + shopUrl + "\"}");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the button of the latest dialog that shows the label. */
    public static void clickDialog(String label) {
        Button button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the latest dialog's input and confirms it. */
    public static void typeInDialog(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.common_edittext)).setText(text);
        clickDialog("确定");
    }

    /** The texts the latest dialog shows, one a line. */
    public static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The texts the view shows, one a line. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Button find(View view, String label) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A pull up on the refresh layout: it loads more. */
    public static void pullUp(View refreshLayout) {
        View content = ((ViewGroup) refreshLayout).getChildAt(1);
        content.scrollTo(0, Integer.MAX_VALUE / 2);
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 600, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the web view of the shop's site shows. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
