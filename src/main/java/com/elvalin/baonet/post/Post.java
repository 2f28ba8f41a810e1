/*
 * Holds one post's text, link, categories and timestamp, and formats that timestamp as dates or as
 * relative-time labels. The constructor derives two cached values: the primary category and the
 * relative time. The setters do not refresh them, so call updatePrimaryCategory or
 * updateRelativeTime after setCategories or setTimestamp. All date patterns use the default locale
 * and time zone.
 */
package com.elvalin.baonet.post;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Post {

	private String categories;
	private String title;
	private String link;
	private int category;
	private String summary;
	private String content;
	private long timestamp;
	private int count;
	private String book;
	private String primaryCategory;
	private long updateTime;
	private int postId;
	private String relativeTime;

	public Post(int id, String title, String link, String categories,
                long timestamp, String summary, String content, int category,
                String book, long updateTime) {
		postId = id;
		this.title = title;
		this.link = link;
		// categories must be non-null, because updatePrimaryCategory splits it right after.
		this.categories = categories;

		/* tam thoi : lay category dau tien lam category chinh */
		updatePrimaryCategory();
		// timestamp must be set before updateRelativeTime reads it; otherwise the label would be
		// computed from 0.
		this.timestamp = timestamp;
		updateRelativeTime();
		this.summary = summary;
		this.content = content;
		this.category = category;
		this.book = book;
		this.updateTime = updateTime;
	}

	// /////// GETTER //////////////
	public long getUpdateTime() {
		return updateTime;
	}

	public String getTitle() {
		return title;
	}

	public String getCategories() {
		return categories;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Splits on ";", so "a;b" gives [a, b].
	 */
	public String[] getCategoryList() {
		return categories.split(";");
	}

	public String getPrimaryCategory() {
		return primaryCategory;
	}

	public int getPostId() {
		return postId;
	}

	public int getCount() {
		return count;
	}

	public String getLink() {
		return link;
	}

	public String getSummary() {
		return summary;
	}

	public String getContentText() {
		return content;
	}

	public int getCategory() {
		return category;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String formatTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return sdf.format(new Date(timestamp));
	}

	public String formatDate(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(new Date(timestamp));
	}

	public String formatDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(new Date(timestamp));
	}

	public String getRelativeTime() {
		return relativeTime;
	}

	public String formatRfcDate(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
		return sdf.format(new Date(timestamp));
	}

	/**
	 * The result is in milliseconds, but currentTime has whole-second precision, so the result can
	 * come out up to 999 ms short.
	 */
	public long elapsedMillis() {
		long postTime = getTimestampBoxed();
		return (currentTime() - postTime);
	}

	/**
	 * Compares dd/MM/yyyy strings in the default time zone, so a post from 23:59 and a current
	 * time of 00:01 the next day do not match.
	 */
	public boolean isSameDay() {
		long postTime = getTimestampBoxed();
		long currentTime = currentTime();
		if (formatDate(postTime).equals(formatDate(currentTime)))
			return true;
		else
			return false;
	}

	/**
	 * Gives the same text as timeAgoFrom(timestamp).
	 */
	public String timeAgo() {
		long postTime = getTimestampBoxed();
		Long elapsed = currentTime() - postTime;
		elapsed /= 1000;
		Long min = elapsed / 60;
		Long hours = min / 60;
		Long days = hours / 24;
		Long month = days / 30;
		String formatText;
		if (month == 0) {
			if (days == 0) {
				if (hours == 0) {
					if (min == 0)
						formatText = "vừa cập nhật";
					else
						formatText = min + " phút trước";
				} else {
					formatText = hours + " giờ trước";
				}
			} else {
				formatText = days + " ngày trước";
			}
		} else {
			formatText = month + " tháng trước";
		}
		return formatText;
	}

	/**
	 * Each unit is the integer division of the previous one, and the first non-zero unit from
	 * months down is shown. For example, 7,500,000 ms is 7500 s, 125 min and 2 hours with 0 days,
	 * so the result is 2 with the hours suffix. A month counts as 30 days, so 45 days shows 1
	 * month.
	 */
	public String timeAgoFrom(long timestamp) {
		Long elapsed = currentTime() - timestamp;
		elapsed /= 1000; // in seconds
		Long min = elapsed / 60;
		Long hours = min / 60;
		Long days = hours / 24;
		Long month = days / 30;
		String formatText;
		if (month == 0) {
			if (days == 0) {
				if (hours == 0) {
					if (min == 0)
						formatText = "vừa cập nhật";
					else
						formatText = min + " phút trước";
				} else {
					formatText = hours + " giờ trước";
				}
			} else {
				formatText = days + " ngày trước";
			}
		} else {
			formatText = month + " tháng trước";
		}
		return formatText;
	}

	/**
	 * Formats the current time to whole seconds and parses it back, which drops the milliseconds:
	 * 12:00:00.789 becomes 12:00:00.000. A ParseException yields 0.
	 */
	public Long currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss Z");
		String nowText = sdf.format(new Date());
		Long timeStamp = 0L;
		try {
			timeStamp = sdf.parse(nowText).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	public String currentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss Z");
		return sdf.format(new Date());
	}

	public Long getTimestampBoxed() {
		return timestamp;
	}

	/**
	 * The pattern is a SimpleDateFormat pattern; an invalid one throws IllegalArgumentException.
	 */
	public static String formatWithPattern(long timestamp, String pattern) {
		DateFormat df = new SimpleDateFormat(pattern);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);

		return df.format(c.getTime());
	}

	public String getBook() {
		return this.book;
	}

	// //// SETTER ///////////////
	public void setPostId(int id) {
		postId = id;
	}

	public void setUpdateTime(long time) {
		updateTime = time;
	}

	/**
	 * trim fails on null with a NullPointerException, and the same holds for setLink, setSummary
	 * and setContent.
	 */
	public void setTitle(String title) {
		this.title = title.trim();
	}

	public void setLink(String link) {
		this.link = link.trim();
	}

	public void setSummary(String desc) {
		summary = desc.trim();
	}

	public void setContent(String content) {
		this.content = content.trim();
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * relativeTime is not recomputed here, so call updateRelativeTime afterwards.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void updateRelativeTime() {
		// The label is relative to the moment of this call, so the stored text grows stale until
		// this runs again.
		relativeTime = timeAgoFrom(timestamp).trim();
	}

	public void setCategories(String cat) {
		this.categories = cat;
	}

	public void updatePrimaryCategory() {
		// Takes the text before the first ";", so "sports;news" gives "sports"; with no ";" the
		// whole string is used.
		primaryCategory = categories.split(";")[0];
	}

	public void setBook(String book) {
		this.book = book;
	}

	public void logInfo() {
		String postInfo = toString();
		Log.i("Post information : ", postInfo);
	}

	@Override
	public String toString() {
		return "Title: " + title + "\nDate: " + formatTimestamp() + "\nLink: "
				+ link + "\nContents: " + summary + "\nCategory: " + category
				+ "\nContent: " + content + "\nBook: " + book + "\n\n";
	}
}
