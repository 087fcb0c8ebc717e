/*
 * Shows the image saved by MainScreenActivity and offers ways to send it on. onCreate reads the
 * path from the KEY_IMAGE_PATH extra and turns it into a content URI through FileProvider. It then
 * previews the file with Glide, fills the more-apps grid from the local database and loads a
 * banner ad. Every share button in onClick sends that same URI in an ACTION_SEND intent, aimed
 * either at one installed app package or at the system chooser. The banner follows the activity
 * lifecycle through onPause, onResume and onDestroy.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import adapter.MoreAppsAdapter;

import com.bumptech.glide.Glide;
import com.dwi.lib.models.Application;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dmax.dialog.SpotsDialog;

import util.AppUtils;
import utils.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;

import util.GridUtils;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    String filePath;
    Activity activity = ShareActivity.this;

    /**
     * FileProvider content URI for filePath, stored as a Parcelable so that it can go straight
     * into EXTRA_STREAM.
     */
    Parcelable fileUri;
    private final String TAG = ShareActivity.class.getSimpleName();
    private AdView adView;
    SpotsDialog progressDialog;

    GridView moreAppGrid;

    /**
     * Routes the four share buttons to this activity's onClick and keeps the grid for
     * loadMoreApps. It must run after setContentView and before loadMoreApps.
     */
    private void bindClickListeners() {
        findViewById(R.id.btnInstagram).setOnClickListener(this);
        findViewById(R.id.btnWhatsApp).setOnClickListener(this);
        findViewById(R.id.btnFacebook).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        moreAppGrid= findViewById(R.id.moreAppGrid);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar was set by setSupportActionBar just above, which is what lets the up
        // arrow be enabled here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView mTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        mTitle.setText("Share");
    }

    /**
     * Fills the grid only when the database flag equals 1; the helper is closed in either case.
     */
    private void loadMoreApps() {
        final DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        int count = databaseHelper.getMoreAppsFlag();
        if (count == 1) {
            final ArrayList<Application> applications =
                    databaseHelper.getMoreApps();
            final MoreAppsAdapter appAdapter = new MoreAppsAdapter(ShareActivity.this, applications);
            moreAppGrid.setAdapter(appAdapter);
            GridUtils.adjustHeight(moreAppGrid);
        }
        databaseHelper.close();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false. The 0 flags request no extra package detail.
     */
    private boolean isAppInstalled(final Context context, final String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Requests a banner and makes the AdView visible once an ad arrives; until then the view keeps
     * the visibility given in the layout.
     */
    private void loadAdView() {
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {}

                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdOpened() {}
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each branch shares fileUri through ACTION_SEND. The app-specific branches first check that
     * the package is installed and show a toast if it is not.
     */
    @Override
    public void onClick(final View v) {
        final Intent waIntent = new Intent(Intent.ACTION_SEND);
        final Intent instaIntent = new Intent(Intent.ACTION_SEND);
        Intent fbIntent;
        switch (v.getId()) {

            case R.id.btnWhatsApp:
                if (isAppInstalled(activity, "com.whatsapp")) {
                    waIntent.setType("image/*");
                    waIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                    waIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    waIntent.setPackage("com.whatsapp");
                    startActivity(waIntent);
                }else {
                    Toast.makeText(activity, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnInstagram:
                if (isAppInstalled(activity, "com.instagram.android")) {
                    instaIntent.setType("image/*");
                    instaIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                    instaIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    instaIntent.setPackage("com.instagram.android");
                    startActivity(instaIntent);
                }else {
                    Toast.makeText(activity, "Instagram app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tries the main package first, then the lite package, and only then reports that
            // neither is installed. These intents use image/jpeg and add a read grant for the URI.
            case R.id.btnFacebook:
                if (isAppInstalled(activity, "com.facebook.katana")) {
                    fbIntent = new Intent(Intent.ACTION_SEND);
                    fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fbIntent.setType("image/jpeg");
                    fbIntent.setPackage("com.facebook.katana");
                    fbIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(fbIntent);
                } else  if (isAppInstalled(activity, "com.facebook.lite")) {
                    fbIntent = new Intent(Intent.ACTION_SEND);
                    fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fbIntent.setType("image/jpeg");
                    fbIntent.setPackage("com.facebook.lite");
                    fbIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(fbIntent);
                } else {
                    Toast.makeText(activity, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnShare:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                // The chooser lets the user pick any app that accepts an image send.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share Image");
                startActivity(shareIntent);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setupToolbar();
        bindClickListeners();

        progressDialog = new SpotsDialog(
                this,
                "Showing ADS...",
                R.style.Custom);

        final Intent i = getIntent();
        final Bundle extras = i.getExtras();
        // Requires the KEY_IMAGE_PATH extra written by MainScreenActivity. getUriForFile needs the
        // authority to match a FileProvider declared in the manifest, and the file to lie in one
        // of its configured paths.
        filePath = extras.getString(AppUtils.KEY_IMAGE_PATH);
        final File file = new File(filePath);
        fileUri =
                FileProvider.getUriForFile(
                        activity, "dwi.dreamphotolab.weddingphotoframe.provider", file);

        Glide.with(activity).load(file).placeholder(R.drawable.placeholder).into((ImageView) findViewById(R.id.imgShare));

        loadMoreApps();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadAdView();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item returns to StartActivity with CLEAR_TOP, so the activities above it are
        // removed, then finishes this one. The up arrow behaves like back.
        switch (item.getItemId()) {
            case R.id.menu_home:
                final Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner pauses with the activity and resumes in onResume; onDestroy releases it.
        if (adView != null) {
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
