// Stand-in for the Umeng share service: keeps what the code gives a share, records it, and reports the result on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A share with a platform and some content (text, link or image) is recorded (getShares()) and reported with
 * onResult; one without is reported with onError and not recorded. */
public class ShareAction {
    private static final List<ShareAction> SHARES = Collections.synchronizedList(new ArrayList<ShareAction>());
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage media;
    private String text, title, targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        final Exception missing = platform == null ? new IllegalStateException("no platform")
                : TextUtils.isEmpty(text) && TextUtils.isEmpty(targetUrl) && media == null
                ? new IllegalStateException("nothing to share") : null;
        if (missing == null) SHARES.add(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (missing == null) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, missing);
                }
            }
        });
    }

    /** The shares made so far in this process, oldest first. */
    public static List<ShareAction> getShares() {
        return SHARES;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
