/*
 * Handles the response to a request for more items. Status 200 hands the body to
 * CommunityDataManager.handleItemList. Any other status, a null body or a failed request tells
 * item listeners through notifyItemListenersFailed. A JSONException from reading status is only
 * printed, so no listener hears of it.
 */
package com.zenvonix.mg.data;

import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MoreDataCallback extends ServerResponseHandler {

    final CommunityDataManager presenter;

    MoreDataCallback(CommunityDataManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.getInt("status") == 200) {
                LogUtils.d("11111", "成功获取更多数据");
                presenter.handleItemList(jsonObject);
            } else {
                LogUtils.d("11111", "获取更多数据失败" + jsonObject);
                presenter.notifyItemListenersFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonObject) {
        presenter.notifyItemListenersFailed();
    }
}
