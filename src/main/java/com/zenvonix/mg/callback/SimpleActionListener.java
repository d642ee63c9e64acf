package com.zenvonix.mg.callback;

/**
 * Paired callbacks around one action, start then finish.
 */
public interface SimpleActionListener {
    void onStart();
    void onFinish();
}
