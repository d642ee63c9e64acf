package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.PostItem;

/**
 * Same as PostListListener, plus onLoadMore for requesting further posts.
 */
public interface PostListLoadListener {

	public void onRefresh();

	public void onPostsLoaded(List<PostItem> postItems);

	public void onLoadMore();	
}
