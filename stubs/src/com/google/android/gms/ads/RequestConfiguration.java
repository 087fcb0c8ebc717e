// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Global request settings. The stand-in keeps none of them.
 */
public class RequestConfiguration {

    private RequestConfiguration() {
    }

    /**
     * Builds a RequestConfiguration; the test device ids are ignored.
     */
    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
