/*
 * Stand-in for Google Mobile Ads' AdListener, not the real SDK: the ad events the app listens to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
