/*
 * Brackets a WheelView scroll with one call at its start and one at its end.
 */
package com.zenvonix.mg.callback;

import com.zenvonix.mg.view.wheel.WheelView;

public interface WheelStateListener {
    void onScrollStart(WheelView wheel);
    void onScrollEnd(WheelView wheel);
}
