/*
 * Builds every view in code inside one Dialog: a vertical white panel holding the title, a
 * FrameLayout body that starts with the message view, and a right-aligned row of two transparent
 * buttons. Each piece starts GONE and its setter reveals it, so an unset title or button takes no
 * space. The body is shared by message and custom view: once setContentView runs, the message view
 * is no longer in the body. show, dismiss, isShowing, setCancelable and setOnDismissListener pass
 * straight to the wrapped Dialog.
 */
package com.dalrevex.jinbi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.jinbi.R;

/**
 * The app's dialog: a title, a message or a view of the caller's, and up to two buttons
 * (negative on the left, positive on the right), each shown once it is set. Setters return the
 * dialog so calls chain.
 */
public class CommonDialog {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout body;
    private final Button negativeButton;
    private final Button positiveButton;
    /**
     * Null until setContentView is called; getContentView returns whatever was last passed there.
     */
    private View contentView;

    public CommonDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature has to run before dialog.setContentView further down, which is why
        // the title bar is dropped first; titleView is then the only heading.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // At density 2.0 this is 32px; the root's bottom padding and the body's top and bottom
        // padding use half of it, 16px.
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        body = new FrameLayout(context);
        body.setPadding(0, pad / 2, 0, pad / 2);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setVisibility(View.GONE);
        body.addView(messageView);
        root.addView(body);

        LinearLayout buttons = new LinearLayout(context);
        // Gravity.END packs the buttons to the right; negative is added first, so it sits left of
        // positive.
        buttons.setGravity(Gravity.END);
        negativeButton = button(context, Color.DKGRAY);
        // Positive text takes the app's colorPrimary while negative stays dark grey, which is the
        // only visual difference between the two buttons.
        positiveButton = button(context, context.getResources().getColor(R.color.colorPrimary));
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // A transparent window background removes the default dialog frame, so only the white
            // root panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is five sixths of the screen, so a 1080px-wide screen gives 900px; the height
            // wraps the content.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int dp(Context context, int dp) {
        // Truncates instead of rounding: 16dp at density 1.5 gives 24px, and 10dp at 1.75 gives 17
        // from 17.5.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private static Button button(Context context, int color) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(color);
        // Stays hidden until setPositiveButton or setNegativeButton gives it text and a listener.
        button.setVisibility(View.GONE);
        return button;
    }

    public CommonDialog setTitle(int resId) {
        return setTitle(dialog.getContext().getString(resId));
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        return setMessage(dialog.getContext().getString(resId));
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the view in place of the message. */
    public CommonDialog setContentView(View view) {
        // Removing all views also drops the message view and any earlier content view, so a second
        // call replaces the first.
        body.removeAllViews();
        body.addView(view);
        contentView = view;
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public CommonDialog setPositiveButton(int textId, View.OnClickListener listener) {
        positiveButton.setText(textId);
        // Only the given listener runs on click; nothing here dismisses the dialog, so a listener
        // that should close it has to call dismiss itself.
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setNegativeButton(int textId, View.OnClickListener listener) {
        negativeButton.setText(textId);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Returns the live button, so later text, enabled or visibility changes made on it show in the
     * dialog directly.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
