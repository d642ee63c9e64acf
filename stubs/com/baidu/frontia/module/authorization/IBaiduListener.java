package com.baidu.frontia.module.authorization;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's listener of a social request: success (with or without
 * the answer's JSON), cancel or error.
 */
public interface IBaiduListener {

    void onSuccessRequest();

    void onComplete(JSONObject json);

    void onComplete(JSONArray json);

    void onCancel();

    void onError(BaiduException e);
}
