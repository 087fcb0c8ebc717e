package dwi.dreamphotolab.weddingphotoframe.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills an ImageView for one gallery item, both for its page and its thumbnail. Each call reports
 * completion through the Callback.
 */
public interface GalleryImageLoader {

    void loadImage(Context context, ImageView imageView, Callback callback);

    void displayPlaceholder(Context context, ImageView placeholderView, Callback callback);

    interface Callback {
        void done();
    }
}
