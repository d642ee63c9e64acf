/*
 * Handles clicks on the DataMonthActivity screen by writing that activity's fields and calling its
 * methods. Each of the anDay, anWeek and anMonth buttons sets the activity's period to 1, 2 or 3
 * and calls changeDate(false, false). It then restyles all three views so that only the clicked
 * one has the check_press background and the highlight text color. The two time buttons call
 * changeDate with one flag set each, and the title bar's left button closes the activity.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

class DataMonthClickListener implements View.OnClickListener {
	
	final DataMonthActivity activity;
	
	DataMonthClickListener(final DataMonthActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// period is written before changeDate runs, so changeDate sees the new value. All three
		// views are restyled, not just the clicked one, so that after any of these three clicks
		// exactly one of them looks pressed.
		case R.id.anDay:
			this.activity.period = 1;
			this.activity.changeDate(false, false);
			this.activity.anDayView.setBackgroundResource(R.drawable.check_press);
			this.activity.anWeekView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anMonthView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anDayView.setTextColor(this.activity.getResources().getColor(R.color.skintouch_switch_tip_text_care));
			this.activity.anWeekView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			this.activity.anMonthView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			break;
		case R.id.anWeek:
			this.activity.period = 2;
			this.activity.changeDate(false, false);
			this.activity.anDayView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anWeekView.setBackgroundResource(R.drawable.check_press);
			this.activity.anMonthView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anDayView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			this.activity.anWeekView.setTextColor(this.activity.getResources().getColor(R.color.skintouch_switch_tip_text_care));
			this.activity.anMonthView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			break;
		case R.id.anMonth:
			this.activity.period = 3;
			this.activity.changeDate(false, false);
			this.activity.anDayView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anWeekView.setBackgroundResource(R.drawable.check_normal);
			this.activity.anMonthView.setBackgroundResource(R.drawable.check_press);
			this.activity.anDayView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			this.activity.anWeekView.setTextColor(this.activity.getResources().getColor(R.color.slide_meun_text_item));
			this.activity.anMonthView.setTextColor(this.activity.getResources().getColor(R.color.skintouch_switch_tip_text_care));
			break;
		// Only this button sets changeDate's first flag and only the right button sets the second;
		// period is left as it was.
		case R.id.data_time_left_btn:
			this.activity.changeDate(true, false);
			break;
		case R.id.data_time_right_btn:
			this.activity.changeDate(false, true);
			break;
		case R.id.bbs_title_bar_left_btn:
			this.activity.finish();
			break;
		}
	}
	
}
