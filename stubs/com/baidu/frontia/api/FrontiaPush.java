package com.baidu.frontia.api;

import android.content.Context;

import com.baidu.frontia.module.PushModule;

/**
 * Small working replacement of the SDK's module that ModuleLoader loads by name: newInstance(Context)
 * wraps the layer's ShareManager, and init hands it the session's api key
 * (module.PushModule.init to core.PushModule.setApiKey).
 */
public class FrontiaPush implements PushModule {

    private final com.baidu.frontia.core.PushModule module;

    private FrontiaPush(com.baidu.frontia.core.PushModule module) {
        this.module = module;
    }

    public static FrontiaPush newInstance(Context context) {
        return new FrontiaPush(ShareManager.getInstance(context));
    }

    @Override
    public void init(String apiKey) {
        module.setApiKey(apiKey);
    }
}
