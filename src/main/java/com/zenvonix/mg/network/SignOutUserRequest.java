/*
 * Posts to user/signout with the user's id as decimal text under the key id, not userid.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user out on the server.
 */
public class SignOutUserRequest {

    public void signOutUser(ServerResponseHandler handler, long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(userId));
        ServerPost.post("user/signout", params, handler);
    }
}
