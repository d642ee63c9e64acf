/*
 * Routes click events from DataFragment's views by view id. The data-type and body-area tabs
 * change the fragment's selection state and redraw the chart, the detail close button hides the
 * detail panel, and the title bar's left button toggles the slide menu. All state lives in the
 * fragment: this listener only writes its fields and then calls loadChart, so each reload reads
 * indices that have already changed.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;

/**
 * Handles two separate selection groups. Water and oil set dataTypeIndex (1, 2); face, hand and body
 * set areaIndex (1, 2, 3). Each tap deselects the group's previous button, selects the new one,
 * then reloads the chart.
 */
class DataTabClickListener implements View.OnClickListener {
    /**
     * The fragment whose buttons, indices and chart this listener reads and writes.
     */
    final DataFragment fragment;

    DataTabClickListener(DataFragment dataFragment) {
        this.fragment = dataFragment;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed reach default and change nothing.
        switch (view.getId()) {
            case R.id.data_top_item_water:
                // selectedDataTypeButton holds whichever of water or oil is on, and it must be
                // non-null before the first tap.
                this.fragment.selectedDataTypeButton.setSelected(false);
                this.fragment.waterButton.setSelected(true);
                this.fragment.selectedDataTypeButton = this.fragment.waterButton;
                // The index is written before loadChart so the reload uses the new data type.
                this.fragment.dataTypeIndex = 1;
                this.fragment.loadChart();
                return;
            case R.id.data_top_item_oily:
                this.fragment.selectedDataTypeButton.setSelected(false);
                this.fragment.oilButton.setSelected(true);
                this.fragment.selectedDataTypeButton = this.fragment.oilButton;
                this.fragment.dataTypeIndex = 2;
                this.fragment.loadChart();
                return;
            case R.id.data_bottom_type_face:
                // selectedPartButton follows the same rule for the area group and must be non-null
                // before the first tap. Tapping the area that is already selected deselects it,
                // reselects it and still reloads the chart.
                this.fragment.selectedPartButton.setSelected(false);
                this.fragment.faceButton.setSelected(true);
                this.fragment.selectedPartButton = this.fragment.faceButton;
                this.fragment.areaIndex = 1;
                this.fragment.loadChart();
                return;
            case R.id.data_top_item_detail_close:
                this.fragment.hideDetail();
                return;
            case R.id.data_bottom_type_hand:
                this.fragment.selectedPartButton.setSelected(false);
                this.fragment.handButton.setSelected(true);
                this.fragment.selectedPartButton = this.fragment.handButton;
                this.fragment.areaIndex = 2;
                this.fragment.loadChart();
                return;
            case R.id.data_bottom_type_body:
                this.fragment.selectedPartButton.setSelected(false);
                this.fragment.bodyButton.setSelected(true);
                this.fragment.selectedPartButton = this.fragment.bodyButton;
                this.fragment.areaIndex = 3;
                this.fragment.loadChart();
                return;
            case R.id.title_bar_left_btn:
                this.fragment.activity.toggleMenu();
                return;
            default:
                return;
        }
    }
}
