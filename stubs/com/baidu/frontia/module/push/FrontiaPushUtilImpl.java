/*
 * Plain holders for a push message. MessageContentImpl carries either a text or a
 * NotificationContentImpl. That notification holds a title and description, an AndroidContentImpl
 * (which starts with its own DefaultNotificationStyleImpl), an IOSContentImpl and custom key/value
 * pairs. Both factories build messages with deploy status 1, and every message gets a random UUID
 * key when it is created. getCustomContent builds a new JSONObject from the pairs on each call.
 */
package com.baidu.frontia.module.push;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Small working replacement of the SDK's push message model: triggers, notification styles,
 * Android and iOS contents, notification contents and messages, each holding what it is given.
 */
public class FrontiaPushUtilImpl {

    /**
     * When a push is sent: at a time or on a crontab schedule.
     */
    public static class TriggerImpl {
        private String time;
        private String crontab;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCrontab() {
            return crontab;
        }

        public void setCrontab(String crontab) {
            this.crontab = crontab;
        }
    }

    /**
     * Alert, vibration and dismissible switches, all off until enabled.
     */
    public static class DefaultNotificationStyleImpl {
        private boolean alert;
        private boolean vibration;
        private boolean dismissible;

        public void enableAlert() {
            alert = true;
        }

        public void disableAlert() {
            alert = false;
        }

        public boolean isAlertEnabled() {
            return alert;
        }

        public void enableVibration() {
            vibration = true;
        }

        public void disableVibration() {
            vibration = false;
        }

        public boolean isVibrationEnabled() {
            return vibration;
        }

        public void enableDismissible() {
            dismissible = true;
        }

        public void disableDismissible() {
            dismissible = false;
        }

        public boolean isDismissible() {
            return dismissible;
        }
    }

    public static class IOSContentImpl {
        private int badge;
        private String alertMsg;
        private String soundFile;

        public int getBadge() {
            return badge;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public String getAlertMsg() {
            return alertMsg;
        }

        public void setAlertMsg(String alertMsg) {
            this.alertMsg = alertMsg;
        }

        public String getSoundFile() {
            return soundFile;
        }

        public void setSoundFile(String soundFile) {
            this.soundFile = soundFile;
        }
    }

    /**
     * Starts with the default style, which setNotificationStyle replaces.
     */
    public static class AndroidContentImpl {
        private int builderId;
        private DefaultNotificationStyleImpl style = new DefaultNotificationStyleImpl();
        private String pkgContent;
        private String url;

        public int getBuilderId() {
            return builderId;
        }

        public void setBuilderId(int builderId) {
            this.builderId = builderId;
        }

        public DefaultNotificationStyleImpl getNotificationStyle() {
            return style;
        }

        public void setNotificationStyle(DefaultNotificationStyleImpl style) {
            this.style = style;
        }

        public String getPKGContent() {
            return pkgContent;
        }

        public void setPKGContent(String pkgContent) {
            this.pkgContent = pkgContent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Title and description, the Android and iOS parts and custom key/value pairs.
     */
    public static class NotificationContentImpl {
        private final String title;
        private final String description;
        private AndroidContentImpl androidContent;
        private IOSContentImpl iosContent;
        private final Map<String, String> custom = new LinkedHashMap<String, String>();

        public NotificationContentImpl(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public void addAndroidContent(AndroidContentImpl androidContent) {
            this.androidContent = androidContent;
        }

        public AndroidContentImpl getAndroidContent() {
            return androidContent;
        }

        public void addIOSContent(IOSContentImpl iosContent) {
            this.iosContent = iosContent;
        }

        public IOSContentImpl getIOSContent() {
            return iosContent;
        }

        public void addCustomContent(String key, String value) {
            custom.put(key, value);
        }

        public JSONObject getCustomContent() {
            return new JSONObject(custom);
        }
    }

    /**
     * A pushed message: its text or its notification, its deploy status (1 develop, 2 production)
     * and a key of its own. The factories make messages in development.
     */
    public static class MessageContentImpl {
        private final String messageKeys = UUID.randomUUID().toString();
        private String message;
        private final int deployStatus;
        private NotificationContentImpl notification;

        public MessageContentImpl(String message, int deployStatus) {
            this.message = message;
            this.deployStatus = deployStatus;
        }

        /**
         * A plain message whose text is {"title", "description"}.
         */
        public static MessageContentImpl createStringMessage(String title, String description) {
            Map<String, String> text = new LinkedHashMap<String, String>();
            text.put("title", title);
            text.put("description", description);
            return new MessageContentImpl(new JSONObject(text).toString(), 1);
        }

        /**
         * A notification with the title and description that opens the url on Android.
         */
        public static MessageContentImpl createNotificationMessage(String title, String description,
                String url) {
            AndroidContentImpl android = new AndroidContentImpl();
            android.setUrl(url);
            MessageContentImpl content = new MessageContentImpl(null, 1);
            content.notification = new NotificationContentImpl(title, description);
            content.notification.addAndroidContent(android);
            return content;
        }

        public String getMessageKeys() {
            return messageKeys;
        }

        public String getMesssage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getDeployStatus() {
            return deployStatus;
        }

        public NotificationContentImpl getNotificationContent() {
            return notification;
        }

        public void setNotification(NotificationContentImpl notification) {
            this.notification = notification;
        }
    }
}
