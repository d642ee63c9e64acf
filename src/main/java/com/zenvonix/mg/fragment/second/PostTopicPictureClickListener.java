/*
 * Opens BBSPostTopicActivity's photo picker on any click, the same action as the picture case in
 * PostTopicClickListener.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

class PostTopicPictureClickListener implements View.OnClickListener {

	final BBSPostTopicActivity activity;
	
	PostTopicPictureClickListener(final BBSPostTopicActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.showPhotoPicker();
	}

}
