/*
 * Receives a loaded bitmap together with its index and its source URL.
 */
package com.zenvonix.mg.callback;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImageLoaded(int idx, Bitmap bitmap, String imgUrl);
}
