/*
 * Turns the share module's result events into calls on the caller's ShareCallback and into
 * statistics entries. Every path first calls the callback if one was given, then records one
 * behavior entry with the request's event id, content string and start timestamp: code 0 and
 * "complete" for the three success methods, -1 and "cancel" for a cancel, and the exception's code
 * and message for an error.
 */
package com.baidu.frontia.api;

import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareResultListener implements IBaiduListener {

    final ShareManager.ShareRequest request;

    ShareResultListener(final ShareManager.ShareRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccessRequest() {
        // A null callback only skips the notification; the statistics entry is still written.
        if (request.callback != null) {
            request.callback.onSuccess();
        }
        StatUtils.insertBehavior(request.getContext(), request.eventId, 0,
                request.content, "complete", request.timestamp);
    }

    @Override
    public void onComplete(final JSONObject jsonBody) {
        if (request.callback != null) {
            request.callback.onSuccess();
        }
        StatUtils.insertBehavior(request.getContext(), request.eventId, 0,
                request.content, "complete", request.timestamp);
    }

    @Override
    public void onCancel() {
        if (request.callback != null) {
            request.callback.onCancel();
        }
        StatUtils.insertBehavior(request.getContext(), request.eventId, -1,
                request.content, "cancel", request.timestamp);
    }

    @Override
    public void onError(final BaiduException e) {
        if (request.callback != null) {
            request.callback.onFailure(e.getErrorCode(), e.getMessage());
        }
        StatUtils.insertBehavior(request.getContext(), request.eventId, e.getErrorCode(),
                request.content, e.getMessage(), request.timestamp);
    }

    @Override
    public void onComplete(final JSONArray jsonbody) {
        if (request.callback != null) {
            request.callback.onSuccess();
        }
        StatUtils.insertBehavior(request.getContext(), request.eventId, 0,
                request.content, "complete", request.timestamp);
    }

}
