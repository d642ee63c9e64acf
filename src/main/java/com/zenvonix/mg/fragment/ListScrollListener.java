package com.zenvonix.mg.fragment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BBSFragment fragment;

    ListScrollListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the fling state (2) turns the adapter flag on
        switch (scrollState) {
            // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states.
            case 0:
                this.fragment.adapter.setImagesEnabled(false);
                break;
            case 1:
                this.fragment.adapter.setImagesEnabled(false);
                break;
            case 2:
                this.fragment.adapter.setImagesEnabled(true);
                break;
        }
        // Always redraws the rows so the new flag takes effect, even when the state matched no
        // case.
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
