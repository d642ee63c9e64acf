package com.baidu.frontia;

import android.content.Context;

/**
 * Small working replacement of the SDK's session: init keeps the app's api key and loads the
 * modules (ModuleLoader) with it. There is no sign-in in this layer, so no current account.
 */
public class FrontiaSession {

    private static String apiKey;

    public static void init(Context context, String apiKey) {
        FrontiaSession.apiKey = apiKey;
        ModuleLoader.initModules(context, apiKey);
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static Account getCurrentAccount() {
        return null;
    }
}
