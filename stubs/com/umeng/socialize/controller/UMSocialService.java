package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the social sign-in service (Weibo, QQ), which can't be had: it authorises and gives
 * the platform user's info for the account the start or a test set with setAccount. With no
 * account set the authorisation comes back without a uid, and the info as null.
 */
public class UMSocialService {
    private static final Map<g, Map<String, Object>> accounts = new HashMap<g, Map<String, Object>>();

    /** The platform user's info (keys uid, screen_name, gender, ...); null removes the account. */
    public static void setAccount(g platform, Map<String, Object> info) {
        if (info == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<String, Object>(info));
        }
    }

    public void doOauthVerify(Context context, g platform, SocializeListeners.UMAuthListener listener) {
        listener.a(platform);
        Bundle values = new Bundle();
        Map<String, Object> info = accounts.get(platform);
        if (info != null) {
            values.putString("uid", String.valueOf(info.get("uid")));
            values.putString("access_token", String.valueOf(info.get("access_token")));
        }
        listener.a(values, platform);
    }

    public void getPlatformInfo(Context context, g platform, SocializeListeners.UMDataListener listener) {
        listener.a();
        Map<String, Object> info = accounts.get(platform);
        listener.a(info == null ? 0 : 200, info == null ? null : new HashMap<String, Object>(info));
    }
}
