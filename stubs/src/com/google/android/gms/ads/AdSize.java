// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Banner size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An adaptive banner of the given width; the stand-in always uses a height of 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
