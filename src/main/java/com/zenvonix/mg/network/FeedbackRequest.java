package com.zenvonix.mg.network;

import com.b.a.a.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's feedback text.
 */
public class FeedbackRequest {

    public void send(q handler, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        ServerPost.post("feedback", params, handler);
    }
}
