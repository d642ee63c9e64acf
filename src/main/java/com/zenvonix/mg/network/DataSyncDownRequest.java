package com.zenvonix.mg.network;


import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the user's measurement records: the latest number of them, or all for "0".
 */
public class DataSyncDownRequest {

    public void download(ServerResponseHandler handler, long userId, String number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(userId));
        params.put("number", number);
        ServerPost.post("data/download", params, handler);
    }
}
