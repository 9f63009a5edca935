/*
 * Tells whether the device declares the telephony feature, asking the package manager only, not
 * whether a call could go through now.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.content.pm.PackageManager;

// 電話ユーティリティ
public class TelephonyUtils {
	/**
	 * 端末が電話を発信できるかを判定します。
	 * @param context
	 * @return true = 電話機能あり
	 */
	public static boolean isTelephonyEnabled(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
}
