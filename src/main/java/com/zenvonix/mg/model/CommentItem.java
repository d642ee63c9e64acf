/*
 * Holds one comment: its id, text, floor, creation time string, and the author's name and avatar.
 * It is built either from plain strings or from a JSON object, where a nested "user" object
 * supplies the author fields. getTimeAgo turns the stored time string into a relative age label.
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

public class CommentItem {

	private int id;
	private String content;
	private String floor;
	private String createAt;
	private String username;
	private String avatar;

	public CommentItem(String username, String createAt, String content) {
		this.username = username;
		this.createAt = createAt;
		this.content = content;
	}

	public CommentItem(String avatar, String username, String createAt, String content) {
		this.avatar = avatar;
		this.username = username;
		this.createAt = createAt;
		this.content = content;
	}

	/**
	 * optInt and optString leave id at 0 and strings empty for missing keys; a missing or
	 * non-object "user" throws JSONException, which is caught, so username and avatar stay null.
	 */
	public CommentItem(JSONObject jsonObject) {
		this.id = jsonObject.optInt("id");
		this.content = jsonObject.optString("content");
		this.floor = jsonObject.optString("floor");
		this.createAt = jsonObject.optString("create_at");

		try {
			JSONObject user = jsonObject.getJSONObject("user");
			this.username = user.optString("username");
			this.avatar = user.optString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

}
