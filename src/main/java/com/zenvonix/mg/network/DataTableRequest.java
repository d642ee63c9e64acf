package com.zenvonix.mg.network;


import java.util.HashMap;

/**
 * Loads the table of water and oil ranges that results are compared with.
 */
public class DataTableRequest {

    public void execute(ServerResponseHandler handler) {
        ServerPost.post("data/table", new HashMap<String, String>(), handler);
    }
}
