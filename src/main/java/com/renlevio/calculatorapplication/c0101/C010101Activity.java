/*
 * Shows the feed list kept on the application object, reloads it in the background from a menu
 * item, and opens a tapped item's link in a viewer. The list is built in loadState on first
 * creation, or after recreation from onRestoreInstanceState. Both read the same application-held
 * list, so the data survives through that shared object rather than through the Bundle. Reload
 * starts an RSSAsyncLoadTask with this activity as its listener and disables the menu item until
 * the task reports completion. The task reports completion after success, failure or cancellation,
 * and onPause cancels an unfinished task.
 */
package com.renlevio.calculatorapplication.c0101;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.calculatorapplication.CalculatorApplication;
import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.RSSAsyncLoadTask;
import com.renlevio.calculatorapplication.common.RSSItem;
import com.renlevio.calculatorapplication.common.RSSItemList;
import com.renlevio.calculatorapplication.common.RSSItemListAdapter;

// RSSリスト
public class C010101Activity extends ActionBarActivity implements RSSAsyncLoadTask.RSSAsyncLoadTaskListener {
	private ListView mRSSListView = null;
	private MenuItem mReloadMenuItem = null;
	private RSSAsyncLoadTask mRSSLoadTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c010101);
		
		// ActionBar有効化
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// ActionBarにロゴを表示
		getSupportActionBar().setLogo(R.drawable.icon);
		
		// Only on first creation; on recreation onRestoreInstanceState calls loadState instead, so
		// calling it here too would build the list twice.
		if (savedInstanceState == null) {
			loadState(null);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// 状態の保存
		saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// 状態の復元
		loadState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// 非同期処理中の場合はキャンセル
		if (mRSSLoadTask != null) {
			if (mRSSLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
				// cancel(false) lets a running download finish, but the framework then calls
				// onCancelled instead of onPostExecute. The listener gets only the completion
				// callback, which re-enables reload without touching the list.
				mRSSLoadTask.cancel(false);
			}
		}
	}
	
	/**
	 * 状態の復元
	 * @param savedInstanceState
	 */
	private void loadState(Bundle savedInstanceState) {
		// RSSデータのセット
		CalculatorApplication app = (CalculatorApplication)getApplicationContext();
		
		RSSItemList rssItemList = app.getRSSItemList(); 
		if (rssItemList == null) {
			rssItemList = new RSSItemList();
		}
		
		// RSSが空だった場合はメッセージを表示させるためリスト末尾に追加している
		if (rssItemList.isEmpty()) {
			// The placeholder row has a title but no link, so the click handler below opens
			// nothing for it.
			RSSItem rssItem = new RSSItem();
			rssItem.setTitle(getResources().getString(R.string.message_rss_please_reload));
			rssItemList.add(rssItem);
		}
		
		mRSSListView = (ListView)findViewById(R.id.rss_list);
		mRSSListView.setAdapter(new RSSItemListAdapter(C010101Activity.this, rssItemList));
		mRSSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ListView listView = (ListView)parent;
				
				RSSItemListAdapter adapter = (RSSItemListAdapter)listView.getAdapter();
				// The adapter returns null for an out-of-range position, hence the null check.
				RSSItem rssItem = (RSSItem)adapter.getItem(position);
				if (rssItem != null) {
					String link = rssItem.getLink();
					if (link != null) {
						Uri uri = Uri.parse(link);
						Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(webIntent);
					}
				}
			}
		});
	}

	/**
	 * 状態の保存
	 * @param outState
	 */
	private void saveState(Bundle outState) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_c010101, menu);
		
		// 再読み込みメニューを保持しておき、読み込み中の有効/無効化に使う
		mReloadMenuItem = menu.findItem(R.id.reload);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		// 再読み込み
		case R.id.reload:
			// RSSの再読み込み
			mRSSLoadTask = new RSSAsyncLoadTask(this);
			mRSSLoadTask.setRSSAsyncLoadTaskListener(this);
			mRSSLoadTask.execute(getResources().getString(R.string.rss_url));
			
			// 再読み込みの無効化
			if (mReloadMenuItem != null) {
				// The item stays disabled until onRSSAsyncLoadCompleted, so a second reload cannot
				// start while one is loading.
				mReloadMenuItem.setEnabled(false);
			}
			break;
			
		// 戻る
		case android.R.id.home:
			finish();
			break;
			
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}

	@Override
	public void onRSSAsyncLoadSucceeded(RSSItemList result) {
		// RSSデータのセット
		CalculatorApplication app = (CalculatorApplication)getApplicationContext();
		// Storing the result on the application is what lets loadState show it again when the
		// screen is recreated or reopened.
		app.setRSSItemList(result);
		
		// RSSリストの再読み込み
		mRSSListView.setAdapter(new RSSItemListAdapter(C010101Activity.this, result));
		
		// 読み込み成功メッセージを表示
		Toast.makeText(this, R.string.message_rss_load_succeeded, Toast.LENGTH_SHORT).show();
	}

	/**
	 * On failure the current list stays on screen unchanged.
	 */
	@Override
	public void onRSSAsyncLoadFailed() {
		// 読み込み失敗メッセージを表示
		Toast.makeText(this, R.string.message_rss_load_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRSSAsyncLoadCompleted() {
		// 再読み込みの有効化
		if (mReloadMenuItem != null) {
			mReloadMenuItem.setEnabled(true);
		}
	}
}
