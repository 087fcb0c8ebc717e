/*
 * Shows a grid of 14 frame drawables, and tapping a cell records its position and opens a gallery
 * picker limited to one item. The picker's callback fills in missing media sizes, then passes the
 * first item's real path to the crop screen with request code 3. When cropping succeeds,
 * onActivityResult starts MainActivity with the cropped file path and the recorded position as
 * extras. selectedIndex is static, so all instances of this fragment share it, and each tap must
 * set it before the picker opens.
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

import dwi.dreamphotolab.weddingphotoframe.MainActivity;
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

public class FrameTabFragment extends Fragment {

    GridView gridView;
    FrameGridAdapter adapter;
    private PictureSelectorUIStyle uiStyle;
    /**
     * Set by the grid click listener and read when the crop result is handled.
     */
    private static int selectedIndex;
    private int mediaType = PictureMimeType.ofImage();
    private PictureWindowAnimationStyle animationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    private int languageCode = -1;
    private int recyclerAnimationMode = -1;
    /**
     * Holds the most recent list delivered to onLoaded.
     */
    List<LocalMedia> selectedMedia;
    /**
     * Turns the picker's result into a crop request for the first chosen item.
     */
    private class FrameSelectCallback implements LoaderCallback<LocalMedia> {

        public FrameSelectCallback(List<LocalMedia> medias) {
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
                // Measuring happens only when getWidth() or getHeight() is zero. Items where both are nonzero are
                // skipped.
                if (m.getWidth() != 0 && m.getHeight() != 0) continue;
                MediaExtraInfo info;
                // Image sizes are read from the file path, and video sizes also need the
                // application context; other MIME types are skipped and keep zero.
                if (PictureMimeType.isHasImage(m.getMimeType())) info = MediaUtils.getImageSize(m.getPath());
                else if (PictureMimeType.isHasVideo(m.getMimeType())) info = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), m.getPath());
                else continue;
                m.setWidth(info.getWidth());
                m.setHeight(info.getHeight());
            }
            // Keeps the returned list on the fragment as the current selection.
            selectedMedia = media;
            ArrayList<String> pathList = extractPaths(media);
            // The picker allows one item, so only index 0 is cropped; an empty list leads to no
            // crop request.
            if (pathList != null && pathList.size() >= 1) {
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                // The crop activity receives the file URI of the chosen path as its input data.
                intent.setData(Uri.fromFile(new File(pathList.get(0))));
                // Grants the crop activity read and write access to that URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Code 3 is the value onActivityResult switches on to recognise the crop result.
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Returns one getRealPath() value per item, in input order. Empty input gives an empty list.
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
     * The grid position tapped indexes this array and is also sent unchanged as the Frame extra.
     */
    int[] frameDrawables={R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,R.drawable.p5,R.drawable.p6,R.drawable.p7,
            R.drawable.p8,R.drawable.p9,R.drawable.p10,R.drawable.p11,R.drawable.p12,R.drawable.p13,R.drawable.p14
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_tab2,container,false);

        // Created here because openPictureSelector passes this field to the picker.
        uiStyle = PictureSelectorUIStyle.ofNewStyle();
        adapter=new FrameGridAdapter(getActivity(),frameDrawables);
        gridView=v.findViewById(R.id.grid);
        gridView.setAdapter(adapter);

        // Uses external storage when it is mounted and the app's files directory otherwise; a
        // successful crop overwrites this value.
        this.tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")
                : new File(getActivity().getFilesDir(), "temp_photo.jpg");

        // Stores the tapped position before opening the picker, so the later crop result can carry
        // it on.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedIndex=position;
                openPictureSelector();
            }
        });
        return v;
    }

    public void openPictureSelector() {
        // Requests a gallery with both minimum and maximum selection of 1 and routes the result to
        // a new FrameSelectCallback. getContext() supplies the loading color, so this must run
        // while the fragment is attached.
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
                .forResult(new FrameSelectCallback(selectedMedia));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Non-OK results, such as a cancelled crop, stop here, and the super call below is
        // skipped.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // result of the crop screen
            case 3:
                Log.d("CROP","Img Croped : "+data.toString());
                // The crop screen returns its output file's URI in the result intent.
                Uri fileUri = data.getData();
                if (resultCode == Activity.RESULT_OK) {
                    tempPhotoFile = new File(fileUri.getPath());
                    // Unlike the creation tab, this tab sends the cropped path and frame index to
                    // MainActivity.
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.putExtra("FilePath", this.tempPhotoFile.getPath());
                    i.putExtra("Frame", selectedIndex);
                    startActivity(i);
                }
                break;
        }

        // Runs only after a RESULT_OK result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
