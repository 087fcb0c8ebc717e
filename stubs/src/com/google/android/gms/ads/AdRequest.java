// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads;

/**
 * An ad request. Carries nothing in the stand-in.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty AdRequest.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
