// Stand-in for the app maker's unpublished promo library: the promoted-app model.
package com.dwi.lib.models;

import com.google.gson.annotations.SerializedName;

/**
 * One promoted app as listed by the promo server: its name, package name and icon URL.
 */
public class Application {

    @SerializedName("app_name")
    private String appName;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("app_icon")
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
