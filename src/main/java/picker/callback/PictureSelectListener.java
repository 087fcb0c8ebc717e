/*
 * Listener for item clicks with position, a take-photo action, and selection changes.
 */
package picker.callback;

import java.util.List;

public interface PictureSelectListener<T> {

    void onPictureClick(T data, int position);

    void onTakePhoto();

    void onChange(List<T> selectData);

}
