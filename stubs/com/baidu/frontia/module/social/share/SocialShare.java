package com.baidu.frontia.module.social.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;
import com.baidu.frontia.module.authorization.oauth.SocialConfig;

import java.util.List;

import org.json.JSONArray;

/**
 * Plain stand-in of the social networks: sharing to a medium that SocialConfig holds a client id
 * for succeeds at once with the post (onComplete), any other medium fails (onError, code
 * UNCONFIGURED). show() opens a dialog listing the configured media: picking one shares to it,
 * cancelling the dialog reports onCancel.
 */
public class SocialShare {

    public enum Theme {
        LIGHT,
        DARK,
        NIGHT
    }

    /** Error code of a share to a medium without a client id. */
    private static final int UNCONFIGURED = 401;

    private static SocialShare instance;

    private final Context context;
    private View parentView;

    private SocialShare(Context context) {
        this.context = context;
    }

    public static synchronized SocialShare getInstance(Context context) {
        if (instance == null) {
            instance = new SocialShare(context);
        }
        return instance;
    }

    /**
     * The view a dialog opens over when show() is given none.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void share(ShareContent content, String mediaType, IBaiduListener listener,
            boolean requestWebAuth) {
        if (configured(mediaType, listener)) {
            listener.onComplete(content.toPost(mediaType));
        }
    }

    /**
     * Posts to every medium and answers with the posts as one array, or fails at the first medium
     * that is not configured.
     */
    public void share(ShareContent content, String[] mediaTypes, IBaiduListener listener,
            boolean requestWebAuth) {
        JSONArray posts = new JSONArray();
        for (String mediaType : mediaTypes) {
            if (!configured(mediaType, listener)) {
                return;
            }
            posts.put(content.toPost(mediaType));
        }
        listener.onComplete(posts);
    }

    private boolean configured(String mediaType, IBaiduListener listener) {
        if (SocialConfig.getInstance(context).getClientId(mediaType) == null) {
            listener.onError(new BaiduException(UNCONFIGURED, "medium " + mediaType + " is not configured"));
            return false;
        }
        return true;
    }

    public void show(View parentView, final ShareContent content, Theme theme,
            final IBaiduListener listener) {
        View parent = parentView != null ? parentView : this.parentView;
        final List<String> media = SocialConfig.getInstance(context).getConfiguredMedia();
        int dialogTheme = theme == Theme.LIGHT ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
                : AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        new AlertDialog.Builder(parent.getContext(), dialogTheme)
                .setItems(media.toArray(new String[media.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(content, media.get(which), listener, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
