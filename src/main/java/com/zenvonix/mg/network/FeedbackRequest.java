/*
 * Posts the text under content to feedback; ServerPost drops a null text, so none is sent.
 */
package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's feedback text.
 */
public class FeedbackRequest {

    public void send(ServerResponseHandler handler, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        ServerPost.post("feedback", params, handler);
    }
}
