/*
 * Launch screen that sends the user to the frame picker or the saved creations once storage
 * permission is granted, and to a promoted-apps screen when a network connection is present. On
 * create, flags in shared preferences decide whether to report the install once, fetch the
 * promoted and share app lists from the server, or show the promoted list cached in the local
 * database. A launch counter clears both list flags so they are fetched again. The Retrofit
 * callbacks run later, store at most six entries per list in the database and then set the flag
 * that switches later launches to the cached path. A banner ad is loaded on create, and back press
 * shows a rate-us dialog until the user rates, then an exit confirmation.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.Application;
import com.dwi.lib.models.ApplicationList;
import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiInterface;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import adapter.MoreAppsAdapter;

import api.ApiClient;
import api.ApiConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import utils.ConnectionChecker;
import utils.Constants;
import utils.DatabaseHelper;
import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends Activity {

    ImageView startButton, collectionButton, moreAppButton;
    /**
     * onCreate, every network callback and onBackPressed all reassign these, so which file they
     * point at (main or rate preferences) depends on which ran last. Code that writes gets a fresh
     * editor, as the rate button does.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Lets anonymous listeners and callbacks pass this activity as a Context.
     */
    Activity activity = StartActivity.this;
    AlertDialog rateDialog;
    Button rateButton;
    TextView laterButton;
    ImageView cancelButton;
    LinearLayout marketingLayout;
    RecyclerView moreAppsRecycler;
    LinearLayoutManager layoutManager;
    MoreAppsAdapter moreAppsAdapter;

    String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes 23 (write) and 24 (read) tag the two permission requests made in
     * requestStoragePermission, so their results can be told apart.
     */
    public int writeRequestCode = 23;
    String[] readPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public int readRequestCode = 24;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_screen);

        startButton = findViewById(R.id.btnstart);
        collectionButton = findViewById(R.id.btncollection);
        moreAppButton = findViewById(R.id.btnmoreApp);

        marketingLayout = findViewById(R.id.llmarketinglayout);
        // Hidden until a promoted list is shown from the server or the cache. It stays gone when
        // neither happens, for example offline on a first launch.
        marketingLayout.setVisibility(View.GONE);

        moreAppsRecycler = findViewById(R.id.recyclerViewMoreApps);
        // Promoted apps scroll as a single horizontal row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        moreAppsRecycler.setLayoutManager(layoutManager);


        prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        // An empty key means no successful install report yet. sendAppCount stores a value only on
        // a success response, so an offline launch or a failed call tries again on a later launch.
        if (prefs.getString(Constants.KEY_APP_COUNT, "").equals("")) {
            ConnectionChecker connectionCheck = new ConnectionChecker(this);
            if (connectionCheck.isConnected()) {
                sendAppCount();
            }
        }
        // Three cases: with no more-apps flag the list is fetched, but only when online. With the
        // flag set and the cache flag empty, the cached list is shown and launches are counted.
        // With both set, nothing is shown and the layout stays gone.
        if ((prefs.getString(Constants.KEY_MORE_APPS, "")).equals("")) {
            ConnectionChecker connectionCheck = new ConnectionChecker(this);
            if (connectionCheck.isConnected()) {
                fetchAppsFromServer();
                Log.d("opencount", "callfromserver");
            }
        } else if (prefs.getString(Constants.KEY_CACHE_FLAG, "").equals("")) {
            loadCachedApps();
            // The counter is kept in the same preferences file, and commit writes it synchronously
            // before the check below.
            int opencount = prefs.getInt(Constants.KEY_OPEN_COUNT, 0);
            opencount = opencount + 1;
            Log.d("opencount", "" + opencount);
            editor.putInt(Constants.KEY_OPEN_COUNT, opencount);
            editor.commit();
            // Every fifth launch the stored lists are marked stale so they are fetched again
            if (opencount == 5) {
                // Worked case: the stored count goes 1, 2, 3, 4, 5. At 5 it resets to 0 and both
                // flags are emptied, so the share check just below fetches on this same launch if
                // online. The more-apps list is fetched on the next launch.
                editor.putInt(Constants.KEY_OPEN_COUNT, 0);
                editor.putString(Constants.KEY_MORE_APPS, "");
                editor.putString(Constants.KEY_SHARE_APPS, "");
                editor.commit();
            }
        }
        // Runs independently of the more-apps branch. An empty flag means the share table was
        // never filled or was cleared by the counter above.
        if ((prefs.getString(Constants.KEY_SHARE_APPS, ""))
                .equals("")) {
            ConnectionChecker connectionCheck = new ConnectionChecker(this);
            if (connectionCheck.isConnected()) {
                fetchShareApps();
                Log.d("opencount", "callfromservershare");
            }
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Q on, read permission is what gates entry; below Q it is write permission.
                // Without it only the request is made and nothing opens, so the user taps again
                // after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (hasPermissions(activity, readPermissions)) {
                        Intent intent = new Intent(StartActivity.this, TabActivity.class);
                        startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    if (hasPermissions(activity, writePermissions)) {
                        Intent intent = new Intent(StartActivity.this, TabActivity.class);
                        startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                }

            }
        });

        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the start button, but it opens the creations screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (hasPermissions(activity, readPermissions)) {
                        Intent i = new Intent(StartActivity.this, CreationActivity.class);
                        startActivity(i);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    if (hasPermissions(activity, writePermissions)) {
                        Intent i = new Intent(StartActivity.this, CreationActivity.class);
                        startActivity(i);
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap, not once at launch.
                if (new ConnectionChecker(activity).isConnected()) {
                    Intent intent = new Intent(StartActivity.this, AppAdsActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The completion listener is empty, and loadAd runs right after without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        loadAd();
    }

    /**
     * The ad view becomes visible only from the listener's onAdLoaded callback. Until then it keeps its
     * layout visibility.
     */
    private void loadAd() {
        // Kept in a field so the lifecycle methods below can pause, resume and destroy it.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Fetches the promoted list by its category id and key. It shows up to six entries, replaces
     * the database table with them and marks the list as cached.
     */
    private void fetchAppsFromServer() {

        ApiInterface apiInterface =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiInterface.getAppListByCatId(ApiConfig.MORE_APPS_CAT_ID, ApiConfig.MORE_APPS_KEY);
        // enqueue returns at once. Retrofit on Android delivers callbacks on the main thread,
        // which the view updates below rely on.
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                Log.e("Response", "" + response);
                try {
                    // Only a 200 with a body and a success status goes on. Anything else is
                    // dropped silently and leaves the flag empty, so a later launch fetches again.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getStatus().equals(ApiConfig.STATUS_SUCCESS)) {

                                marketingLayout.setVisibility(View.VISIBLE);
                                List<Application> apiResultList = null;
                                List<Application> apiResultListAll = null;
                                apiResultListAll = response.body().getResult();
                                // The full server list is published first and later replaced by
                                // the stored subset.
                                ApiConfig.moreApps = apiResultListAll;
                                // subList(0, 6) is a view backed by the full list. With 10 entries
                                // the recycler shows the first 6. With 4 entries all 4 are shown.
                                if (apiResultListAll.size() >= 6) {
                                    apiResultList = apiResultListAll.subList(0, 6);
                                    moreAppsAdapter = new MoreAppsAdapter(activity, apiResultList);
                                    moreAppsRecycler.setAdapter(moreAppsAdapter);
                                } else {
                                    apiResultList = apiResultListAll;
                                    moreAppsAdapter = new MoreAppsAdapter(activity, apiResultListAll);
                                    moreAppsRecycler.setAdapter(moreAppsAdapter);
                                }
                                DatabaseHelper database = new DatabaseHelper(activity);
                                // Clearing before the inserts means the table holds only this
                                // response's entries, not a mix with an older fetch.
                                database.clearMoreApps();
                                database.close();
                                prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
                                editor = prefs.edit();
                                DatabaseHelper newDatabase = new DatabaseHelper(activity);
                                if (apiResultList.size() > 6) {
                                    apiResultList.subList(6, apiResultList.size()).clear();
                                    ApiConfig.moreApps = apiResultList;
                                    for (int i = 0; i < ApiConfig.moreApps.size(); i++) {
                                        newDatabase.addMoreApp(ApiConfig.moreApps.get(i));
                                    }
                                    newDatabase.close();
                                    // Setting the flag after the inserts sends later launches down
                                    // the cached path in onCreate.
                                    editor.putString(Constants.KEY_MORE_APPS, Constants.VALUE_MORE_APPS);
                                    editor.commit();
                                } else {
                                    // ApiConfig.moreApps ends up as the same at-most-six list that
                                    // was written to the database.
                                    ApiConfig.moreApps = apiResultList;
                                    for (int i = 0; i < ApiConfig.moreApps.size(); i++) {
                                        newDatabase.addMoreApp(ApiConfig.moreApps.get(i));
                                    }
                                    newDatabase.close();
                                    editor.putString(Constants.KEY_MORE_APPS, Constants.VALUE_MORE_APPS);
                                    editor.commit();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception before the flag commit leaves the flag empty, so the fetch is
                    // retried on a later launch. The exception is reported to Crashlytics.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                // A failure is only logged, and the empty flag makes the next online launch try
                // again.
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Shows the cached list only when getMoreAppsFlag returns exactly 1. Any other value leaves
     * the marketing layout gone.
     */
    private void loadCachedApps() {
        DatabaseHelper database = new DatabaseHelper(activity);
        int count = database.getMoreAppsFlag();
        if (count == 1) {
            List<Application> apiResultList = null;
            List<Application> apiResultListAll = null;
            apiResultListAll = database.getMoreApps();
            marketingLayout.setVisibility(View.VISIBLE);
            // Uses the same six-entry cap as the live fetch, so the cached row matches what was
            // shown online.
            if (apiResultListAll.size() >= 6) {
                apiResultList = apiResultListAll.subList(0, 6);
                moreAppsAdapter = new MoreAppsAdapter(activity, apiResultList);
                moreAppsRecycler.setAdapter(moreAppsAdapter);
            } else {
                moreAppsAdapter = new MoreAppsAdapter(activity, apiResultListAll);
                moreAppsRecycler.setAdapter(moreAppsAdapter);
            }
        }
        // Closed whether or not anything was read.
        database.close();
    }

    /**
     * Fetches the share list and only caches it; nothing in this class displays it.
     */
    private void fetchShareApps() {

        ApiInterface apiInterface =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiInterface.getAppListByCatId(ApiConfig.SHARE_APPS_CAT_ID, ApiConfig.SHARE_APPS_KEY);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {
                    if (response.code() == 200) {
                        // The body is not null-checked here. A null body throws inside the try and
                        // ends up in the catch below.
                        if (response.body().getStatus().equals(ApiConfig.STATUS_SUCCESS)) {
                            // An empty result leaves the old table and flag untouched.
                            if (response.body().getResult().size() > 0) {
                                DatabaseHelper database = new DatabaseHelper(activity);
                                database.clearShareApps();
                                database.close();
                                prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
                                editor = prefs.edit();
                                DatabaseHelper newDatabase = new DatabaseHelper(activity);
                                List<Application> apiResultListAll = response.body().getResult();
                                if (response.body().getResult().size() > 6) {
                                    // Clearing the tail sublist trims the response list in place.
                                    // With 9 entries, 6 are stored.
                                    apiResultListAll.subList(6, apiResultListAll.size()).clear();
                                    for (int i = 0; i < apiResultListAll.size(); i++) {
                                        newDatabase.addShareApp(apiResultListAll.get(i));
                                    }
                                    newDatabase.close();
                                    editor.putString(Constants.KEY_SHARE_APPS, Constants.VALUE_SHARE_APPS);
                                    editor.commit();

                                } else {
                                    for (int i = 0; i < apiResultListAll.size(); i++) {
                                        newDatabase.addShareApp(apiResultListAll.get(i));
                                    }
                                    newDatabase.close();
                                    editor.putString(Constants.KEY_SHARE_APPS, Constants.VALUE_SHARE_APPS);
                                    editor.commit();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {

            }
        });
    }

    /**
     * Returns false at the first permission not granted, and true when all are granted. Below M,
     * or with a null context or array, it returns true without checking. Both version branches run
     * the same check, and an empty array also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Reports this install once. It sends the app name, the encoded logo, the package name and the
     * more-apps key.
     */
    private void sendAppCount() {
        ApiInterface apiInterface =
                ApiClient.getClient().create(ApiInterface.class);
        Call<AppCount> call = apiInterface.postApplicationCount(getResources().getString(R.string.app_name), encodeLogo(), getApplicationContext().getPackageName(), ApiConfig.MORE_APPS_KEY);
        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            if (response.body().getStatus().equals(ApiConfig.STATUS_SUCCESS)) {
                                Log.d("Response", "App Install  : " + response.body().getMessage());
                                prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
                                editor = prefs.edit();
                                // The flag is stored only on a success status, so onCreate stops
                                // calling this after the first accepted report.
                                editor.putString(Constants.KEY_APP_COUNT, Constants.VALUE_APP_COUNT);
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {
            }
        });
    }

    private void requestStoragePermission() {
        // Asks only for the permission that is still missing, using the same version split as the
        // button handlers.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!hasPermissions(activity, readPermissions)) {
                ActivityCompat.requestPermissions(activity, readPermissions, readRequestCode);
            }
        } else {
            if (!hasPermissions(this, writePermissions)) {
                ActivityCompat.requestPermissions(this, writePermissions, writeRequestCode);
            }
        }
    }

    public String encodeLogo() {
        // The logo is compressed to JPEG at quality 60 and then Base64-encoded. DEFAULT flags
        // insert line breaks into the string.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_128);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onBackPressed() {
        // Rate state lives in its own preferences file, apart from the list and install flags.
        prefs = getSharedPreferences(Constants.RATE_PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        String rateFlag = prefs.getString(Constants.KEY_RATE_US, "");
        // An empty flag means the user has not rated yet, so the rate dialog is shown. Once rated,
        // back press gets a plain exit confirmation instead.
        if (rateFlag.equals("")) {
            // super.onBackPressed is never called, so the activity stays open until a dialog
            // button calls finish.
            rateDialog = new AlertDialog.Builder(this).setView(R.layout.custom_dialog_rateus).create();
            rateDialog.setCancelable(true);
            rateDialog.setCanceledOnTouchOutside(false);
            // The custom views are looked up only after show, because AlertDialog inflates its
            // content when first shown. A lookup before that would return null.
            if (!rateDialog.isShowing()) {
                rateDialog.show();
            }
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateButton = rateDialog.findViewById(R.id.btnrateus);
            laterButton = rateDialog.findViewById(R.id.btnlater);
            cancelButton = rateDialog.findViewById(R.id.btn_dialog_cancel);
            rateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The rated flag is committed before the store opens, so the dialog will not
                    // come back even if the store launch fails.
                    // A fetch callback may have pointed editor at the main file since back was
                    // pressed.
                    editor = getSharedPreferences(Constants.RATE_PREF_NAME, Context.MODE_PRIVATE).edit();
                    editor.putString(Constants.KEY_RATE_US, Constants.VALUE_RATED);
                    editor.commit();
                    AppUtils.dismissDialog(rateDialog);

                    // Opens the store app through the market scheme. Rating closes only the
                    // dialog, not the activity.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Fallback web page used when no app handles the market scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes both the dialog and the activity but leaves the flag empty, so the
                    // rate dialog appears again on the next back press.
                    AppUtils.dismissDialog(rateDialog);
                    finish();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog and keeps the user on this screen.
                    AppUtils.dismissDialog(rateDialog);
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle(getResources().getString(R.string.alert_Title_text));
            builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so back or an outside touch cannot close it; the user must pick Yes
            // or No.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        // adView is assigned in onCreate, so the null check only matters if creation did not reach
        // loadAd.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the ad before the activity pauses; onResume resumes it only after
            // super.onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
