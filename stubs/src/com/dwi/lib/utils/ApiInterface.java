// Stand-in for the app maker's unpublished promo library: the promo server's Retrofit API.
package com.dwi.lib.utils;

import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Promo server endpoints. Both are form-encoded POSTs relative to the client's base URL.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("api/app-list")
    Call<ApplicationList> getAppListByCatId(@Field("cat_id") String catId, @Field("key") String key);

    @FormUrlEncoded
    @POST("api/app-install")
    Call<AppCount> postApplicationCount(@Field("app_name") String appName, @Field("logo") String logo,
                                        @Field("package_name") String packageName, @Field("key") String key);
}
