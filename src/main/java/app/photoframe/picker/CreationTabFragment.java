/*
 * Shows a grid of 26 frame drawables, and tapping a cell records its position and opens a gallery
 * picker limited to one item. When the picker returns, the callback fills in missing widths and
 * heights, then sends the first item's real path to the crop screen with request code 3.
 * onActivityResult catches that crop result and starts the main screen, passing the cropped file
 * path and the recorded grid position as extras. selectedIndex must be set before the picker opens
 * so the right frame travels on; because it is static, all instances of this fragment share it.
 */
package app.photoframe.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import picker.callback.LoaderCallback;

import dwi.dreamphotolab.weddingphotoframe.MainScreenActivity;
import dwi.dreamphotolab.weddingphotoframe.R;
import dwi.dreamphotolab.weddingphotoframe.cropimage.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.config.PictureMimeType;
import engine.ImageEngineFactory;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

public class CreationTabFragment extends Fragment {

    GridView gridView;
    CreationGridAdapter adapter;
    private PictureSelectorUIStyle uiStyle;
    /**
     * Written on each grid tap and read back when the crop result arrives.
     */
    private static int selectedIndex;
    /**
     * Media filter handed to openGallery, set to the image type.
     */
    private int mediaType = PictureMimeType.ofImage();
    private PictureWindowAnimationStyle animationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    private int languageCode = -1;
    private int recyclerAnimationMode = -1;
    /**
     * Holds the latest list returned by the picker; each onLoaded call overwrites it.
     */
    List<LocalMedia> selectedMedia;
    /**
     * Receives the picker's selection and forwards its first item to the crop screen.
     */
    private class CreationSelectCallback implements LoaderCallback<LocalMedia> {

        public CreationSelectCallback(List<LocalMedia> medias) {
            selectedMedia = medias;
        }

        @Override
        public void onStart() {
            Log.i("PictureSelectorTag","PictureSelector Cancel");
        }

        @Override
        public void onLoaded(List<LocalMedia> media) {
            // Fill in the size of items that came back without one
            for (LocalMedia m : media) {
                // An item keeps its values only when both getWidth() and getHeight() are nonzero. If either is
                // zero, the file is measured.
                if (m.getWidth() != 0 && m.getHeight() != 0) continue;
                MediaExtraInfo info;
                // Images and videos are measured by different helpers, and the video helper needs
                // the application context; any other type keeps its zero size.
                if (PictureMimeType.isHasImage(m.getMimeType())) info = MediaUtils.getImageSize(m.getPath());
                else if (PictureMimeType.isHasVideo(m.getMimeType())) info = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), m.getPath());
                else continue;
                m.setWidth(info.getWidth());
                m.setHeight(info.getHeight());
            }
            // Stores the returned list on the fragment so the latest selection is kept.
            selectedMedia = media;
            ArrayList<String> pathList = extractPaths(media);
            // With at most one item allowed by the picker, only index 0 is sent on; an empty list
            // starts nothing.
            if (pathList != null && pathList.size() >= 1) {
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                // Uri.fromFile turns the absolute path into a file URI, which the crop activity
                // receives as its input data.
                intent.setData(Uri.fromFile(new File(pathList.get(0))));
                // These flags give the started activity read and write access to the data URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under the same code 3.
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Returns a new list with one getRealPath() value per item, in the same order. An empty list gives an
     * empty result.
     */
    ArrayList<String> extractPaths(List<LocalMedia> media) {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < media.size(); i++) {
            paths.add(media.get(i).getRealPath());
        }
        return paths;
    }

    private File tempPhotoFile;


    /**
     * Position i in this array is both the cell shown at grid position i and the value later sent
     * as the Frame extra.
     */
    int[] frameDrawables={R.drawable.f1,R.drawable.f2,R.drawable.f3,R.drawable.f4,R.drawable.f5,R.drawable.f6,R.drawable.f7,
            R.drawable.f8,R.drawable.f9,R.drawable.f10,R.drawable.f11,R.drawable.f12,R.drawable.f13,R.drawable.f14,
            R.drawable.f15,R.drawable.f16,R.drawable.f17,R.drawable.f18,R.drawable.f19,R.drawable.f20,R.drawable.f21,R.drawable.f22,
            R.drawable.f23,R.drawable.f24,R.drawable.f25,R.drawable.f26
    };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_tab1,container,false);

        // The style must exist before openPictureSelector runs, because the picker reads it from
        // this field.
        uiStyle = PictureSelectorUIStyle.ofNewStyle();
        adapter=new CreationGridAdapter(getActivity(),frameDrawables);
        gridView=v.findViewById(R.id.grid);
        gridView.setAdapter(adapter);

        // Without mounted external storage, the file goes in the app's private files directory. A
        // crop result replaces this value.
        this.tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")
                : new File(getActivity().getFilesDir(), "temp_photo.jpg");

        // The position is stored first and the picker opens second; that stored value is what
        // reaches the main screen after cropping.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedIndex=position;
                openPictureSelector();
            }
        });
        return v;
    }

    public void openPictureSelector() {
        // Builds a gallery request with both the minimum and maximum selection set to 1 and hands
        // the result to a new callback. getContext() is needed for the loading color, so the
        // fragment must be attached when this runs.
        PictureSelector.create(getActivity())
                .openGallery(this.mediaType)
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(this.uiStyle)
                .setPictureWindowAnimationStyle(this.animationStyle)
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(this.languageCode)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(this.recyclerAnimationMode)
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true)
                .setCaptureLoadingColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.app_color_blue))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .isOriginalImageControl(false)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isZoomAnim(true)
                .synOrAsy(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new CreationSelectCallback(selectedMedia));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, such as a cancelled crop, returns here, before the
        // super call at the end.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // result of the crop screen
            case 3:
                Log.d("CROP","Img Croped : "+data.toString());
                // The crop screen returns the output file's URI in the result intent.
                Uri fileUri = data.getData();
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped file replaces the default temp file chosen in onCreateView.
                    tempPhotoFile = new File(fileUri.getPath());
                    // Opens the main screen with the cropped image path and the grid position
                    // tapped before the picker opened.
                    Intent i = new Intent(getActivity(), MainScreenActivity.class);
                    i.putExtra("FilePath", this.tempPhotoFile.getPath());
                    i.putExtra("Frame", selectedIndex);
                    startActivity(i);
                }
                break;
        }

        // Reached only for RESULT_OK results, whatever their request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
