package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.DataPoint;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.util.DateUtils;
import com.zenvonix.mg.view.HorizontalListView;
import com.zenvonix.xclcharts.view.LineChartView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the readings of one type for a day, a week or a month. The text summary is built from the
 * raw readings, and the two-series line chart from per-minute, per-day or per-week averages.
 */
public class DataMonthActivity extends Activity {

	UserDataDao dataManager;
	
	/**
	 * The "type", "v1" and "v2" extras are read back in initViews, each defaulting to 0.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
	 */
	public static void start(Context context, int type, int beforeCareAverage, int afterCareAverage) {
		Intent intent = new Intent(context, DataMonthActivity.class);
		intent.putExtra("type", type);
        intent.putExtra("v1", beforeCareAverage);
        intent.putExtra("v2", afterCareAverage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
	 * 视觉主体类, 负责绘制折线.
	 */
	LineChartView chart;

	/**********************************************************************
	 * 以下为时间相关变量
	 */

	/**
	 * 顶部标题栏返回按钮
	 */
	private View titleLeftBtn;
	/**
	 * 顶部标题栏标题
	 */
	private TextView titleCenterView;

	/**
	 * 类型
	 */
	int type;

	int extra;

	/**
	 * 左箭头
	 */
	View timeLeftBtn;

	/**
	 * 时间显示
	 */
	TextView timeCenterView;

	/**
	 * 右箭头
	 */
	View timeRightBtn;

	/**
	 * 默认显示的日期，默认显示当前系统日期
	 */
	int year;
	int month;
	int daysInMonth;
	int dayOfMonth;
	String dateText;
	String dateRangeText;

	/**
	 * 标注是按日查询, 还是按周查询, 还是按月查询
	 */
	int period = 2; // 1日   2周  3月

	/**********************************************************************
	 * 以下为数据相关变量
	 */

	/**
	 * 分析文本显示
	 */
	TextView analysisText;

	/**
	 * 日/周/月切换按钮
	 */
	TextView anDayView;
	TextView anWeekView;
	TextView anMonthView;

	/**
	 * 无记录提示
	 */
	TextView noRecordsView;

	/**
	 * 含油点列表
	 */
	private HorizontalListView oilyPointsList;
	/**
	 * 周区间的起止日期
	 */
	String rangeStartText;
	String rangeEndText;

	// 数据
	int beforeCareAverage;
	int afterCareAverage;

	private List<DataPoint> recordsAll = new ArrayList<DataPoint>();
	private List<DataPoint> recordsSecond = new ArrayList<DataPoint>();

	private List<DataPoint> recordsThird = new ArrayList<DataPoint>();

	// mode 为 0 的点
	private List<Item> noCarePoints = new ArrayList<Item>();

	// 根据类型过滤得到点
	List<Item> carePoints = new ArrayList<Item>();

	List<Item> records = new ArrayList<Item>(); // 当前时间区间内的记录
	List<Item> sortedPoints = new ArrayList<Item>();
	List<Item> pointsC = new ArrayList<Item>();
	List<Item> oilyPoints = new ArrayList<Item>();
	/**
	 * These lists, and noCarePoints and carePoints, are the instances handed to chart.setChartData and
	 * to every chart.updateData call. updateChart clears and refills them in place instead of assigning new
	 * lists.
	 */
	LinkedList<Double> chartValuesA = new LinkedList<Double>();
	LinkedList<Double> chartValuesB = new LinkedList<Double>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mobclick.android.MobclickAgent.c(getApplicationContext());
		setContentView(R.layout.activity__month_data);
		initViews();
	}

	private void initViews() {
		noRecordsView = (TextView) findViewById(R.id.noRecords);
		chart = (LineChartView) this.findViewById(R.id.chart);

		// These seven labels hold only until updateChart passes the labels of the loaded period.
		chart.setChartData(this, new String[] { "1", "2", "3", "4", "5", "6", "7" },
				chartValuesA, chartValuesB, noCarePoints, carePoints);

		titleLeftBtn = this.findViewById(R.id.bbs_title_bar_left_btn);
		titleCenterView = (TextView) this
				.findViewById(R.id.bbs_title_bar_center_view);
		titleLeftBtn.setOnClickListener(clickListener);

		timeLeftBtn = this.findViewById(R.id.data_time_left_btn);
		timeCenterView = (TextView) this
				.findViewById(R.id.data_time_center_view);
		timeRightBtn = this.findViewById(R.id.data_time_right_btn);
		timeLeftBtn.setOnClickListener(clickListener);
		timeRightBtn.setOnClickListener(clickListener);

		/**********************************************************************
		 * 以下为数据相关
		 */
		analysisText = (TextView) this.findViewById(R.id.data_analysis_txt);
		oilyPointsList = (HorizontalListView) this
				.findViewById(R.id.data_oily_points_list);
		oilyPointsList.setOnItemClickListener(itemClickListener);

		/**********************************************************************
		 * 以下为入参相关
		 */

		// 入参设定
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		beforeCareAverage = intent.getIntExtra("v1", 0);
		afterCareAverage = intent.getIntExtra("v2", 0);
		showTypeTitle(type);
		// This must come after noRecordsView, chart, timeCenterView and analysisText are looked
		// up, because it reaches loadRecords and updateChart. The period buttons below are not
		// used on that path. With the default period of 2, the screen opens on the current week.
		changeDate(false, false);

		/**********************************************************************
		 * 以下为时间相关
		 */
		anDayView = (TextView) this.findViewById(R.id.anDay);
		anWeekView = (TextView) this.findViewById(R.id.anWeek);
		anMonthView = (TextView) this.findViewById(R.id.anMonth);
		anDayView.setOnClickListener(clickListener);
		anWeekView.setOnClickListener(clickListener);
		anMonthView.setOnClickListener(clickListener);
	}

	/**
	 * back steps one period back and forward one period forward. With both false, the
	 * range resets to the one containing today. Every branch leaves dateRangeText in the form
	 * loadRecords parses: "yyyy/MM/dd" for a day, "start\t\tend" for a week, and for a month the
	 * year in characters 0–3 with the month from character 5 on.
	 */
	final void changeDate(boolean back, boolean forward) {
		// 年月的变化
		if (back && period == 3) {
			// Month wraps across years: back from 1 gives 12 of the previous year, and forward
			// from 12 gives 1 of the next.
			month--;
			if (month <= 0) {
				month = 12;
				year--;
			}

			// Zero padding keeps the month two digits, so loadRecords can cut it at index 5.
			if (month < 10) {
				dateText = year + "/0" + month;
			} else {
				dateText = year + "/" + month;
			}
			dateRangeText = dateText;

		} else if (forward && period == 3) {
			month++;
			if (month >= 13) {
				month = 1;
				year++;
			}
			if (month < 10) {
				dateText = year + "/0" + month;
			} else {
				dateText = year + "/" + month;
			}
			dateRangeText = dateText;
		} else if (back && period == 1) { // 往前推一天
			// Day steps need dateRangeText to still hold a single "yyyy/MM/dd" date, as set when
			// the day period was chosen.
			dateRangeText = DateUtils.yesterday(dateRangeText);
		} else if (forward && period == 1) { // 往后推一天
			dateRangeText = DateUtils.tomorrow(dateRangeText);
		} else if (forward && period == 2
				&& !DateUtils.nextWeek(rangeStartText).equals(DateUtils.weekStartDate())) { // 往后推一周
			// rangeStartText holds the Monday of the range being left. The new range is the next
			// Monday-Sunday week; stepping onto the current week falls through to the period == 2
			// branch below, which shows it from its Monday to today.
			rangeStartText = DateUtils.nextWeek(rangeStartText);
			rangeEndText = dateRangeText = DateUtils.yesterday(DateUtils.nextWeek(rangeStartText));
			dateRangeText = rangeStartText
					+ "\t\t" + dateRangeText;
		} else if (back && period == 2) { // 往前推一周
			// Going back, the new range is the Monday-Sunday week before the old range's Monday.
			rangeEndText = dateRangeText = DateUtils.yesterday(rangeStartText);
			rangeStartText = DateUtils.previousWeek(rangeStartText);
			dateRangeText = rangeStartText + "\t\t"
					+ dateRangeText;
		} else if (period == 1) {
			year = DateUtils.currentYear();
			month = DateUtils.currentMonth();
			// dayOfMonth receives the day of the month here and is used only to build the "yyyy/MM/dd"
			// text.
			dayOfMonth = DateUtils.currentDayOfMonth();

			if (month < 10) {
				dateText = year + "/0" + month;
			} else {
				dateText = year + "/" + month;
			}
			if (dayOfMonth < 10) {
				dateRangeText = dateText + "/0" + dayOfMonth;
			} else {
				dateRangeText = dateText + "/" + dayOfMonth;
			}
		} else if (period == 2) {
			year = DateUtils.currentYear();
			month = DateUtils.currentMonth();
			dayOfMonth = DateUtils.currentDayOfMonth();

			if (month < 10) {
				dateText = year + "/0" + month;
			} else {
				dateText = year + "/" + month;
			}
			if (dayOfMonth < 10) {
				dateRangeText = dateText + "/0" + dayOfMonth;
			} else {
				dateRangeText = dateText + "/" + dayOfMonth;
			}
			// The current week runs from its Monday, held in rangeStartText, to today.
			rangeEndText = dateRangeText;
			rangeStartText = DateUtils.weekStartDate();

			dateRangeText = rangeStartText + "\t\t" + dateRangeText;
		} else if (period == 3) {
			year = DateUtils.currentYear();
			month = DateUtils.currentMonth();
			daysInMonth = DateUtils.currentDayOfMonth();

			if (month < 10) {
				dateText = year + "/0" + month;
			} else {
				dateText = year + "/" + month;
			}
			dateRangeText = DateUtils.currentYearMonth();
		}
		timeCenterView.setText(dateRangeText);
		// Whatever branch ran, daysInMonth ends up holding the length of the selected month.
		daysInMonth = DateUtils.daysInMonth(year, month);
		loadRecords();
	}

	/**
	 * 在当前时间区间支持下，对符合时间区间的历史数据进行加载，通过adapter自动显示到列表
	 */
	private void loadRecords() {
		// The DAO is fetched on the first load and kept for later ones.
		if (dataManager == null)
			dataManager = UserDataDao.getInstance(this);

		// clear data
		records.clear();
		recordsAll.clear();
		recordsThird.clear();
		analysisText.setText("");

		if (period == 1) {
			// Dates are parsed to milliseconds and divided by 1000 because the DAO takes seconds.
			// updateChart multiplies Item.time by 1000 for the same reason.
			long timeS = DateUtils.parseSlashDateMillis(dateRangeText) / 1000;
			records = dataManager.getRecordsOnDay(timeS + "", type);

		} else if (period == 2) {
			// The week text is split on tabs. Everything before the first tab is the start date
			// and everything after the last tab is the end date.
			String startText = dateRangeText.substring(0, dateRangeText.indexOf("\t"));
			String endText = dateRangeText.substring(
					dateRangeText.lastIndexOf("\t") + 1, dateRangeText.length());

			long timeS = DateUtils.parseSlashDateMillis(startText) / 1000;
			// The end is pushed one day later (86,400 s), so readings on the end date fall inside
			// the range.
			long timeE = DateUtils.parseSlashDateMillis(endText) / 1000;

			// 向后一天
			records = dataManager.getRecordsBetween(timeS, timeE + 24 * 60 * 60,
					type);

		} else {
			// 取月份
			String mm = dateRangeText.substring(5, dateRangeText.length());
			// For a zero-padded month, the digits start at index 6 instead of 5.
			if (mm.startsWith("0")) {
				mm = dateRangeText.substring(6, dateRangeText.length());
			}

			// 该月第一天
			String startText = DateUtils.firstDayOfMonthString(
					Integer.parseInt(dateRangeText.substring(0, 4)),
					Integer.parseInt(mm));

			long timeS = DateUtils.parseSlashDateMillis(startText);

			// The window ends where the next month begins (month 13 rolls into January); both ends
			// of the DAO range are inclusive, so the end is the second before.
			long timeE = DateUtils.parseSlashDateMillis(DateUtils.firstDayOfMonthString(
					Integer.parseInt(dateRangeText.substring(0, 4)), Integer.parseInt(mm) + 1));

			records = dataManager.getRecordsBetween(timeS / 1000, timeE / 1000 - 1,
					type);
		}

		// With no records the summary stays empty, having been cleared above, but updateChart
		// still runs and empties the chart.
		if (records.size() == 0) {
			noRecordsView.setVisibility(View.VISIBLE);
		} else {
			// buildSummary must run before updateChart. Merging writes averaged values into the
			// same Item objects that records holds, so a later summary would count merged values.
			analysisText.setText(buildSummary());
			noRecordsView.setVisibility(View.GONE);
		}
		updateChart();
	}

	/**
	 * 显示当前选择项目的标题
	 */
	private void showTypeTitle(int type) {
		switch (type) {
		case 1:
			titleCenterView.setText(R.string.data_face);
			break;
		case 2:
			titleCenterView.setText(R.string.data_hand);
			break;
		case 3:
			titleCenterView.setText(R.string.data_body);
			break;
		case 4:
			titleCenterView.setText(R.string.data_forehead);
			break;
		case 5:
			titleCenterView.setText(R.string.data_eye);
			break;
		}

	}

	/** 点击监听器 */
	private View.OnClickListener clickListener = new DataMonthClickListener(this);

	/**
	 * 生成文字总结
	 * 
	 * @return
	 */
	private String buildSummary() {
		StringBuilder builder = new StringBuilder();
		// 过去N天，测量了N次
		// A month counts its own length, held in daysInMonth.
		int days = period == 1 ? 1 : period == 2 ? 7 : daysInMonth;
		builder.append(getString(R.string.analysis_summary, days, records.size()));
		builder.append("\n");
		int moistCounter = 0;
		int dryCounter = 0;
		int goodCounter = 0;
		// Each reading lands in exactly one bucket: 40–55 inclusive is good, above 55 is moist,
		// below 40 is dry.
		for (Item point : records) {
			// part1: good_conditio
			if (point.value >= 40 && point.value <= 55) {
				goodCounter++;
			} else if (point.value > 55) {
				// part2: moist condition
				moistCounter++;
			} else if (point.value < 40) {
				// part3: dry condition
				dryCounter++;
			}
		}
		// 其中N次状态良好，N次状态比较湿润，N次状态比较干燥
		builder.append(getString(R.string.analysis_good_condition, goodCounter));
		builder.append(getString(R.string.analysis_moist_and_dry_percentage,
				moistCounter, dryCounter));
		builder.append("\n");
		// On a tie, including zero dry and zero moist readings, the moist message is shown.
		if (dryCounter > moistCounter) {
			builder.append(getString(R.string.analysis_dry_problem));
		} else {
			builder.append(getString(R.string.analysis_moist_problem));
		}
		return builder.toString();
	}

	/**
	 * 刷新图表
	 */
	private void updateChart() {
		// 获取当前时间段内的值
		noCarePoints.clear();
		// Readings with ifCare 0 go to series A and all others to series B, keeping the order of
		// records.
		carePoints.clear();
		pointsC.clear();
		oilyPoints.clear();

		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).ifCare == 0) {
				noCarePoints.add(records.get(i));
			} else {
				carePoints.add(records.get(i));
			}
		}

		// 一日:
		// 按分钟合并
		if (period == 1) {
			// In the day view, adjacent readings in the same minute are merged, with A and B
			// handled separately.
			chartValuesA.clear();
			chartValuesB.clear();

			// 合并重复项
			// noCarePoints
			sortedPoints.clear();
			sortedPoints.addAll(noCarePoints);
			noCarePoints.clear();

			// With no readings nothing is added, and the loop below runs zero times because size()
			// - 1 is -1, so get is never called on an empty list.
			if (sortedPoints.size() > 0)
				noCarePoints.add(sortedPoints.get(0));
			int merged = 1, sum = 0; // readings merged into the last kept point, and their sum
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				
				long lastMinute = noCarePoints.get(noCarePoints.size() - 1).time / 60;

				long nextMinute = sortedPoints.get(i + 1).time / 60;
				nextMinute *= 280;
				// Both sides are scaled by 280, so the test holds exactly when reading i + 1 falls
				// in the same minute (time / 60) as the last kept point.
				if (280L * lastMinute == nextMinute) {
					// On a match, the kept point becomes the mean of the readings merged into it: their
					// sum, divided once.
					if (merged == 1) sum = noCarePoints.get(noCarePoints.size() - 1).value;
					noCarePoints.get(noCarePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else {
					noCarePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			// carePoints
			sortedPoints.clear();
			sortedPoints.addAll(carePoints);
			carePoints.clear();

			if (sortedPoints.size() > 0)
				carePoints.add(sortedPoints.get(0));
			merged = 1;
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				long lastMinute = carePoints.get(carePoints.size() - 1).time / 60;
				// Same minute test as for series A, scaled by 300 instead of 280.
				if (300L * lastMinute == (sortedPoints.get(i + 1).time) / 60
						* 300L) {
					if (merged == 1) sum = carePoints.get(carePoints.size() - 1).value;
					carePoints.get(carePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else {
					carePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			String inputX = null;

			// 占位
			if (noCarePoints.size() > 0) {
				// Characters 11–12 of the formatted time are read as the hour and divided by 4 to
				// get a slot on the 0–24 axis. For example, hour 13 gives slot 3, which gives three
				// leading 0 values.
				inputX = DateUtils.formatDateTime(noCarePoints.get(0).time * 1000L);
				// 测量时间
				int hours = Integer.parseInt(inputX.substring(11, 13)) / 4;
				// Hours 0–3 give slot 0, so no padding is added.
				for (int i = 0; i < hours; i++)
					chartValuesA.add(0d);
			}
			if (carePoints.size() > 0) {
				inputX = DateUtils.formatDateTime(carePoints.get(0).time * 1000L);
				// 测量时间
				int hours = Integer.parseInt(inputX.substring(11, 13)) / 4;
				for (int i = 0; i < hours; i++)
					chartValuesB.add(0d);
			}

			for (int i = 0; i < noCarePoints.size(); i++)
				chartValuesA.add((double) noCarePoints.get(i).value);
			for (int i = 0; i < carePoints.size(); i++)
				chartValuesB.add((double) carePoints.get(i).value);

			// The day branch pushes both series even when they are empty, so an empty day clears
			// the chart.
			chart.updateData(new String[] { "0", "4", "8", "12", "16", "20", "24" },
					chartValuesA, chartValuesB);
		}
		// 周统计:
		// 按天合并
		else if (period == 2) {
			// A week or month with no readings clears both series, so the chart is emptied.
			chartValuesA.clear();
			chartValuesB.clear();

			// 合并重复项
			// noCarePoints
			sortedPoints.clear();
			sortedPoints.addAll(noCarePoints);
			noCarePoints.clear();

			if (sortedPoints.size() > 0)
				noCarePoints.add(sortedPoints.get(0));
			int merged = 1, sum = 0; // readings merged into the last kept point, and their sum
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				// Adjacent readings on the same calendar day are merged into the last kept point.
				// Times are seconds, DateUtils takes milliseconds.
				if (DateUtils.isSameDay(
						noCarePoints.get(noCarePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					if (merged == 1) sum = noCarePoints.get(noCarePoints.size() - 1).value;
					noCarePoints.get(noCarePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else if (!DateUtils.isSameDay(noCarePoints.get(noCarePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					noCarePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			// carePoints
			sortedPoints.clear();
			sortedPoints.addAll(carePoints);
			carePoints.clear();

			if (sortedPoints.size() > 0)
				carePoints.add(sortedPoints.get(0));
			merged = 1;
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				if (DateUtils.isSameDay(carePoints.get(carePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					if (merged == 1) sum = carePoints.get(carePoints.size() - 1).value;
					carePoints.get(carePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else if (!DateUtils.isSameDay(carePoints.get(carePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					carePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			String inputX = null;

			// 占位
			if (noCarePoints.size() > 0) {
				inputX = DateUtils.formatDateTime(noCarePoints.get(0).time * 1000L);

				// The padding count is the days since Monday, from dayOfWeekFromString (1 Sunday to
				// 7 Saturday); for example, Tuesday (3) gives one leading 0 value, Sunday (1) six.
				int day = (DateUtils.dayOfWeekFromString(inputX.toString()) + 5) % 7;

				for (int i = 0; i < day; i++)
					chartValuesA.add(0d);
			}
			if (carePoints.size() > 0) {
				inputX = DateUtils.formatDateTime(carePoints.get(0).time * 1000L);

				int day = (DateUtils.dayOfWeekFromString(inputX.toString()) + 5) % 7;

				for (int i = 0; i < day; i++)
					chartValuesB.add(0d);
			}

			for (int i = 0; i < noCarePoints.size(); i++)
				chartValuesA.add((double) noCarePoints.get(i).value);
			for (int i = 0; i < carePoints.size(); i++)
				chartValuesB.add((double) carePoints.get(i).value);

			chart.updateData(new String[] { "1", "2", "3", "4", "5", "6", "7" },
					chartValuesA, chartValuesB);
		}
		// 月统计:
		// 按周合并
		else {
			// Adjacent readings in the same week, per DateUtils.isSameWeek, are merged.
			chartValuesA.clear();
			chartValuesB.clear();

			// 合并重复项
			// noCarePoints
			sortedPoints.clear();
			sortedPoints.addAll(noCarePoints);
			noCarePoints.clear();

			if (sortedPoints.size() > 0)
				noCarePoints.add(sortedPoints.get(0));
			int merged = 1, sum = 0; // readings merged into the last kept point, and their sum
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				if (DateUtils.isSameWeek(noCarePoints.get(noCarePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					if (merged == 1) sum = noCarePoints.get(noCarePoints.size() - 1).value;
					noCarePoints.get(noCarePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else if (!DateUtils.isSameWeek(
						noCarePoints.get(noCarePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					noCarePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			// carePoints
			sortedPoints.clear();
			sortedPoints.addAll(carePoints);
			carePoints.clear();

			if (sortedPoints.size() > 0)
				carePoints.add(sortedPoints.get(0));
			merged = 1;
			for (int i = 0; i < sortedPoints.size() - 1; i++) {
				if (DateUtils.isSameWeek(carePoints.get(carePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					if (merged == 1) sum = carePoints.get(carePoints.size() - 1).value;
					carePoints.get(carePoints.size() - 1).value = (sum += sortedPoints
							.get(i + 1).value) / ++merged;
				} else if (!DateUtils.isSameWeek(
						carePoints.get(carePoints.size() - 1).time * 1000L,
						sortedPoints.get(i + 1).time * 1000L)) {
					carePoints.add(sortedPoints.get(i + 1));
					merged = 1;
				}
			}

			String inputX = null;

			if (noCarePoints.size() > 0) {
				// Characters 8–9 of the formatted time are read as the day of the month.
				inputX = DateUtils.formatDateTime(noCarePoints.get(0).time * 1000L).toString()
						.substring(8, 10);

				if (inputX.startsWith("0")) {
					inputX = inputX.substring(1);
				}
				// The day of the month divided by 5 picks a slot on the 0–30 axis, and slot + 1
				// zeros are prepended. For example, day 12 gives slot 2, which gives three leading
				// 0 values.
				int week = Integer.parseInt(inputX) / 5;
				for (int i = 0; i < week + 1; i++)
					chartValuesA.add(0d);
			}

			if (carePoints.size() > 0) {
				inputX = DateUtils.formatDateTime(carePoints.get(0).time * 1000L)
						.toString().substring(8, 10);

				if (inputX.startsWith("0")) {
					inputX = inputX.substring(1);
				}
				int week = Integer.parseInt(inputX) / 5;
				for (int i = 0; i < week + 1; i++)
					chartValuesB.add(0d);
			}

			for (int i = 0; i < noCarePoints.size(); i++)
				chartValuesA.add((double) noCarePoints.get(i).value);
			for (int i = 0; i < carePoints.size(); i++)
				chartValuesB.add((double) carePoints.get(i).value);

			chart.updateData(new String[] { "0", "5", "10", "15", "20", "25", "30" },
					chartValuesA, chartValuesB);
		}
	}

	/** 列表点击响应 */
	private AdapterView.OnItemClickListener itemClickListener = new DataMonthItemClickListener(this);

	@Override
	public void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
	}

	/**
	 * 页面暂停运行
	 */
	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
	}

	

}
