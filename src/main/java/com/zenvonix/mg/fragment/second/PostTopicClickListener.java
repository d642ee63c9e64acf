/*
 * Dispatches clicks for BBSPostTopicActivity and its photo picker. The title bar buttons close the
 * screen or submit the topic, and the picture view opens the picker. The picker's gallery, camera
 * and cancel buttons call pickImage, captureImage and hidePhotoPicker.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

class PostTopicClickListener implements View.OnClickListener {
	
	final BBSPostTopicActivity activity;
	
	PostTopicClickListener(final BBSPostTopicActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_title_bar_left_btn:
			this.activity.finish();
			break;
		case R.id.bbs_title_bar_right_btn:
			this.activity.submit();
			break;
		case R.id.bbs_post_topic_picture:
			this.activity.showPhotoPicker();
		    break;
		case R.id.common_photo_picker_imgs_btn:
			this.activity.pickImage();
			break;
		case R.id.common_photo_picker_camera_btn:
			this.activity.captureImage();
			break;
		case R.id.common_photo_picker_cancle_btn:
			this.activity.hidePhotoPicker();
			break;
		}
	}

}
