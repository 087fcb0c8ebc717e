// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads.initialization;

/**
 * Result of MobileAds.initialize. Holds nothing in the stand-in.
 */
public interface InitializationStatus {
}
