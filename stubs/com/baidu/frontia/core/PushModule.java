package com.baidu.frontia.core;

/**
 * Small working replacement of the SDK's interface of a module that takes the api key
 * (implemented by ShareManager). FrontiaPush passes ModuleLoader's key on to it.
 */
public interface PushModule {

    void setApiKey(String apiKey);
}
