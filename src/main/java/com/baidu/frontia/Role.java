/*
 * Exposes a role as an Account backed by a FrontiaRoleImpl and turns its asynchronous operations
 * into callbacks. fetch, create, describe, update and delete each read the api key and current
 * account from FrontiaSession. A null or empty key is reported straight to the callback with
 * CODE_NEG_1; otherwise the impl is handed a Handler. When that Handler gets a message,
 * RoleResultHandler parses role JSON from the message data into Role wrappers, while ActionHandler
 * only reports success or the error code and text. getMembers wraps the impl's member impls as
 * Role or User objects.
 */
package com.baidu.frontia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.FrontiaRoleImpl;
import com.baidu.frontia.base.impl.FrontiaRoleManagerImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role extends Account {

    private FrontiaRoleImpl roleImpl;

    /**
     * Leaves roleImpl null. Every caller in this file follows it with setRoleImpl before using the
     * role, since getId, getName and the operations all dereference roleImpl.
     */
    Role() {
    }

    public Role(String roleId) {
        roleImpl = new FrontiaRoleImpl(roleId);
    }

    /**
     * The missing-key error is delivered synchronously on the calling thread before fetch returns.
     * Otherwise the result arrives later through RoleResultHandler, an Android Handler created
     * without a Looper argument, so it binds to the calling thread's Looper and that thread must
     * have one. With no current account, a null account impl is passed on.
     */
    public static void fetch(RoleListCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            FrontiaRoleImpl.fetch(apiKey, accountImpl, new RoleResultHandler(callback));
        }
    }

    /**
     * getImpl and getObject both return the same roleImpl, so one instance serves the role both as
     * an account and as an object.
     */
    @Override
    FrontiaAccountImpl getImpl() {
        return getRoleImpl();
    }

    void setRoleImpl(FrontiaRoleImpl roleImpl) {
        this.roleImpl = roleImpl;
    }

    /**
     * A null member is ignored; otherwise only the member's impl is stored, not the wrapper passed
     * in.
     */
    public void addMember(Account member) {
        if (member != null) {
            roleImpl.addMember(member.getImpl());
        }
    }

    /**
     * Uses the same key check and account lookup as fetch; the outcome comes back through
     * ActionHandler, which reports only success or failure.
     */
    public void create(ActionCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            roleImpl.create(apiKey, accountImpl, new ActionHandler(callback));
        }
    }

    public void describe(DescribeCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            // The describe result is parsed by the same handler class as fetch. The
            // DescribeCallback constructor leaves listCallback null, which is how the handler
            // picks the single-role path.
            roleImpl.describe(apiKey, accountImpl, new RoleResultHandler(callback));
        }

    }

    @Override
    public String getId() {
        return roleImpl.getId();
    }

    public void update(ActionCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            roleImpl.update(apiKey, accountImpl, new ActionHandler(callback));
        }
    }

    @Override
    public String getName() {
        return roleImpl.getName();
    }

    public void delete(ActionCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            roleImpl.delete(apiKey, accountImpl, new ActionHandler(callback));
        }
    }

    @Override
    FrontiaObjectImpl getObject() {
        return getRoleImpl();
    }

    FrontiaRoleImpl getRoleImpl() {
        return roleImpl;
    }

    /**
     * Builds a new list on each call, wrapping ROLE impls as Role and USER impls as User around
     * the same impl objects. Members of any other type are left out, so the list can be shorter
     * than the impl's member list.
     */
    public List<Account> getMembers() {
        List<Account> members = new ArrayList<Account>();
        for (FrontiaAccountImpl accountImpl : roleImpl.getMembers()) {
            if (IFrontiaAccountImpl.Type.ROLE == accountImpl.getType()) {
                Role role = new Role();
                role.setRoleImpl((FrontiaRoleImpl) accountImpl);
                members.add(role);
            } else if (IFrontiaAccountImpl.Type.USER == accountImpl.getType()) {
                User user = new User();
                user.setUserImpl((FrontiaUserImpl) accountImpl);
                members.add(user);
            }
        }
        return members;
    }

    public interface RoleListCallback {

        public void onSuccess(List<Role> roleList);

        public void onError(int errCode, String errMsg);
    }

    public interface DescribeCallback {

        public void onSuccess(Role role);

        public void onError(int errCode, String errMsg);
    }

    public interface ActionCallback {

        public void onSuccess();

        public void onError(int errCode, String errMsg);
    }

    /**
     * Static, so it keeps no reference to a Role. Each instance holds exactly one of the two
     * callbacks, chosen by the constructor used.
     */
    private static class RoleResultHandler extends Handler {

        private RoleListCallback listCallback = null;
        private DescribeCallback describeCallback = null;

        public RoleResultHandler(RoleListCallback callback) {
            listCallback = callback;
        }

        public RoleResultHandler(DescribeCallback callback) {
            describeCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            // The message data carries resultType, with 0 for success and 1 for error. Any other
            // value, or a success with no data bundle, makes no callback at all.
            int resultType = bundle.getInt("resultType");
            if (listCallback != null || describeCallback != null) {
                if (resultType == 0) {
                    Bundle data = bundle.getBundle("data");
                    if (data != null) {
                        // isJsonArray tells whether roleJson is an array of roles or one role
                        // object. For example, an array of two objects yields two Role wrappers,
                        // while a single object yields a list of one.
                        boolean isJsonArray = data.getBoolean("isJsonArray");
                        String roleJson = data.getString("roleJson");
                        List<Role> roles = new ArrayList<Role>();
                        try {
                            if (isJsonArray) {
                                JSONArray jsonArray = new JSONArray(roleJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FrontiaRoleImpl roleImpl = FrontiaRoleManagerImpl
                                            .jsonToRole(jsonArray.getJSONObject(i));
                                    Role role = new Role();
                                    role.setRoleImpl(roleImpl);
                                    roles.add(role);
                                }
                            } else {
                                FrontiaRoleImpl roleImpl = FrontiaRoleManagerImpl
                                        .jsonToRole(new JSONObject(roleJson));
                                Role role = new Role();
                                role.setRoleImpl(roleImpl);
                                roles.add(role);
                            }
                        } catch (JSONException e) {
                            // malformed JSON is reported as an error, not as the roles parsed so far
                            if (listCallback != null) {
                                listCallback.onError(ErrorCodes.CODE_NEG_1, e.getMessage());
                            } else {
                                describeCallback.onError(ErrorCodes.CODE_NEG_1, e.getMessage());
                            }
                            return;
                        }
                        if (listCallback != null) {
                            listCallback.onSuccess(roles);
                        } else {
                            // A describe caller gets only the first parsed role, even when
                            // roleJson was an array.
                            describeCallback.onSuccess(roles.get(0));
                        }
                    }
                } else if (resultType == 1) {
                    if (listCallback != null) {
                        listCallback.onError(bundle.getInt("errCode"),
                                bundle.getString("errMsg"));
                    } else {
                        describeCallback.onError(bundle.getInt("errCode"),
                                bundle.getString("errMsg"));
                    }
                }
            }
        }
    }

    /**
     * Not static, so each instance keeps a reference to the enclosing Role. With a null callback
     * the result is dropped.
     */
    private class ActionHandler extends Handler {

        ActionCallback callback;

        public ActionHandler(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int resultType = bundle.getInt("resultType");
            if (callback != null) {
                if (resultType == 0) {
                    callback.onSuccess();
                } else if (resultType == 1) {
                    callback.onError(bundle.getInt("errCode"),
                            bundle.getString("errMsg"));
                }
            }
        }
    }
}
