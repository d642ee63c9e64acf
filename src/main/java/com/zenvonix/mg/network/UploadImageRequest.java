package com.zenvonix.mg.network;


import java.io.File;
import java.util.HashMap;

/**
 * Uploads one picture; the reply's "data" is the address it is served at.
 */
public class UploadImageRequest {

    public void uploadImage(ServerResponseHandler handler, File image) {
        ServerPost.post("image/upload", new HashMap<String, String>(), "file", image, handler);
    }
}
