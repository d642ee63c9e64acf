/*
 * Handles the next page of forum topics for BBSFragment. New posts are appended to the current
 * list and the adapter is redrawn, a failure shows an alarm toast, and an end-of-list signal
 * clears hasMore. Unlike LastTopicCallback, it neither replaces the list nor hides the loading
 * view.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.PostListLoadListener;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.view.ToastUtils;

import java.util.List;

class MoreTopicCallback implements PostListLoadListener {
    final BBSFragment fragment;

    MoreTopicCallback(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onPostsLoaded(List<PostItem> posts) {
        // fragment.posts must already hold a list that can be added to; addAll on a null or
        // unmodifiable list throws.
        this.fragment.posts.addAll(posts);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showTypedToast(this.fragment.getHostContext(), ToastUtils.ToastType.TOAST_TYPE_ALARM, this.fragment.getHostContext().getString(R.string.bbs_get_more_topic_failed));
    }

    @Override
    public void onNoMorePosts() {
        // hasMore is cleared here; a refresh from the top sets it back to true.
        this.fragment.hasMore = false;
    }
}
