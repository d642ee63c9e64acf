package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.PostItem;

/**
 * Hears a load of the newest posts: onPostsLoaded with the posts, onLoadFailed when the load fails.
 */
public interface PostListListener {

	public void onLoadFailed();

	public void onPostsLoaded(List<PostItem> postItems);	
}
