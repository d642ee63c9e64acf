/*
 * Reports the index a WheelView has selected, together with that wheel.
 */
package com.zenvonix.mg.callback;

import com.zenvonix.mg.view.wheel.WheelView;

public interface WheelSelectListener {
    void onWheelSelected(WheelView wheel, int selectedIndex);
}
