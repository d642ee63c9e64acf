package com.zenvonix.mg.fragment.second;

import android.widget.AbsListView;

/**
 * Tells the reply adapter whether the list is flinging. scrolling is set true only in the fling
 * state and false when the list is idle or dragged by touch. The adapter is refreshed after every
 * state change, and onScroll does nothing.
 */
class ViewTopicScrollListener implements AbsListView.OnScrollListener {
	
	final BBSViewTopicActivity activity;
	
	ViewTopicScrollListener(final BBSViewTopicActivity act) {
		this.activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
           case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
         	  this.activity.replyAdapter.setScrolling(false);
               break; 
           case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
         	  this.activity.replyAdapter.setScrolling(false);
               break; 
           case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
         	  this.activity.replyAdapter.setScrolling(true);
               break; 
       }
		// Runs even for a state none of the cases match, redrawing the rows with the scrolling
		// flag left unchanged.
		this.activity.replyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
