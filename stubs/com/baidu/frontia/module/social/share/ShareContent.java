/*
 * Setters only store their values, and toPost is the only reader. It builds a new JSONObject of
 * the medium, title, content and link url.
 */
package com.baidu.frontia.module.social.share;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small working replacement of the SDK's share payload: it holds what the app shares. The social
 * networks' stand-in (SocialShare) posts its title, text and link.
 */
public class ShareContent {

    private String title;
    private String content;
    private String emailSubject;
    private String emailBody;
    private String linkUrl;
    private Uri imageUri;
    private Bitmap imageData;
    private Location location;
    private int compressDataQuality;
    private int wxMediaObjectType;
    private byte[] wxMediaContent;
    private String wxMediaContentPath;
    private int qqFlagType;
    private int qqRequestType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmailBody(String emailSubject, String emailBody) {
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCompressDataQuality(int compressDataQuality) {
        this.compressDataQuality = compressDataQuality;
    }

    public void setWXMediaObjectType(int wxMediaObjectType) {
        this.wxMediaObjectType = wxMediaObjectType;
    }

    public void setWXMediaContent(byte[] wxMediaContent) {
        this.wxMediaContent = wxMediaContent;
    }

    public void setWXMediaContentPath(String wxMediaContentPath) {
        this.wxMediaContentPath = wxMediaContentPath;
    }

    public void setQQFlagType(int qqFlagType) {
        this.qqFlagType = qqFlagType;
    }

    public void setQQRequestType(int qqRequestType) {
        this.qqRequestType = qqRequestType;
    }

    /**
     * The post a medium answers with: {"media", "title", "content", "linkUrl"}.
     */
    JSONObject toPost(String mediaType) {
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        post.put("media", mediaType);
        post.put("title", title);
        post.put("content", content);
        post.put("linkUrl", linkUrl);
        return new JSONObject(post);
    }
}
