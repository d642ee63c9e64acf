package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.PostItem;

/**
 * Hears a load of further posts: onPostsLoaded with the next page, onLoadMore when that page is
 * empty (no more posts), onRefresh when the load fails.
 */
public interface PostListLoadListener {

	public void onRefresh();

	public void onPostsLoaded(List<PostItem> postItems);

	public void onLoadMore();	
}
