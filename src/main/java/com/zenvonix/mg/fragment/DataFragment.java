/*
 * Charts skin readings as a horizontal strip of cells, one per reading pair. onCreateView binds
 * the views, registers a JsonListener with SkinRecordManager, loads the stored records and calls
 * resetSelection, which builds the first chart. loadChart asks SkinRecordManager for two parallel
 * series (left used as water, right as oil) for the current area and data type. It turns each pair
 * of readings into two line segments scaled to LineView's height and hands them to ChartAdapter.
 * Tapping a cell opens a detail panel. The listener is removed in onDestroyView.
 */
package com.zenvonix.mg.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.callback.JsonListener;
import com.zenvonix.mg.data.SkinRecordManager;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.ItemPair;
import com.zenvonix.mg.model.Keyframe;
import com.zenvonix.mg.model.Transform;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.view.HorizontalListView;
import com.zenvonix.mg.view.LineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InlinedApi")
public class DataFragment extends BaseFragment
{

    private View backButton;
    private TextView titleView;

    /**
     * These fields track the highlighted button in each of the two button groups. bindViews starts
     * with water and face selected.
     */
    View waterButton;
    View oilButton;
    View selectedDataTypeButton;

    View faceButton;
    View bodyButton;
    View handButton;
    View selectedPartButton;

    private HorizontalListView pointsList;

    private ChartAdapter chartAdapter;

    private View detailLayout;
    private TextView detailDate;
    private TextView detailWater;
    private TextView detailOil;
    private View detailClose;

    /**
     * Passed to buildSeries as the area and the data type. resetSelection sets both to 1 before
     * the first build, so the first buildSeries call sees 1 and 1, not the initial 0.
     */
    int areaIndex = 0;
    int dataTypeIndex = 0;

    /**
     * One keyframe per index where both series items are non-null. loadChart rebuilds the list
     * each time it runs.
     */
    private List<Keyframe> points = new ArrayList<Keyframe>();

    /**
     * The series behind points, index for index.
     */
    private ItemPair series;

    private JsonListener dataListener = new JsonDataCallback(this);

    private View.OnClickListener clickListener = new DataTabClickListener(this);

