package com.zenvonix.mg.network;

import com.zenvonix.mg.selection.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in by e-mail or through a social platform, and saves the profile.
 */
public class UserAccountRequest {

    public void login(ServerResponseHandler handler, String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);
        ServerPost.post("user/login", params, handler);
    }

    /**
     * entity is the platform account as JSON and token its access token; type is sent as given.
     */
    public void openPlatformLogin(ServerResponseHandler handler, String type, String entity, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("entity", entity);
        params.put("token", token);
        ServerPost.post("user/openlogin", params, handler);
    }

    public void updateUser(ServerResponseHandler handler, UserManager.UserInfo user) {
        ServerPost.post("user/update", profile(user), handler);
    }

    /**
     * Sends the profile with the avatar file.
     */
    public void updateUserWithAvatar(ServerResponseHandler handler, UserManager.UserInfo user) {
        ServerPost.post("user/update", profile(user), "avatar", user.avatar, handler);
    }

    private Map<String, String> profile(UserManager.UserInfo user) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(user.id));
        params.put("username", user.username);
        params.put("gender", user.gender);
        params.put("age", String.valueOf(user.age));
        return params;
    }
}
