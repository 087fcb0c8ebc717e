/*
 * Robolectric tests for the frame picker (TabActivity), its flow into the picture-selector library
 * and CropImageActivity, and the crop screen alone. A frame tap starts the library's activity. The
 * picked photo is handed back through PictureSelectionConfig.listener, which starts the crop. The
 * crop's result is then fed back to TabActivity, which opens the editor with the cropped path and
 * frame index. The crop test drags a corner handle and checks the rectangle and the saved JPEG's
 * size.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import dwi.dreamphotolab.weddingphotoframe.cropimage.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The frame picker's tabs, picking and cropping a photo, and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /**
     * Unlike a plain idle, each round advances the looper clock 50 ms and also sleeps 50 ms, so
     * delayed posts and background results both get a chance to run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A 400x300 JPEG, as the picker would return it. */
    private static File jpeg() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3399CC);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static Fragment page(TabActivity a, int pos) {
        // Pager fragments are looked up by the tag FragmentPagerAdapter gives them; this returns
        // null for a page not yet created.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
    }

    @Test
    public void tabsHoldTheFramesAndKeepThePagerInStep() throws Exception {
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ViewPager pager = a.findViewById(R.id.pager);
        // Tab 0 holds 26 frames and tab 1 holds 14.
        assertEquals(2, tabs.getTabCount());
        assertEquals(26, ((GridView) page(a, 0).getView().findViewById(R.id.grid)).getCount());
        assertEquals(14, ((GridView) page(a, 1).getView().findViewById(R.id.grid)).getCount());
        Screens.shot(a.getWindow().getDecorView(), "tabs");

        // Selecting a tab moves the pager, and moving the pager selects the tab.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Clicking every ImageButton in the toolbar reaches its navigation button, which finishes
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void frameTapPicksCropsAndOpensTheTabsEditor() throws Exception {
        // Grants storage, media and camera permissions up front so the flow's permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        // Tab 0 at frame 3 leads to MainScreenActivity; tab 1 at frame 2 leads to MainActivity.
        pickAndCrop(0, MainScreenActivity.class, 3);
        pickAndCrop(1, MainActivity.class, 2);
    }

    @SuppressWarnings("unchecked")
    private void pickAndCrop(int tab, Class<?> editor, int pos) throws Exception {
        // The picker ignores a second open within 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        Fragment f = page(a, tab);
        GridView grid = f.getView().findViewById(R.id.grid);
        // Tapping the frame at pos starts the picker and fixes the frame index later passed to the
        // editor.
        grid.performItemClick(grid.getChildAt(pos), pos, 0);

        Intent pick = shadowOf(a).getNextStartedActivity();
        // The started activity must belong to the picture-selector library's package; it is then
        // built from that intent by name.
        assertTrue(pick.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        Activity picker = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(pick.getComponent().getClassName()), pick).setup().get();
        // A real sleep plus idling lets the picker's loading finish before the screenshot.
        Thread.sleep(300);
        idle();
        if (tab == 0) Screens.shot(picker.getWindow().getDecorView(), "picker");

        File photo = jpeg();
        LocalMedia m = new LocalMedia();
        m.setPath(photo.getPath());
        m.setRealPath(photo.getPath());
        m.setMimeType("image/jpeg");
        // The result is handed to the library's static listener as the picker would deliver it.
        // The code under test reads the image's 400x300 size into the LocalMedia and starts the
        // crop on the file's URI.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(m)));
        assertEquals(400, m.getWidth());
        assertEquals(300, m.getHeight());
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getData());

        // A cancelled crop opens nothing.
        f.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The crop is built from the same intent. Its button row is the second child of the crop
        // view's parent, and the second button confirms.
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) c.cropView.getParent()).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent cropped = shadowOf(c).getResultIntent();
        // Returning the crop result to TabActivity should start the editor.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropped);
        idle();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        // The editor gets the cropped file's path as FilePath and the tapped position as Frame.
        assertEquals(cropped.getData().getPath(), next.getStringExtra("FilePath"));
        assertEquals(pos, next.getIntExtra("Frame", -1));
    }

    @Test
    public void cropReturnsTheChosenRectangleAndCancelReturnsNothing() throws Exception {
        Intent in = new Intent().setData(Uri.fromFile(jpeg()));
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, in).setup().get();
        idle();
        Screens.shot(c.getWindow().getDecorView(), "crop");
        CropImageActivity.CropView v = c.cropView;
        // s fits the 400x300 image inside the view, and right and bottom are the centred image's
        // lower-right corner. For a 1000x600 view, s = min(2.5, 2) = 2, right = 900 and bottom =
        // 600.
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 300f);
        float right = (v.getWidth() + 400 * s) / 2, bottom = (v.getHeight() + 300 * s) / 2;
        // Drag the bottom-right corner 100 x 50 bitmap pixels inwards.
        long t = SystemClock.uptimeMillis();
        // The touch starts 2 px inside the corner so it grabs the corner handle. It then moves 100
        // * s by 50 * s view pixels, which is 100 by 50 bitmap pixels.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right - 2, bottom - 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, right - 2 - 100 * s, bottom - 2 - 50 * s, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, right - 2 - 100 * s, bottom - 2 - 50 * s, 0));
        // The crop started as the whole 400x300 image, so the drag shrinks it to 300x250 at the
        // origin.
        assertEquals(new android.graphics.Rect(0, 0, 300, 250), v.getCropRect());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) v.getParent()).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding bounds only reads the saved file's size without loading its pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(c).getResultIntent().getData().getPath(), o);
        assertEquals(300, o.outWidth);
        assertEquals(250, o.outHeight);

        CropImageActivity c2 = Robolectric.buildActivity(CropImageActivity.class, in).setup().get();
        ((ViewGroup) ((ViewGroup) c2.cropView.getParent()).getChildAt(1)).getChildAt(0).performClick();
        assertTrue(c2.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c2).getResultCode());
        assertNull(shadowOf(c2).getResultIntent());

        // An unreadable image cancels at once.
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.jpg");
        // A zero-byte file cannot be decoded as an image.
        new FileOutputStream(bad).close();
        CropImageActivity c3 = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().setData(Uri.fromFile(bad))).setup().get();
        assertTrue(c3.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c3).getResultCode());
        assertNull(shadowOf(c3).getResultIntent());
    }
}
