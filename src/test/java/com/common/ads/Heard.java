/*
 * Records each listener call as a word in one string, so tests can assert order, and clicks views
 * found by their text.
 */
package com.common.ads;

import android.view.View;

import java.util.ArrayList;

/**
 * Test helper: records what a slot tells its listener, and taps views by their text.
 */
class Heard implements AdsListener {
    static final String GOOD_ID = "0123456789abcdef0123456789ABCDEF";

    private final StringBuilder events = new StringBuilder();

    @Override
    public void onLoadedSuccess(AdsPlatform ads) {
        events.append(" loaded");
    }

    @Override
    public void onLoadedFail(AdsPlatform ads) {
        events.append(" failed");
    }

    @Override
    public void onAdsOpened(AdsPlatform ads) {
        events.append(" opened");
    }

    @Override
    public void onAdsClosed(AdsPlatform ads) {
        events.append(" closed");
    }

    @Override
    public String toString() {
        // Each word is appended after a space; trim drops the leading one, giving e.g. "loaded
        // failed", or "" when nothing was heard.
        return events.toString().trim();
    }

    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; with none, get(0) throws.
        found.get(0).performClick();
    }
}
