/*
 * Shows an animated preview indicator in an incoming-message row. setData loads the
 * nt_anim_msg_preview drawable into iv_chatting_preview and starts it as a frame animation. stop
 * halts that animation, fades the holder's layout from opaque to transparent over 400 ms, and then
 * hides it. stop does nothing unless the animation is running.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;

import com.lorrolor.xnchatui.R;

public class LeftPreviewHolder extends BaseHolder {
	public XNCustomImageView div_userhead;
	public TextView tvUname;
	private ImageView iv_chatting_preview;
	/**
	 * Taken from the image view in setData; null until then.
	 */
	private AnimationDrawable anim;

	public LeftPreviewHolder(View view, MsgTools tools) {
		super(view, tools);
	}

	private void startAnimal() {
		// Alpha runs from 1 to 0, fading the row out completely.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(layout, alpha);
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden only once the fade completes; alpha is left at 0, so showing the row
				// again needs alpha restored as well as visibility.
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		objectAnimator.setDuration(400).start();
	}

	@Override
	public void initView(View view) {
		tvUname = (TextView) view.findViewById(R.id.l_text_uname);
		div_userhead = (XNCustomImageView) view.findViewById(R.id.div_userhead);
		iv_chatting_preview = (ImageView) view.findViewById(R.id.iv_chatting_preview);
	}

	public void setData() {
		try {
			iv_chatting_preview.setImageResource(R.drawable.nt_anim_msg_preview);
			// The cast expects the resource to be an animation-list; any exception is swallowed,
			// and anim keeps its earlier value.
			anim = (AnimationDrawable) iv_chatting_preview.getDrawable();
			anim.start();
		} catch (Exception e) {
		}
	}

	public void stop() {
		// Makes stop a no-op before setData or after an earlier stop, so each started animation
		// fades the row at most once.
		if (anim == null || !anim.isRunning()) {
			return;
		}
		if (anim != null) {
			anim.stop();
		}

		startAnimal();
	}
}
