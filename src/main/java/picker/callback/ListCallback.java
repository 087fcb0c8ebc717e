/*
 * Generic callback delivering a Context, a result list and an index.
 */
package picker.callback;

import android.content.Context;

import java.util.List;

public interface ListCallback<T> {

	void onListReady(Context context, List<T> result, int index);

}
