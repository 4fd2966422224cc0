/*
 * Helpers the activity tests share on top of ServerTest. collect() walks a view tree depth-first
 * and keeps the visible TextViews, Buttons included since they are TextViews. texts() joins what
 * collect() finds into one "|"-separated string, dialog() and clickDialog() work on the latest
 * showing dialog, and gold() reads a user's gold from the shop server's state.
 */
package com.dalrevex.jinbi.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.jinbi.ServerTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the activity tests look at: texts on screen, the dialog shown, the server's users. */
abstract class Screens extends ServerTest {

    static void collect(View view, List<TextView> into) {
        // Only the view's own visibility is checked, so a visible TextView inside a gone parent is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The visible texts under the view, joined by "|". */
    static String texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, views);
        StringBuilder s = new StringBuilder();
        for (TextView t : views) {
            s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is no longer showing; clickDialog
        // then fails with a NullPointerException.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the button of the dialog shown that reads the text. */
    static void clickDialog(String text) {
        List<TextView> views = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), views);
        for (TextView view : views) {
            // The whole text must match exactly, unlike dialogShows, which matches any contained
            // text without regard to case.
            if (view instanceof Button && view.getText().toString().equals(text)) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(dialog().getWindow().getDecorView()));
    }

    static int gold(int userId) {
        // Reads ValidGold from the server's user record, so it shows what the server charged
        // whatever the screen displays.
        return shop.state.user(userId).get("ValidGold").getAsInt();
    }
}
