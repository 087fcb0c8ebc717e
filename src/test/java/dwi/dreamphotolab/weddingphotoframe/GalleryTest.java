/*
 * Robolectric tests that drive the saved-images gallery and its full view against real JPEGs
 * written into the app folder. Each test writes its images first, then builds CreationActivity,
 * then idles the main looper until the list has loaded. From there it clicks rows, menus and
 * dialogs and checks the intents, dialogs and screenshots that result. State that outlives one
 * test is reset in setUp: the folder's files and the static MediaRows.rows list. The static
 * CreationActivity.imagePaths and selectedPosition fields are read after each step.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import dwi.dreamphotolab.weddingphotoframe.scrollgalleryview.ScrollGalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.AppUtils;

/** The gallery of saved images (CreationActivity) and the full view (FullActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The authority that every shared content URI must carry; assertContentUri compares against
     * it.
     */
    private static final String AUTHORITY = "dwi.dreamphotolab.weddingphotoframe.provider";
    /**
     * The app folder returned by AppFolder.prepare; it is emptied before each test.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = AppFolder.prepare(RuntimeEnvironment.getApplication());
        // The rows list is static, so without this clear, rows seeded by the delete test would
        // carry into later tests.
        MediaRows.rows.clear();
        // Emptying the folder lets each test control exactly which images exist, which the
        // empty-gallery test depends on.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** Writes n JPEGs into the app folder; returns their paths in the grid's order (listing reversed). */
    private List<String> writeImages(int n) throws Exception {
        // Colours cycle with i % 3, and widths grow by 20 px, so with n = 3 the files are 60, 80
        // and 100 px wide and each has a different size.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < n; i++) {
            Bitmap bmp = Bitmap.createBitmap(60 + 20 * i, 80, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(colors[i % 3]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "frame_" + i + ".jpg"))) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The paths come from the folder listing rather than the write order, reversed to match
        // the order the grid is expected to show.
        List<String> paths = new ArrayList<>();
        for (File f : dir.listFiles()) {
            paths.add(f.getAbsolutePath());
        }
        Collections.reverse(paths);
        return paths;
    }

    /**
     * Six rounds of idling with 50 ms sleeps let background loading post its results. The final
     * idle runs whatever the last sleep left queued.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a TextView found by id under root; used for grid rows and dialog windows
     * alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gridListsReversedFolderAndTapOpensFullViewAtThatImage() throws Exception {
        List<String> paths = writeImages(3);
        CreationActivity gallery = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        GridView grid = gallery.findViewById(R.id.gvMyalbum);
        // The static list the gallery loaded must match the reversed listing exactly.
        assertEquals(paths, CreationActivity.imagePaths);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(paths.get(i)).getName(), text(grid.getChildAt(i), R.id.txtimgname));
        }
        // The empty-state view stays hidden once any image is listed.
        assertEquals(View.GONE, gallery.findViewById(R.id.no_data).getVisibility());
        Screens.shot(gallery.getWindow().getDecorView(), "gallery_grid");

        // Tapping row 1 should record that position and start FullActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, CreationActivity.selectedPosition);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), next.getComponent().getClassName());

        // Building FullActivity from the started intent gives it whatever extras the gallery put
        // there.
        FullActivity full = Robolectric.buildActivity(FullActivity.class, next).setup().get();
        idle();
        ScrollGalleryView view = full.findViewById(R.id.scroll_gallery_view);
        // Child 0 of ScrollGalleryView is taken as its pager and child 1 as the thumbnail
        // scroller.
        ViewPager pager = (ViewPager) view.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The full view opens at the tapped position, 1, not at the start.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup thumbs = (ViewGroup) ((HorizontalScrollView) view.getChildAt(1)).getChildAt(0);
        assertEquals(3, thumbs.getChildCount());
        // The delete control is hidden in the full view.
        assertEquals(View.GONE, full.findViewById(R.id.lldelt).getVisibility());
        Screens.shot(full.getWindow().getDecorView(), "gallery_fullview");

        // Details and share act on the page shown, here the one the thumbnail strip moved to.
        thumbs.getChildAt(2).performClick();
        // Tapping thumbnail 2 moves the gallery to page 2, so later actions target paths.get(2).
        assertEquals(2, view.getCurrentItem());
        full.findViewById(R.id.llDetails).performClick();
        File shown = new File(paths.get(2));
        Dialog details = assertDetails(shown);
        details.findViewById(R.id.txtDialogClose).performClick();
        // The close control dismisses the details dialog.
        assertTrue(!details.isShowing());

        // Share from the full view starts ACTION_SEND directly, with no chooser wrapped around it.
        full.findViewById(R.id.llshare).performClick();
        Intent send = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertContentUri(shown, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The latest dialog is showing the file's details: its name, size text and path. */
    private static Dialog assertDetails(File file) {
        // The most recently shown dialog is taken as the details dialog. Each field is checked
        // against the file itself, so the size text follows whatever format
        // AppUtils.formatFileSize produces.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        View root = details.getWindow().getDecorView();
        assertEquals(file.getName(), text(root, R.id.txtTitle));
        assertEquals(AppUtils.formatFileSize(file.length()), text(root, R.id.txtSize));
        assertEquals(file.getAbsolutePath(), text(root, R.id.txtPath));
        return details;
    }

    /**
     * Checks the content scheme, the provider authority and the path tail. The full path is used
     * as the failure message.
     */
    private static void assertContentUri(File file, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/DCIM/WeddingPhotoFrame/" + file.getName()));
    }

    @Test
    public void sheetShowsDetailsAndSharesTheRowsFile() throws Exception {
        List<String> paths = writeImages(2);
        CreationActivity gallery = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        GridView grid = gallery.findViewById(R.id.gvMyalbum);

        // The row's more button on row 1 opens a sheet dialog.
        grid.getChildAt(1).findViewById(R.id.imgMore).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet hides its delete entry.
        assertEquals(View.GONE, sheet.findViewById(R.id.llDialogdelete).getVisibility());
        Screens.shot(sheet.getWindow().getDecorView(), "gallery_sheet");
        sheet.findViewById(R.id.llDialogDetails).performClick();
        idle();
        // Choosing details dismisses the sheet before the details dialog appears.
        assertTrue(!sheet.isShowing());
        // Details are for row 1's file, the row whose more button was tapped.
        Dialog details = assertDetails(new File(paths.get(1)));
        Screens.shot(details.getWindow().getDecorView(), "gallery_details");
        details.findViewById(R.id.txtDialogClose).performClick();

        grid.getChildAt(0).findViewById(R.id.imgMore).performClick();
        sheet.findViewById(R.id.llDialogshare).performClick();
        // Unlike the full view, sharing from the sheet wraps the send intent in a chooser; the
        // inner intent carries row 0's URI.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertContentUri(new File(paths.get(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Checks rows 0 and 2 (starting the action mode) and picks a menu entry of the mode. */
    private static void selectAndChoose(CreationActivity gallery, GridView grid, int menuId) throws Exception {
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        Field field = CreationActivity.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(gallery);
        assertEquals("2 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(menuId, 0);
        // The task works on a background thread; its result comes back through the main looper.
        for (int i = 0; i < 250 && shadowOf(gallery).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The media store's rows (_data values) as the scan after saving leaves them. */
    public static class MediaRows extends ContentProvider {
        /**
         * The list is synchronized because deletes may arrive from the background task's thread.
         */
        static final List<String> rows = Collections.synchronizedList(new ArrayList<>());

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Only a delete whose selection is exactly "_data=?" and whose first argument is
            // present removes a row and returns 1; anything else returns 0. For example, with rows
            // [p0, p1, p2], deleting p0 leaves [p1, p2] and returns 1.
            return "_data=?".equals(where) && rows.remove(args[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; query returns null, so the stub backs
            // deletes only.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void actionModeSharesThenDeletesTheCheckedImages() throws Exception {
        List<String> paths = writeImages(3);
        CreationActivity gallery = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        GridView grid = gallery.findViewById(R.id.gvMyalbum);

        selectAndChoose(gallery, grid, R.id.menu_share);
        Intent send = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The URIs follow the checked rows' order: row 0 first, then row 2.
        assertContentUri(new File(paths.get(0)), uris.get(0));
        assertContentUri(new File(paths.get(2)), uris.get(1));
        // Sharing ends the action mode, leaving no row checked.
        assertEquals(0, grid.getCheckedItemCount());

        // Seeding every path lets the test see which rows the gallery's deletes removed.
        MediaRows.rows.addAll(paths);
        // Registering under MediaStore.AUTHORITY routes the gallery's media-store deletes to
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // Records the thread of each onChanged call so the test can check where the adapter was
        // notified.
        List<Thread> notified = Collections.synchronizedList(new ArrayList<>());
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified.add(Thread.currentThread());
            }
        });
        selectAndChoose(gallery, grid, R.id.menu_delete);
        // The grid's data changes only on the UI thread.
        for (Thread thread : notified) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
        // Rows 0 and 2 were deleted, so only row 1's path remains, both in the media rows and in
        // the gallery's list.
        assertEquals(Collections.singletonList(paths.get(1)), MediaRows.rows);
        assertEquals(Collections.singletonList(paths.get(1)), CreationActivity.imagePaths);
        // After deleting, the gallery finishes and starts a fresh CreationActivity.
        assertTrue(gallery.isFinishing());
        assertEquals(CreationActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noImagesShowsEmptyViewAndFullViewReturnsToStart() throws Exception {
        CreationActivity gallery = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        assertEquals(0, CreationActivity.imagePaths.size());
        // With no files, the empty-state view is visible.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_data).getVisibility());
        Screens.shot(gallery.getWindow().getDecorView(), "gallery_empty");

        // FullActivity is built without extras while the list is empty; it finishes and returns to
        // StartActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        FullActivity full = Robolectric.buildActivity(FullActivity.class).setup().get();
        assertTrue(full.isFinishing());
        Intent start = shadowOf(full).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
