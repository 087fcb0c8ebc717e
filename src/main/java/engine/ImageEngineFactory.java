package engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Gives the picker an ImageEngine that loads every image with Glide straight into the ImageView.
 */
public class ImageEngineFactory {

    public static ImageEngine createEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }

            /**
             * The long-image view and the callback are not used; the image goes into the ImageView.
             */
            @Override
            public void loadImage(Context context, String url, ImageView imageView,
                                  SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
                Glide.with(context).load(url).into(imageView);
            }

            @Override
            public void loadFolderImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }

            @Override
            public void loadGridImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }
        };
    }
}
