package com.tencent.tauth;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the QQ sign-in service, which can't be had: login signs in the QQ account the start
 * or a test set with setAccount and answers {ret, openid, access_token}; with no account set it
 * answers an error. The account's user info is read through com.tencent.connect.UserInfo.
 */
public class Tencent {
    private static String accountOpenId;
    private static String accountToken;
    private static JSONObject accountInfo;

    private String openId;

    /** The QQ account: its id, access token and user info (nickname, gender, figureurl_qq_1). */
    public static void setAccount(String openId, String accessToken, JSONObject userInfo) {
        accountOpenId = openId;
        accountToken = accessToken;
        accountInfo = userInfo;
    }

    public void login(Activity activity, IUiListener listener) {
        if (accountOpenId == null) {
            listener.onError(new UiError(-1, "no QQ account"));
            return;
        }
        openId = accountOpenId;
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", accountOpenId)
                    .put("access_token", accountToken));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    /** The user info of the account signed in by login, or null when none is. */
    public JSONObject signedInInfo() {
        return openId != null && openId.equals(accountOpenId) ? accountInfo : null;
    }
}
