/*
 * Posts a reply to topic/reply with userid, topicid and type as decimal text and content as given;
 * ServerPost drops a null content before signing, so none is sent.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Posts a reply of the given user to a topic.
 */
public class TopicReplyRequest {

    public void replyTopic(ServerResponseHandler handler, long userId, int topicId, int type, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        params.put("topicid", String.valueOf(topicId));
        params.put("type", String.valueOf(type));
        params.put("content", content);
        ServerPost.post("topic/reply", params, handler);
    }
}
