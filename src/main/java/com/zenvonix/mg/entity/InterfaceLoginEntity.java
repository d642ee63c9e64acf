package com.zenvonix.mg.entity;

/**
 * Account of a social platform (QQ, Weibo) sent to the server to sign in. It goes out as JSON, so
 * the field names are the keys the server reads.
 */
public class InterfaceLoginEntity {

	private String site;
	private String id;
	private String username;
	private String avatar;
	private String gender;
	private String birthday;
	private String token;
	private String refresh_token;
	private String expires_in;

	public void setSite(String site) {
		this.site = site;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
