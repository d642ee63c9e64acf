package com.baidu.frontia.base.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-memory stand-in of the cloud behind roles and users: one table of roles (as JSON) per api
 * key; its users are the user members of those roles. Every answer is a Message on the caller's
 * Handler whose data holds resultType (0 ok, 1 error), errCode, errMsg and, for results, "data".
 */
final class FrontiaCloud {

    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int CONFLICT = 409;

    private static final Map<String, Map<String, JSONObject>> ROLES =
            new HashMap<String, Map<String, JSONObject>>();

    private FrontiaCloud() {
    }

    static synchronized Map<String, JSONObject> roles(String apiKey) {
        Map<String, JSONObject> roles = ROLES.get(apiKey);
        if (roles == null) {
            roles = new LinkedHashMap<String, JSONObject>();
            ROLES.put(apiKey, roles);
        }
        return roles;
    }

    /**
     * The user members of all roles stored under the api key, one per id (the last stored wins).
     */
    static List<JSONObject> users(String apiKey) {
        Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
        for (JSONObject role : roles(apiKey).values()) {
            JSONArray members = role.optJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.optJSONObject(i);
                if (IFrontiaAccountImpl.Type.USER.name().equals(member.optString("type"))) {
                    users.put(member.optString("id"), member);
                }
            }
        }
        return new ArrayList<JSONObject>(users.values());
    }

    static void answer(Handler handler, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultType", 0);
        bundle.putBundle("data", data);
        send(handler, bundle);
    }

    static void fail(Handler handler, int errCode, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultType", 1);
        bundle.putInt("errCode", errCode);
        bundle.putString("errMsg", errMsg);
        send(handler, bundle);
    }

    private static void send(Handler handler, Bundle bundle) {
        Message msg = Message.obtain(handler);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
