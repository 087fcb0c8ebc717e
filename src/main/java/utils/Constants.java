package utils;

/**
 * Preference file names, keys and the values stored under them. An empty string under a key
 * means the step has not been done yet.
 */
public class Constants {

    public static final String PREF_NAME = "promo_prefs";
    public static final String RATE_PREF_NAME = "rate_prefs";

    public static final String KEY_APP_COUNT = "app_count";
    public static final String KEY_MORE_APPS = "more_apps";
    public static final String KEY_SHARE_APPS = "share_apps";
    public static final String KEY_CACHE_FLAG = "cache_flag";
    public static final String KEY_OPEN_COUNT = "open_count";
    public static final String KEY_RATE_US = "rate_us";

    public static final String VALUE_APP_COUNT = "sent";
    public static final String VALUE_MORE_APPS = "stored";
    public static final String VALUE_SHARE_APPS = "stored";
    public static final String VALUE_RATED = "rated";
}
