/*
 * Binds RSSItemList entries to list rows showing a title and an info line made of date and
 * category. A null list counts as empty, and positions outside the list produce blank rows.
 */
package com.renlevio.calculatorapplication.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.calculatorapplication.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// RSSアイテムリストアダプター
public class RSSItemListAdapter extends BaseAdapter {
	private Context mContext = null;
	private RSSItemList mRSSItemList = null;
	
	public RSSItemListAdapter(Context context, RSSItemList rssItemList) {
		mContext = context;
		mRSSItemList = rssItemList;
	}
	
	@Override
	public int getCount() {
		return (mRSSItemList == null) ? 0 : mRSSItemList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list give null, which getView turns into a blank row.
		return (mRSSItemList != null && position >= 0 && position < mRSSItemList.size()) ? mRSSItemList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, or -1 when the position is out of range.
		return (mRSSItemList != null && position >= 0 && position < mRSSItemList.size()) ? mRSSItemList.get(position).hashCode() : -1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// ListView内のレイアウト
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_rss_item_list_adapter, null);
		}
		
		TextView titleTextView = (TextView)convertView.findViewById(R.id.title);
		TextView infoTextView = (TextView)convertView.findViewById(R.id.info);
		
		// Recycled rows keep their previous text, so both fields are cleared before binding.
		titleTextView.setText("");
		infoTextView.setText("");
		
		RSSItem rssItem = (RSSItem)getItem(position);
		if (rssItem == null) {
			return convertView;
		}
		
		// タイトル
		String title = rssItem.getTitle();
		if (title != null) {
			titleTextView.setText(title);
		}
		
		StringBuffer infoText = new StringBuffer();
		
		// 日付
		Date pubDate = rssItem.getPubDate();
		if (pubDate != null) {
			// The date pattern comes from a string resource and is formatted in the default
			// locale.
			String dateFormat = mContext.getResources().getString(R.string.rss_list_item_date_format);
			infoText.append(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(pubDate));
		}
		
		// カテゴリ
		String category = rssItem.getCategory();
		if (category != null) {
			// 日付がセットされているときは日付とスペースを空ける
			if (infoText.length() > 0) {
				infoText.append(" ");
			}
			
			infoText.append(category);
		}
		
		infoTextView.setText(infoText.toString());
		
		return convertView;
	}
}
