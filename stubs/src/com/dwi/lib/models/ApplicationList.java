// Stand-in for the app maker's unpublished promo library: the app-list response.
package com.dwi.lib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The promo server's answer to an app-list request: a status and the apps of one category.
 */
public class ApplicationList {

    @SerializedName("status")
    private String status;

    @SerializedName("result")
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
