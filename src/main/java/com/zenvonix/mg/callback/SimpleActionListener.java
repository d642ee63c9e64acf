package com.zenvonix.mg.callback;

/**
 * Hears the outcome of posting a topic: onStart when the server accepts it, onFinish when the
 * post fails or is refused.
 */
public interface SimpleActionListener {
    void onStart();
    void onFinish();
}
