/*
 * Stand-in for the ad network's SDK, only for building and testing this library: it serves no real
 * ads, and an app brings the real SDK.
 */
package com.xiaomi.ad.mediation;

/**
 * Why a load failed.
 */
public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
