package com.zenvonix.mg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.R;

/**
 * Two-state switch: each tap turns it on or off, shows "On" or "Off" on the matching background,
 * and tells the OnSwitchChangeListener. It starts off.
 */
public class SwitchView extends TextView {

    /** Hears every change of the switch. */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(View v, boolean on);
    }

    private boolean on = false;
    private OnSwitchChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    @Override
    public boolean performClick() {
        on = !on;
        showState();
        if (listener != null) {
            listener.onSwitchChanged(this, on);
        }
        return super.performClick();
    }

    private void showState() {
        setText(on ? R.string.skintouch_open : R.string.skintouch_close);
        setBackgroundResource(on ? R.drawable.skintouch_top_switch_on_bg : R.drawable.skintouch_top_switch_off_bg);
    }
}
