/*
 * Posts to topic/list through ServerPost and hands the JSON reply to the handler, with no
 * parameters for everyone's newest topics or with userid for one user's.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Loads the newest topics, of everyone or of one user.
 */
public class CommunityFeedRequest {

    public void getNewTopics(ServerResponseHandler handler) {
        ServerPost.post("topic/list", new HashMap<String, String>(), handler);
    }

    /**
     * The user id is sent as decimal text, so 42 goes as "42".
     */
    public void getNewTopics(ServerResponseHandler handler, long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        ServerPost.post("topic/list", params, handler);
    }
}
