/*
 * Supplies the rows of a wheel list from a fixed array of texts. The row count is the array length
 * and a row's id is its position. getView fills the one text view of each row.
 */
package com.zenvonix.mg.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a WheelView: one text per row, shown in the text view textId of the row layout
 * itemLayout.
 */
public class WheelTextAdapter extends BaseAdapter {
    private final Context context;
    private final CharSequence[] items;
    private final int itemLayout;
    private final int textId;

    public WheelTextAdapter(Context context, CharSequence[] items, int itemLayout, int textId) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
        this.textId = textId;
    }

    /**
     * There is no bounds check, so an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public CharSequence getItemText(int index) {
        return items[index];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused when the list offers one. Inflating against parent with false
        // keeps the parent's layout params without attaching the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        ((TextView) view.findViewById(textId)).setText(getItemText(position));
        return view;
    }
}
