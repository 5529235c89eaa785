/*
 * Loads and shows an interstitial ad through the SDK's InterstitialAd, making every SDK call on
 * the UI thread. preload creates and loads an instance only when none exists, and the load
 * callbacks set the loaded flag and notify the listener. show returns early while another
 * full-screen ad is flagged, starts a preload when nothing is ready, and refuses within 32 seconds
 * of the last close. The show callbacks set and clear the shared full-screen flag, and a close
 * drops the instance and loads the next one right away.
 */
package com.common.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class InterstitialAds extends AdsPlatform{
    private String TAG = "AdCommon InterstitialAds:";

    InterstitialAd interstitialAd=null;
    private String  adUnitId;

    /**
     * Stays -1 until the first close, so the gate in show never blocks the first display.
     */
    private long lastCloseSysTime = -1; //上次广告关闭时间，关闭后32秒内不能再弹广告

    // 构建
    public InterstitialAds(Activity context, String adUnitId){
        super(context);
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing while an instance exists, which covers both a pending load and a loaded ad, so
     * repeated calls from show do not start parallel requests. A failed load clears
     * interstitialAd, which lets the next preload try again.
     */
    @Override
    public void preload() {

        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd==null){
                    isLoad = false; //设置未加载
                    interstitialAd = new InterstitialAd();
                    interstitialAd.loadAd(adUnitId, new InterstitialAd.InterstitialAdLoadListener() {
                        /**
                         * 广告请求成功
                         */
                        public void onAdRequestSuccess(){
                        }

                        /**
                         * 广告加载失败
                         *
                         * @param errCode 错误码
                         * @param msg     错误信息，可用于排错
                         */
                        @Override
                        public void onAdLoadFailed(int errCode, String msg) {
                            isLoad = false; //设置未加载
                            interstitialAd = null;
                            Log.i(TAG, "load failed:"+msg+","+adUnitId);
                            if(listener!=null){
                                listener.onLoadedFail(InterstitialAds.this);
                            }
                        }

                        /**
                         * 广告加载成功
                         */
                        public void onAdLoadSuccess() {
                            Log.i(TAG, "loaded:"+adUnitId);
                            isLoad = true; //设置已加载喔
                            if(listener!=null){
                                listener.onLoadedSuccess(InterstitialAds.this);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true without showing this ad when another full-screen ad is flagged as showing.
     * Returns false and calls preload when no ad is ready. Otherwise the 32 second gate applies: a
     * close at 50000 ms blocks a call at 70000 (20000 < 32000) and allows one at 83000.
     */
    @Override
    public boolean show() {
        if (FullScreenAds.isFullScreenAdsShowing()){
            //已有全屏广告在显示
            return true;
        }
        // 未就绪时加载下一个
        if(interstitialAd==null || contextActivity==null || !isLoaded()){
            //加载下一个，容错处理 可调试查看
            preload();
            return false;
        }

        long curSysTime = System.currentTimeMillis();
        if(lastCloseSysTime >0 && curSysTime - lastCloseSysTime < 32000) {
            Log.i(TAG, "Ad show to many:" + (curSysTime - lastCloseSysTime));
            return false;
        }

        // True is returned as soon as the show is posted, before the SDK reports onAdShow or
        // onRenderFail.
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show(contextActivity, new InterstitialAd.InterstitialAdInteractionListener() {
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG,"ads closed");
                        isLoad = false; //设置未加载
                        //必需解锁一下
                        FullScreenAds.setFullScreenAdsShowing(false);
                        if(listener!=null){
                            listener.onAdsClosed(InterstitialAds.this);
                        }
                        // interstitialAd is cleared first: on the UI thread preload() runs at once,
                        // and it creates a new instance only when none is set.
                        interstitialAd = null;
                        preload();
                        // The close time is recorded after the reload starts, and it arms the 32
                        // second gate in show.
                        lastCloseSysTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG,"show ads:"+adUnitId);
                        //必需锁定一下
                        FullScreenAds.setFullScreenAdsShowing(true);
                        if(listener!=null){
                            listener.onAdsOpened(InterstitialAds.this);
                        }
                    }

                    /**
                     * 播放错误回调
                     *
                     * @param errCode 错误码
                     */
                    @Override
                    public void onRenderFail(int errCode, String msg) {
                        // Dropping the instance makes the next show call start a fresh load
                        // through preload.
                        interstitialAd = null;
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoResume() {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoEnd() {
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void destroy() {

    }

    /***
     * 改变屏幕旋转
     */
    private void changeScreenOrientation(){
        int currentOrientation = contextActivity.getResources().getConfiguration().orientation;
        if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
            contextActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(currentOrientation == Configuration.ORIENTATION_PORTRAIT){
            contextActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public int getAdsType(){
        return 2;
    }
}
