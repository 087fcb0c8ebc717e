package dwi.dreamphotolab.weddingphotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes what a window shows to target/screens/NAME.png, so a person can look at each screen. */
public final class Screens {
    private Screens() {
    }

    /** root: an activity's or a dialog's decor view, laid out. */
    public static void shot(View root, String name) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
