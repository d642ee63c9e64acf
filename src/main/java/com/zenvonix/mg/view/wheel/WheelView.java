package com.zenvonix.mg.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvonix.mg.callback.WheelSelectListener;

/**
 * Picker of one value out of a scrolling column of texts, given by a WheelTextAdapter. Tapping a
 * row selects it: the WheelSelectListener gets the row's index.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
    private WheelSelectListener selectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setSelectListener(WheelSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            selectListener.onWheelSelected(this, position);
        }
    }
}
