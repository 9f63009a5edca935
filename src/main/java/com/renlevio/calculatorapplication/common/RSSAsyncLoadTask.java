/*
 * Downloads and parses the feed off the UI thread, then reports to one listener on the UI thread.
 * The listener gets success or failure, followed by completion; after cancellation it gets
 * completion only.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renlevio.calculatorapplication.R;

//非同期でのRSS読み込み
public class RSSAsyncLoadTask extends AsyncTask<String, Float, RSSItemList> {
	private Context mContext = null;
	public RSSAsyncLoadTask(Context context) {
		mContext = context;
	}
	
	// リスナー
	public interface RSSAsyncLoadTaskListener {
		void onRSSAsyncLoadSucceeded(RSSItemList result);	// 成功
		void onRSSAsyncLoadFailed();		// 失敗
		void onRSSAsyncLoadCompleted();		// 完了
	}

	private RSSAsyncLoadTaskListener mListener = null;
	
	/**
	 * リスナーのセット
	 * @param listener 結果を受け付けるリスナー
	 */
	public void setRSSAsyncLoadTaskListener(RSSAsyncLoadTaskListener listener) {
		mListener = listener;
	}

	@Override
	protected RSSItemList doInBackground(String... params) {
		// null means failure: no network, an exception, or getRSSItems giving nothing.
		RSSItemList rssItemList = null;
		try {
			// ネットワークが使用可能な場合のみRSSを取得
			if (NetworkUtils.isNetworkEnabled(mContext)) {
				// params[0] is the feed URL; the connect timeout comes from an integer resource.
				rssItemList = RSSUtils.getRSSItems(params[0], mContext.getResources().getInteger(R.integer.rss_load_timeout_ms));
			}
		} catch (Exception e) {
			Log.e("Log", e.toString());
		}
		
		return rssItemList;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		if (mListener != null) {
			mListener.onRSSAsyncLoadCompleted();
		}
	}

	@Override
	protected void onPostExecute(RSSItemList result) {
		if (mListener != null) {
			if (result != null) {
				mListener.onRSSAsyncLoadSucceeded(result);
			} else {
				mListener.onRSSAsyncLoadFailed();
			}
			
			// Completion always follows success or failure, so callers can re-enable their
			// controls in one place.
			mListener.onRSSAsyncLoadCompleted();
		}

		super.onPostExecute(result);
	}
}
