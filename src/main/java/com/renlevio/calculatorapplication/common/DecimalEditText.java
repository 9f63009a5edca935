/*
 * A decimal input field that accepts digits with either '.' or ',' as the separator. Whenever it
 * loses focus, it rewrites its own text through NumberUtils.formatNumberText. Each constructor
 * calls init, so the key filter and numeric keyboard apply whether the view is built in code or
 * inflated from a layout.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 小数入力欄（'.' と ',' のどちらでも入力でき、フォーカスを失ったときに書式を整える）
 */
public class DecimalEditText extends EditText {
	public DecimalEditText(Context context) {
		super(context);
		init();
	}
	
	public DecimalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// 言語によらず '.' と ',' を受け付け、キーボードは数字用を表示する
		setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
		// setRawInputType changes only the keyboard shown. The digits key listener still decides
		// which characters are accepted.
		setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		// フォーカスを失ったら入力値を整形
		if (!focused) {
			setText(NumberUtils.formatNumberText(getText().toString()));
		}
	}
}
