package com.zenvonix.mg.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DensityUtils {
    /** Value of a profile update in progress; cleared when the update is refused. */
    public static String pendingValue = "";

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Display options for a round avatar of the given size in dip. */
    public static DisplayImageOptions getAvatarOptions(Context context, int sizeDip) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(dipToPx(context, sizeDip) / 2))
                .build();
    }
}
