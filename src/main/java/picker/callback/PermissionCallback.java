package picker.callback;

import android.content.Context;

/**
 * Reports a permission outcome; the listener argument lets the receiver continue the flow.
 */
public interface PermissionCallback {

    void onPermissionResult(Context context, boolean isResult, String[] permissions, String denied, PermissionResultListener call);

}
