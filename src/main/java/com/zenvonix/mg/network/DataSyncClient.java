package com.zenvonix.mg.network;


import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads measurement records of the user as one JSON array.
 */
public class DataSyncClient {

    public void upload(ServerResponseHandler handler, long userId, JSONArray records) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        params.put("records", String.valueOf(records));
        ServerPost.post("data/upload", params, handler);
    }
}
