/*
 * Passes BBSFragment's list scroll state to its adapter as a fling flag and redraws the list after
 * each state change; onScroll does nothing.
 */
package com.zenvonix.mg.fragment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BBSFragment fragment;

    ListScrollListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the fling state turns the adapter flag on
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.fragment.adapter.setFlinging(false);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.adapter.setFlinging(false);
                break;
            case SCROLL_STATE_FLING:
                this.fragment.adapter.setFlinging(true);
                break;
        }
        // This runs for every state, including any that leave the flag unchanged, so visible rows
        // are rebound under the new flag, for example as soon as a fling comes to rest.
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
