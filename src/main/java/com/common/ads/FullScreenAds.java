/*
 * Keeps one process-wide flag for whether a full-screen ad is on screen. True is set at once,
 * while false is posted to the main looper and applied 800 ms later.
 */
package com.common.ads;

import android.os.Handler;
import android.os.Looper;

public class FullScreenAds {
    static protected boolean fullScreenAdsShowing=false;
    static public boolean isFullScreenAdsShowing(){
        return fullScreenAdsShowing;
    }
    static public void setFullScreenAdsShowing(boolean showing){
        if(showing) {
            fullScreenAdsShowing = true;
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScreenAdsShowing = false;
                }
            }, 800);
        }
    }
}
