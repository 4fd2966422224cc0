/*
 * Animates chat bubble views and reports each finished animation through OnNextListener. showAlpha
 * fades a view in over 3000 ms. startAnimal and startAnimal2 grow the layout width and height of
 * `view` over 200 ms each. startAnimal starts from 50 px and goes to the size the caller passes;
 * startAnimal2 goes to the size `hint_content` currently has, so a subclass must assign both
 * `view` and `hint_content` first. mListener is called directly in every end callback, so
 * setOnNextListener has to run before any of these animations finishes.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.nttools.ScreenUtils;

public class Bubble {

    /**
     * Static, so one flag is shared by every Bubble. The size animations set it back to false when
     * their width animator ends.
     */
    public static boolean isRunning = false;
    /**
     * Read only for its measured width and height, which are the target size in startAnimal2.
     */
    public TextView hint_content;
    /**
     * The view whose LayoutParams the size animations rewrite on every frame.
     */
    public TextView view;
    public OnNextListener mListener;
    public Context context;
    public CountdownTimer xnTimer;

    public interface OnNextListener {
        void onNext();
    }

    /**
     * Runs from the constructor, so context and xnTimer are set before any method can be called.
     */
    private void onCreate(Context context) {
        this.context = context;
        xnTimer = new CountdownTimer();
    }


    public void setOnNextListener(OnNextListener listener) {
        this.mListener = listener;
    }


    public Bubble(Context context) {
        onCreate(context);
    }


    /*
* 淡入显示View，结束后通知监听
*/
    public ObjectAnimator showAlpha(final View hide) {
        // setDuration returns the same animator, so the fade runs from transparent to opaque over
        // 3000 ms. The animator is returned so the caller keeps a handle on it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hide, "alpha", 0.0f, 1.0f).setDuration(3000);
        // Made visible before start so the fade from alpha 0 can be seen.
        hide.setVisibility(View.VISIBLE);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is set before the fade starts and forced again once it ends.
                hide.setVisibility(View.VISIBLE);
                mListener.onNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * For example, width 300 and height 120 grow from 50×50 to 300×120 in 200 ms. The end listener
     * sits only on the width animator; both animators have the same duration and start together.
     */
    public void startAnimal(final View view, int width, int height) {
        ValueAnimator va = ValueAnimator.ofInt(50, height);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because ofInt was used. requestLayout is needed
                // so that the changed params take effect on the next layout pass.
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        ValueAnimator va1 = ValueAnimator.ofInt(50, width);
        va1.setDuration(200);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        va1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs before the flag is cleared, so during onNext isRunning still
                // has its old value.
                mListener.onNext();
                isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both animators start back to back on the same thread, so width and height move in step.
        va1.start();
        va.start();
    }

    public void startAnimal2() {
        // Grows view from the pixel size of 42 (height) and 45 (width) as given to
        // ScreenUtils.dpToPxRounded up to hint_content's measured size. hint_content must already
        // be laid out, or getWidth and getHeight return 0 and the view collapses.
        ValueAnimator va = ValueAnimator.ofInt(ScreenUtils.dpToPxRounded(context, 42.0f), hint_content.getHeight());
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        ValueAnimator va1 = ValueAnimator.ofInt(ScreenUtils.dpToPxRounded(context, 45.0f), hint_content.getWidth());
        va1.setDuration(200);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        // As in startAnimal, only the width animator reports the end, to the listener and to
        // isRunning.
        va1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mListener.onNext();
                isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va1.start();
        va.start();
    }

}
