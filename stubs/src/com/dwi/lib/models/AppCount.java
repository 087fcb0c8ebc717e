// Stand-in for the app maker's unpublished promo library: the install-report response.
package com.dwi.lib.models;

import com.google.gson.annotations.SerializedName;

/**
 * The promo server's answer to an install report: a status and a message.
 */
public class AppCount {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
