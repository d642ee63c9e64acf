/*
 * Handles the result of fetching the latest forum topics for BBSFragment. On success it replaces
 * the fragment's post list with the new one and redraws the adapter. On failure it shows an alarm
 * toast. In both cases the loading view is hidden.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.PostListListener;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.view.ToastUtils;

import java.util.List;

class LastTopicCallback implements PostListListener {
    final BBSFragment fragment;

    LastTopicCallback(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onPostsLoaded(List<PostItem> posts) {
        this.fragment.posts = posts;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.hideLoading();
    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showTypedToast(this.fragment.getHostContext(), ToastUtils.ToastType.TOAST_TYPE_ALARM, this.fragment.getHostContext().getString(R.string.bbs_get_last_topic_failed));
        this.fragment.hideLoading();
    }
}
