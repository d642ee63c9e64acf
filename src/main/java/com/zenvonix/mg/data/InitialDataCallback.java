package com.zenvonix.mg.data;


import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvonix.mg.network.ServerResponseHandler;

/**
 * Responses reach this class through the overrides below; a failed request tells list listeners
 * it failed, as a status other than 200 does.
 */
class InitialDataCallback extends ServerResponseHandler {

    final CommunityDataManager presenter;

    InitialDataCallback(CommunityDataManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            // A null body or any status other than 200 tells list listeners it failed. A missing
            // or non-integer status is only printed, and no listener is told.
            if (jsonObject != null && jsonObject.getInt("status") == 200) {
                presenter.handlePostList(jsonObject);
            } else {
                presenter.notifyListListenersFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonObject) {
        presenter.notifyListListenersFailed();
    }
}
