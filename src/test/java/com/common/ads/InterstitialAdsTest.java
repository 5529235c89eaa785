/*
 * Robolectric tests for InterstitialAds, checked through its listener events, its interstitialAd
 * field, the views added to the activity's content and the static FullScreenAds showing flag.
 * Loads answer on the main looper, so isLoaded and events change only once idle() or idleFor runs
 * it; a shown ad is one full-screen overlay with a Close button.
 */
package com.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private Activity activity;
    private ViewGroup content;
    private final Heard heard = new Heard();

    @Before
    public void setUp() {
        // The showing flag is static, so it is cleared before each test to keep one test's open ad
        // from leaking into the next.
        FullScreenAds.fullScreenAdsShowing = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private InterstitialAds slot(String adUnitId) {
        InterstitialAds ads = new InterstitialAds(activity, adUnitId);
        ads.setListener(heard);
        return ads;
    }

    private InterstitialAds loaded() {
        InterstitialAds ads = slot(Heard.GOOD_ID);
        ads.preload();
        idle();
        return ads;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadLoadsOneAdAndUnknownIdsFail() {
        InterstitialAds ads = slot(Heard.GOOD_ID);
        ads.preload();
        InterstitialAd first = ads.interstitialAd;
        // A second preload while the first is pending keeps the same InterstitialAd object instead
        // of starting another.
        ads.preload();
        assertSame(first, ads.interstitialAd);
        assertFalse(ads.isLoaded());
        idle();
        assertTrue(ads.isLoaded());
        assertEquals("loaded", heard.toString());

        InterstitialAds unknown = slot("1234");
        unknown.preload();
        idle();
        assertFalse(unknown.isLoaded());
        assertEquals("loaded failed", heard.toString());
        // show on a slot that never loaded returns false and starts a new load, which fails again
        // for "1234" once idled.
        assertFalse(unknown.show());
        idle();
        assertEquals("loaded failed failed", heard.toString());
    }

    @Test
    public void showBeforeLoadReturnsFalseAndStartsALoad() {
        InterstitialAds ads = slot(Heard.GOOD_ID);
        assertFalse(ads.show());
        idle();
        assertTrue(ads.isLoaded());
        assertEquals("loaded", heard.toString());
    }

    @Test
    public void showLaysTheAdOverTheActivityOnce() {
        InterstitialAds ads = loaded();
        assertTrue(ads.show());
        assertEquals(1, content.getChildCount());
        assertEquals("loaded opened", heard.toString());
        assertTrue(FullScreenAds.isFullScreenAdsShowing());

        // A repeat show while the ad is up returns true but adds no second overlay and no second
        // opened event.
        assertTrue(ads.show());
        assertEquals(1, content.getChildCount());
        assertEquals("loaded opened", heard.toString());
    }

    @Test
    public void closingClearsTheFlagLaterAndLoadsTheNextAd() {
        InterstitialAds ads = loaded();
        ads.show();
        InterstitialAd shown = ads.interstitialAd;
        Heard.tap(content, "Close");
        assertEquals(0, content.getChildCount());
        assertEquals("loaded opened closed", heard.toString());
        // The flag stays set after close; it is expected to clear between 700 and 800 ms later, by
        // which time a fresh InterstitialAd has loaded.
        assertTrue(FullScreenAds.isFullScreenAdsShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
        assertNotSame(shown, ads.interstitialAd);
        assertTrue(ads.isLoaded());
        assertEquals("loaded opened closed loaded", heard.toString());

        // Even with the new ad loaded, show is expected to refuse straight after that and add
        // nothing.
        assertFalse(ads.show());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void adThatCannotRenderIsDroppedAndReloaded() {
        InterstitialAds ads = loaded();
        // A finishing activity makes the SDK report a render failure from show; the slot is
        // expected to drop the ad, clear the flag, and load again on the next show.
        activity.finish();
        ads.show();
        assertNull(ads.interstitialAd);
        assertEquals(0, content.getChildCount());
        assertFalse(FullScreenAds.isFullScreenAdsShowing());

        assertFalse(ads.show());
        idle();
        assertEquals("loaded loaded", heard.toString());
    }
}
