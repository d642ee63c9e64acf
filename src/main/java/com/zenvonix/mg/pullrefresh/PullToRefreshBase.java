package com.zenvonix.mg.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvonix.mg.R;

/**
 * Holds a scrollable view between a refresh header above its top edge and a load footer below
 * its bottom edge, both out of sight at rest. Pulling down while the view shows its start scrolls
 * the header in; released once it is fully in, it stays in its loading state and the listener's
 * onPullDownToRefresh() is asked to refresh. Pulling up while the view shows its end does the
 * same with the footer and onPullUpToRefresh(), as long as there is more data. onRefreshComplete()
 * hides the header again and onLoadComplete() the footer.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Hears the two gestures: onPullDownToRefresh() when pulled down to refresh,
     * onPullUpToRefresh() when pulled up to load more.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header and footer come in by half the distance the finger moves. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final int headerHeight;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerProgress;
    private final int footerHeight;
    private final TextView footerHint;
    private final View footerProgress;
    private final int touchSlop;

    private OnRefreshListener<T> listener;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private boolean hasMoreData = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /** 1 while the header is pulled, -1 while the footer is, 0 otherwise. */
    private int pulling = 0;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both have a fixed height in their layouts: the distance that brings them fully in.
        View headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerHeight = headerView.getLayoutParams().height;
        headerHint = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_time);
        headerProgress = headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        View footerView = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        footerHeight = footerView.getLayoutParams().height;
        footerHint = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        footerProgress = footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        refreshableView = createRefreshableView(context);
        // Negative margins put the header and footer just outside this view; scrolling shows them.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        addView(headerView, headerParams);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        footerParams.bottomMargin = -footerHeight;
        addView(footerView, footerParams);
    }

    /**
     * Creates the wrapped view, once, while this container is constructed.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * True when the wrapped view shows the start of its content, so pulling down may begin.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the wrapped view shows the end of its content, so pulling up may begin.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullDownEnabled(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        this.pullUpEnabled = enabled;
    }

    /**
     * Text shown in the header after its "last updated" label.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        headerTime.setText(label);
    }

    /**
     * Without more data, pulling up only shows that there is none and asks for nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Starts a refresh after delayMillis, as a released pull-down does, whether pulling down is
     * enabled or not: the listener's onPullDownToRefresh() is called. With showHeader the header
     * stays in sight in its loading state until onRefreshComplete().
     */
    public void startRefresh(final boolean showHeader, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                if (showHeader) {
                    showState(-headerHeight, headerHint, R.string.pull_to_refresh_header_hint_loading, headerProgress, true);
                }
                if (listener != null) {
                    listener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    /**
     * Ends a refresh: the header goes out of sight.
     */
    public void onRefreshComplete() {
        refreshing = false;
        showState(Math.max(getScrollY(), 0), headerHint, R.string.pull_to_refresh_header_hint_normal, headerProgress, false);
    }

    /**
     * Ends a load: the footer goes out of sight.
     */
    public void onLoadComplete() {
        loading = false;
        showState(Math.min(getScrollY(), 0), footerHint, R.string.pull_to_refresh_header_hint_normal2, footerProgress, false);
    }

    /**
     * Takes the gesture from the wrapped view once the finger has moved past the touch slop
     * towards an enabled, reachable end, and nothing is refreshing or loading.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (pulling == 0 && !refreshing && !loading) {
                    if (pullDownEnabled && dy > touchSlop && isReadyForPullDown()) {
                        pulling = 1;
                    } else if (pullUpEnabled && dy < -touchSlop && isReadyForPullUp()) {
                        pulling = -1;
                    }
                }
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return false;
        }
        int distance = (int) (Math.abs(event.getY() - downY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling > 0) {
                    showState(-distance, headerHint, distance >= headerHeight
                            ? R.string.pull_to_refresh_header_hint_ready
                            : R.string.pull_to_refresh_header_hint_normal, headerProgress, false);
                } else {
                    showState(distance, footerHint, !hasMoreData
                            ? R.string.pull_to_refresh_no_more_data
                            : distance >= footerHeight
                            ? R.string.pull_to_refresh_footer_hint_ready
                            : R.string.pull_to_refresh_header_hint_normal2, footerProgress, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling > 0) {
                    pulling = 0;
                    if (released && distance >= headerHeight) {
                        startRefresh(true, 0);
                    } else {
                        onRefreshComplete();
                    }
                } else {
                    pulling = 0;
                    if (released && distance >= footerHeight && hasMoreData) {
                        loading = true;
                        showState(footerHeight, footerHint, R.string.pull_to_refresh_header_hint_loading, footerProgress, true);
                        if (listener != null) {
                            listener.onPullUpToRefresh(this);
                        }
                    } else {
                        onLoadComplete();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Scrolls to scrollY (below 0 shows the header, above 0 the footer) and sets the hint and,
     * while busy, the progress bar of the one shown.
     */
    private void showState(int scrollY, TextView hint, int hintRes, View progress, boolean busy) {
        scrollTo(0, scrollY);
        hint.setText(hintRes);
        progress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
    }
}
