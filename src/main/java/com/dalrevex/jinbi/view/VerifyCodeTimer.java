/*
 * Counts down on a bound TextView, disabling it and showing the seconds left. When time runs out
 * it restores the text, colours and background saved at bind time.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalrevex.jinbi.R;

public class VerifyCodeTimer extends CountDownTimer {

    private Context context;
    private TextView textView;

    private String originalText;
    private Drawable originalBackground, savedBackground;
    private ColorStateList originalTextColors;

    /**
     * Defaults to 60000 ms in total with a tick every 1000 ms.
     */
    public VerifyCodeTimer() {
        this(60000, 1000);
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Must run before start, because it saves the view's current look for onFinish to restore.
     * Without it, context stays null and ticks and finish do nothing.
     */
    public void bind(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;

        originalText = this.textView.getText().toString();
        originalTextColors = this.textView.getTextColors();
        originalBackground = this.textView.getBackground();
        savedBackground = originalBackground;
    }

    @Override public void onFinish() {
        if (context != null && textView != null) {
            textView.setText(originalText);
            textView.setTextColor(originalTextColors);
            textView.setBackgroundDrawable(originalBackground);
            textView.setClickable(true);
        }
    }

    /**
     * Integer division of the remaining milliseconds gives whole seconds, so 59400 ms shows
     * "(59S)".
     */
    @Override public void onTick(long millisUntilFinished) {
        if (context != null && textView != null) {
            textView.setClickable(false);
            textView.setTextColor(context.getResources().getColor(R.color.pass_title_return_gift));
            textView.setBackgroundResource(R.drawable.common_button_round_corner_rectangle_disable);
            textView.setText(context.getResources().getString(R.string.verify_code_succeed_until) +
                    "(" + millisUntilFinished / 1000 + "S)");
        }
    }
}
