/*
 * Image button that removes itself from the layout when disabled and reappears when enabled.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GoneColorFilterImageButton extends ColorFilterImageButton {
	public GoneColorFilterImageButton(Context context) {
		super(context);
	}
	
	public GoneColorFilterImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GoneColorFilterImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Visibility changes together with the enabled state, so a disabled button is GONE and
		// takes no space, rather than just being inactive.
		if (enabled) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		
		super.setEnabled(enabled);
	}
}
