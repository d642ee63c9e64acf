/*
 * Every change is made in layout. Drags, flings, selections and data changes only set
 * scrollOffset, pendingSelection or dataChanged and then request a layout, and onLayout rebuilds
 * the children from those values. A fling is advanced by a Scroller and goes on as a chain of
 * posted layouts until it stops. One itemWidth decides both which positions are in sight and how
 * far the list can scroll.
 */
package com.zenvonix.mg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views side by side and scrolls them sideways by dragging or
 * flinging. Every item is as wide as the first one measures. Only the items in sight are kept as
 * children; an item that stays in sight keeps its view, and views that leave it are handed back
 * to the adapter. A tap on an item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Stays 0 until the first layout that has an item. After that it is fixed and at least 1,
     * because scrollOffset is divided by it.
     */
    private int itemWidth;
    /** Pixels scrolled from the first item's left edge. */
    private int scrollOffset;
    /** Position of the first child. */
    private int firstPosition;
    /**
     * -1 means no selection is waiting; the next layout uses it and resets it.
     */
    private int pendingSelection = -1;
    /**
     * When true, the next layout recycles every child instead of keeping children by position.
     */
    private boolean dataChanged = true;
    /**
     * Views waiting to be reused. The oldest is handed to getView first, as convertView.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Each fling step is one layout pass, and onLayout posts this again while the Scroller is
     * still moving.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the list stops a running fling, so a drag starts from where the list
                // is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old x minus the new x, so a drag to the left raises the offset
                // and brings later items in. onLayout clamps the result.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // raise the offset. The Scroller keeps the offset between 0 and maxScroll().
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Children are added in position order from firstPosition, so child index
                        // i shows position firstPosition + i.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position is the last one in sight.
     */
    @Override
    public void setSelection(int position) {
        // The scroll is worked out later, in onLayout, because only layout knows itemWidth and the
        // view width.
        pendingSelection = position;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private int maxScroll() {
        // For example, 10 items 120 px wide in a 500 px view give 1200 - 500 = 700. Content
        // narrower than the view gives 0.
        return adapter == null ? 0 : Math.max(0, adapter.getCount() * itemWidth - getWidth());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;

        // Children still showing their position are kept unless the data changed.
        SparseArray<View> kept = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            if (dataChanged) {
                recycled.add(getChildAt(i));
            } else {
                kept.put(firstPosition + i, getChildAt(i));
            }
        }
        // Removing all children and adding them back in order keeps child index i matched to
        // firstPosition + i.
        removeAllViewsInLayout();
        dataChanged = false;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        if (itemWidth <= 0) {
            // The first item is measured at full height. Its width becomes the width of every
            // item.
            View probe = addChild(adapter.getView(0, recycled.poll(), this), height);
            itemWidth = Math.max(1, probe.getMeasuredWidth());
            removeViewInLayout(probe);
            recycled.add(probe);
        }
        if (pendingSelection >= 0) {
            // For example, position 5 with itemWidth 120 in a 500 px view gives 720 - 500 = 220,
            // so item 5's right edge lands at 500. A negative result is clamped to 0 below.
            scrollOffset = (pendingSelection + 1) * itemWidth - width;
            pendingSelection = -1;
        }
        // computeScrollOffset stays true while the fling is moving, so each layout takes the
        // current x and schedules another one.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            post(flingStep);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));

        // For example, offset 220 with width 120 gives first position 1, laid out at x = 120 - 220
        // = -100, partly out of sight.
        firstPosition = scrollOffset / itemWidth;
        for (int position = firstPosition; position < adapter.getCount()
                && position * itemWidth - scrollOffset < width; position++) {
            View child = kept.get(position);
            if (child == null) {
                child = adapter.getView(position, recycled.poll(), this);
            }
            // A view taken out of kept is reused here, so it is not also recycled below.
            kept.remove(position);
            addChild(child, height);
            int x = position * itemWidth - scrollOffset;
            child.layout(x, 0, x + itemWidth, height);
        }
        // What is left in kept are views whose positions scrolled out of sight, and they go to the
        // recycle queue.
        for (int i = 0; i < kept.size(); i++) {
            recycled.add(kept.valueAt(i));
        }
        invalidate();
    }

    private View addChild(View child, int height) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Passing true stops this call from requesting another layout while onLayout is already
        // running.
        addViewInLayout(child, -1, params, true);
        // A fixed layout width is used exactly. Otherwise the child is measured at its natural
        // width, and its height always fills the list.
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return child;
    }
}
