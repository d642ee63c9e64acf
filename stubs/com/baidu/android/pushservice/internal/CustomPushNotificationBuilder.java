package com.baidu.android.pushservice.internal;

/**
 * Small working replacement of the SDK's builder of a notification in the app's own layout: the
 * layout and the ids of its icon, title and text views.
 */
public class CustomPushNotificationBuilder extends PushNotificationBuilder {

    public final int layoutId;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutTextId;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId,
            int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }
}
