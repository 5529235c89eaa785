package com.common.ads;

/**
 * Hears what an ad slot does; each call is given the slot it comes from.
 */
public interface AdsListener {
    /**
     * Each call passes the slot, so one listener can serve several slots.
     */
    void onLoadedSuccess(AdsPlatform ads);
    void onLoadedFail(AdsPlatform ads);
    void onAdsOpened(AdsPlatform ads);
    void onAdsClosed(AdsPlatform ads);
}
