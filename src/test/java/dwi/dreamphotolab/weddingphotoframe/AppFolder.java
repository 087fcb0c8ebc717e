package dwi.dreamphotolab.weddingphotoframe;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

/** The app folder laid out as on a device, for tests that save or share images. */
final class AppFolder {
    private AppFolder() {
    }

    /**
     * Puts DCIM under the external storage root (the FileProvider's external-path), as on a device,
     * clears the roots FileProvider caches across tests, and returns the made app folder.
     */
    static File prepare(Context ctx) throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ctx.getString(R.string.folder_name));
        dir.mkdirs();
        return dir;
    }
}
