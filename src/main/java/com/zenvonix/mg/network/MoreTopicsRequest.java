package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Loads the page of topics older than the change timestamp of the last one shown, of everyone or
 * of one user.
 */
public class MoreTopicsRequest {

    public void getMoreTopics(ServerResponseHandler handler, String changeTs) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("change_ts", changeTs);
        ServerPost.post("topic/more", params, handler);
    }

    public void getMoreTopics(ServerResponseHandler handler, long userId, String changeTs) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        params.put("change_ts", changeTs);
        ServerPost.post("topic/more", params, handler);
    }
}
