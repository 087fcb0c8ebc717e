// Stand-in for the Google Mobile Ads SDK, used only so the app runs under Robolectric.
package com.google.android.gms.ads;

/**
 * An error code and message from an ad operation.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
