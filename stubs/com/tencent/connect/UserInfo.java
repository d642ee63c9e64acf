package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in of the QQ sign-in service's user-info request (the service can't be had): answers the
 * user info of the account the given Tencent signed in, or an error when it signed in none.
 */
public class UserInfo {
    private final Tencent tencent;

    public UserInfo(Context context, Tencent tencent) {
        this.tencent = tencent;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject info = tencent.signedInInfo();
        if (info == null) {
            listener.onError(new UiError(-1, "not signed in"));
        } else {
            listener.onComplete(info);
        }
    }
}
