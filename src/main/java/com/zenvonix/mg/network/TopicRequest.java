/*
 * Posts to topic/get with the topic id as decimal text under the key id; the reply goes to the
 * handler.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Loads one topic with its replies.
 */
public class TopicRequest {

    public void getTopic(ServerResponseHandler handler, int topicId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(topicId));
        ServerPost.post("topic/get", params, handler);
    }
}
