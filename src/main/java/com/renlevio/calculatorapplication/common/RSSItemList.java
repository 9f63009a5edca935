/*
 * List of feed items that can tell whether any item was published recently.
 */
package com.renlevio.calculatorapplication.common;

import java.util.ArrayList;
import java.util.Date;

// RSSアイテムリスト
public class RSSItemList extends ArrayList<RSSItem> {
	/**
	 * NEWの記事があるかを判定します。
	 * @param term RSS公開日を基点とし何日以内を新着として扱うかを指定します（経過日数で判定するため当日の記事は0日）
	 * @return
	 */
	public boolean containsNew(int term) {
		final long DAY_MS = 24 * 60 * 60 * 1000;
		long nowTime = new Date().getTime();
		
		boolean result = false;
		
		for (RSSItem rssItem : this) {
			Date pubDate = rssItem.getPubDate();
			if (pubDate == null) {
				continue;
			}

			// RSS公開日からの経過日数によって判定
			if (((nowTime - pubDate.getTime()) / DAY_MS) < term) {
				result = true;
				break;
			}
		}

		return result;
	}
}
