/*
 * Describes a push as a set of public value types that each wrap one implementation object from
 * the push module and forward every setter and getter to it. The parts are when it fires
 * (PushTrigger), how an Android notification behaves (NotificationStyle, AndroidContent), what an
 * iOS device gets (IOSContent), the notification or plain message itself (NotificationContent,
 * MessageContent), and how the client draws the status-bar notification (the NotificationBuilder
 * family). Package-private constructors and getters let the wrappers unwrap one another, so
 * nesting calls such as addAndroidContent or setNotification pass the inner implementation object
 * on rather than the wrapper. A notification message is put together from the inside out: fill
 * AndroidContent or IOSContent, add them to a NotificationContent, then set that on a
 * MessageContent.
 */
package com.baidu.frontia.api;

import android.net.Uri;

import com.baidu.android.pushservice.internal.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.internal.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.internal.PushNotificationBuilder;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.AndroidContentImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.DefaultNotificationStyleImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.IOSContentImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.MessageContentImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.NotificationContentImpl;
import com.baidu.frontia.module.push.FrontiaPushUtilImpl.TriggerImpl;

import org.json.JSONObject;

public class PushApi {

    /**
     * Public deploy mode; MessageContent turns it into the integer code its implementation stores
     * and turns the code back when read.
     */
    public enum DeployStatus {

        /**
         * 开发状态
         */
        DEVELOPE,

        /**
         * 线上状态
         */
        PRODUCTION

    }

    /**
     * Schedule for a push; time and crontab are kept as two separate strings on the trigger
     * implementation, and nothing here checks their format or whether both are set.
     */
    public static class PushTrigger {
        private TriggerImpl trigger;

        /**
         * A trigger built by a caller starts from its own new implementation object, while the
         * package-private constructor below wraps one that already exists.
         */
        public PushTrigger() {
            trigger = new TriggerImpl();
        }

        PushTrigger(final TriggerImpl trigger) {
            this.trigger = trigger;
        }

        /**
         * Package-private so other classes in this package can reach the implementation object
         * without exposing it to callers.
         */
        TriggerImpl getTrigger() {
            return trigger;
        }

        public void setTime(final String time) {
            trigger.setTime(time);
        }

        public String getTime() {
            return trigger.getTime();
        }

        public void setCrontab(final String crontab) {
            trigger.setCrontab(crontab);
        }

        public String getCrontab() {
            return trigger.getCrontab();
        }
    }

    /**
     * Three on/off switches for an Android notification: alert, vibration and dismissible. Each
     * enable/disable pair writes one flag in the style implementation and the matching is- method
     * reads it back; the starting values come from that implementation.
     */
    public static class NotificationStyle {
        private DefaultNotificationStyleImpl style;

        public NotificationStyle() {
            style = new DefaultNotificationStyleImpl();
        }

        NotificationStyle(final DefaultNotificationStyleImpl style) {
            this.style = style;
        }

        DefaultNotificationStyleImpl getStyle() {
            return style;
        }

        public void enableAlert() {
            style.enableAlert();
        }

        public void disableAlert() {
            style.disableAlert();
        }

        public boolean isAlertEnabled() {
            return style.isAlertEnabled();
        }

        public void enableVibration() {
            style.enableVibration();
        }

        public void disableVibration() {
            style.disableVibration();
        }

        public boolean isVibrationEnabled() {
            return style.isVibrationEnabled();
        }

        public void enableDismissible() {
            style.enableDismissible();
        }

        public void disableDismissible() {
            style.disableDismissible();
        }

        public boolean isDismissible() {
            return style.isDismissible();
        }
    }

    /**
     * iOS payload of alert text, sound file name and badge count, each forwarded to the
     * implementation; no range check is made on the badge here.
     */
    public static class IOSContent {

        private IOSContentImpl content;

        public IOSContent() {
            this.content = new IOSContentImpl();
        }

        IOSContent(final IOSContentImpl content) {
            this.content = content;
        }

        IOSContentImpl getContent() {
            return content;
        }

        public void setBadge(final int badge) {
            content.setBadge(badge);
        }

        public void setAlertMsg(final String alertMsg) {
            content.setAlertMsg(alertMsg);
        }

        public String getAlertMsg() {
            return content.getAlertMsg();
        }

        public void setSoundFile(final String soundFile) {
            content.setSoundFile(soundFile);
        }

        public String getSoundFile() {
            return content.getSoundFile();
        }

        public int getBadge() {
            return content.getBadge();
        }
    }

