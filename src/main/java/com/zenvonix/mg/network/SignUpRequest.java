package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Registers a new account; the reply carries the new user as a sign-in does.
 */
public class SignUpRequest {

    public void signUp(ServerResponseHandler handler, String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);
        ServerPost.post("user/signup", params, handler);
    }
}
