package com.zenvonix.mg.fragment.second;

import java.util.List;

import com.zenvonix.mg.callback.PostDetailListener;
import com.zenvonix.mg.model.CommentItem;
import com.zenvonix.mg.model.PostItem;

/**
 * Delivers a topic's details to BBSViewTopicActivity. On load it stores the topic and replies on
 * the activity, binds the topic, refreshes the reply list and hides the loader. On failure it only
 * hides the loader.
 */
class ViewTopicLoadListener implements PostDetailListener {
	
	final BBSViewTopicActivity activity;
	
	ViewTopicLoadListener(final BBSViewTopicActivity act) {
		this.activity = act;
	}

	@Override
	public void onDetailLoaded(PostItem topic, List<CommentItem> replies) {
		this.activity.topic = topic;
		this.activity.replies = replies;
		
		this.activity.bindTopic(this.activity.topic);
		this.activity.replyAdapter.notifyDataSetChanged();
		this.activity.hideLoading();
	}

	@Override
	public void onLoadFailed() {
		this.activity.hideLoading();
	}
	
}
