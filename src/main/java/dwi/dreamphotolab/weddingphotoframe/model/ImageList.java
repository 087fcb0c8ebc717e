package dwi.dreamphotolab.weddingphotoframe.model;

/**
 * One sticker in the sticker grid: its drawable resource id.
 */
public class ImageList {
    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
