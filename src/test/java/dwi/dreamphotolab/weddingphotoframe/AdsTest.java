/*
 * Robolectric tests for the ads across activities: the splash screen's timed interstitial and its
 * hand-off to StartActivity, banner visibility on three screens, and when the app-open ad is
 * shown. Time moves only when the tests idle the main looper's shadow, so delays and posted
 * callbacks run at the points the tests choose. Some tests set static fields on InterstitialAd to
 * force a show error, or read AppOpenAd.showCount. The error field is reset in finally so it
 * cannot carry over into later tests.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import util.AppUtils;

/** Launch through the splash interstitial, banners on load, and the app-open ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    /**
     * The first test checks that this is a MyApplication.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void launchWaitsFiveSecondsAndOpensStartAfterTheInterstitial() throws Exception {
        assertTrue(ctx instanceof MyApplication);
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screens.shot(splash.getWindow().getDecorView(), "splash");
        // Idling 4900 ms and then another 200 ms brackets the splash delay: nothing has started
        // before 5 s, and StartActivity has started by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The interstitial's dismissal is confirmed from the log lines under the tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was dismissed.")));
    }

    @Test
    public void launchOpensStartWhenTheInterstitialFailsToShow() {
        // With the show error forced, the splash screen must still open StartActivity and finish
        // by 5.1 s.
        InterstitialAd.showError = new AdError(0, "not shown", "test");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
            assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            InterstitialAd.showError = null;
        }
    }

    @Test
    public void bannersBecomeVisibleWhenLoaded() throws Exception {
        // With no active network set, any check through getActiveNetworkInfo, such as
        // ConnectionChecker's, sees no connection.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The path given to ShareActivity points into the folder that AppFolder.prepare makes. The
        // file a.jpg itself is never written here.
        File saved = new File(AppFolder.prepare(ctx), "a.jpg");
        View start = Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.adView);
        View editor = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ad_view_container);
        View share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(ctx, ShareActivity.class).putExtra(AppUtils.KEY_IMAGE_PATH, saved.getPath()))
                .setup().get().findViewById(R.id.adView);
        // Idling lets the banner loads finish before their visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (View banner : new View[]{start, editor, share}) {
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void appOpenAdShowsOnEachReturnToTheForegroundOnly() {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The baseline count is taken after the first screen is set up, so shows before this point
        // do not affect the asserts.
        int shown = AppOpenAd.showCount;
        // Moving to another screen of the app is not a return to the foreground.
        ActivityController<StartActivity> second = Robolectric.buildActivity(StartActivity.class).setup();
        // Stopping the first screen while the second is already started is a switch inside the
        // app, so the count must not change.
        first.pause().stop();
        assertEquals(shown, AppOpenAd.showCount);
        second.pause().stop();
        // Stopping the only started screen and then restarting it is a return to the foreground,
        // which gives exactly one show.
        second.restart().resume();
        assertEquals(shown + 1, AppOpenAd.showCount);
        // The next ad is loaded after the shown one is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        second.pause().stop();
        second.restart().resume();
        // After idling, a second return gives shown + 2.
        assertEquals(shown + 2, AppOpenAd.showCount);
    }
}
