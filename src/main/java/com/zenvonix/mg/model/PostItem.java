/*
 * Holds one post: id, title, content, creation and change times, an image URL, view and reply
 * counts, and the author's name and avatar. The JSON constructor pulls an [img]...[/img] URL out
 * of the content and cuts the content before that tag. The short getters truncate the title and
 * content for display, and getTimeAgo gives a relative age label.
 */
package com.zenvonix.mg.model;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PostItem {

	private int id;
	private String title;
	private String content;
	private String createAt;
	private String changeTs;
	private String imageUrl;
	private int viewCount;
	private int replyCount;
	private String username;
	private String avatar;

	public PostItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public PostItem(int id, String title, String content, String createAt, int viewCount, int replyCount) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.createAt = createAt;
		this.viewCount = viewCount;
		this.replyCount = replyCount;
	}

	/**
	 * view_count and reply_count are read as strings and parsed, so a missing key yields "" and
	 * Integer.valueOf throws NumberFormatException, which is not caught. A missing or non-object
	 * "user" is caught, leaving username and avatar null.
	 */
	public PostItem(JSONObject jsonObject) {
		this.id = jsonObject.optInt("id");
		this.title = jsonObject.optString("title");
		this.content = jsonObject.optString("content");
		this.createAt = jsonObject.optString("create_at");
		this.viewCount = Integer.valueOf(jsonObject.optString("view_count"));
		this.replyCount = Integer.valueOf(jsonObject.optString("reply_count"));
		this.imageUrl = extractImageUrl(this.content);
		// Cuts the content at the last [img], dropping the tag and everything after it. For
		// example, "hi[img]a.png[/img]" keeps "hi".
		if(imageUrl != null){
			this.content = content.substring(0, content.lastIndexOf("[img]"));
		}
		this.changeTs = jsonObject.optString("change_ts");

		try {
			JSONObject user = jsonObject.getJSONObject("user");
			this.username = user.optString("username");
			this.avatar = user.optString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the text between the last [img] and the last [/img]; adding 5 skips past the [img] tag
	 * itself. If either tag is absent it returns null, and if [/img] comes before [img], substring
	 * throws.
	 */
	private String extractImageUrl(String content) {
        String ret = null;
		int start = content.lastIndexOf("[img]");
		int end = content.lastIndexOf("[/img]");
		if(start != -1 && end != -1){
			ret = content.substring(start + 5, end);
		}
		return ret;
	}

	/**
	 * A title longer than 15 characters becomes its first 15 characters plus "...", so a
	 * 20-character title shows 18 characters.
	 */
	public String getShortTitle() {
		return (title.length() > 15 ? title.substring(0, 15) + "..." : title);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Follows the same rule as getShortTitle, with a 25-character limit.
	 */
	public String getShortContent() {
		return (content.length() > 25 ? content.substring(0, 25) + "..." : content);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateAt() {
		return createAt;
	}

	@SuppressLint("SimpleDateFormat")
    public String getTimeAgo() {
		String ret = "";
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		Date now = c.getTime();
		Date date = null;
		try {
			date = format.parse(createAt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date != null && now != null) {
			long delta = now.getTime() - date.getTime();
			if (delta < (60 * 1000)) {
				ret = (delta / 1000) + "秒前";
			} else if (delta < (60 * 60 * 1000)) {
				ret = (delta / 1000 / 60) + "分钟前";
			} else if (delta < (24 * 60 * 60 * 1000)) {
				ret = (delta / 60 / 60 / 1000) + "小时前";
			} else if (delta < (7 * 24 * 60 * 60 * 1000)) {
				ret = (delta / 1000 / 60 / 60 / 24) + "天前";
			} else {
				ret = createAt;
			}
		} else {
			ret = createAt;
		}

		return ret;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChangeTs() {
		return changeTs;
	}

	public void setChangeTs(String changeTs) {
		this.changeTs = changeTs;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
