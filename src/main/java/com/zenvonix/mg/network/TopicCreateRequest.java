/*
 * Posts a new topic to topic/create with userid and type as decimal text and title and content as
 * given; ServerPost drops any null value before signing.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a new topic of the given user.
 */
public class TopicCreateRequest {

    public void createTopic(ServerResponseHandler handler, long userId, int type, String title, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        params.put("type", String.valueOf(type));
        params.put("title", title);
        params.put("content", content);
        ServerPost.post("topic/create", params, handler);
    }
}
