package picker.callback;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Load lifecycle: onStart before work begins, onLoaded with the resulting list.
 * As the picker's result listener, a cancel reaches onStart and a result reaches onLoaded.
 */
public interface LoaderCallback<T> extends OnResultCallbackListener<T> {

    void onStart();

    void onLoaded(List<T> result);

    @Override
    default void onCancel() {
        onStart();
    }

    @Override
    default void onResult(List<T> result) {
        onLoaded(result);
    }

}
