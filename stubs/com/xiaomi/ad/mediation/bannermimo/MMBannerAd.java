/*
 * Stand-in for the ad network's SDK, only for building and testing this library: it serves no real
 * ads, and an app brings the real SDK.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * A loaded banner. Shown, it is a solid block of the config's view size in the config's container,
 * with the word "Ad" and a Close button.
 */
public class MMBannerAd {
    private final MMAdConfig config;
    private View adView;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        destroy();
        Activity activity = config.getBannerActivity();
        FrameLayout block = new FrameLayout(activity);
        block.setBackgroundColor(Color.rgb(21, 101, 192));
        TextView word = new TextView(activity);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        block.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        block.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdDismissed();
            }
        });
        config.getBannerContainer().addView(block, new FrameLayout.LayoutParams(config.viewWidth,
                config.viewHeight, Gravity.CENTER_HORIZONTAL));
        adView = block;
        listener.onAdShow();
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public interface AdBannerActionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdRenderFail(int code, String message);
    }
}