    /**
     * A tap on a reading shows its day and both series' values in the detail panel.
     */
    private AdapterView.OnItemClickListener pointClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The list position is used directly as an index into both series.
            Item item = series.leftItems.get(position);
            // Reading times are in seconds, hence the multiplication by 1000. showDetail completes
            // the two-digit year.
            showDetail(new SimpleDateFormat("yy-MM-dd").format(new Date(item.time * 1000L)), item,
                    series.rightItems.get(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_data_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        bindViews(contentView);

        bindListeners();

        // Loads the records before resetSelection, so the first buildSeries call comes after the
        // load.
        SkinRecordManager.getInstance().loadAndCountDays(getHostContext());
        resetSelection();

        return contentView;
    }

    private void bindViews(View view)
    {
        backButton = view.findViewById(R.id.title_bar_left_btn);
        titleView = (TextView) view.findViewById(R.id.title_bar_center_view);
        titleView.setText(R.string.slide_meun_data);

        waterButton = view.findViewById(R.id.data_top_item_water);
        oilButton = view.findViewById(R.id.data_top_item_oily);
        faceButton = view.findViewById(R.id.data_bottom_type_face);
        bodyButton = view.findViewById(R.id.data_bottom_type_body);
        handButton = view.findViewById(R.id.data_bottom_type_hand);

        // Water and face start selected, and each is recorded as the current button of its group.
        waterButton.setSelected(true);
        selectedDataTypeButton = waterButton;

        faceButton.setSelected(true);
        selectedPartButton = faceButton;

        pointsList = (HorizontalListView) view.findViewById(R.id.data_points_list);
        chartAdapter = new ChartAdapter();
        pointsList.setAdapter(chartAdapter);

        detailLayout = view.findViewById(R.id.data_top_item_detail_ly);
        detailDate = (TextView) view.findViewById(R.id.data_top_item_detail_date);
        detailWater = (TextView) view.findViewById(R.id.data_top_item_detail_water);
        detailOil = (TextView) view.findViewById(R.id.data_top_item_detail_oil);
        detailClose = view.findViewById(R.id.data_top_item_detail_close);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(clickListener);
        waterButton.setOnClickListener(clickListener);
        oilButton.setOnClickListener(clickListener);
        faceButton.setOnClickListener(clickListener);
        bodyButton.setOnClickListener(clickListener);
        handButton.setOnClickListener(clickListener);
        detailClose.setOnClickListener(clickListener);
        // A click on a chart cell goes to pointClickListener, which opens the detail panel.
        pointsList.setOnItemClickListener(pointClickListener);

        // Removed again in onDestroyView.
        SkinRecordManager.getInstance().addListener(dataListener);
    }

    private void showDetail(String date, Item water, Item oil)
    {
        // The date arrives as yy-MM-dd, so prefixing "20" gives a four-digit year.
        detailDate.setText("20" + date);
        // Values are whole percentages, e.g. 45 gives "45%". A day's placeholder (dataType 0)
        // shows no value.
        detailWater.setText(water.dataType > 0 ? water.value + "%" : "");
        detailOil.setText(oil.dataType > 0 ? oil.value + "%" : "");

        // The panel and its close button are shown together; hideDetail hides both.
        detailLayout.setVisibility(View.VISIBLE);
        detailClose.setVisibility(View.VISIBLE);
    }

    final void hideDetail()
    {
        detailLayout.setVisibility(View.GONE);
        detailClose.setVisibility(View.GONE);
    }

    private void resetSelection()
    {
        // Both indices are set to 1 here, just before the chart is built.
        areaIndex = 1;
        dataTypeIndex = 1;
        loadChart();
    }

    final void loadChart()
    {
        // Clearing first makes each call replace the chart rather than add to it.
        points.clear();
        series = SkinRecordManager.getInstance().buildSeries(areaIndex, dataTypeIndex);
        List<Item> waterItems = series.leftItems;
        List<Item> oilItems = series.rightItems;
        // A null or empty water series leaves points empty. The oil series is read at the same
        // indices, so it must be at least as long.
        if (waterItems != null && !waterItems.isEmpty())
        {
            int size = waterItems.size();
            for (int i = 0; i < size; i++)
            {
                Item waterItem = waterItems.get(i);
                Item oilItem = oilItems.get(i);
                // A pair with a missing item produces no cell, so points can end up shorter than
                // the series.
                if (waterItem == null || oilItem == null)
                {
                    continue;
                }

                Transform waterTransform = null;
                // A reading with dataType 0 leaves its segment null.
                if (waterItem.dataType > 0)
                {
                    int left = waterItem.value;
                    int right = 0;
                    // The last reading's segment runs from its value up to 100; for example, a
                    // value of 40 gives a segment from 40 to 100.
                    if (size == i+1) {
                        left = waterItem.value;
                        right = 100;
                    } else if (size > i+1) {
                        Item nextItem = waterItems.get(i+1);
                        // A water segment runs to the next reading only when that item is there
                        // and its type is 1. Otherwise it ends at 100.
                        if (nextItem != null && nextItem.ifCare == 1) {
                            left = waterItem.value;
                            right = nextItem.value;
                        } else {
                            left = waterItem.value;
                            right = 100;
                        }
                    }

                    // Maps a percentage to a y position with 0 at the bottom: 100 gives y = 0, and
                    // 0 gives y = HEIGHT. Multiplying before dividing keeps integer precision; for
                    // example, a value of 50 gives HEIGHT - HEIGHT * 50 / 100.
                    int leftY = LineView.HEIGHT - left * LineView.HEIGHT / 100;
                    int rightY = LineView.HEIGHT - right * LineView.HEIGHT / 100;
                    waterTransform = new Transform(LineView.X_START, leftY, LineView.X_END, rightY);
                }

                Transform oilTransform = null;
                if (oilItem.dataType > 0)
                {
                    int left = oilItem.value;
                    int right = 0;
                    if (size == i+1) {
                        left = oilItem.value;
                        right = 100;
                    } else if (size > i+1) {
                        // Follows the same rule as for water, except that the next item's ifCare
                        // must be 0.
                        Item nextItem = oilItems.get(i + 1);
                        // An oil segment runs to the next reading only when that item is there and
                        // its type is 0. Otherwise it ends at 100.
                        if (nextItem != null && nextItem.ifCare == 0) {
                            left = oilItem.value;
                            right = nextItem.value;
                        } else {
                            left = oilItem.value;
                            right = 100;
                        }
                    }

                    // Uses the same percentage-to-y scaling as for water.
                    int leftY = LineView.HEIGHT - left * LineView.HEIGHT / 100;
                    int rightY = LineView.HEIGHT - right * LineView.HEIGHT / 100;
                    oilTransform = new Transform(LineView.X_START, leftY, LineView.X_END, rightY);
                }

                // Each cell is dated by the water reading's time.
                points.add(new Keyframe(waterTransform, oilTransform, waterItem.time));
            }
        }

        chartAdapter.notifyDataSetChanged();

        if (!points.isEmpty())
        {
            // Scrolls to the last cell. This is skipped when points is empty, since getCount() - 1
            // would be -1.
            pointsList.setSelection(chartAdapter.getCount() - 1);
        }
    }

    /**
     * Shows each keyframe as a LineView cell together with its MM/dd date.
     */
    private class ChartAdapter extends BaseAdapter
    {
        @Override public int getCount() { return points.size(); }
        @Override public Object getItem(int position) { return points.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Keyframe point = points.get(position);
            ChartHolder holder;

            // Only tagged views are reused. The holder tag is set at the end of getView for both
            // new and reused cells.
            if (convertView == null || convertView != null && convertView.getTag() == null)
            {
                convertView = LayoutInflater.from(InitApplication.getInstance()).inflate(R.layout.fragment_data_chart_item, null);
                holder = new ChartHolder();
                holder.chartView = (LineView) convertView.findViewById(R.id.data_line_item);
                holder.dateView = (TextView) convertView.findViewById(R.id.data_date_item);
            }
            else
            {
                holder = (ChartHolder) convertView.getTag();
            }

            // The segments are set before refresh, so the view redraws with the new values.
            holder.chartView.setFrom(point.from);
            holder.chartView.setTo(point.to);

            // time holds the reading's time in seconds.
            holder.dateView.setText(new SimpleDateFormat("MM/dd").format(new Date(point.time * 1000L)));

            holder.chartView.refresh();

            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Caches a cell's line view and date view, kept as the cell's tag.
     */
    private class ChartHolder
    {
        public LineView chartView;
        public TextView dateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListener call in bindListeners.
        SkinRecordManager.getInstance().removeListener(dataListener);
    }
}
