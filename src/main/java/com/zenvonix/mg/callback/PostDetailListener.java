package com.zenvonix.mg.callback;

import java.util.List;

import com.zenvonix.mg.model.CommentItem;
import com.zenvonix.mg.model.PostItem;

/**
 * Delivers a post together with its comments in one call; onLoadFailed reports a failed load.
 */
public interface PostDetailListener {
	
	public void onLoadFailed();
	public void onDetailLoaded(PostItem postItem, List<CommentItem> commentItems);

}
