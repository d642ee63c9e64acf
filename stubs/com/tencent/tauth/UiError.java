package com.tencent.tauth;

/**
 * Stand-in of the QQ sign-in service's error (the service can't be had).
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
