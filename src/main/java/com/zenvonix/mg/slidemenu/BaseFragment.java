package com.zenvonix.mg.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.zenvonix.mg.MainActivity;

/**
 * Base of the fragments shown in MainActivity's frames. The host activity is kept from onAttach,
 * so listeners of a fragment reach it through the public field.
 */
public class BaseFragment extends Fragment {
    public MainActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    public Context getHostContext() {
        return activity;
    }

    public Resources getHostResources() {
        return activity.getResources();
    }

    public String getResString(int resId) {
        return getHostResources().getString(resId);
    }

    public Drawable getResDrawable(int resId) {
        return getHostResources().getDrawable(resId);
    }
}
