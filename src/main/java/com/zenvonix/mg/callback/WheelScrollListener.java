/*
 * Reports a WheelView scroll step with its old and new values.
 */
package com.zenvonix.mg.callback;

import com.zenvonix.mg.view.wheel.WheelView;

public interface WheelScrollListener {
    void onScrolling(WheelView wheel, int oldValue, int newValue);
}
