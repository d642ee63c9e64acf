package com.zenvonix.mg.entity;

/**
 * QQ reply read from JSON: the login result (openid, access_token) or the user info (nickname,
 * gender, figureurl_qq_1). Fields the reply lacks stay null.
 */
public class QQentity {

	private String openid;
	private String access_token;
	private String nickname;
	private String gender;
	private String figureurl_qq_1;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureurl_qq_1() {
		return figureurl_qq_1;
	}
}
