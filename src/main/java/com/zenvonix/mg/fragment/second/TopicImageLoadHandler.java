package com.zenvonix.mg.fragment.second;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvonix.mg.callback.ImageLoadListener;

/**
 * Draws a loaded bitmap into the reply-list view whose tag matches.
 */
class TopicImageLoadHandler implements ImageLoadListener {
	
	final BBSViewTopicActivity.ReplyAdapter adapter;
	
	TopicImageLoadHandler(final BBSViewTopicActivity.ReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(int tag, Bitmap bm, String url) {
		// The int tag is boxed to an Integer for the lookup, so the row's tag must be an equal
		// Integer; if no current row has it, the bitmap is dropped.
		ImageView imageView = (ImageView)this.adapter.activity.replyList.findViewWithTag(tag);
        if (imageView != null) {
        	imageView.setImageBitmap(bm);
        }
	}
	
	
}
