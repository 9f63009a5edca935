/*
 * Frame layout that infers soft keyboard changes from the difference between its current height
 * and the newly measured height, and reports them to a single listener. Detection runs only while
 * a listener is set.
 */
package com.renlevio.calculatorapplication.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

//キーボードの表示/非表示を検出するクラス
public class KeyboardDetectFrameLayout extends FrameLayout {
	// キーボードリスナー
	public interface KeyboardListener {
		void onKeyboardShown();
		void onKeyboardHidden();
	}
	
	private KeyboardListener mKeyboardListener = null;
	
	public KeyboardDetectFrameLayout(Context context) {
		super(context);
	}
	
	public KeyboardDetectFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KeyboardDetectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setKeyboardListener(KeyboardListener keyboardListener) {
		mKeyboardListener = keyboardListener;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (mKeyboardListener != null) {
			// 変更後のサイズ
			final int changeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			
			// 変更前のサイズ
			final int height = getHeight();
			
			// 差異
			final int diff = height - changeHeight;
			
			// diff is the old height minus the new one. For example, 1200 to 700 gives 500, a
			// shrink. Only a change of more than 128 in either direction is reported; smaller ones
			// are ignored.
			if (diff != 0) {
				// メインスレッドのハンドラで後から通知する
				Handler handler = new Handler(Looper.getMainLooper());
				// The callback is posted to the main looper so the listener runs after this
				// measure pass instead of inside it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (diff > 128) {
							// キーボードが表示された
							
							mKeyboardListener.onKeyboardShown();
						} else if (diff < -128) {
							// キーボードが隠れた
							
							mKeyboardListener.onKeyboardHidden();
						}
					}
				});
			}
		}
	}
}
