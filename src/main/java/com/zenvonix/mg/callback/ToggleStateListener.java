/*
 * Two no-argument callbacks: one for becoming enabled, one for becoming disabled.
 */
package com.zenvonix.mg.callback;

public interface ToggleStateListener {
    void onEnabled();
    void onDisabled();
}