    /**
     * Android payload of builder id, style, package content and URL, all held in the
     * implementation object.
     */
    public static class AndroidContent {

        private AndroidContentImpl content;

        public AndroidContent() {
            content = new AndroidContentImpl();
        }

        AndroidContent(final AndroidContentImpl content) {
            this.content = content;
        }

        AndroidContentImpl getContent() {
            return content;
        }

        public void setBuilderId(final int builderId) {
            content.setBuilderId(builderId);
        }

        public void setNotificationStyle(final NotificationStyle style) {
            // Unwraps the style before storing it, so a null style throws NullPointerException
            // here rather than inside the content.
            content.setNotificationStyle(style.getStyle());
        }

        public void setPKGContent(final String content) {
            this.content.setPKGContent(content);
        }

        public int getBuilderId() {
            return content.getBuilderId();
        }

        public void setUrl(final String url) {
            this.content.setUrl(url);
        }

        public String getPKGContent() {
            return content.getPKGContent();
        }

        public String getUrl() {
            return content.getUrl();
        }

        public NotificationStyle getNotificationStyle() {
            // Builds a new wrapper on every call, so two calls never return the same
            // NotificationStyle object even when they wrap the same implementation.
            return new NotificationStyle(content.getNotificationStyle());
        }
    }

    /**
     * Notification shown to users: a title and description fixed at construction, plus optional
     * Android and iOS payloads and custom key/value pairs. The add methods unwrap their argument
     * and hand the implementation object on.
     */
    public static class NotificationContent {
        private NotificationContentImpl content;

        NotificationContent(final NotificationContentImpl impl) {
            content = impl;
        }

        public NotificationContent(final String title, final String description) {
            content = new NotificationContentImpl(title, description);
        }

        NotificationContentImpl getContent() {
            return content;
        }

        public void addAndroidContent(final AndroidContent androidContent) {
            // A null argument throws NullPointerException at getContent, before anything is added;
            // addIOSContent behaves the same way.
            content.addAndroidContent(androidContent.getContent());
        }

        public void addIOSContent(final IOSContent iosContent) {
            content.addIOSContent(iosContent.getContent());
        }

        public void addCustomContent(final String key, final String value) {
            content.addCustomContent(key, value);
        }

        public String getTitle() {
            return content.getTitle();
        }

        public String getDescription() {
            return content.getDescription();
        }

        /**
         * Returns the JSONObject the implementation gives back, not a wrapper.
         */
        public JSONObject getCustomContent() {
            return content.getCustomContent();
        }

        public AndroidContent getAndroidContent() {
            // Like getIOSContent below, wraps the result in a new object on each call.
            return new AndroidContent(content.getAndroidContent());
        }

        public IOSContent getIOSContent() {
            return new IOSContent(content.getIOSContent());
        }
    }

    /**
     * Top-level push message carrying either plain text or a notification, plus a deploy mode. It
     * is made either by the public constructor, which maps the deploy mode itself, or by the two
     * static factories, which let the implementation build itself and then wrap it.
     */
    public static class MessageContent {
        private int deployStatus;
        private MessageContentImpl content;

        MessageContent(final MessageContentImpl impl) {
            content = impl;
        }

        /**
         * A null status is not DEVELOPE, so it falls to the else branch and yields code 2 without
         * throwing.
         */
        public MessageContent(final String message, final DeployStatus status) {
            // 1 为开发状态，2 为线上状态
            if (status == DeployStatus.DEVELOPE) {
                deployStatus = 1;
            } else {
                deployStatus = 2;
            }
            content = new MessageContentImpl(message, deployStatus);
        }

        /**
         * The factories skip the deploy mapping above, so the deploy code is whatever the
         * implementation's factory sets.
         */
        public static MessageContent createStringMessage(final String title, final String description) {
            MessageContentImpl impl = MessageContentImpl.createStringMessage(title, description);
            return new MessageContent(impl);
        }

        public static MessageContent createNotificationMessage(final String title, final String description,
                final String url) {
            MessageContentImpl impl = MessageContentImpl.createNotificationMessage(title, description, url);
            return new MessageContent(impl);
        }

        public String getMessageKeys() {
            return content.getMessageKeys();
        }

        /**
         * Unwraps the notification, so a null argument throws NullPointerException here.
         */
        public void setNotification(final NotificationContent content) {
            this.content.setNotification(content.getContent());
        }

        public void setMessage(final String message) {
            content.setMessage(message);
        }

