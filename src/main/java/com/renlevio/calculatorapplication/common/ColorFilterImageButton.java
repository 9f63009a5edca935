package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that shows its disabled state with a grey colour filter.
 */
public class ColorFilterImageButton extends ImageButton {
	public ColorFilterImageButton(Context context) {
		super(context);
	}
	
	public ColorFilterImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ColorFilterImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			clearColorFilter();
		} else {
			// Grey tones keep the button's word readable while it is disabled.
			ColorMatrix grey = new ColorMatrix();
			grey.setSaturation(0);
			setColorFilter(new ColorMatrixColorFilter(grey));
		}
		
		super.setEnabled(enabled);
	}
}
