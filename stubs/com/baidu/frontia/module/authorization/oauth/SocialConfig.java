package com.baidu.frontia.module.authorization.oauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement of the SDK's social configuration: the client id and client name the
 * app holds for each medium. A medium with a client id is configured for sharing.
 */
public class SocialConfig {

    private static SocialConfig instance;

    private final Map<String, String> clientIds = new LinkedHashMap<String, String>();
    private final Map<String, String> clientNames = new HashMap<String, String>();

    public static synchronized SocialConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SocialConfig();
        }
        return instance;
    }

    public void setClientId(String clientId, String mediaType) {
        clientIds.put(mediaType, clientId);
    }

    public void setClientName(String clientName, String mediaType) {
        clientNames.put(mediaType, clientName);
    }

    public String getClientId(String mediaType) {
        return clientIds.get(mediaType);
    }

    /**
     * The media that have a client id, in the order they were configured.
     */
    public List<String> getConfiguredMedia() {
        List<String> media = new ArrayList<String>();
        for (Map.Entry<String, String> entry : clientIds.entrySet()) {
            if (entry.getValue() != null) {
                media.add(entry.getKey());
            }
        }
        return media;
    }
}
