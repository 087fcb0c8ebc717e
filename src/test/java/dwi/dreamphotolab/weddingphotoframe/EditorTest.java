/*
 * Robolectric tests that drive both photo editors the way a user would, through real clicks and
 * hand-built touch events. Each test starts an editor with a small red JPEG and a frame index,
 * then checks the frame and photo layout, dragging and pinching, stickers, the text dialog with
 * its colour picker, and saving. Shared helpers cover starting an editor, sending touches, adding
 * a sticker and the save-then-share sequence. Time and posted work move only when the main looper
 * is idled, so the helpers idle before reading dialog grids or layouts.
 */
package dwi.dreamphotolab.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import dmax.dialog.SpotsDialog;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerImageView;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerTextView;
import frames.FrameData;
import util.AppUtils;

/** Both editors, the text dialog with its colour picker, and the stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** Starts the editor as the picker does: a cropped JPEG as "FilePath" and the grid position as "Frame". */
    private static <T extends Activity> T start(Class<T> editor, int frame) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = new File(ctx.getCacheDir(), "crop.jpg");
        // A 200×150 red image gives assertFrameAndPhoto a known width, 200, to check the loaded
        // photo against.
        Bitmap bmp = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // "Frame" is an index into the editor's frame array. For example, 25 is the last of
        // FrameData.FRAMES's 26 entries and 13 is the last of AppUtils.FRAME_IMAGES's 14.
        Intent i = new Intent(ctx, editor).putExtra("FilePath", photo.getPath()).putExtra("Frame", frame);
        return Robolectric.buildActivity(editor, i).setup().get();
    }

    private static void idle() {
        // Idling five times also runs callbacks that were posted while earlier callbacks ran, such
        // as layout work queued when a dialog opens.
        for (int n = 0; n < 5; n++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends one touch event; xy holds one (x, y) pair per finger, in screen pixels. */
    private static void touch(View v, int action, float... xy) {
        // The pointer count is half the number of coordinates, so four floats make two fingers
        // with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int p = 0; p < n; p++) {
            props[p] = new MotionEvent.PointerProperties();
            props[p].id = p;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
        }
        // Down time, event time, meta state and button state are 0, and precision is 1 on both
        // axes. The event goes to dispatchTouchEvent, so the view's touch listener receives it.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The frame is drawn over the container and the photo is the container's content. */
    private static void assertFrameAndPhoto(FrameLayout container, int frameRes, ImageView photo) {
        // The frame is expected as the container's foreground bitmap and is compared pixel by
        // pixel with the decoded resource.
        Bitmap frame = ((BitmapDrawable) container.getForeground()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(container.getResources(), frameRes)));
        assertEquals(container, photo.getParent());
        // A width of 200 shows that the photo shown is the image written by start.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    /** Picks a sticker in the editor's sticker dialog and returns it as added to relsave. */
    private static StickerImageView addSticker(Activity a, int button, int position) {
        a.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's grid lay out, so getChildAt(position) returns a child to click.
        idle();
        GridView grid = dialog.findViewById(R.id.gridImage);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // A pick must close the sticker dialog.
        assertFalse(dialog.isShowing());
        ViewGroup save = a.findViewById(R.id.relsave);
        // The new sticker is expected as the last child of relsave.
        StickerImageView sticker = (StickerImageView) save.getChildAt(save.getChildCount() - 1);
        // Child 1 of a sticker holds its content, and its image must match STICKER_IMAGES at the
        // clicked position.
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(1)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(a.getResources(), AppUtils.STICKER_IMAGES[position])));
        return sticker;
    }

    /**
     * Children 0, 2 and 3 are the sticker's controls, invisible when hidden. Child 2 deletes the
     * sticker and child 3 is the scale-and-rotate handle. Child 1, the content, stays visible in
     * both cases.
     */
    private static void assertControlsHidden(ViewGroup sticker, boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        for (int child : new int[]{0, 2, 3}) {
            assertEquals(visibility, sticker.getChildAt(child).getVisibility());
        }
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
    }

    /**
     * Save: the interstitial is loaded, so a progress dialog shows for 1 s, then the ad, then
     * ShareActivity with the JPEG of relsave, written into DCIM/<folder_name>.
     */
    private static void saveAndShare(Activity a, int button, String shot) throws Exception {
        View layout = a.findViewById(R.id.relsave);
        // The sizes must be non-zero because the saved JPEG's size is compared with them below.
        assertTrue(layout.getWidth() > 0 && layout.getHeight() > 0);
        a.findViewById(button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Right after the click, only the SpotsDialog is showing and no activity has started yet.
        assertTrue(progress instanceof SpotsDialog && progress.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // After 1 s the progress dialog is gone and ShareActivity has been started, both when the
        // ad shows and when it fails to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra(AppUtils.KEY_IMAGE_PATH));
        // DCIM/<folder_name> is the folder ImageUtils.saveBitmap writes to from API 29.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                a.getString(R.string.folder_name));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG having relsave's exact width and height shows that the layout was saved at its
        // own size.
        assertEquals(layout.getWidth(), jpeg.getWidth());
        assertEquals(layout.getHeight(), jpeg.getHeight());
        Screens.shot(a.getWindow().getDecorView(), shot);
    }

    @Test
    public void tab1EditorShowsPhotoUnderFrameMovesAndZoomsItAndSaves() throws Exception {
        // Index 25 is the last tab-1 frame.
        MainScreenActivity a = start(MainScreenActivity.class, 25);
        FrameLayout container = a.findViewById(R.id.image);
        ImageView photo = (ImageView) container.getChildAt(0);
        assertFrameAndPhoto(container, FrameData.FRAMES[25], photo);

        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);
        touch(photo, MotionEvent.ACTION_UP, 60, 40);
        // Dragging one finger from (10, 10) to (60, 40) adds 50 to the translation on x and 30 on
        // y.
        assertEquals(50f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger lands 100 px from the first at scale 1, so the starting spacing is
        // 100. This is above the 10 px threshold, so the mode becomes zoom.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        // Moving the second finger to x = 300 makes the spacing 200, so the scale becomes 1 × 200
        // / 100 = 2.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        // The pinch must not move the photo: pointer-down switched the mode from drag to zoom.
        assertEquals(50f, photo.getTranslationX(), 0.01f);

        StickerImageView sticker = addSticker(a, R.id.btnsticker, 2);
        assertControlsHidden(sticker, false);
        saveAndShare(a, R.id.button_save, "editor_tab1");
        // Controls that are visible while editing must be hidden once the layout is saved.
        assertControlsHidden(sticker, true);
    }

    @Test
    public void saveOpensShareWhenTheInterstitialFailsToShow() throws Exception {
        // Forcing the show error checks that both editors still reach ShareActivity.
        InterstitialAd.showError = new AdError(0, "not shown", "test");
        try {
            MainScreenActivity tab1 = start(MainScreenActivity.class, 0);
            // Idling lets work posted during setup run before saving.
            idle();
            saveAndShare(tab1, R.id.button_save, "editor_tab1_ad_not_shown");
            MainActivity tab2 = start(MainActivity.class, 0);
            idle();
            saveAndShare(tab2, R.id.btnSave, "editor_tab2_ad_not_shown");
        } finally {
            InterstitialAd.showError = null;
        }
    }

    @Test
    public void tab2StickersMoveScaleRotateDeleteAndHideControlsOnSave() throws Exception {
        // Index 13 is the last tab-2 frame.
        MainActivity a = start(MainActivity.class, 13);
        FrameLayout frame = a.findViewById(R.id.frame);
        ImageView photo = a.findViewById(R.id.imgFront);
        assertFrameAndPhoto(frame, AppUtils.FRAME_IMAGES[13], photo);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 50);
        // Dragging from (10, 10) to (30, 50) gives a translation of 20 on x and 40 on y.
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);

        StickerImageView first = addSticker(a, R.id.btnAddSticker, 0);
        Screens.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sticker_dialog");
        StickerImageView second = addSticker(a, R.id.btnAddSticker, 9);
        // Adding a second sticker hides the first one's controls, so only the newest sticker shows
        // them.
        assertControlsHidden(first, true);
        assertControlsHidden(second, false);
        // Idling lets the new sticker lay out, so its position and size are set before they are
        // read.
        idle();

        View content = second.getChildAt(1);
        float x = second.getX();
        float y = second.getY();
        touch(content, MotionEvent.ACTION_DOWN, 0, 0);
        touch(content, MotionEvent.ACTION_MOVE, 40, 30);
        touch(content, MotionEvent.ACTION_UP, 40, 30);
        // Dragging the content by (40, 30) moves the sticker's position by the same amount.
        assertEquals(x + 40, second.getX(), 0.01f);
        assertEquals(y + 30, second.getY(), 0.01f);

        // The handle scales and rotates around the sticker's centre on screen.
        int[] at = new int[2];
        a.findViewById(R.id.relsave).getLocationOnScreen(at);
        // The centre on screen is relsave's screen position plus the sticker's position plus half
        // its size.
        float cx = at[0] + second.getX() + second.getWidth() / 2f;
        float cy = at[1] + second.getY() + second.getHeight() / 2f;
        View handle = second.getChildAt(3);
        // The handle moves from 50 px right of the centre to 100 px below it. The distance goes
        // from 50 to 100, giving scale 2, and the angle goes from 0° to 90°, giving rotation 90.
        touch(handle, MotionEvent.ACTION_DOWN, cx + 50, cy);
        touch(handle, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(handle, MotionEvent.ACTION_UP, cx, cy + 100);
        assertEquals(2f, second.getScaleX(), 0.01f);
        assertEquals(90f, second.getRotation(), 0.01f);

        ViewGroup save = a.findViewById(R.id.relsave);
        int children = save.getChildCount();
        // Clicking child 2 removes the sticker from relsave.
        second.getChildAt(2).performClick();
        assertEquals(children - 1, save.getChildCount());
        assertNull(second.getParent());

        // Touching the first sticker's content makes its controls visible again.
        touch(first.getChildAt(1), MotionEvent.ACTION_DOWN, 0, 0);
        assertControlsHidden(first, false);
        saveAndShare(a, R.id.btnSave, "editor_tab2");
        assertControlsHidden(first, true);
    }

    /** A word drawn in the typeface: typefaces from one font file draw the same pixels. */
    private static Bitmap render(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(60);
        paint.setTypeface(typeface);
        // A 500×80 bitmap with the baseline at y = 60 fits the word drawn at text size 60.
        Bitmap bmp = Bitmap.createBitmap(500, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawText("Wedding", 0, 60, paint);
        return bmp;
    }

    @Test
    public void textDialogChecksTextPicksColourAndFontAndAddsTextSticker() throws Exception {
        // Both editors open the same text dialog, and the loop runs the same checks with each
        // editor's own text button.
        Activity[] editors = {start(MainScreenActivity.class, 0), start(MainActivity.class, 0)};
        int[] buttons = {R.id.btntext, R.id.btnAddText};
        for (int e = 0; e < 2; e++) {
            Activity a = editors[e];
            ViewGroup save = a.findViewById(R.id.relsave);
            int children = save.getChildCount();
            a.findViewById(buttons[e]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancel closes the dialog without adding anything.
            dialog.findViewById(R.id.cancel_txt).performClick();
            assertFalse(dialog.isShowing());

            a.findViewById(buttons[e]).performClick();
            dialog = ShadowDialog.getLatestDialog();
            idle();
            EditText text = dialog.findViewById(R.id.text_edittext);
            dialog.findViewById(R.id.done_txt).performClick();
            // Done with empty text sets an error, keeps the dialog open and adds no child to
            // relsave.
            assertEquals("Please enter text.", text.getError().toString());
            assertTrue(dialog.isShowing());
            assertEquals(children, save.getChildCount());

            text.setText("Love");
            ((Spinner) dialog.findViewById(R.id.font)).setSelection(9);
            idle();
            Screens.shot(dialog.getWindow().getDecorView(), "text_dialog");
            dialog.findViewById(R.id.color).performClick();
            // The colour button closes the text dialog. The typed text and font return in the
            // dialog that reopens after the pick.
            assertFalse(dialog.isShowing());

            // Touching the bottom of the saturation/brightness square picks black.
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            idle();
            View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            touch(square, MotionEvent.ACTION_DOWN, 0, square.getMeasuredHeight());
            touch(square, MotionEvent.ACTION_UP, 0, square.getMeasuredHeight());
            Screens.shot(picker.getWindow().getDecorView(), "colour_picker");
            // Confirming the picker reopens the text dialog with the same text, the picked colour
            // and the chosen font.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again.isShowing());
            EditText againText = again.findViewById(R.id.text_edittext);
            assertEquals("Love", againText.getText().toString());
            assertEquals(Color.BLACK, againText.getCurrentTextColor());
            Typeface shown = againText.getTypeface();
            // Pixels that differ from the default typeface show that the chosen font was kept.
            assertFalse(render(Typeface.DEFAULT).sameAs(render(shown)));
            again.findViewById(R.id.done_txt).performClick();
            assertFalse(again.isShowing());

            assertEquals(children + 1, save.getChildCount());
            // The text sticker is appended at index children, after the earlier children.
            StickerTextView sticker = (StickerTextView) save.getChildAt(children);
            TextView label = (TextView) sticker.getChildAt(1);
            assertEquals("Love", label.getText().toString());
            assertEquals(Color.BLACK, label.getCurrentTextColor());
            // Identical pixels show that the sticker uses the dialog's font.
            assertTrue(render(shown).sameAs(render(label.getTypeface())));
        }
    }
}
