/*
 * Shows one day of stored records of one type as a two-series line chart. `start` passes the type
 * and a time in milliseconds. `initViews` reads them, with the time defaulting to now, and titles
 * the screen with the formatted time. `loadData` turns that time into the day's start in seconds,
 * fetches that day's records from `UserDataDao` into `dayRecords`, then runs `buildChart` and
 * `updateLines` in that order. `buildChart` splits the records by `ifCare`, merges same-minute
 * records by averaging, pads the start with zeros and hands the series to the `LineChartView`.
 * `updateLines` then walks the `ifCare` 1 and 0 records side by side, computing line geometry from
 * their values. Most lists are fields that persist between calls.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.data.SkinRecordManager;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.Keyframe;
import com.zenvonix.mg.model.Transform;
import com.zenvonix.mg.view.LineView;
import com.zenvonix.xclcharts.view.LineChartView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataDayActivity extends Activity {
	private View backButton;
	private TextView titleView;
	
    private TextView averageView;
    private LineChartView chartView;
	
	private DateAdapter dateAdapter;
	private LineChartAdapter lineAdapter;
	
	private List<Keyframe> dateItems = new ArrayList<Keyframe>();
    private List<Keyframe> chartItems = new ArrayList<Keyframe>();
    
    int type;
    long time;
    UserDataDao dataStore;

	/**
	 * `time` is in milliseconds, and `buildChart` treats record times as seconds.
	 * `FLAG_ACTIVITY_NEW_TASK` allows starting from a non-Activity context.
	 */
	public static void start(Context context, int type, long time) {
		Intent intent = new Intent(context, DataDayActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("time", time);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mobclick.android.MobclickAgent.c(this.getApplicationContext());
		setContentView(R.layout.activity_day_data);
        initViews();
        loadData();
	}
	
	private View.OnClickListener backClickListener = new DataDayClickListener(this);
	
	private void initViews(){
		backButton = this.findViewById(R.id.bbs_title_bar_left_btn);
        titleView = (TextView)findViewById(R.id.bbs_title_bar_center_view);
        backButton.setOnClickListener(backClickListener);
        
        averageView = (TextView) findViewById(R.id.data_day_water_average);
        chartView = (LineChartView) findViewById(R.id.chart);
        
        dateAdapter = new DateAdapter();
        lineAdapter = new LineChartAdapter();
        
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Falls back to the current time when no "time" extra was passed. `type` defaults to 0.
        time = intent.getLongExtra("time", System.currentTimeMillis());
        Log.i("11111", "day is :" + time);
        titleView.setText(com.zenvonix.mg.util.DateUtils.formatDateTime(time));
    }
	
	private void loadData(){
		// The DAO is fetched once and kept for later calls.
		if (dataStore == null) {
            dataStore = UserDataDao.getInstance(this);
        }
		dayRecords.clear();
		dateItems.clear();
        chartItems.clear();
        // start of the day in seconds
        String day = String.valueOf(com.zenvonix.mg.util.DateUtils.parseSlashDateMillis(com.zenvonix.mg.util.DateUtils.formatDateTime(time).substring(0, 10)) / 1000);
        dayRecords = dataStore.getRecordsOnDay(day,type);
        
        buildChart();
		updateLines();
	}
	List<Item> careRecords = new ArrayList<Item>();
	List<Item> noCareRecords = new ArrayList<Item>();
	
	private List<Item> firstGroup = new ArrayList<Item>();
	List<Item> secondGroup = new ArrayList<Item>();
	List<Item> dayRecords = new ArrayList<Item>();
	List<Item> mergedRecords = new ArrayList<Item>();
	LinkedList<Double> firstSeries = new LinkedList<Double>();
	LinkedList<Double> secondSeries = new LinkedList<Double>();

	private void buildChart() {
		careRecords = SkinRecordManager.getInstance().filterByCare(1, dayRecords);
        noCareRecords = SkinRecordManager.getInstance().filterByCare(0, dayRecords);
		firstGroup.clear();
		secondGroup.clear();
		String timeText;
		
		// Records keep the order the DAO returned. `ifCare` 0 goes to `firstGroup`, and any other
		// value goes to `secondGroup`.
		for(int i = 0; i < dayRecords.size(); i ++) {
			if(dayRecords.get(i).ifCare == 0) {
				firstGroup.add(dayRecords.get(i));
			} else {
				secondGroup.add(dayRecords.get(i));
			}
			
		}
		
		// `mergedRecords` serves as scratch space holding the unmerged group, while `firstGroup`
		// is cleared and refilled with the merged result.
		mergedRecords.addAll(firstGroup);
		
		firstGroup.clear();
		
		// records falling into the same minute are merged by averaging their values
		if(mergedRecords.size() > 0) {
			firstGroup.add(mergedRecords.get(0));
		}
		// `sum` is an int and the division is integer, so values 45 and 46 merged give 45. Trace
		// for times 60 and 90 with values 10 and 20: both fall in minute 1, so `sum` is seeded
		// with 10, becomes 30, `merged` becomes 2, and the kept value is 15.
		int merged = 1, sum = 0; // records merged into the last kept record, and their sum
		for(int i = 0; i < mergedRecords.size() - 1; i++) {
			// Both sides truncate the times (seconds) to whole minutes; multiplying by 280 does not
			// change the equality. Times 120 and 179 both give minute 2. Record i + 1 in the same
			// minute as the last kept record is merged into it: the kept value becomes the mean of
			// the records merged, their sum divided once, for example 45, 46 and 47 give 46. The
			// mean is written into the shared Item, so the record in dayRecords changes too.
			if ((firstGroup.get(firstGroup.size() - 1).time / 60) * 280 == (mergedRecords.get(i + 1).time / 60) * 280) {
				if(merged == 1) sum = firstGroup.get(firstGroup.size() - 1).value;
				firstGroup.get(firstGroup.size() - 1).value = (sum += mergedRecords.get(i + 1).value) / ++merged;
			} else {
				firstGroup.add(mergedRecords.get(i + 1));
				merged = 1;
			}
		}
		
		mergedRecords.clear();
		mergedRecords.addAll(secondGroup);
		
		secondGroup.clear();
		
		if(mergedRecords.size() > 0) {
			secondGroup.add(mergedRecords.get(0));
		}
		// `merged` is reset for the second group. `sum` needs no reset, because it is reseeded
		// from the kept record whenever `merged` is 1.
		merged = 1;
		for(int i = 0; i < mergedRecords.size() - 1; i++) {
			if ((secondGroup.get(secondGroup.size() - 1).time / 60) * 280 == (mergedRecords.get(i + 1).time / 60) * 280) {
				if(merged == 1) sum = secondGroup.get(secondGroup.size() - 1).value;
				secondGroup.get(secondGroup.size() - 1).value = (sum += mergedRecords.get(i + 1).value) / ++merged;
			} else {
				secondGroup.add(mergedRecords.get(i + 1));
				merged = 1;
			}
		}
		
        // pad with zeros for the 4-hour slots before the first record's hour
        if(firstGroup.size() > 0) {
        	timeText = com.zenvonix.mg.util.DateUtils.formatDateTime(firstGroup.get(0).time * 1000L);
        	for(int i = 0; i < Integer.parseInt(timeText.substring(11, 13)) / 4; i++) {
        		firstSeries.add(0.0);
        	}
        }
        
        if(secondGroup.size() > 0) {
        	timeText = com.zenvonix.mg.util.DateUtils.formatDateTime(secondGroup.get(0).time * 1000L);
        	for(int i = 0; i < Integer.parseInt(timeText.substring(11, 13)) / 4; i++) {
        		secondSeries.add(0.0);
        	}
        }

        
        // After the padding, each kept record adds one point in list order, whatever its hour.
        for(int i = 0; i < firstGroup.size(); i++) {
        	firstSeries.add((double)firstGroup.get(i).value);
        }
        
        for(int i = 0; i < secondGroup.size(); i++) {
        	secondSeries.add((double)secondGroup.get(i).value);
        }

		// Seven axis labels, one per 4-hour mark from 0 to 24. The merged groups are passed along
		// with their value series.
		String [] x = {"0","4","8","12","16","20","24"};
		chartView.setChartData(this, x, firstSeries, secondSeries, firstGroup, secondGroup);
	}
	/**
	 * Walks the type-1 and type-0 lists by the same index up to the shorter list's size.
	 */
	private void updateLines(){

		List<Item> careItems = SkinRecordManager.getInstance().filterByCare(1, dayRecords);
        List<Item> noCareItems = SkinRecordManager.getInstance().filterByCare(0,dayRecords);
         
        int i = 0;
        int fromPercent = 0;
        int toPercent = 0;
        // Pairs are walked only up to the shorter list. For example, 3 records with `ifCare` 1 and
        // 2 with `ifCare` 0 give 2 steps. A null at either index skips both items at that index.
        int size = Math.min(careItems.size(), noCareItems.size());
        
        while(i < size) {
            Item careItem = careItems.get(i);
            Item noCareItem = noCareItems.get(i);
            
            if(careItem == null || noCareItem == null) {
                i++;
                continue;
            }
            
            // Percent maps to a height from the bottom. With LineView.HEIGHT 200 and percent 25, y is
            // 200 - 50 = 150. Percent 100 gives 0, the top.
            if(careItem.dataType > 0) {                              
                fromPercent = careItem.value;
                
                if(size == i + 1) {
                    toPercent = 100;
                } else if(size > i + 1) {
                    
                    Item nextItem = careItems.get(i + 1);
                    toPercent = nextItem.ifCare == 1 ? nextItem.value : 100;
                    
                } else {
                    toPercent = 0;
                }
                
                // the segment geometry is computed but not kept
                new Transform(LineView.X_START, LineView.HEIGHT - fromPercent * LineView.HEIGHT / 100, LineView.X_END, LineView.HEIGHT - toPercent * LineView.HEIGHT / 100);
            }
         
            // Same rule for the `ifCare` 0 list, where the next item counts only if its `ifCare`
            // is 0. Multiplying by `HEIGHT` before dividing by 100 keeps small percents from
            // truncating to zero.
            if(noCareItem.dataType > 0) {                              
                fromPercent = noCareItem.value;
                 
                if(size == i + 1) {
                    toPercent = 100;
                } else if(size > i + 1) {
                    
                    Item nextItem = noCareItems.get(i + 1);
                    toPercent = nextItem.ifCare == 0 ? nextItem.value : 100;
                    
                } else {
                    toPercent = 0;
                }
                new Transform(LineView.X_START, LineView.HEIGHT - fromPercent * LineView.HEIGHT / 100, LineView.X_END, LineView.HEIGHT - toPercent * LineView.HEIGHT / 100);
            }
            
            
            i++;
        }
		
		// Asks the list adapter over `chartItems` to redraw its rows.
		lineAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds chart keyframes with their time as the label. The holder tag is reset after every
	 * bind.
	 */
	private class DateAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return dateItems.size();
		}

		@Override
		public Object getItem(int position) {
			return dateItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			DateItemHolder holder = null;
			Keyframe item = dateItems.get(position);
	        // As in the other adapter, a view is reused only when it carries a tag. The holder is
	        // attached after binding, at the end of `getView`.
	        if (view == null || view != null && view.getTag() == null){
	            view = LayoutInflater.from(InitApplication.getInstance()).inflate(R.layout.fragment_data_chart_item, null);
	            holder = new DateItemHolder();
	            holder.lineView = (LineView) view.findViewById(R.id.data_line_item);
	            holder.dateView = (TextView)view.findViewById(R.id.data_date_item);
	        }else{
	        	holder = (DateItemHolder)view.getTag();
	        }

	        holder.lineView.setFrom(item.from);
	        holder.lineView.setTo(item.to);
	        // The keyframe time is shown as plain decimal text through string concatenation.
	        holder.dateView.setText(""+item.time);

	        holder.lineView.refresh();
			view.setTag(holder);
			return view;
		}
		
		private class DateItemHolder{
			public LineView lineView;
			public TextView dateView;
		}
		
	}
	
	private class LineChartAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return chartItems.size();
		}

		@Override
		public Object getItem(int position) {
			return chartItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			ChartItemHolder holder = null;
			Keyframe item = chartItems.get(position);
	        // Uses the same row layout as `DateAdapter`, but only the line's from and to values
	        // are bound, and the date text is left as inflated.
	        if (view == null || view != null && view.getTag() == null){
	            view = LayoutInflater.from(InitApplication.getInstance()).inflate(R.layout.fragment_data_chart_item, null);
	            holder = new ChartItemHolder();
	            holder.lineView = (LineView) view.findViewById(R.id.data_line_item);
	            holder.dateView = (TextView)view.findViewById(R.id.data_date_item);
	        }else{
	        	holder = (ChartItemHolder)view.getTag();
	        }

	        holder.lineView.setFrom(item.from);
	        holder.lineView.setTo(item.to);

	        holder.lineView.refresh();
	        view.setTag(holder);
			return view;
		}
		
		private class ChartItemHolder{
			public LineView lineView;
			public TextView dateView;
		}
		
	}
	
	@Override
	public void onResume() {
	   super.onResume();
	   // Called after `super.onResume()`, and paired with the `onPause` call below.
	   com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	   public void onPause() {
	   super.onPause();
	   com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
	}
}
