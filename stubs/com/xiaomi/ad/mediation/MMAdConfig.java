/*
 * Stand-in for the ad network's SDK, only for building and testing this library: it serves no real
 * ads, and an app brings the real SDK.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What a banner load asks for: its size, and where it is shown.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;

    private ViewGroup bannerContainer;
    private Activity bannerActivity;

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        this.bannerActivity = activity;
    }

    public Activity getBannerActivity() {
        return bannerActivity;
    }
}
