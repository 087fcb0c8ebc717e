package picker.callback;

import java.util.List;

/**
 * Load lifecycle: onStart before work begins, onLoaded with the resulting list.
 */
public interface LoaderCallback<T> {

    void onStart();

    void onLoaded(List<T> result);

}
