package com.baidu.android.pushservice.internal;

/**
 * Small working replacement of the SDK's builder of the standard notification layout.
 */
public class BasicPushNotificationBuilder extends PushNotificationBuilder {
}
