package com.zenvonix.mg.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DensityUtils2 {
    /** Value of a profile update in progress; cleared when the update is refused. */
    public static String pendingValue = "";

    /** Display options for a round avatar of the given size in dip. */
    public static DisplayImageOptions getAvatarOptions(Context context, int sizeDip) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dipToPx(context, sizeDip) / 2))
                .build();
    }
}
