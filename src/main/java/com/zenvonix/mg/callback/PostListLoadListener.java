package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.PostItem;

/**
 * Hears a load of further posts: onPostsLoaded with the next page, onNoMorePosts when that page is
 * empty (no more posts), onLoadFailed when the load fails.
 */
public interface PostListLoadListener {

	public void onLoadFailed();

	public void onPostsLoaded(List<PostItem> postItems);

	public void onNoMorePosts();	
}
