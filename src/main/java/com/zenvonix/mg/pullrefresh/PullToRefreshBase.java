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
 * Holds a scrollable view between a refresh header and a load footer, both closed at rest.
 * Pulling down while the view shows its start opens the header; released once it is fully open,
 * it stays open in its loading state and the listener's a() is asked to refresh. Pulling up while
 * the view shows its end does the same with the footer and b(), as long as there is more data.
 * d() closes the header and e() the footer.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Hears the two gestures: a() when pulled down to refresh, b() when pulled up to load more.
     */
    public interface a_2<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    /** The header and footer open by half the distance the finger moves. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final View headerView;
    private final int headerHeight;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerProgress;
    private final View footerView;
    private final int footerHeight;
    private final TextView footerHint;
    private final View footerProgress;
    private final int touchSlop;

    private a_2<T> listener;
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
        // The contents have a fixed height in their layouts: the distance that opens them fully.
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerHeight = headerView.findViewById(R.id.pull_to_refresh_header_content).getLayoutParams().height;
        headerHint = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_time);
        headerProgress = headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        footerView = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        footerHeight = footerView.findViewById(R.id.pull_to_load_footer_content).getLayoutParams().height;
        footerHint = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        footerProgress = footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        refreshableView = createRefreshableView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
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

    public void setOnRefreshListener(a_2<T> listener) {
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
     * enabled or not: the listener's a() is called. With showHeader the header stays open in its
     * loading state until d().
     */
    public void startRefresh(final boolean showHeader, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                if (showHeader) {
                    showState(headerView, headerHeight, headerHint, R.string.pull_to_refresh_header_hint_loading, headerProgress, true);
                }
                if (listener != null) {
                    listener.a(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void d() {
        refreshing = false;
        showState(headerView, 0, headerHint, R.string.pull_to_refresh_header_hint_normal, headerProgress, false);
    }

    /**
     * Ends a load: the footer closes.
     */
    public void e() {
        loading = false;
        showState(footerView, 0, footerHint, R.string.pull_to_refresh_header_hint_normal2, footerProgress, false);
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
                    showState(headerView, distance, headerHint, distance >= headerHeight
                            ? R.string.pull_to_refresh_header_hint_ready
                            : R.string.pull_to_refresh_header_hint_normal, headerProgress, false);
                } else {
                    showState(footerView, distance, footerHint, !hasMoreData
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
                        d();
                    }
                } else {
                    pulling = 0;
                    if (released && distance >= footerHeight && hasMoreData) {
                        loading = true;
                        showState(footerView, footerHeight, footerHint, R.string.pull_to_refresh_header_hint_loading, footerProgress, true);
                        if (listener != null) {
                            listener.b(this);
                        }
                    } else {
                        e();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Opens the header or footer to height (0 closes it), with the hint and, while busy, the
     * progress bar.
     */
    private static void showState(View view, int height, TextView hint, int hintRes, View progress, boolean busy) {
        view.getLayoutParams().height = height;
        view.requestLayout();
        hint.setText(hintRes);
        progress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
    }
}
