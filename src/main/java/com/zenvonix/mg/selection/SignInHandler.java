/*
 * Handles the replies to sign-in, sign-up and token sign-in requests, because UserManager hands
 * this one handler to all three. On status 200 it reads the user from the reply and passes it to
 * UserManager. It then uploads records measured while signed out and asks the server for the
 * user's records. Every other outcome reaches the user listeners as a sign-in error code.
 */
package com.zenvonix.mg.selection;

import android.text.TextUtils;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.network.ServerResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SignInHandler extends ServerResponseHandler {
    final UserManager manager;

    SignInHandler(UserManager userManager) {
        this.manager = userManager;
    }

    @Override
    public void onFailure(Throwable error, JSONObject json) {
        manager.notifyUserError(10001);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            if (null != json && json.getInt("status") == 200) {
                // optString returns a nested object as its JSON text, so the user may come under
                // "user" or "data" and is parsed again below.
                String result = json.optString("user", "");
                if (null == result || result.trim().equals("")) {
                    result = json.optString("data", "");
                }
                if (!TextUtils.isEmpty(result)) {
                    // Text that is not a JSON object throws JSONException here and ends as error
                    // 10001.
                    JSONObject userData = new JSONObject(result);
                    // Must run before downloadRecords so getUserId returns the new user's id.
                    manager.handleSignIn(userData);
                    // Records measured while signed out go up to the user's account.
                    MeasureFileStore.getInstance().uploadAll(InitApplication.getInstance(),
                            UserManager.getInstance().getUserId());
                    // 取得用户登录信息后，取得后台数据
                    UserManager.getInstance().downloadRecords(manager.activity,
                            UserManager.getInstance().getUserId(), "0");
                } else {
                    manager.notifyUserError(10001);
                }
            } else if (null != json
                    && json.getInt("status") == 402) {
                // Status 402 maps to 10002 and status 404 to 10003.
                manager.notifyUserError(10002);
            } else if (null != json
                    && json.getInt("status") == 404) {
                manager.notifyUserError(10003);
            } else {
                // A null reply, or any status not matched above, ends as 10001.
                manager.notifyUserError(10001);
            }
        } catch (JSONException e) {
            manager.notifyUserError(10001);
            e.printStackTrace();
        }
    }
}
