package gallery;

import dwi.dreamphotolab.weddingphotoframe.scrollgalleryview.GalleryImageLoader;

/**
 * One entry of the ScrollGalleryView: only the loader that draws its image.
 */
public class GalleryItem {
    private final GalleryImageLoader loader;

    private GalleryItem(GalleryImageLoader loader) {
        this.loader = loader;
    }

    public static GalleryItem create(GalleryImageLoader loader) {
        return new GalleryItem(loader);
    }

    public GalleryImageLoader getLoader() {
        return loader;
    }
}
