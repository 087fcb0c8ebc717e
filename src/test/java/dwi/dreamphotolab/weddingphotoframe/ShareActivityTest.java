/*
 * Runs ShareActivity under Robolectric with native graphics. start() writes a solid red JPEG into
 * the folder AppFolder prepares, launches the activity with that file's path, and pumps the main
 * looper. click() presses a view and returns the intent the press started, or null if it started
 * none. install() registers a bare package so the share buttons find that app. Tests check each
 * sent intent's action, target package and stream URI, then the database-fed grid and Home.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dwi.lib.models.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;
import utils.DatabaseHelper;

/** The share screen: the saved image, the app share buttons, the chooser, the more-apps grid and Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private ShareActivity start() throws Exception {
        // AppFolder.prepare runs first so the file lies under the FileProvider's external-path,
        // which lets the first test open the content URI the buttons send.
        File saved = new File(AppFolder.prepare(ctx), "saved.jpg");
        Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A solid colour lets the first test check the centre pixel whatever the scaling. JPEG
        // loss is why it checks red above 200 and green below 50 rather than exact values.
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(ctx, ShareActivity.class).putExtra(AppUtils.KEY_IMAGE_PATH, saved.getPath())).setup().get();
        // Each idle runs what is queued on the main looper, and each sleep gives work on other
        // threads time to post back; about one second in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return a;
    }

    private Intent click(ShareActivity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click sees only its own
        // intent.
        return shadowOf(a).getNextStartedActivity();
    }

    private void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(ctx.getPackageManager()).installPackage(pi);
    }

    private Uri assertSends(Intent sent, String pkg) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pkg, sent.getPackage());
        return sent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharesTheSavedImageToInstalledAppsOrSaysTheyAreMissing() throws Exception {
        ShareActivity a = start();
        // The cast expects the shown drawable to be a BitmapDrawable; a different drawable type
        // fails the test here.
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgShare)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
        Screens.shot(a.getWindow().getDecorView(), "share");

        // The buttons and the expected toasts are paired by index. Before any install, no button
        // starts anything.
        int[] buttons = {R.id.btnWhatsApp, R.id.btnInstagram, R.id.btnFacebook};
        String[] missing = {"Whatsapp app is not installed", "Instagram app is not installed", "Facebook app is not installed"};
        for (int i = 0; i < 3; i++) {
            assertNull(click(a, buttons[i]));
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }

        install("com.whatsapp");
        install("com.instagram.android");
        // Only Facebook Lite is installed at first, so the Facebook button targets it. After
        // com.facebook.katana is also installed, the same button targets katana.
        install("com.facebook.lite");
        Uri uri = assertSends(click(a, R.id.btnWhatsApp), "com.whatsapp");
        assertEquals("content", uri.getScheme());
        assertEquals("dwi.dreamphotolab.weddingphotoframe.provider", uri.getAuthority());
        // Reading one byte through the content resolver shows that the provider serves the saved
        // file, not just that the URI is well formed.
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            assertTrue(in.read() >= 0);
        }
        assertEquals(uri, assertSends(click(a, R.id.btnInstagram), "com.instagram.android"));
        assertEquals(uri, assertSends(click(a, R.id.btnFacebook), "com.facebook.lite"));
        install("com.facebook.katana");
        assertEquals(uri, assertSends(click(a, R.id.btnFacebook), "com.facebook.katana"));

        // The plain share button wraps the same send intent in a chooser with no package set, so
        // null is expected.
        Intent chooser = click(a, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, assertSends(send, null));
    }

    @Test
    public void moreAppsGridShowsTheCacheAndHomeReturnsToStart() throws Exception {
        // The grid is filled from these four cached rows written before start().
        DatabaseHelper db = new DatabaseHelper(ctx);
        for (String name : new String[]{"One", "Two", "Three", "Four"}) {
            Application app = new Application();
            app.setAppName(name);
            app.setPackageName("com.example." + name.toLowerCase());
            db.addMoreApp(app);
        }
        db.close();
        ShareActivity a = start();
        GridView grid = a.findViewById(R.id.moreAppGrid);
        assertEquals(4, grid.getAdapter().getCount());
        // The grid is as tall as its two rows of three, so all show inside the scrolling screen.
        assertEquals(2 * grid.getChildAt(0).getHeight() + grid.getVerticalSpacing(), grid.getHeight());
        ((View) grid.getParent().getParent()).scrollTo(0, grid.getBottom());
        // The view two levels above the grid is scrolled to the grid's bottom so the second row
        // appears in the screenshot.
        Screens.shot(a.getWindow().getDecorView(), "share_more_apps");
        // Child 3 is "Four", so its store link carries com.example.four.
        grid.getChildAt(3).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.four"), store.getData());

        shadowOf(a).clickMenuItem(R.id.menu_home);
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
