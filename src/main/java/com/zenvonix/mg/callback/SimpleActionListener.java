package com.zenvonix.mg.callback;

/**
 * Hears the outcome of posting a topic: onSuccess when the server accepts it, onFailure when the
 * post fails or is refused.
 */
public interface SimpleActionListener {
    void onSuccess();
    void onFailure();
}
