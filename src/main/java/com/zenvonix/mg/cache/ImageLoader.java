package com.zenvonix.mg.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.ImageLoadListener;

/**
 * Loads the community's pictures by URL. Universal Image Loader, set up for the whole app in
 * InitApplication, downloads, decodes and caches them (in memory and on disk); this class hands
 * its results to the screens.
 */
public class ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /** A picture without an address (a user without an avatar) shows the empty avatar ring. */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.common_loading_circle).build();

    /**
     * The context is not kept: the loader behind this class is configured app-wide, so a screen
     * may create its loader before it has a context.
     */
    public ImageLoader(Context context) {
    }

    /**
     * Loads the picture at url and, once it is decoded, calls listener.onImageLoaded(idx, bitmap,
     * url) on the main thread. The view is not touched here; the listener finds the row that
     * still shows idx and sets the picture itself. Nothing is called back for a picture that
     * cannot be loaded.
     */
    public void loadBitmap(final int idx, String url, ImageView imageView, final ImageLoadListener listener) {
        loader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    listener.onImageLoaded(idx, loadedImage, imageUri);
                }
            }
        });
    }

    /**
     * Shows the picture at url in imageView. With resetBeforeLoading false, whatever the view
     * shows (a placeholder) stays until the picture arrives.
     */
    public void displayImage(String url, ImageView imageView, boolean resetBeforeLoading) {
        loader.displayImage(url, imageView, new DisplayImageOptions.Builder().cloneFrom(options)
                .resetViewBeforeLoading(resetBeforeLoading).build());
    }

    /**
     * Drops the decoded pictures held in memory; the disk copies stay for the next screen.
     */
    public void clearCache() {
        loader.clearMemoryCache();
    }
}
