package com.zenvonix.mg.fragment.second;

import android.view.View;
import android.widget.AdapterView;

class DataMonthItemClickListener implements AdapterView.OnItemClickListener {
	
	final DataMonthActivity activity;
	
	DataMonthItemClickListener(final DataMonthActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes oilyPoints directly, so the list must show the points in the same
		// order. Item times are seconds; start takes milliseconds.
		DataDayActivity.start(this.activity, this.activity.type, this.activity.oilyPoints.get(position).time * 1000L);
	}
	
}
