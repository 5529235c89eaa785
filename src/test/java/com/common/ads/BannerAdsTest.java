/*
 * Robolectric tests for BannerAds, checked through its listener calls and the panel it adds to the
 * activity's content. The banner SDK posts each load answer to the main looper, so nothing is
 * heard or shown until idle() runs that queue. Tests read the panel's first child and layout
 * params for size, gravity and visibility.
 */
package com.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    private Activity activity;
    private ViewGroup content;
    private final Heard heard = new Heard();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Preloads at once with the recorder attached, but leaves the load answer queued so a test can
     * check the state before it arrives.
     */
    private BannerAds banner(String adUnitId) {
        BannerAds banner = new BannerAds(activity, adUnitId);
        banner.setListener(heard);
        banner.preload();
        return banner;
    }

    private BannerAds loaded() {
        BannerAds banner = banner(Heard.GOOD_ID);
        idle();
        return banner;
    }

    /**
     * Runs every task now due on the paused main looper, which is where the SDK posts load
     * results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static void assertAdSize(BannerAds banner, int width, int height) {
        // Child 0 is the ad block shown in the panel; its params carry the width and height the
        // banner asked for.
        ViewGroup.LayoutParams ad = banner.adViewPanel.getChildAt(0).getLayoutParams();
        assertEquals(width, ad.width);
        assertEquals(height, ad.height);
    }

    @Test
    public void preloadFillsTheBottomPanelOnceTheLoadAnswers() {
        BannerAds banner = banner(Heard.GOOD_ID);
        assertSame(content, banner.adViewPanel.getParent());
        // Before the answer the panel is already attached but invisible, with its background at
        // half alpha (128 of 255), and nothing has been heard.
        assertEquals(View.INVISIBLE, banner.adViewPanel.getVisibility());
        assertEquals(128, banner.adViewPanel.getBackground().getAlpha());
        assertEquals("", heard.toString());

        idle();
        assertEquals(View.VISIBLE, banner.adViewPanel.getVisibility());
        assertEquals(Gravity.BOTTOM, gravity(banner.adViewPanel));
        // Portrait asks for 600 by 90; the landscape test expects exactly half, 300 by 45.
        assertAdSize(banner, 600, 90);
        assertEquals("loaded", heard.toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAsksForTheSmallerAd() {
        assertAdSize(loaded(), 300, 45);
    }

    @Test
    public void emptyIdAddsNoPanelAndLoadsNothing() {
        BannerAds banner = banner("");
        idle();
        assertNull(banner.adViewPanel);
        assertEquals(0, content.getChildCount());
        assertEquals("", heard.toString());
    }

    @Test
    public void failedLoadTellsTheListenerAndLoadsAgainAfter15s() throws InterruptedException {
        banner("not-an-ad-unit");
        idle();
        assertEquals("failed", heard.toString());
        // Real sleeps bracket the retry: at 13.5 s the single failure is still all that was heard,
        // and by 16.5 s a second one has arrived.
        Thread.sleep(13500);
        idle();
        assertEquals("failed", heard.toString());
        Thread.sleep(3000);
        idle();
        assertEquals("failed failed", heard.toString());
    }

    @Test
    public void closingTheAdRefusesShowsFor30s() {
        BannerAds banner = loaded();
        assertTrue(banner.show());
        // Close is the ad block's own button; tapping it removes the block from the panel, and
        // show is then expected to refuse.
        Heard.tap(banner.adViewPanel, "Close");
        assertEquals(0, banner.adViewPanel.getChildCount());
        assertFalse(banner.show());
    }

    @Test
    public void layoutCodesPlaceThePanelAtFullWidth() {
        BannerAds banner = loaded();
        // Codes 160, 161 and 167 give top-left, top and bottom; after 161, code 5 is expected to
        // give bottom rather than keep top.
        banner.setLayout(160);
        assertEquals(Gravity.TOP | Gravity.LEFT, gravity(banner.adViewPanel));
        banner.setLayout(161);
        assertEquals(Gravity.TOP, gravity(banner.adViewPanel));
        banner.setLayout(167);
        assertEquals(Gravity.BOTTOM, gravity(banner.adViewPanel));
        banner.setLayout(161);
        banner.setLayout(5);
        assertEquals(Gravity.BOTTOM, gravity(banner.adViewPanel));

        // Custom params keep their gravity but lose their width: the 100 px width becomes
        // MATCH_PARENT.
        banner.setLayout(new FrameLayout.LayoutParams(100, 50, Gravity.CENTER));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.adViewPanel.getLayoutParams().width);
        assertEquals(Gravity.CENTER, gravity(banner.adViewPanel));
        banner.setTop();
        assertEquals(Gravity.TOP, gravity(banner.adViewPanel));
        banner.setBottom();
        assertEquals(Gravity.BOTTOM, gravity(banner.adViewPanel));
        banner.setLayout(161);
        banner.preload();
        idle();
        assertEquals(Gravity.TOP, gravity(banner.adViewPanel));

        // setTop before any panel exists is expected to be remembered and applied when preload
        // creates the panel.
        BannerAds early = new BannerAds(activity, Heard.GOOD_ID);
        early.setTop();
        early.preload();
        idle();
        assertEquals(Gravity.TOP, gravity(early.adViewPanel));
    }

    @Test
    public void setVisibleHidesAndShowsThePanel() {
        BannerAds banner = loaded();
        banner.setVisible(false);
        assertEquals(View.INVISIBLE, banner.adViewPanel.getVisibility());
        banner.setVisible(true);
        assertEquals(View.VISIBLE, banner.adViewPanel.getVisibility());
    }

    @Test
    public void removeDetachesThePanelOnlyOnceLoaded() {
        BannerAds banner = banner(Heard.GOOD_ID);
        // Before the load answers, remove leaves the panel attached and says nothing; afterwards
        // it detaches the panel and reports closed.
        banner.remove();
        assertSame(content, banner.adViewPanel.getParent());
        assertEquals("", heard.toString());

        idle();
        banner.remove();
        assertNull(banner.adViewPanel.getParent());
        assertEquals("loaded closed", heard.toString());
    }

    @Test
    public void destroyRemovesThePanelAndTheAd() {
        BannerAds banner = loaded();
        banner.destroy();
        assertEquals(0, content.getChildCount());
        assertEquals(0, banner.adViewPanel.getChildCount());
    }
}
