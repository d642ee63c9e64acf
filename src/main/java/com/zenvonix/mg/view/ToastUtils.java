/*
 * Builds short toasts from the app's own toast layouts rather than the stock text toast. Both
 * public methods inflate a layout and fill its text, and the typed one also sets the icon held by
 * its ToastType. Both then hand the view to the private show, which wraps it in a short-duration
 * Toast and displays it.
 */
package com.zenvonix.mg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvonix.mg.R;

/**
 * Toasts in the app's own look: a plain one, and a typed one with the type's icon.
 */
public class ToastUtils {

    public enum ToastType {
        /**
         * Each type carries the drawable shown beside the text; the alarm type is the only one and
         * uses the fail icon.
         */
        TOAST_TYPE_ALARM(R.drawable.common_fail_icon);

        final int iconRes;

        ToastType(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    public static void show(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_normal_view, null);
        ((TextView) view.findViewById(R.id.cos_toast_normal_txt)).setText(text);
        show(context, view);
    }

    public static void showTypedToast(Context context, ToastType type, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_view, null);
        ((ImageView) view.findViewById(R.id.cos_toast_icon)).setImageResource(type.iconRes);
        ((TextView) view.findViewById(R.id.cos_toast_txt)).setText(text);
        show(context, view);
    }

    private static void show(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
