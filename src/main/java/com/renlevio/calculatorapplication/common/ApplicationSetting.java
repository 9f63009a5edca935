/*
 * Saves the unit mode to private shared preferences as the enum's ordinal and reads it back, with
 * Meter as the fallback.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.content.SharedPreferences;

// アプリケーション設定
public class ApplicationSetting {
	// 単位モード（序数で保存するため定数宣言順注意）
	public enum UnitMode {
		/**
		 * Saved values are ordinals, so reordering or inserting constants would remap what users
		 * already saved.
		 */
		Meter,	// メートル
		Inch	// インチ
	}
	
	/**
	 * 単位モードを設定します。
	 * @param context
	 * @param unitMode
	 */
	public static void setUnitMode(Context context, UnitMode unitMode) {
		SharedPreferences preference = context.getSharedPreferences("MMC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("UnitMode", unitMode.ordinal());
		editor.apply();
	}
	
	/**
	 * 単位モードを取得します。
	 * @param context
	 * @return
	 */
	public static UnitMode getUnitMode(Context context) {
		SharedPreferences preference = context.getSharedPreferences("MMC", Context.MODE_PRIVATE);
		int value = preference.getInt("UnitMode", UnitMode.Meter.ordinal());
		
		// 異常値対策
		UnitMode unitMode = UnitMode.Meter;
		// Any stored number matching no constant falls back to Meter; for example, 5 gives Meter.
		if (value == UnitMode.Meter.ordinal()) {
			unitMode = UnitMode.Meter;
		} else if (value == UnitMode.Inch.ordinal()) {
			unitMode = UnitMode.Inch;
		}
		
		return unitMode;
	}
}
