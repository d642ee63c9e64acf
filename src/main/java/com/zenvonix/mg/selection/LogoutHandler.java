/*
 * Turns the server's reply to a sign-out request into either a finished logout on UserManager or
 * an error code sent to its session listeners.
 */
package com.zenvonix.mg.selection;


import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvonix.mg.network.ServerResponseHandler;

class LogoutHandler extends ServerResponseHandler {
    final UserManager manager;

    LogoutHandler(UserManager userManager) {
        this.manager = userManager;
    }

    @Override
    public void onFailure(Throwable error, JSONObject json) {
        manager.notifySessionError(10001);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            // Only status 200 clears the user. Status 400 gives 10005. A null reply, any other
            // status, or a missing or non-integer "status" gives 10001.
            if (null != json && json.getInt("status") == 200) {
                manager.onLogout();
            } else if (null != json
                    && json.getInt("status") == 400) {
                manager.notifySessionError(10005);
            } else {
                manager.notifySessionError(10001);
            }
        } catch (JSONException e) {
            manager.notifySessionError(10001);
            e.printStackTrace();
        }
    }
}
