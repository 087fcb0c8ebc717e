package dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image sticker: a StickerView whose content is an ImageView, shown at its natural size but at
 * most 150dp on either side.
 */
public class StickerImageView extends StickerView {

    private final ImageView imageView;

    public StickerImageView(Context context) {
        super(context);
        int maxSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                getResources().getDisplayMetrics()));
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxSize);
        imageView.setMaxHeight(maxSize);
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
