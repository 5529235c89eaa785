/*
 * Stand-in for the ad network's SDK, only for building and testing this library: it serves no real
 * ads, and an app brings the real SDK.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Loads banners for one ad unit. It fills only ids of 32 hexadecimal digits, and answers each load
 * later, from the main looper.
 */
public class MMAdBanner {
    private final String adUnitId;

    public MMAdBanner(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.matches("[0-9a-fA-F]{32}")) {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                } else {
                    listener.onBannerAdLoadError(new MMAdError("unknown ad unit id: " + adUnitId));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> adList);
        void onBannerAdLoadError(MMAdError error);
    }
}
