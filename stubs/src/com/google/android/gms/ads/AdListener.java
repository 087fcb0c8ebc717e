// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads;

/**
 * Banner events. Every method is empty; callers override the ones they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
