/*
 * Listener receiving a mime type, camera-folder flag, bucket id, folder name and media list.
 */
package picker.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface MediaItemClickListener {
    void onItemClick(int mimeType, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> images);
}
