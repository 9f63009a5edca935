/*
 * Reports whether the device currently has a connected network.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// ネットワークユーティリティ
public class NetworkUtils {
	/**
	 * ネットワークが使用可能かを判定します。
	 * @param context
	 * @return true = 接続中のネットワークがある
	 */
	public static boolean isNetworkEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, so that case counts as no
		// connection.
		return (info != null) && info.isConnected();
	}
}
