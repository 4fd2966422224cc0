/*
 * Provides a check box that can be locked: while canChecked is false, toggle does nothing, so
 * clicks still reach listeners but the checked state stays the same. Accessibility services are
 * told the view is a CheckBox.
 */
package com.dalrevex.jinbi.image.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SuperCheckBox extends CompoundButton
{
	private boolean canChecked = true;

	public SuperCheckBox(Context paramContext)
	{
		super(paramContext);
	}

	public SuperCheckBox(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public SuperCheckBox(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	public CharSequence getAccessibilityClassName()
	{
		return CheckBox.class.getName();
	}

	@Override
	public boolean performClick()
	{
		boolean bool = super.performClick();
		// View.performClick plays the click sound itself when a listener handled the click, so the
		// sound is played here only when no listener did.
		if (!bool)
			playSoundEffect(0);
		return bool;
	}

	public void setCanChecked(boolean canChecked)
	{
		this.canChecked = canChecked;
	}

	@Override
	public void toggle()
	{
		if (canChecked)
			super.toggle();
	}
}
