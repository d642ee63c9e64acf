/*
 * Entry point for sharing: a process-wide instance holds the Context used to reach the social
 * config and share singletons. Each share method builds a statistics string from the ShareData and
 * wraps it, an event id and the caller's callback in a ShareRequest. It then turns the ShareData
 * into a ShareContent and hands that content and the request's listener to SocialShare, and the
 * listener later reports the outcome to the callback and records it through StatUtils. setApiKey
 * and the setters ending in 2 store client ids, names or the parent view in those singletons for
 * later shares.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.view.View;

import com.baidu.frontia.core.PushModule;
import com.baidu.frontia.module.authorization.IBaiduListener;
import com.baidu.frontia.module.authorization.core.MediaType;
import com.baidu.frontia.module.authorization.oauth.SocialConfig;
import com.baidu.frontia.module.authorization.util.Validator;
import com.baidu.frontia.module.social.share.ShareContent;
import com.baidu.frontia.module.social.share.SocialShare;

import java.util.Arrays;

public class ShareManager implements PushModule {

    private Context context;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    static private volatile ShareManager instance = null;

    private ShareManager(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Validator rejects a null context before any instance exists; the second null check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static ShareManager getInstance(final Context context) {
        Validator.notNull(context, "context");
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                } else {
                    instance.setContext(context);
                }
            }
        }
        return instance;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    @Override
    public void setApiKey(final String app_key) {
        // The API key is stored as a client id under the string form of a fixed MediaType
        // constant.
        SocialConfig.getInstance(context).setClientId(app_key, MediaType.BAIDU.toString());
    }

    /**
     * Argument order differs between the two setters: here the media type comes first, in
     * setClientName2 it comes second, and both reach SocialConfig as (value, media type).
     */
    public void setClientId2(final String media_type, final String app_id) {
        SocialConfig.getInstance(context).setClientId(app_id, media_type);
    }

    public void setClientName2(final String client_name, final String media_type) {
        SocialConfig.getInstance(context).setClientName(client_name, media_type);
    }

    public void setParentView2(final View view) {
        SocialShare.getInstance(context).setParentView(view);
    }

    public static enum ShareTheme {
        LIGHT, DARK, NIGHT
    }

    /**
     * 显示分享选择框
     *
     * @param parentView 父窗口
     * @param shareData 分享内容
     * @param callback 分享回调
     * @param theme 分享主题
     */
    public void showShareDialog(final View parentView, final ShareData shareData, final ShareTheme theme, final ShareCallback callback) {

        // Statistics string; for example theme DARK gives a string ending in "&style=DARK". A null
        // theme throws NullPointerException here, before anything is shown.
        final String content = "content=" + shareData.toString() + "&style=" + theme.toString();
        // The timestamp is taken when the call starts, and the event id is what the listener later
        // records with the result.
        ShareRequest request = new ShareRequest(System.currentTimeMillis(),
                "010903", content, callback);

        final ShareContentBuilder builder = new ShareContentBuilder(shareData);

        // Each theme constant maps to the matching SocialShare.Theme, and default sends anything
        // else to LIGHT. build copies the ShareData fields as they stand at this moment.
        switch (theme) {
            case LIGHT:
                SocialShare.getInstance(context).show(parentView, builder.build(), SocialShare.Theme.LIGHT, request.getListener());
                break;
            case DARK:
                SocialShare.getInstance(context).show(parentView, builder.build(), SocialShare.Theme.DARK, request.getListener());
                break;
            case NIGHT:
                SocialShare.getInstance(context).show(parentView, builder.build(), SocialShare.Theme.NIGHT, request.getListener());
                break;
            default:
                SocialShare.getInstance(context).show(parentView, builder.build(), SocialShare.Theme.LIGHT, request.getListener());
                break;
        }
    }

    /**
     * 分享至指定媒体
     *
     * @param shareData 分享内容，包括文字内容和附加内容
     * @param mediaType 媒体类型
     * @param callback 分享回调接口
     */
    public void shareMedia(final ShareData shareData, final String mediaType, final ShareCallback callback) {
        // Plain sharing never asks for web authorization.
        shareMediaWithOptions(shareData, mediaType, callback, false);
    }

    public void shareMediaWithOptions(final ShareData shareData, final String mediaType,
            final ShareCallback callback, final boolean requestWebAuth) {

        final String content = "content=" + shareData.toString() + "&mediaType=" + mediaType;
        ShareRequest request = new ShareRequest(System.currentTimeMillis(),
                "010901", content, callback);
        final ShareContentBuilder builder = new ShareContentBuilder(shareData);
        SocialShare.getInstance(context).share(builder.build(), mediaType, request.getListener(), requestWebAuth);

    }

    /**
     * 分享至多个指定媒体
     *
     * @param shareData 分享内容，包括文字内容和附加内容
     * @param mediaTypes 媒体类型
     * @param callback 分享回调接口
     */

    public void shareMultiMedia(final ShareData shareData, final String[] mediaTypes, final ShareCallback callback, final boolean requestWebAuth) {

        // With mediaTypes {"a","b"}, Arrays.toString adds "&mediaType=[a, b]"; with null the media
        // part is left out of the string, but null is still passed to SocialShare.
        String content;
        if (mediaTypes != null) {
            content = "content=" + shareData.toString() + "&mediaType=" + Arrays.toString(mediaTypes);
        } else {
            content = "content=" + shareData.toString();
        }

        ShareRequest request = new ShareRequest(System.currentTimeMillis(),
                "010902", content, callback);

        final ShareContentBuilder builder = new ShareContentBuilder(shareData);
        SocialShare.getInstance(context).share(builder.build(), mediaTypes, request.getListener(), requestWebAuth);

    }

    /**
     * 一次分享请求的回调与统计信息
     */
    class ShareRequest {

        /**
         * Fields are package-visible so ShareResultListener can read them when a result arrives.
         */
        long timestamp;
        String content;
        String eventId;

        public ShareRequest(final long timestamp, final String eventId, final String content,
                final ShareCallback callback) {
            this.callback = callback;
            this.timestamp = timestamp;
            this.content = content;
            this.eventId = eventId;
        }

        public IBaiduListener getListener() {
            return listener;
        }

        /**
         * 所属ShareManager的Context，供统计使用
         */
        Context getContext() {
            return context;
        }

        /**
         * This initializer runs before the constructor body, so callback, eventId and content are
         * still unset when the listener is made; the listener reads them only when a result comes
         * in.
         */
        private IBaiduListener listener = new ShareResultListener(this);

        ShareCallback callback;
    }

    /**
     * ShareData类到ShareContent类的转换类
     *
     */
    class ShareContentBuilder {

        private ShareData data;

        private ShareContent shareContent;

        /**
         * Each builder owns one ShareContent, so calling build twice fills and returns that same
         * object again.
         */
        public ShareContentBuilder(final ShareData data) {
            shareContent = new ShareContent();
            this.data = data;
        }

        public ShareContent build() {
            shareContent.setTitle(data.getTitle());
            shareContent.setContent(data.getContent());
            // Goes through getEmailBody, so ShareContent receives the content-plus-link fallback
            // when no body was set.
            shareContent.setEmailBody(data.getEmailSubject(), data.getEmailBody());
            shareContent.setLinkUrl(data.getLinkUrl());
            shareContent.setImageUri(data.getImageUri());
            shareContent.setImageData(data.getImageData());
            shareContent.setLocation(data.getLocation());
            shareContent.setCompressDataQuality(data.getCompressDataQuality());
            shareContent.setWXMediaObjectType(data.getWXMediaObjectType());
            shareContent.setWXMediaContent(data.getWXMediaContent());
            shareContent.setWXMediaContentPath(data.getWXMediaContentPath());
            shareContent.setQQFlagType(data.getQQFlagType());
            shareContent.setQQRequestType(data.getQQRequestType());
            return shareContent;
        }

    }

}
