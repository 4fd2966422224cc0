/*
 * A dialog whose content is built in code: a white, padded vertical layout with the message text
 * above a right-aligned row of buttons. builder fills the content and returns this, so it must run
 * before show. A button click dismisses the dialog passed in, then calls the listener with that
 * button's text.
 */
package cn.lorrolor.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's question dialog: a message with a confirm button and, when its text is given, a cancel
 * button; either one closes the dialog and tells the listener.
 */
public class XNGeneralDialog extends Dialog {

    public interface OnCustomDialogListener {
        /** the cancel button, with its text */
        void back(String flag);

        /** the confirm button, with its text */
        void confirm(String flag);
    }

    public XNGeneralDialog(Context context) {
        super(context);
    }

    public XNGeneralDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The click handlers dismiss the dialog argument rather than this, so passing a different
     * dialog leaves this one open.
     */
    public XNGeneralDialog builder(final XNGeneralDialog dialog, String message, final String confirmText,
                                   final String cancelText, final OnCustomDialogListener listener) {
        Context context = getContext();
        // 16 dp converted to pixels for the screen density, e.g. 32 px at density 2; it pads the
        // outer layout and sets the gap under the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setPadding(0, 0, 0, pad);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // A null cancel text leaves out the cancel button, giving a single-button notice; an empty
        // string still adds a blank button.
        if (cancelText != null) {
            Button cancel = new Button(context);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.back(cancelText);
                    }
                }
            });
            buttons.addView(cancel);
        }
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs, even
                // if the listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(confirmText);
                }
            }
        });
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        return this;
    }
}
