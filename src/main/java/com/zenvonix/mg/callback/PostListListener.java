package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.PostItem;

/**
 * Notifies a post list of a refresh and of newly loaded posts.
 */
public interface PostListListener {

	public void onRefresh();

	public void onPostsLoaded(List<PostItem> postItems);	
}
