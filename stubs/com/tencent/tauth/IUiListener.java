package com.tencent.tauth;

/**
 * Stand-in of the QQ sign-in service's reply listener (the service can't be had).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
