/*
 * Holds everything one share may carry (text, link, image, location, email subject and body, and
 * the WX and QQ settings) as plain mutable fields with getters and setters. ShareManager reads
 * these fields when a share call starts and copies them into the share module's content object.
 * Only getEmailBody derives a value; the other getters return exactly what was set, with preset
 * defaults for compression quality, WX media type and the two QQ settings.
 */
package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 分享内容
 *
 */
public class ShareData {

    private String title;

    private String content;

    /**
     * 邮件正文
     */
    private String emailBody;

    private String linkUrl;

    private Uri imageUri;

    /**
     * 位图资料
     */
    private Bitmap imageData;

    private Location location;

    /**
     * 分享数据压缩质量
     */
    private int compressDataQuality = 100;

    /**
     * 微信内容类型
     */
    private int wxMediaObjectType = ShareMediaType.LINK;

    /**
     * The array reference is stored and returned as is, so later edits to the caller's array show
     * through.
     */
    private byte[] wxMediaContent;

    /**
     * Kept beside the byte content; both can be set at once and are passed on side by side.
     */
    private String wxMediaContentPath;

    /**
     * Starts as FLAG_A (0); the setter accepts any int, not only the ShareFlag values.
     */
    private int qqFlagType = ShareFlag.FLAG_A;

    /**
     * Starts as OPTION_A (1); as with the flag, any int is accepted.
     */
    private int qqRequestType = ShareOption.OPTION_A;

    /**
     * 邮件主题
     */
    private String emailSubject;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * 设置分享文字内容
     *
     * @param content
     *        分享文本
     */
    public void setContent(final String content) {
        this.content = content;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    /**
     * The subject has no such fallback: getEmailSubject returns null unless setEmailSubjectAndBody
     * was called.
     */
    public String getEmailBody() {
        String body = emailBody;

        if (TextUtils.isEmpty(body)) {
            // When the body is empty or null, it falls back to content plus link. Example:
            // content "Hi" with linkUrl null gives "Hi\r\nnull".
            return getContent() + "\r\n" + getLinkUrl();
        }

        return body;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    /**
     * 分享图片uri
     *
     * @param imageUri
     *        需要分享的图片的uri
     */
    public void setImageUri(final Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * 分享图片数据
     *
     * @param imageData
     *        需要分享的图片的bitmap数据
     */
    public void setImageData(final Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * 链接跳转地址
     *
     * @param linkUrl
     *        跳转到第三方网页的地址
     */
    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * 地理位置
     */
    public void setLocation(final Location location) {
        this.location = location;
    }

    /**
     * 分享标题
     *
     * @param title
     *        分享标题
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * 邮箱主题
     *
     * @param emailSubject
     *        邮箱主题
     * @param emailBody
     *        邮箱正文
     */
    public void setEmailSubjectAndBody(final String emailSubject, final String emailBody) {
        // Sets both together; a null or empty body makes getEmailBody fall back to content plus
        // link.
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;
    }

    public int getCompressDataQuality() {
        return compressDataQuality;
    }

    public int getWXMediaObjectType() {
        return wxMediaObjectType;
    }

    public byte[] getWXMediaContent() {
        return wxMediaContent;
    }

    /**
     * 分享数据压缩质量
     *
     * @param compressDataQuality
     *        压缩质量
     */
    public void setCompressDataQuality(final int compressDataQuality) {
        // Stored as given with no range check; the starting value is 100.
        this.compressDataQuality = compressDataQuality;
    }

    /**
     * 设置WXMediaObjectType
     *
     * @param wxMediaObjectType
     *        微信内容类型
     */
    public void setWXMediaObjectType(final int wxMediaObjectType) {
        this.wxMediaObjectType = wxMediaObjectType;
    }

    public void setWXMediaContent(final byte[] wxMediaContent) {
        this.wxMediaContent = wxMediaContent;
    }

    public String getWXMediaContentPath() {
        return wxMediaContentPath;
    }

    public void setWXMediaContentPath(final String wxMediaContentPath) {
        this.wxMediaContentPath = wxMediaContentPath;
    }

    public int getQQRequestType() {
        return qqRequestType;
    }

    public void setQQRequestType(final int qqRequestType) {
        this.qqRequestType = qqRequestType;
    }

    public int getQQFlagType() {
        return qqFlagType;
    }

    public void setQQFlagType(final int qqFlagType) {
        this.qqFlagType = qqFlagType;
    }

    /**
     * ShareManager builds each share's statistics string from this, so only title, content, link
     * and image URI appear there, never the bitmap, location or email fields.
     */
    @Override
    public String toString() {
        return "Title:" + title + " Content: " + content + " linkUrl: " + linkUrl + " mImageUri: " + imageUri;
    }

    /**
     * Values for the WX media type field, with LINK as the starting value; they are passed through
     * unchanged.
     */
    public static interface ShareMediaType {

        /**
         * share text
         */
        public static final int TEXT = 1;

        /**
         * share image
         */
        public static final int IMAGE = 2;

        /**
         * share link
         */
        public static final int LINK = 5;

        /**
         * share video
         */
        public static final int VIDEO = 8;

    }

    /**
     * 其它选项
     */
    public static interface ShareOption {

        /**
         * Values meant for the QQ request type field.
         */
        public static final int OPTION_A = 1;

        public static final int OPTION_B = 5;

    }

    /**
     * Values meant for the QQ flag field.
     */
    public static interface ShareFlag {

        public static final int FLAG_A = 0;

        public static final int FLAG_B = 1;

        public static final int FLAG_C = 2;

    }

}
