/*
 * Finishes or rejects a profile update sent by UserManager.updateProfile. On a 200 reply the
 * server's user object goes to UserManager, which replaces the current user. A 400 reply is logged
 * and shown in full as an alarm toast. Every failure reaches the user listeners as error 10004 or
 * 10001.
 */
package com.zenvonix.mg.selection;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.DensityUtils;
import com.zenvonix.mg.util.LogUtils;
import com.zenvonix.mg.view.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for profile updates, reported through notifyUpdateError.
 */
class UpdateHandler extends ServerResponseHandler {
    final UserManager manager;

    UpdateHandler(UserManager userManager) {
        this.manager = userManager;
    }

    @Override
    public void onFailure(Throwable error, JSONObject json) {
        // A transport failure leaves DensityUtils.pendingValue unchanged, unlike the failure paths
        // in onSuccess.
        manager.notifyUpdateError(10001);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            // Only status 200 commits the update, with the user the server answers in "data"
            // (its avatar is the stored photo's address). Every other reply resets
            // DensityUtils.pendingValue to "".
            if (null != json && json.getInt("status") == 200) {
                // getJSONObject throws when "data" is missing or is not an object. The catch below
                // then reports 10001.
                manager.onUpdateSuccess(json.getJSONObject("data"));
            } else if (null != json
                    && json.getInt("status") == 400) {
            	DensityUtils.pendingValue = "";
            	LogUtils.e("11111", "update failed " + json.toString());
            	ToastUtils.showTypedToast(InitApplication.getInstance().getApplicationContext(),
						ToastUtils.ToastType.TOAST_TYPE_ALARM, json.toString());
                manager.notifyUpdateError(10004);
            } else {
            	DensityUtils.pendingValue = "";
                manager.notifyUpdateError(10001);
            }
        } catch (JSONException e) {
        	DensityUtils.pendingValue = "";
            manager.notifyUpdateError(10001);
            e.printStackTrace();
        }
    }
}
