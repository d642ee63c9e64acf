package com.baidu.android.pushservice.internal;

import android.net.Uri;

/**
 * Small working replacement of the SDK's notification builder: it holds the look of a push
 * notification as set (fields named like android.app.Notification's).
 */
public abstract class PushNotificationBuilder {

    public int icon;
    public Uri sound;
    public String title;
    public String text;
    public long[] vibrate;
    public int flags;
    public int defaults;

    public void setStatusbarIcon(int icon) {
        this.icon = icon;
    }

    public void setNotificationSound(Uri sound) {
        this.sound = sound;
    }

    public void setNotificationTitle(String title) {
        this.title = title;
    }

    public void setNotificationText(String text) {
        this.text = text;
    }

    public void setNotificationVibrate(long[] vibrate) {
        this.vibrate = vibrate;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }
}
