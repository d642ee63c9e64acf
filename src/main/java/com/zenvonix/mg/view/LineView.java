package com.zenvonix.mg.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.model.Transform;

/**
 * One cell of the reading strip: up to two line segments, each given as a Transform holding its
 * end points (startX, startY) and (endX, endY) in a box X_END wide and HEIGHT tall,
 * which is stretched over the view. The from segment is drawn in the care colour, the to segment
 * in the no-care colour; a null Transform draws nothing.
 */
public class LineView extends View {
    public static final int HEIGHT = 200;
    public static final int X_START = 0;
    public static final int X_END = 100;

    private static final long GROW_DURATION_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Transform from;
    private Transform to;
    /** Share of each segment drawn, from its left end: 0 to 1. */
    private float progress = 1f;
    private ValueAnimator animator;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFrom(Transform from) {
        this.from = from;
    }

    public void setTo(Transform to) {
        this.to = to;
    }

    /**
     * Draws the segments again, growing from their left ends.
     */
    public void refresh() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(GROW_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSegment(canvas, from, getResources().getColor(R.color.point_care));
        drawSegment(canvas, to, getResources().getColor(R.color.point_no_care));
    }

    private void drawSegment(Canvas canvas, Transform segment, int color) {
        if (segment == null) {
            return;
        }
        float sx = getWidth() / (float) X_END;
        float sy = getHeight() / (float) HEIGHT;
        float endX = segment.startX + (segment.endX - segment.startX) * progress;
        float endY = segment.startY + (segment.endY - segment.startY) * progress;
        paint.setColor(color);
        canvas.drawLine(segment.startX * sx, segment.startY * sy, endX * sx, endY * sy, paint);
    }
}
