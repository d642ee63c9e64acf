package com.baidu.frontia.base.impl;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's user account: the user's tokens and profile, kept as
 * given. findUsers asks the in-memory cloud (FrontiaCloud) for the users that match a query.
 */
public class FrontiaUserImpl extends FrontiaAccountImpl {

    private String id;
    private String name;
    private String platform;
    private String mediaUserId;
    private String accessToken;
    private long expiresIn;
    private String baiduAccessToken;
    private long baiduExpiresIn;
    private boolean bindBaiduUser;
    private int sex;
    private String birthday;
    private String city;
    private String province;
    private String headUrl;

    public FrontiaUserImpl(String id) {
        this.id = id;
    }

    @Override
    public Type getType() {
        return Type.USER;
    }

    /**
     * Answers on the handler with the users of the api key's cloud (the members of its stored
     * roles) that meet the query, sorted, skipped and limited as it says.
     */
    public static void findUsers(String apiKey, FrontiaAccountImpl account, FrontiaUserQueryImpl query,
            Handler handler) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject user : FrontiaCloud.users(apiKey)) {
            if (query.matches(user)) {
                found.add(user);
            }
        }
        final Map<String, Object> sort = query.sortKeys();
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                for (Map.Entry<String, Object> entry : sort.entrySet()) {
                    int order = FrontiaQueryImpl.compare(a.opt(entry.getKey()), b.opt(entry.getKey()));
                    if (order != 0) {
                        return order * (Integer) entry.getValue();
                    }
                }
                return 0;
            }
        });
        int from = Math.min(query.getSkip(), found.size());
        int to = query.getLimit() > 0 ? Math.min(from + query.getLimit(), found.size()) : found.size();
        Bundle data = new Bundle();
        data.putString("userJson", new JSONArray(found.subList(from, to)).toString());
        FrontiaCloud.answer(handler, data);
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("platform", platform)
                .put("mediaUserId", mediaUserId).put("accessToken", accessToken)
                .put("expiresIn", expiresIn).put("baiduAccessToken", baiduAccessToken)
                .put("baiduExpiresIn", baiduExpiresIn).put("bindBaiduUser", bindBaiduUser)
                .put("sex", sex).put("birthday", birthday).put("city", city)
                .put("province", province).put("headUrl", headUrl);
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getBaiduAccessToken() {
        return baiduAccessToken;
    }

    public void setBaiduAccessToken(String baiduAccessToken) {
        this.baiduAccessToken = baiduAccessToken;
    }

    public long getBaiduExpiresIn() {
        return baiduExpiresIn;
    }

    public void setBaiduExpiresIn(long baiduExpiresIn) {
        this.baiduExpiresIn = baiduExpiresIn;
    }

    public boolean hasBindBaiduUser() {
        return bindBaiduUser;
    }

    public void setBindBaiduUserFlag(boolean bindBaiduUser) {
        this.bindBaiduUser = bindBaiduUser;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
