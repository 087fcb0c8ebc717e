package util;

import android.app.Dialog;

import java.util.Locale;

import dwi.dreamphotolab.weddingphotoframe.R;

/**
 * Values and small helpers shared by the editors, the share screen and the gallery.
 */
public class AppUtils {
    /** Intent extra that carries the saved image's path from an editor to ShareActivity. */
    public static final String KEY_IMAGE_PATH = "image_path";

    public static final String SHARE_TEXT = "Made with Wedding Photo Frame";

    /** The sticker dialog's stickers, in grid order. */
    public static final int[] STICKER_IMAGES = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10};

    /** The second tab's frames, in the order of its grid (FrameTabFragment). */
    public static final int[] FRAME_IMAGES = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4,
            R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10,
            R.drawable.p11, R.drawable.p12, R.drawable.p13, R.drawable.p14};

    /** A byte count as text, e.g. 2458 gives "2.4 KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Dismisses the dialog if it is showing. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
