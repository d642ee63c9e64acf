package com.baidu.frontia.module.authorization;

/**
 * Small working replacement of the SDK's error of a social request: a message and an error code.
 */
public class BaiduException extends Exception {

    private final int errorCode;

    public BaiduException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
