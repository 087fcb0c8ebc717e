/*
 * Tests StartActivity against a local PromoServer that is started before each test and stopped
 * after it. serve() points the static ApiConfig.BASE_URL at that server before any launch. Tests
 * observe results through the promo preferences, the DatabaseHelper cache and the visibility of
 * the promo layout, pumping the main looper while replies arrive. offline() only hides the network
 * from the app; the server keeps running. The dialog tests take ShadowDialog's latest dialog and
 * press its buttons.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dwi.lib.ui.AppAdsActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiConfig;
import promo.PromoServer;
import utils.Constants;
import utils.DatabaseHelper;

/** Start screen: promo lists and install report against the promo server, buttons, rate and exit dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PromoServer server;

    @Before
    public void startServer() throws Exception {
        serve(Paths.get("stubs/server/apps.tsv"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void serve(Path data) throws Exception {
        // Port 0 asks for any free port; the URL is then built from the port the server reports.
        server = PromoServer.start(0, data);
        ApiConfig.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
    }

    private void offline() {
        // With a null active network, the app's connectivity check sees no connection, while the
        // server itself stays up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    private String flag(String key) {
        // A missing key and a key the app has cleared both read as "".
        return prefs().getString(key, "");
    }

    /** Runs the main looper until done holds or maxMs has passed. */
    private void pump(BooleanSupplier done, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final idle runs anything posted during the last sleep, even when the deadline ended
        // the loop. done is not checked again, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * -1 means the promo section is hidden, 0 means it is shown without an adapter, otherwise the
     * row count; one assertion can tell these cases apart.
     */
    private int promoRows(StartActivity a) {
        if (a.findViewById(R.id.llmarketinglayout).getVisibility() != View.VISIBLE) {
            return -1;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyclerViewMoreApps)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void promoListsAndInstallReportAreFetchedCachedAndMarkedStaleEveryFifthCachedLaunch() throws Exception {
        StartActivity first = launch();
        // Waits up to ten seconds for all three flags to be set, since each is written only after
        // its own reply.
        pump(() -> !flag(Constants.KEY_MORE_APPS).isEmpty() && !flag(Constants.KEY_SHARE_APPS).isEmpty()
                && !flag(Constants.KEY_APP_COUNT).isEmpty(), 10000);
        assertEquals(Constants.VALUE_MORE_APPS, flag(Constants.KEY_MORE_APPS));
        assertEquals(Constants.VALUE_SHARE_APPS, flag(Constants.KEY_SHARE_APPS));
        assertEquals(Constants.VALUE_APP_COUNT, flag(Constants.KEY_APP_COUNT));
        assertEquals(1, server.installs(app.getPackageName()));
        // The server lists nine more-apps and eight share-apps: six of each are cached, six shown.
        assertEquals(6, promoRows(first));
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(6, db.getMoreApps().size());
        assertEquals("Birthday Frames", db.getMoreApps().get(0).getAppName());
        // queryNumEntries counts rows in the share_apps table directly.
        assertEquals(6, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "share_apps"));
        db.close();
        // A supplier that never holds makes pump simply run the looper for 300 ms.
        pump(() -> false, 300);
        Screens.shot(first.getWindow().getDecorView(), "start_screen");

        // Later launches, online or not, show the cache; the install report is not sent again.
        assertEquals(6, promoRows(launch()));
        // 300 ms gives any repeat install report time to arrive, so the unchanged count of 1 means
        // none was sent.
        pump(() -> false, 300);
        assertEquals(1, server.installs(app.getPackageName()));
        offline();
        // The online second launch was cached launch 1, and i numbers cached launches 2 to 4. The
        // open count therefore reads 4 before the fifth launch.
        for (int i = 2; i <= 4; i++) {
            assertEquals(6, promoRows(launch()));
        }
        assertEquals(4, prefs().getInt(Constants.KEY_OPEN_COUNT, -1));
        assertEquals(Constants.VALUE_MORE_APPS, flag(Constants.KEY_MORE_APPS));
        // The fifth cached launch still shows the cache but marks both lists stale.
        assertEquals(6, promoRows(launch()));
        // Clearing both flags to "" and resetting the count to 0 puts the lists back in the
        // not-yet-stored state.
        assertEquals("", flag(Constants.KEY_MORE_APPS));
        assertEquals("", flag(Constants.KEY_SHARE_APPS));
        assertEquals(0, prefs().getInt(Constants.KEY_OPEN_COUNT, -1));
    }

    @Test
    public void rejectedKeyOrStoppedServerLeavesEveryFlagEmpty() throws Exception {
        // A server that accepts no key answers status "0" to each request.
        server.stop();
        Path data = Files.createTempFile("promo", ".tsv");
        Files.write(data, List.of("app\t1\tOne\tcom.example.one\t", "app\t2\tTwo\tcom.example.two\t"));
        // Serving starts a new server on the temporary data, after the previous one was stopped.
        serve(data);
        StartActivity rejected = launch();
        pump(() -> false, 1000);
        // -1 means the promo section stayed hidden: nothing was shown from a rejected reply.
        assertEquals(-1, promoRows(rejected));
        server.stop();
        StartActivity unreachable = launch();
        pump(() -> false, 1000);
        assertEquals(-1, promoRows(unreachable));
        assertEquals("", flag(Constants.KEY_MORE_APPS));
        assertEquals("", flag(Constants.KEY_SHARE_APPS));
        assertEquals("", flag(Constants.KEY_APP_COUNT));
        DatabaseHelper db = new DatabaseHelper(app);
        // The database's own more-apps flag also stays at 0 after both failures.
        assertEquals(0, db.getMoreAppsFlag());
        db.close();
    }

    @Test
    public void buttonsAskForReadPermissionThenOpenTheirScreensAndMoreAppsNeedsNetwork() {
        // Write permission alone is not enough on API 35: both buttons ask for read permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity a = null;
        ShadowActivity sa = null;
        // Each button gets a fresh launch, and each must request read permission with the
        // activity's readRequestCode.
        for (int id : new int[]{R.id.btnstart, R.id.btncollection}) {
            a = launch();
            sa = shadowOf(a);
            a.findViewById(id).performClick();
            ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, req.requestedPermissions[0]);
            assertEquals(a.readRequestCode, req.requestCode);
            // requestPermissions starts the system permission activity, so the request also
            // appears as a started intent with this action.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sa.getNextStartedActivity().getAction());
        }
        // a and sa now belong to the last launch. With read permission granted, the same buttons
        // go straight to their screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.btnstart).performClick();
        assertEquals(TabActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btncollection).performClick();
        assertEquals(CreationActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btnmoreApp).performClick();
        assertEquals(AppAdsActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        offline();
        // Offline, More Apps only shows a toast and starts nothing.
        a.findViewById(R.id.btnmoreApp).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivity());
    }

    @Test
    public void backShowsRateDialogUntilRatedThenAYesNoExitDialog() throws Exception {
        offline();
        StartActivity a = launch();
        // While the app is unrated, Back opens the rate dialog. Cancel only closes it; a second
        // Back followed by Later finishes the screen.
        a.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets the dialog lay out before its window is drawn.
        Screens.shot(rate.getWindow().getDecorView(), "start_rate_dialog");
        rate.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(rate.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnlater).performClick();
        assertTrue(a.isFinishing());

        StartActivity b = launch();
        b.onBackPressed();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // On a fresh launch, Rate Us records VALUE_RATED in the rate preferences and opens this
        // app's store page, while the screen stays open.
        rate.findViewById(R.id.btnrateus).performClick();
        assertFalse(rate.isShowing());
        assertEquals(Constants.VALUE_RATED, app.getSharedPreferences(Constants.RATE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constants.KEY_RATE_US, ""));
        Intent store = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(b.isFinishing());

        // Once rated, Back asks Yes/No: No stays, Yes closes the screen.
        b.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(exit.getWindow().getDecorView(), "start_exit_dialog");
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons run their listener and dismiss the dialog through messages posted to
        // the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(b.isFinishing());
        b.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the Yes listener, posted like the dismiss, before the test checks that the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }
}
