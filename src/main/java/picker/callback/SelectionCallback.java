/*
 * Callback receiving a list, a current index and an update-all flag.
 */
package picker.callback;

import java.util.List;

public interface SelectionCallback<T> {

    void onSelectionChanged(List<T> list, int currentIndex, boolean isUpdateAll);

}
