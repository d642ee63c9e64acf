package com.baidu.frontia.base.impl;

import android.os.Bundle;
import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's role: a named group of accounts. A role is known by the
 * one string it is made with, which is both its id and its name. create, describe, update and
 * delete store it in, read it from or remove it from the in-memory cloud (FrontiaCloud), which
 * answers on the caller's handler.
 */
public class FrontiaRoleImpl extends FrontiaAccountImpl {

    private String id;
    private Set<FrontiaAccountImpl> members = new LinkedHashSet<FrontiaAccountImpl>();

    public FrontiaRoleImpl(String id) {
        this.id = id;
    }

    @Override
    public Type getType() {
        return Type.ROLE;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public void addMember(FrontiaAccountImpl member) {
        members.add(member);
    }

    public Set<FrontiaAccountImpl> getMembers() {
        return members;
    }

    /**
     * Answers with all roles stored under the api key, as a JSON array.
     */
    public static void fetch(String apiKey, FrontiaAccountImpl account, Handler handler) {
        Bundle data = new Bundle();
        data.putBoolean("isJsonArray", true);
        data.putString("roleJson", new JSONArray(FrontiaCloud.roles(apiKey).values()).toString());
        FrontiaCloud.answer(handler, data);
    }

    public void create(String apiKey, FrontiaAccountImpl account, Handler handler) {
        Map<String, JSONObject> roles = FrontiaCloud.roles(apiKey);
        if (roles.containsKey(id)) {
            FrontiaCloud.fail(handler, FrontiaCloud.CONFLICT, "role " + id + " already exists");
        } else {
            store(roles, handler);
        }
    }

    public void update(String apiKey, FrontiaAccountImpl account, Handler handler) {
        Map<String, JSONObject> roles = FrontiaCloud.roles(apiKey);
        if (!roles.containsKey(id)) {
            FrontiaCloud.fail(handler, FrontiaCloud.NOT_FOUND, "no role " + id);
        } else {
            store(roles, handler);
        }
    }

    public void describe(String apiKey, FrontiaAccountImpl account, Handler handler) {
        JSONObject role = FrontiaCloud.roles(apiKey).get(id);
        if (role == null) {
            FrontiaCloud.fail(handler, FrontiaCloud.NOT_FOUND, "no role " + id);
        } else {
            Bundle data = new Bundle();
            data.putBoolean("isJsonArray", false);
            data.putString("roleJson", role.toString());
            FrontiaCloud.answer(handler, data);
        }
    }

    public void delete(String apiKey, FrontiaAccountImpl account, Handler handler) {
        if (FrontiaCloud.roles(apiKey).remove(id) == null) {
            FrontiaCloud.fail(handler, FrontiaCloud.NOT_FOUND, "no role " + id);
        } else {
            FrontiaCloud.answer(handler, null);
        }
    }

    private void store(Map<String, JSONObject> roles, Handler handler) {
        try {
            roles.put(id, toJSON());
            FrontiaCloud.answer(handler, null);
        } catch (JSONException e) {
            FrontiaCloud.fail(handler, FrontiaCloud.BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * {"id", "members": [user JSON or {"id"} of a role, each with its "type"], "acl"}.
     */
    private JSONObject toJSON() throws JSONException {
        JSONArray list = new JSONArray();
        for (FrontiaAccountImpl member : members) {
            JSONObject json = member instanceof FrontiaUserImpl ? ((FrontiaUserImpl) member).toJSON()
                    : new JSONObject().put("id", member.getId());
            list.put(json.put("type", member.getType().name()));
        }
        JSONObject json = new JSONObject().put("id", id).put("members", list);
        if (getACL() != null) {
            json.put("acl", getACL().toJSON());
        }
        return json;
    }
}
