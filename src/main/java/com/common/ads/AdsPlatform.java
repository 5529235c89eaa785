/*
 * Holds what every ad slot shares: the Activity it runs in, a loaded flag that subclasses set and
 * isLoaded reports, and the listener they tell; subclasses supply loading, showing and teardown.
 */
package com.common.ads;

import android.app.Activity;

/**
 * Base of the ad slots that an Activity creates and drives.
 */
public abstract class AdsPlatform {
    protected Activity contextActivity;
    protected boolean isLoad = false;
    protected AdsListener listener;

    public AdsPlatform(Activity context) {
        this.contextActivity = context;
    }

    public boolean isLoaded() {
        return isLoad;
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

    public abstract void preload();
    public abstract boolean show();
    public abstract void destroy();
    public abstract int getAdsType();
}
