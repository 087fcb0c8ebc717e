/*
 * Callback receiving a Context and a chosen path string.
 */
package picker.callback;

import android.content.Context;

public interface PathCallback {

   void onPathSelected(Context context, String path);

}
