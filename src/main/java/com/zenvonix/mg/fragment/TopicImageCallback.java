/*
 * Completes an asynchronous avatar load for one row of BBSFragment's topic list. It finds the
 * row's image view by its position tag and, if that view is present, sets a circular drawable
 * built from the loaded picture.
 */
package com.zenvonix.mg.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.ImageLoadListener;
import com.zenvonix.mg.util.PhotoStorage;

class TopicImageCallback implements ImageLoadListener {
    final BBSFragment.PostAdapter adapter;

    TopicImageCallback(BBSFragment.PostAdapter postAdapter) {
        this.adapter = postAdapter;
    }

    @Override
    public void onImageLoaded(int position, Bitmap picture, String url) {
        // Rows are looked up by an Integer tag equal to position. findViewWithTag returns null
        // when no view in the list carries that tag, and the picture is then dropped.
        ImageView iconView = (ImageView) this.adapter.fragment.listView.findViewWithTag(Integer.valueOf(position));
        if (iconView != null) {
            // The loading-circle resource is decoded on every call and passed with the picture and
            // 1.0f. A null result leaves the current image unchanged.
            Drawable circularPhoto = PhotoStorage.createCircularDrawable(BitmapFactory.decodeResource(this.adapter.fragment.getHostResources(), R.drawable.common_loading_circle), picture, this.adapter.fragment.getHostResources(), 1.0f);
            if (circularPhoto != null) {
                iconView.setImageDrawable(circularPhoto);
            }
        }
    }
}