        public DeployStatus getDeployStatus() {
            // Reads the code back from the wrapped implementation, not from the deployStatus
            // field; any code other than 1 counts as production, so 2 gives PRODUCTION and so
            // would 0.
            return content.getDeployStatus() == 1 ? DeployStatus.DEVELOPE : DeployStatus.PRODUCTION;
        }

        public String getMesssage() {
            return content.getMesssage();
        }

        public NotificationContent getNotificationContent() {
            // New wrapper on each call around the implementation's notification content.
            return new NotificationContent(content.getNotificationContent());
        }

        MessageContentImpl getImpl() {
            return content;
        }
    }

    /**
     * Package-private base for the two client-side builders; its public methods are reachable
     * through the public subclasses. Each subclass keeps one push-service builder and forwards
     * every setter to it, and getBuilder hands that builder to code in this package.
     */
    static abstract class NotificationBuilder {
        /**
         * @return the notification content builder
         */
        abstract PushNotificationBuilder getBuilder();

        /**
         * 设置通知栏小图标
         *
         * @param resourceId
         *        小图标id
         */
        abstract public void setStatusbarIcon(int resourceId);

        /**
         * 设置收到通知时播放的声音。
         *
         * @param uri
         *        声音资源uri
         */
        abstract public void setNotificationSound(Uri uri);

        abstract public void setNotificationTitle(String title);

        /**
         * 设定震动策略。
         */
        abstract public void setNotificationVibrate(long[] vibrate);

        /**
         * Flags and defaults are raw ints passed through unchanged; nothing here validates them.
         */
        abstract public void setNotificationFlags(int flags);

        abstract public void setNotificationText(String text);

        abstract public void setNotificationDefaults(int defaults);

    }

    /**
     * Creates one basic push-service builder per instance; every setter changes only that builder.
     */
    public static class BasicNotificationBuilder extends NotificationBuilder {
        private BasicPushNotificationBuilder builder;

        public BasicNotificationBuilder() {
            builder = new BasicPushNotificationBuilder();
        }

        @Override
        PushNotificationBuilder getBuilder() {
            return builder;
        }

        @Override
        public void setStatusbarIcon(final int resourceId) {
            builder.setStatusbarIcon(resourceId);
        }

        @Override
        public void setNotificationSound(final Uri uri) {
            builder.setNotificationSound(uri);
        }

        @Override
        public void setNotificationTitle(final String title) {
            builder.setNotificationTitle(title);
        }

        @Override
        public void setNotificationVibrate(final long[] vibrate) {
            builder.setNotificationVibrate(vibrate);
        }

        @Override
        public void setNotificationFlags(final int flags) {
            builder.setNotificationFlags(flags);
        }

        @Override
        public void setNotificationText(final String text) {
            builder.setNotificationText(text);
        }

        @Override
        public void setNotificationDefaults(final int defaults) {
            builder.setNotificationDefaults(defaults);
        }

    }

    /**
     * Same forwarding as the basic builder, but the underlying builder is made from four resource
     * ids given by the caller and passed to CustomPushNotificationBuilder in the same order.
     */
    public static class CustomNotificationBuilder extends NotificationBuilder {
        /**
         * The null start value is replaced in the constructor, so builder is set for every method
         * called after construction.
         */
        private CustomPushNotificationBuilder builder = null;

        public CustomNotificationBuilder(final int layoutId, final int layoutIconId, final int layoutTitleId,
                final int layoutTextId) {
            builder = new CustomPushNotificationBuilder(layoutId, layoutIconId, layoutTitleId, layoutTextId);
        }

        @Override
        PushNotificationBuilder getBuilder() {
            return builder;
        }

        @Override
        public void setStatusbarIcon(final int resourceId) {
            builder.setStatusbarIcon(resourceId);
        }

        @Override
        public void setNotificationSound(final Uri uri) {
            builder.setNotificationSound(uri);
        }

        @Override
        public void setNotificationTitle(final String title) {
            builder.setNotificationTitle(title);
        }

        @Override
        public void setNotificationVibrate(final long[] vibrate) {
            builder.setNotificationVibrate(vibrate);
        }

        @Override
        public void setNotificationFlags(final int flags) {
            builder.setNotificationFlags(flags);
        }

        @Override
        public void setNotificationText(final String text) {
            builder.setNotificationText(text);
        }

        @Override
        public void setNotificationDefaults(final int defaults) {
            builder.setNotificationDefaults(defaults);
        }

    }
}
