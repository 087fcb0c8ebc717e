package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dwi.dreamphotolab.weddingphotoframe.R;

/**
 * Saves finished images into the app's folder, the one CreationActivity lists, and reads them back.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG named from the given name and the time into DCIM/<folder_name>
     * from API 29, or <external storage>/<folder_name> below, has the media store scan it, and
     * returns its path. Returns null when the file cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        String folderName = context.getResources().getString(R.string.folder_name);
        File folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName)
                : new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    /** Decodes the image at the path; null when it is missing or unreadable. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
