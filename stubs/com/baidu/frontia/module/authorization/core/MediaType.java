package com.baidu.frontia.module.authorization.core;

/**
 * Small working replacement of the SDK's media types; the layer names only its own medium.
 */
public enum MediaType {
    BAIDU
}
