/*
 * Shows a banner ad from the mediation SDK inside a half-transparent white FrameLayout panel that
 * is added to the activity's content view. preload builds the loader and panel on the UI thread
 * and starts a load. The load callback keeps the first returned ad, marks it loaded and calls
 * show, which makes the panel visible and renders the ad unless a dismiss happened less than 30
 * seconds before. A failed load schedules another preload after 15 seconds, and the setTop,
 * setBottom and setLayout methods change the shared layout params that each preload applies to the
 * panel.
 */
package com.common.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAds extends AdsPlatform {
    private String TAG = "AdCommon BannerAds:";

    String  adUnitId;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;

    //是否激活
    protected boolean isActive = false;
    protected FrameLayout.LayoutParams adViewLayoutParams; //配置式样
    protected FrameLayout adViewPanel; //底部广告对象，临时显示
    protected ViewGroup adViewContainer; //底部壳容器

    /**
     * Holds the time of the last dismiss. It stays -1 until the first dismiss,
     * so the 30 second gate never blocks the first show.
     */
    private long lastCloseSysTime = -1; //上次广告关闭时间，关闭后30秒内不能再显示

    /**
     * Only stores the unit id and looks up the content root. Nothing is created or loaded until
     * preload runs.
     */
    public BannerAds(Activity context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        // 找到内容根视图作为容器
        adViewContainer = this.contextActivity.findViewById(android.R.id.content);
    }

    /**
     * Runs on the UI thread from preload and does its work once, because a later call returns at
     * the first check, so the panel is added to the container a single time. An empty unit id
     * leaves mAdBanner null, which makes preload stop.
     */
    private void initBanner(){
        if(mAdBanner!=null)
            return;
        if(this.adUnitId.length()==0){
            Log.e(TAG, "ad is empty");
            return;
        }
        Log.i(TAG, "initBanner");
        mAdBanner = new MMAdBanner(contextActivity, adUnitId);
        if(mAdBanner!=null) {
            mAdBanner.onCreate();
            if(this.adViewPanel==null) {
                adViewPanel = new FrameLayout(contextActivity);
            }
            // The panel starts INVISIBLE, so the half-transparent white background stays hidden
            // until show or setVisible(true) runs with a loaded ad.
            adViewContainer.addView(adViewPanel);
            adViewPanel.setBackgroundColor(Color.WHITE);
            adViewPanel.getBackground().setAlpha(128);
            adViewPanel.setVisibility(View.INVISIBLE);
        }
    }
    // 对外Function *********************************
    @Override
    public void preload() {
        // The lock only covers posting the Runnable. The load itself runs later on the UI thread
        // without it.
        synchronized (this) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initBanner();
                    if(mAdBanner ==null)
                        return;

                    MMAdConfig adConfig = new MMAdConfig();

                    adConfig.supportDeeplink = true;

                    adConfig.imageWidth = 640;
                    adConfig.imageHeight = 320;
                    // 横竖屏自适应 ;
                    DisplayMetrics dm = new DisplayMetrics();
                    contextActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The requested view size follows the screen shape. On a 1920x1080 landscape
                    // screen widthPixels is larger, which gives 300x45; in portrait, 600x90 is
                    // requested.
                    if(dm.widthPixels > dm.heightPixels) {
                        adConfig.viewWidth = 300;
                        adConfig.viewHeight = 45;
                    }else {
                        adConfig.viewWidth = 600;
                        adConfig.viewHeight = 90;
                    }
                    // 调整底部位置
                    if(adViewLayoutParams==null)
                        adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                    adConfig.setBannerContainer(adViewPanel);
                    adConfig.setBannerActivity(contextActivity);

                    mAdBanner.load(adConfig, bannerAdListener);
                    // 设置布局
                    adViewPanel.setLayoutParams(adViewLayoutParams);
                }
            });
        }
    }
    /**
     * Marks the banner active, then applies the 30 second gate after a dismiss. With
     * lastCloseSysTime at 100000 ms, a call at 125000 is refused (25000 < 30000) and one at 131000
     * passes. Past the gate it returns true whether or not an ad is loaded; the ad is rendered
     * only when mBannerAd is set and isLoaded() holds.
     */
    @Override
    public boolean show() {
        isActive = true; //记录激活
        Log.i(TAG, "Banner\u8c03\u7528\u663e\u793a");

        long curSysTime = System.currentTimeMillis();
        // 启动的第一次显示不受限
        if(lastCloseSysTime >0 && curSysTime - lastCloseSysTime < 30000) {
            Log.i(TAG, "\u663e\u793a\u592a\u9891\u7e41\uff0c\u5173\u95ed\u540e30s\u4e0d\u80fd\u518d\u663e\u793a:" + (curSysTime - lastCloseSysTime));
            return false;
        }
        synchronized (this) {
            // 只有异步加载得到 bannerAd 后才显示
            if (mBannerAd != null && contextActivity != null) {
                contextActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded flag is read when the Runnable runs, not when it was posted,
                        // so a load error recorded in between stops the render.
                        if(isLoaded()){
                            adViewPanel.setVisibility(View.VISIBLE);
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {

                                @Override
                                public void onAdShow() {
                                    Log.i(TAG, "Banner\u663e\u793a\u6210\u529f");
                                }
                                @Override
                                public void onAdClicked() {
                                }
                                @Override
                                public void onAdDismissed() {
                                    Log.i(TAG, "Banner Dismissed");
                                    lastCloseSysTime = System.currentTimeMillis();
                                }
                                @Override
                                public void onAdRenderFail(int errCode, String msg) {
                                }
                            });
                        }
                    }
                });
            }
            return true;
        }
    }

    /**
     * Clears the active flag and detaches the panel through remove before releasing the ad.
     */
    @Override
    public void destroy() {
        isActive = false; //记录激活
        remove();

        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }
    /**
     * Receives the results of mAdBanner.load. On success only the first ad in the list is kept,
     * and a null or empty list leaves the state and the listener untouched. On failure it clears
     * the loaded flag, tells the listener and retries preload 15 seconds later.
     */
    private MMAdBanner.BannerAdListener bannerAdListener = new MMAdBanner.BannerAdListener() {
        /**
         * 广告加载成功回调
         *
         * @param adList ad实例列表
         */
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> adList) {
            Log.i(TAG,"loaded");
            if (adList != null && adList.size() > 0) {
                mBannerAd = adList.get(0);
                isLoad = true; //设置已加载喔
                // show runs before the listener hears of the load, so the 30 second gate applies
                // to this automatic display as well.
                show(); //加载完成就呈现出来喔
                if(listener!=null){
                    listener.onLoadedSuccess(BannerAds.this);
                }
            }
        }

        /**
         * 广告加载错误回调
         *
         * @param mimoAdError 错误原因
         */
        @Override
        public void onBannerAdLoadError(MMAdError mimoAdError) {
            Log.i(TAG,"loaded failed:"+mimoAdError.errorMessage);
            isLoad = false; //设置未加载

            if(listener!=null){
                listener.onLoadedFail(BannerAds.this);
            }
            // 15秒后重新加载
            final Timer retryTimer = new Timer();
            // The task runs on the Timer's own thread, and preload passes its work to the UI
            // thread. Cancelling the timer inside the task ends that thread after the single run.
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    retryTimer.cancel();
                    preload();
                }
            }, 15000L);
        }
    };

    // * 对外Function *********************************
    public void setTop(){
        // Changes the stored params in place, and the change takes effect only when they are next
        // applied to the panel. Before preload or setLayout has run, the bottom default is set first.
        if(adViewLayoutParams==null) setLayout(167);
        adViewLayoutParams.gravity = Gravity.TOP;
    }
    public void setBottom(){
        if(adViewLayoutParams==null) setLayout(167);
        adViewLayoutParams.gravity = Gravity.BOTTOM;
    }
    /**
     * Records the wanted state in isActive, but changes the panel only once an ad has loaded.
     * Before that, the call has no visible effect.
     */
    public void setVisible(boolean visible){
        isActive = visible; //记录激活
        synchronized (this) {
            int visibleint = View.INVISIBLE;
            if(visible)
                visibleint = View.VISIBLE;

            final int visiblefinal = visibleint;
            if(mBannerAd!=null && contextActivity!=null){
                contextActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adViewPanel!=null)
                            adViewPanel.setVisibility(visiblefinal);
                    }
                });
            }
        }
    }

    /**
     * Maps a layout code to a gravity on full-width params: 167 gives BOTTOM, 160 gives TOP|LEFT
     * and 161 gives TOP. Any other value keeps the BOTTOM default.
     */
    public void setLayout(int layout){
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        switch (layout){
            case 167:
                param.gravity = Gravity.BOTTOM;
                break;
            case 160:
                param.gravity = Gravity.TOP|Gravity.LEFT;
                break;
            case 161:
                param.gravity = Gravity.TOP;
                break;
        }
        setLayout(param);
    }
    /**
     * Stores the given params as the shared layout and forces full width, whatever the caller set.
     * The params are then applied to the panel on the UI thread if the panel exists. A null
     * argument changes nothing.
     */
    public void setLayout(FrameLayout.LayoutParams params){
        if(params!=null) {
            adViewLayoutParams = params;
            // 维持FILL_PARENT 效果，
            adViewLayoutParams.width = FrameLayout.LayoutParams.FILL_PARENT;
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adViewPanel != null)
                        adViewPanel.setLayoutParams(adViewLayoutParams);
                }
            });
        }
    }

    /**
     * Takes the panel out of the content view and reports onAdsClosed, but only when an ad has
     * loaded. The panel is detached, not released.
     */
    public void remove() {
        synchronized (this) {
            if (mBannerAd != null && contextActivity != null) {
                contextActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if ((adViewPanel != null)&&(adViewPanel.getParent()!=null))
                            adViewContainer.removeView(adViewPanel);
                    }
                });

                // The listener is told at once, while the removal itself runs later on the UI
                // thread.
                if (listener != null) {
                    listener.onAdsClosed(BannerAds.this);
                }
            }
        }
    }

    @Override
    public int getAdsType(){
        return 4;
    }
}
