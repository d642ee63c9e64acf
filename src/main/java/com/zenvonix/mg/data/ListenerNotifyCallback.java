/*
 * Reports the outcome of a reply request to each SimpleCallback in the presenter's
 * replySentListeners, which this class reads but never changes. The server's status field decides
 * whether each listener gets onSuccess or onFailure. A request that fails before a body arrives
 * calls onFailure on every listener.
 */
package com.zenvonix.mg.data;

import com.zenvonix.mg.callback.SimpleCallback;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.LogUtils;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ListenerNotifyCallback extends ServerResponseHandler {
    final CommunityDataManager presenter;

    ListenerNotifyCallback(CommunityDataManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            // Status 200 calls onSuccess on every detail listener. Any other status or a null body
            // calls onFailure. A JSONException calls neither.
            if (jsonObject != null && jsonObject.getInt("status") == 200) {
                //通知监听器
                if (!presenter.replySentListeners.isEmpty()) {
                    // The raw Iterator needs the cast below. An element that is not a
                    // SimpleCallback would throw ClassCastException, which the JSONException catch
                    // does not handle.
                    Iterator iterator = presenter.replySentListeners.iterator();
                    while (iterator.hasNext()) {
                        SimpleCallback simpleCallback = (SimpleCallback) iterator.next();

                        simpleCallback.onSuccess();
                    }
                }
            } else {
                // The whole body, or "null", goes to the error log before the listeners are told.
                LogUtils.e("11111", String.valueOf(jsonObject));
                //通知监听器
                if (!presenter.replySentListeners.isEmpty()) {
                    Iterator iterator = presenter.replySentListeners.iterator();
                    while (iterator.hasNext()) {
                        SimpleCallback simpleCallback = (SimpleCallback) iterator.next();

                        simpleCallback.onFailure();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonObject) {
        // Unlike onSuccess there is no isEmpty check; an empty set simply makes zero calls.
        for (SimpleCallback simpleCallback : presenter.replySentListeners) {
            simpleCallback.onFailure();
        }
    }
}
