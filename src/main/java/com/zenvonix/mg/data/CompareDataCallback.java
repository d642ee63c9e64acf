/*
 * Handles the response to the comparison-range request. A body with status 200 is parsed into
 * MeasureFileStore and cached in preferences. Any other status, or a failed request, reloads the
 * last cached body through UserDataManager.restoreFromPrefs.
 */
package com.zenvonix.mg.data;

import android.content.SharedPreferences;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.network.ServerResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CompareDataCallback extends ServerResponseHandler {
    final UserDataManager manager;

    CompareDataCallback(UserDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.getInt("status") == 200) {
                MeasureFileStore.getInstance().parseRanges(jsonObject);
                SharedPreferences.Editor editor = InitApplication.getInstance().getPreferences().edit();
                // Stored under the key that restoreFromPrefs reads, so the next offline or failed
                // fetch reuses this body.
                editor.putString("compare_data", jsonObject.toString());
                editor.commit();
            } else {
                manager.restoreFromPrefs();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonObject) {
        manager.restoreFromPrefs();
    }
}
