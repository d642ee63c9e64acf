/*
 * Handles the response for a single post. Status 200 passes the body to
 * CommunityDataManager.handleReplies. Otherwise topic listeners are told of the failure, and a
 * long Toast and a debug log show the raw body.
 */
package com.zenvonix.mg.data;

import android.widget.Toast;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PostLoadCallback extends ServerResponseHandler {

    final CommunityDataManager presenter;

    PostLoadCallback(CommunityDataManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.getInt("status") == 200) {
                LogUtils.d("11111", "成功获取一篇帖子");
                presenter.handleReplies(jsonObject);
            } else {
                LogUtils.d("11111", "获取一片帖子数据失败" + jsonObject);
                Toast.makeText(InitApplication.getInstance().getApplicationContext(), "获取一片帖子数据失败" + jsonObject, Toast.LENGTH_LONG).show();
                presenter.notifyTopicListenersFailed();
            }
            // Runs after either branch, so a success is logged twice; a JSONException skips it.
            LogUtils.d("11111", "获取一篇帖子数据" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonObject) {
        // A transport failure only notifies topic listeners; no Toast is shown here.
        presenter.notifyTopicListenersFailed();
    }
}
