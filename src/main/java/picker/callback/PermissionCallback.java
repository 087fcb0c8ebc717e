/*
 * Callback reporting a permission outcome: a Context, a result flag, the permissions, a denied
 * string and a dialog option callback.
 */
package picker.callback;

import android.content.Context;

import com.luck.picture.lib.listener.OnPermissionDialogOptionCallback;

public interface PermissionCallback {

    void onPermissionResult(Context context, boolean isResult, String[] permissions, String denied, OnPermissionDialogOptionCallback call);

}
