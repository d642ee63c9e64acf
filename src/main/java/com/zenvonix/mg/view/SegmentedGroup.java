package com.zenvonix.mg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Radio buttons side by side, shown as one segmented control: exactly one segment is checked,
 * and the group's OnCheckedChangeListener hears each switch. The segments' look comes from their
 * backgrounds in the layout.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
