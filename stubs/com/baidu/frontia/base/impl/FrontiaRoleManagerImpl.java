package com.baidu.frontia.base.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's role manager: it rebuilds roles and users from the JSON
 * the in-memory cloud answers with (the JSON FrontiaRoleImpl and FrontiaUserImpl store).
 */
public class FrontiaRoleManagerImpl {

    public static FrontiaRoleImpl jsonToRole(JSONObject json) throws JSONException {
        FrontiaRoleImpl role = new FrontiaRoleImpl(json.getString("id"));
        JSONArray members = json.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (IFrontiaAccountImpl.Type.USER.name().equals(member.getString("type"))) {
                role.addMember(jsonToUser(member));
            } else {
                role.addMember(jsonToRole(member));
            }
        }
        if (json.has("acl")) {
            role.setACLsByJSON(json.getJSONObject("acl"));
        }
        return role;
    }

    public static FrontiaUserImpl jsonToUser(JSONObject json) throws JSONException {
        FrontiaUserImpl user = new FrontiaUserImpl(json.getString("id"));
        user.setName(json.optString("name", null));
        user.setPlatform(json.optString("platform", null));
        user.setMediaUserId(json.optString("mediaUserId", null));
        user.setAccessToken(json.optString("accessToken", null));
        user.setExpiresIn(json.optLong("expiresIn"));
        user.setBaiduAccessToken(json.optString("baiduAccessToken", null));
        user.setBaiduExpiresIn(json.optLong("baiduExpiresIn"));
        user.setBindBaiduUserFlag(json.optBoolean("bindBaiduUser"));
        user.setSex(json.optInt("sex"));
        user.setBirthday(json.optString("birthday", null));
        user.setCity(json.optString("city", null));
        user.setProvince(json.optString("province", null));
        user.setHeadUrl(json.optString("headUrl", null));
        return user;
    }
}
