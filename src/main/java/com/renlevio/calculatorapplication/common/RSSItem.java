/*
 * A plain holder for one feed entry: title, link, description, publication date and category, each
 * null until its setter runs. The news screen also lists an item whose title is a please-reload
 * message when no feed has been loaded.
 */
package com.renlevio.calculatorapplication.common;

import java.util.Date;

// RSSアイテム
public class RSSItem {
	private String mTitle = null;
	private String mLink = null;
	private String mDescription = null;
	private Date mPubDate = null;
	private String mCategory = null;
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getLink() {
		return mLink;
	}
	
	public void setLink(String link) {
		mLink = link;
	}
	
	public void setDescription(String description) {
		mDescription = description;
	}
	
	public Date getPubDate() {
		return mPubDate;
	}
	
	public void setPubDate(Date pubDate) {
		mPubDate = pubDate;
	}
	
	public String getCategory() {
		return mCategory;
	}
	
	public void setCategory(String category) {
		mCategory = category;
	}
}
