/*
 * Shows the splash layout while an interstitial loads, then hands off to StartActivity. The
 * handoff comes from one of two places: the delayed check posted in onCreate, or the ad's
 * full-screen callbacks once the ad has been shown.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen that loads an interstitial and waits 5 seconds. If the ad is loaded by then it is
 * shown, and StartActivity opens when it is dismissed or fails to show; otherwise StartActivity
 * opens at once.
 */
public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    // Holds the five-second wait so that it can be cancelled when the screen is destroyed.
    private final Handler handler = new Handler();

    /**
     * Finishes the splash after starting StartActivity, so pressing back does not return here.
     */
    private void goToStartActivity() {
        final Intent intentStart = new Intent(this, StartActivity.class);
        startActivity(intentStart);
        finish();
    }

    /**
     * Requests the interstitial. On success the ad is stored with callbacks that move on to
     * StartActivity when it is dismissed or fails to show. A failed load leaves the field null, so
     * the timer goes straight ahead.
     */
    public void loadAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.main_screen_interstitial_ads),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Clearing the field drops the used ad; the navigation
                                        // that follows matches goToStartActivity.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        final Intent i = new Intent(SplashActivity.this, StartActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        goToStartActivity();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Test device ids are registered before initialization and before loadAd, so the request
        // made here uses that configuration.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("YOUR_TEST_DEVICE_ID");
        testDeviceIds.add("");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        loadAd();
        // After 5000 ms the ad is shown only if it has loaded. An ad that loads later is never
        // shown, because the splash has already finished.
        handler.postDelayed(
                () -> {
                    if (interstitialAd != null) {
                        interstitialAd.show(SplashActivity.this);
                    } else {
                        goToStartActivity();
                    }
                },
                5000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending check stops it from starting StartActivity after the splash has
        // been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
