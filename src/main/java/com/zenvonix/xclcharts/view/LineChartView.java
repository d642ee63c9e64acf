package com.zenvonix.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.model.Item;

import java.util.LinkedList;
import java.util.List;

/**
 * A line chart of two series on a 0 to 100 scale: the first in the no-care colour, the second in
 * the care colour. The x labels are spread evenly along the bottom, and value i of a series sits
 * on slot i; when a series holds more values than there are labels, the slots narrow to fit it.
 * The lists handed in are kept, not copied, so a caller that refills them and calls updateData
 * sees its new values drawn.
 */
public class LineChartView extends View {
    private static final int MAX_VALUE = 100;
    private static final int GRID_STEP = 25;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private String[] labels = new String[0];
    private List<Double> firstSeries = new LinkedList<Double>();
    private List<Double> secondSeries = new LinkedList<Double>();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(getResources().getColor(R.color.grey));
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(getResources().getColor(R.color.grey));
        textPaint.setTextSize(11 * density);
    }

    /**
     * Sets the labels and both series. The record lists behind the series are not drawn.
     */
    public void setChartData(Context context, String[] labels, LinkedList<Double> firstSeries,
            LinkedList<Double> secondSeries, List<Item> firstPoints, List<Item> secondPoints) {
        updateData(labels, firstSeries, secondSeries);
    }

    public void updateData(String[] labels, LinkedList<Double> firstSeries, LinkedList<Double> secondSeries) {
        this.labels = labels;
        this.firstSeries = firstSeries;
        this.secondSeries = secondSeries;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 32 * density;
        float top = 8 * density;
        float right = getWidth() - 12 * density;
        float bottom = getHeight() - 20 * density;
        float plotHeight = bottom - top;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int value = 0; value <= MAX_VALUE; value += GRID_STEP) {
            float y = bottom - value * plotHeight / MAX_VALUE;
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(String.valueOf(value), left - 4 * density, y + 4 * density, textPaint);
        }

        int slots = Math.max(labels.length, Math.max(firstSeries.size(), secondSeries.size()));
        float step = slots > 1 ? (right - left) / (slots - 1) : 0;
        float labelStep = labels.length > 1 ? (right - left) / (labels.length - 1) : 0;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], left + i * labelStep, getHeight() - 4 * density, textPaint);
        }

        drawSeries(canvas, firstSeries, getResources().getColor(R.color.point_no_care), left, bottom, step, plotHeight);
        drawSeries(canvas, secondSeries, getResources().getColor(R.color.point_care), left, bottom, step, plotHeight);
    }

    private void drawSeries(Canvas canvas, List<Double> series, int color, float left, float bottom,
            float step, float plotHeight) {
        linePaint.setColor(color);
        float lastX = 0;
        float lastY = 0;
        int i = 0;
        for (Double value : series) {
            float x = left + i * step;
            float y = (float) (bottom - value * plotHeight / MAX_VALUE);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 3 * density, linePaint);
            lastX = x;
            lastY = y;
            i++;
        }
    }
}
