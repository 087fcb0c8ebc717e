package api;

import com.dwi.lib.models.Application;

import java.util.List;

/**
 * Promo server settings: base URL, category ids, request keys and the success status, plus the
 * last more-apps list received.
 */
public class ApiConfig {

    /**
     * Base URL of the promo server, ending in a slash. Defaults to a server on this machine and can
     * be set with the promo.url system property or assigned directly.
     */
    public static String BASE_URL = System.getProperty("promo.url", "http://127.0.0.1:8085/");

    public static final String MORE_APPS_CAT_ID = "1";
    public static final String SHARE_APPS_CAT_ID = "2";

    // Placeholder keys; the stand-in promo server accepts the keys listed in its data file.
    public static final String MORE_APPS_KEY = "placeholder-more-apps-key";
    public static final String SHARE_APPS_KEY = "placeholder-share-apps-key";

    public static final String STATUS_SUCCESS = "1";

    public static List<Application> moreApps;
}
