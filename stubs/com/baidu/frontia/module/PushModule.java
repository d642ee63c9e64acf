package com.baidu.frontia.module;

/**
 * Small working replacement of the SDK's module interface: ModuleLoader creates each module and
 * hands it the api key through init.
 */
public interface PushModule {

    void init(String apiKey);
}
