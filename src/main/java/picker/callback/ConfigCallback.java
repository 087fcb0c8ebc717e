/*
 * Callback that hands over a Context, a picture selection config and an index.
 */
package picker.callback;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface ConfigCallback {

   void onConfigReady(Context context, PictureSelectionConfig config, int index);

}
