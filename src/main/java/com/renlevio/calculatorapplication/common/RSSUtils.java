package com.renlevio.calculatorapplication.common;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

// RSSユーティリティ
public class RSSUtils {
	/**
	 * RSSを取得します。
	 * @param url RSS URL
	 * @param timeOutMs 接続タイムアウト[ms]
	 * @return RSSアイテムリスト
	 */
	public static RSSItemList getRSSItems(String url, int timeOutMs) {
		// Returns null on any connection or parse failure; a feed with no items gives an empty
		// list.
		RSSItemList rssItemList = null;
		
		try {
			// 接続タイムアウトの設定
			URL urlObj = new URL(url);
			URLConnection con = urlObj.openConnection();
			// setConnectTimeout limits only establishing the connection, in milliseconds.
			con.setConnectTimeout(timeOutMs);
			con.connect();
			
			InputStream is = con.getInputStream();
			try {
				rssItemList = parseRSS(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("Log", e.toString());
		}
		
		return rssItemList;
	}
	
	/**
	 * RSSをパースします。
	 * @param is 入力ストリーム
	 * @return RSSアイテムリスト
	 * @throws Exception
	 */
	private static RSSItemList parseRSS(InputStream is) throws Exception {
		// パーサーの取得
		XmlPullParser xpp = Xml.newPullParser();
		// A null encoding lets the parser detect it from the document.
		xpp.setInput(is, null);
		
		RSSItemList rssItemList = new RSSItemList();
		
		RSSItem rssItem = null;

		int eventType = xpp.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	switch (eventType) {
	    	case XmlPullParser.START_TAG:
	    		String tag = xpp.getName();
	    		
	    		// Fields are read only inside an item, so channel-level title and link are
	    		// ignored.
	    		if (tag.equals("item")) {
	    			rssItem = new RSSItem();
	    		} else if (rssItem != null) {
	   				if (tag.equals("title")) {
	   					// nextText leaves the parser on this element's end tag, which the loop's
	   					// next() then passes.
	   					rssItem.setTitle(xpp.nextText());
	    			} else if (tag.equals("link")) {
	    				rssItem.setLink(xpp.nextText());
	    			} else if (tag.equals("description")) {
	    				rssItem.setDescription(xpp.nextText());
	    			} else if (tag.equals("pubDate")) {
	    				// RFC822（メール規格）形式の日付
	    				String dateText = xpp.nextText();
	    				// Locale.US so English day and month names parse on any device locale. The
	    				// weekday is optional and skipped; a date that does not match throws, which
	    				// drops the whole feed.
	    				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
	    				Date tempDate = sdf.parse(dateText.substring(dateText.indexOf(',') + 1).trim());
	    				rssItem.setPubDate(tempDate);
	    			} else if (tag.equals("category")) {
	    				rssItem.setCategory(xpp.nextText());
	    			}
	    		}
	    		
	    		break;
	    		
	    	case XmlPullParser.END_TAG:
	    		if (xpp.getName().equals("item")) {
	    			// Each item is added at its closing tag and the holder reset, so tags between
	    			// items are skipped.
	    			rssItemList.add(rssItem);
	    			rssItem = null;
	    		}
	    		
	    		break;
	    	}
	    	
	    	eventType = xpp.next();
	    }
		
		return rssItemList;
	}
}
