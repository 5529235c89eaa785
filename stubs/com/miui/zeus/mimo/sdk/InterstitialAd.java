/*
 * Stand-in for the ad network's SDK, only for building and testing this library: it serves no real
 * ads, and an app brings the real SDK.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * One interstitial. It fills only ids of 32 hexadecimal digits and answers the load later, from the
 * main looper; shown, it is a solid full-screen block over the activity's content with a Close
 * button.
 */
public class InterstitialAd {
    private static final int ERROR_UNKNOWN_AD_UNIT = 1;
    private static final int ERROR_RENDER = 2;

    private boolean loaded;

    public void loadAd(final String adUnitId, final InterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.matches("[0-9a-fA-F]{32}")) {
                    listener.onAdRequestSuccess();
                    loaded = true;
                    listener.onAdLoadSuccess();
                } else {
                    listener.onAdLoadFailed(ERROR_UNKNOWN_AD_UNIT, "unknown ad unit id: " + adUnitId);
                }
            }
        });
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        if (!loaded || activity.isFinishing() || activity.isDestroyed()) {
            listener.onRenderFail(ERROR_RENDER, "nothing loaded, or the activity is going away");
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.rgb(38, 50, 56));
        // Taps on the ad do not reach the app beneath it.
        overlay.setClickable(true);
        Button close = new Button(activity);
        close.setText("Close");
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(overlay);
                listener.onAdClosed();
            }
        });
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();
        void onAdLoadFailed(int errCode, String msg);
        void onAdLoadSuccess();
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();
        void onAdClosed();
        void onAdShow();
        void onRenderFail(int errCode, String msg);
        void onVideoPause();
        void onVideoResume();
        void onVideoStart();
        void onVideoEnd();
    }
}
