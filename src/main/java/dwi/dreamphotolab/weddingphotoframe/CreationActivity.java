/*
 * Shows the images saved in the app's photo folder as a grid and lets the user open, share, delete
 * or inspect them. onResume calls loadImages each time, which rebuilds the static imagePaths list
 * from the folder, installs an ImageAdapter over that same list and wires a multi-select action
 * mode whose Delete and Share items run DeleteTask and ShareTask over the adapter's checkedStates
 * flags. Each cell's more button records currentPosition and opens one reused bottom sheet, whose
 * rows in onClick act on that single file. After a delete the activity relaunches itself so the
 * folder is listed again.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import util.AppUtils;

/**
 * Implements View.OnClickListener so the three bottom-sheet rows can share the single onClick
 * handler below.
 */
public class CreationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Grid index of the last tapped cell, written just before FullActivity starts; being static,
     * it is still set after this instance is gone.
     */
    public static int selectedPosition;
    /**
     * Static list that the grid, the bottom-sheet actions and both tasks all index into; position
     * i in the grid is element i here, because the adapter is given this same list object.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    Activity activity;
    ImageAdapter adapter;
    BottomSheetDialog bottomSheetDialog;
    ImageView deleteIcon;
    TextView deleteText;
    LinearLayout deleteLayout;
    TextView detailsText;
    ImageView detailsIcon;
    /**
     * Shared scratch field: loadImages stores the album folder here, and later each getView call
     * overwrites it with that cell's file.
     */
    File currentFile;
    String fileName;
    ImageView shareIcon;
    TextView shareText;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Index of the cell whose more button was tapped last; every bottom-sheet action reads
     * imagePaths at this index, and it stays 0 until a more button is tapped.
     */
    int currentPosition;
    GridView gridView;
    TextView noDataView;
    String[] paths;
    Parcelable fileUri;
    /**
     * Non-null only while multi-select is active; getView reads it to decide whether a cell's
     * selection overlay can be shown at all.
     */
    private ActionMode actionMode;
    int lastCheckedPosition;

    /**
     * Runs on every onResume, so coming back to this screen always lists the folder again from
     * disk.
     */
    private void loadImages() {

        gridView = findViewById(R.id.gvMyalbum);

        noDataView = findViewById(R.id.no_data);

        // The list is static and is refilled on each resume, so it must be cleared first or every
        // entry would appear again each time.
        imagePaths.clear();
        // From Android Q on, the folder sits under the public DCIM directory; on older versions it
        // sits directly under the external storage root. In both cases it is named by the
        // folder_name string resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            currentFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getResources().getString(R.string.folder_name));
        } else {
            currentFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name));
        }

        // If the folder does not exist or cannot be listed the list stays empty and the empty view
        // is shown.
        if (currentFile.isDirectory()) {
            File[] listFiles = currentFile.listFiles();
            if (listFiles == null) {
                listFiles = new File[0];
            }
            paths = new String[listFiles.length];
            for (int i = 0; i < listFiles.length; i++) {
                // Every entry in the listing is added whatever its type; nothing filters by
                // extension.
                imagePaths.add(listFiles[i].getAbsolutePath());
            }
        }
        // GridView shows noDataView on its own whenever the adapter reports zero items.
        gridView.setEmptyView(noDataView);

        // Reverses the order that listFiles returned, which the platform does not sort. For
        // example a listing [a, b, c] becomes [c, b, a], so grid position 0 shows c.
        Collections.reverse(imagePaths);
        // The adapter keeps a reference to the same list, so later removals from imagePaths show
        // up after notifyDataSetChanged.
        adapter = new ImageAdapter(activity, imagePaths);
        gridView.setAdapter(adapter);
        // The MultiChoiceModeListener below only takes effect in this mode.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so the tasks can end selection mode and so getView knows selection is
                // active.
                actionMode = mode;
                // Must run before the first setItemChecked call, because it allocates the flag
                // array, sized to imagePaths at this moment.
                adapter.initSelection();
                mode.getMenuInflater().inflate(R.menu.menu_setting, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing every flag makes the redraw triggered by clearSelection hide all
                // overlays.
                for (int i = 0; i < adapter.checkedStates.length; i++) {
                    adapter.checkedStates[i] = false;
                }
                adapter.clearSelection();
                actionMode = null;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The count comes from GridView's own checked state; with three cells checked the
                // title reads "3 Selected".
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                // Copies the check into the adapter, since both tasks and getView read
                // adapter.checkedStates rather than GridView's checked positions.
                adapter.setItemChecked(position, checked);
                lastCheckedPosition = position;
            }

            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        // AsyncTask runs onPreExecute and onPostExecute on the UI thread and
                        // doInBackground on a worker thread.
                        new DeleteTask().execute();
                        break;
                    case R.id.menu_share:
                        new ShareTask().execute();
                        break;
                }
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored before the launch so the new screen can read the tapped index as soon as
                // it starts.
                selectedPosition = position;
                try {
                    Intent intent = new Intent(activity, FullActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A failed launch is printed and reported to Crashlytics instead of crashing
                    // the screen.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // The up arrow shown here arrives as android.R.id.home and is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("Gallery");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate sets up only the toolbar and the sheet; the grid is filled in onResume so it
        // refreshes each time the screen returns to the front.
        setContentView(R.layout.activity_creation);
        activity = CreationActivity.this;
        setupToolbar();
        setupBottomSheet();
    }

    /**
     * Called after every handled sheet row. It collapses and dismisses the sheet, then restores
     * white text and transparent icon tints so the next opening starts with no row highlighted.
     */
    private void resetBottomSheetColors() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.dismiss();
        shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        shareText.setTextColor(getResources().getColor(R.color.white));
        detailsText.setTextColor(getResources().getColor(R.color.white));
        deleteText.setTextColor(getResources().getColor(R.color.white));
    }

    private void showBottomSheet(int position) {
       // Only shows the dialog. The caller sets currentPosition right after this returns, which is
       // before the user can tap any row.
       bottomSheetDialog.show();
    }

    /**
     * Built once in onCreate; the same dialog and views are reused for every cell.
     */
    private void setupBottomSheet() {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.layout_bottomsheet_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(sheetView);

        deleteIcon = sheetView.findViewById(R.id.ivdelet);
        detailsIcon = sheetView.findViewById(R.id.ivdetails);
        shareIcon = sheetView.findViewById(R.id.ivshare);

        deleteText = sheetView.findViewById(R.id.txtdelt);
        detailsText = sheetView.findViewById(R.id.txtdetails);
        shareText = sheetView.findViewById(R.id.txtshare);

        deleteLayout = bottomSheetDialog.findViewById(R.id.llDialogdelete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the single-file delete row is hidden; the multi-select Delete menu item
            // is not affected.
            deleteLayout.setVisibility(View.GONE);
        }
        // BottomSheetDialog wraps the content in its own sheet container, so the behavior is taken
        // from the content's parent, which exists only after setContentView above.
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                // A sheet swiped away also dismisses its dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }
        };
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Collapsing on dismiss makes the next show start collapsed instead of in whatever
                // state the sheet was left.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // All three rows go to this activity's onClick, which tells them apart by view id.
        bottomSheetDialog.findViewById(R.id.llDialogdelete).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogDetails).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogshare).setOnClickListener(this);
    }

    /**
     * Each case first tints the tapped row with the selection color and the other two white or
     * transparent, then acts on imagePaths at currentPosition, then reaches resetBottomSheetColors
     * after the switch; the default case returns early and skips that reset.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDialogDetails:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailsText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);

                // File.length returns 0 when the file no longer exists, so a vanished file shows a
                // size of zero.
                File file = new File(imagePaths.get(currentPosition));
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(file.getName());
                ((TextView) dialog.findViewById(R.id.txtSize)).setText(AppUtils.formatFileSize(file.length()));
                ((TextView) dialog.findViewById(R.id.txtPath)).setText(file.getAbsolutePath());
                dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialog(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.llDialogdelete:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailsText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                // Not cancelable, so only Yes or No can close the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The list entry is removed even when the file is already gone; only the
                        // storage delete is skipped in that case.
                        File file = new File(imagePaths.get(currentPosition));
                        if (file.exists()) {
                            deleteFileFromMediaStore(getContentResolver(), file);
                        }
                        imagePaths.remove(currentPosition);
                        adapter.notifyDataSetChanged();

                        // Finishing and starting the same intent with zero-duration transitions
                        // relaunches the screen without visible animation, so loadImages lists the
                        // folder again.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);


                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.llDialogshare:
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                shareText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                detailsText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                // The content URI is built for the authority named here, and the receiving app
                // gets that URI rather than a raw file path.
                fileUri = FileProvider.getUriForFile(activity, "dwi.dreamphotolab.weddingphotoframe.provider", new File(imagePaths.get(currentPosition)));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                // A chooser lets the user pick the target app each time.
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            default:
                return;
        }
        resetBottomSheetColors();
    }

    /**
     * Builds one grid cell per path. Selection state lives in two parallel stores indexed by grid
     * position: checkedStates, which getView and the tasks read, and checkedItems.
     */
    public class ImageAdapter extends BaseAdapter {
        Activity activity;
        LayoutInflater inflater;
        ArrayList<String> paths;
        private SparseBooleanArray checkedItems;
        /**
         * Stays null until initSelection runs; getView reads it only while actionMode is non-null,
         * which is set in the same callback that calls initSelection.
         */
        public boolean[] checkedStates;

        public class ViewHolder {
            ImageView imageView;
            ImageView moreButton;
            RelativeLayout selectedLayout;
            TextView nameText;
        }

        public ImageAdapter(Activity hostActivity, ArrayList<String> pathList) {
            activity = hostActivity;
            paths = pathList;
            inflater = LayoutInflater.from(hostActivity);
        }

        public void clearSelection() {
            checkedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Sized to imagePaths at the moment selection starts, for example 12 paths give 12 flags
         * all false, so positions must stay below that size until the next selection mode.
         */
        public void initSelection() {
            checkedStates = new boolean[imagePaths.size()];
            checkedItems = new SparseBooleanArray();
        }

        /**
         * Checking position 2 sets checkedStates[2] to true and stores key 2; unchecking it clears
         * the flag and removes the key, then the grid redraws to show or hide the overlay.
         */
        public void setItemChecked(int position, boolean checked) {
            checkedStates[position] = checked;
            if (checked) {
                checkedItems.put(position, checked);
            } else {
                checkedItems.delete(position);
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return paths.size();
        }

        /**
         * Returns the position itself rather than the path, and getItemId below does the same;
         * callers that need the path must index paths.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on every call and ignores the recycled view, so no holder is reused
         * between calls.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View row = inflater.inflate(R.layout.grid_single, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = row.findViewById(R.id.imageView);
            viewHolder.nameText = row.findViewById(R.id.txtimgname);
            viewHolder.moreButton = row.findViewById(R.id.imgMore);
            viewHolder.selectedLayout = row.findViewById(R.id.llSelected);
            // Glide loads the image asynchronously, showing the placeholder drawable until the
            // file is decoded.
            Glide.with(activity).load(paths.get(i)).placeholder(R.drawable.placeholder).into(viewHolder.imageView);
            // Overwrites the activity's currentFile and fileName fields with this cell's file as a
            // side effect.
            currentFile = new File(paths.get(i));
            fileName = currentFile.getName();
            viewHolder.nameText.setText(fileName);
            // The null check comes first, so checkedStates is never touched before selection mode
            // has created it.
            if (actionMode == null || !checkedStates[i]) {
                viewHolder.selectedLayout.setVisibility(View.GONE);
            } else {
                viewHolder.selectedLayout.setVisibility(View.VISIBLE);
            }
            // The position is captured in the final parameter, so each button reports its own cell
            // to the bottom-sheet actions.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheet(i);
                    currentPosition = i;
                }
            });
            return row;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, deletes every checked file in the background, then
     * ends selection mode and relaunches the screen.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Walking from the last index down means a removal already posted for a higher
                // index does not shift the lower indices this loop still reads; with cells 1 and 4
                // checked, 4 is handled first and index 1 still points at the same path.
                for (int i = adapter.checkedStates.length - 1; i >= 0; i--) {
                    if (adapter.checkedStates[i]) {
                        File file = new File(imagePaths.get(i));
                        // A checked path whose file is already gone stays in the list, but the
                        // relaunch in onPostExecute lists the folder again anyway.
                        if (file.exists()) {
                            try {
                                deleteFileFromMediaStore(getContentResolver(), file);
                                // Removes by value; each path comes from one folder listing, so it
                                // matches only the intended entry. The grid's data changes on the
                                // UI thread only.
                                final String path = imagePaths.get(i);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imagePaths.remove(path);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (Exception e) {
                                // A failure on one file is printed and reported, and the loop goes
                                // on with the rest.
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissDialog(progressDialog);
            if (actionMode != null) {
                // Finishing the mode runs onDestroyActionMode, which clears every selection flag.
                actionMode.finish();
            }
            // Relaunches the screen so the grid is rebuilt from what is now on disk.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Collects a URI for each checked path in the background, then sends them all to one
     * ACTION_SEND_MULTIPLE intent.
     */
    private class ShareTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        /**
         * Raw list of Uri objects, in the form putParcelableArrayListExtra expects.
         */
        ArrayList uris = new ArrayList();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            uris.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Walking upward keeps the URIs in the same order as the grid.
                for (int i = 0; i < adapter.checkedStates.length; i++) {
                    if (adapter.checkedStates[i]) {
                        File file = new File(imagePaths.get(i));
                        try {
                            // FileProvider.getUriForFile throws IllegalArgumentException for a
                            // file outside its configured paths; in that case a file URI is added
                            // instead.
                            uris.add(FileProvider.getUriForFile(activity, "dwi.dreamphotolab.weddingphotoframe.provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            uris.add(Uri.fromFile(file));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissDialog(progressDialog);
            if (actionMode != null) {
                // Selection mode ends before the send intent starts.
                actionMode.finish();
            }
            if (uris != null) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Unlike the single-file share, this starts the intent directly, without a
                // chooser.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Uses a switch expression with yield: the toolbar's up arrow goes back and is consumed,
        // and any other item returns false so normal menu handling continues.
        return switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                yield true;
            default:
                yield false;
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also runs after the relaunch that follows a delete.
        loadImages();
    }

    // Removes the file's MediaStore entry; retries with the absolute path when the canonical one matched nothing.
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            // The canonical path resolves symbolic links and dot segments. If that throws, the
            // absolute path is used instead, the two paths are equal, and the retry below is
            // skipped.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The external Files table covers every media type, so a single delete matches images,
        // video or any other indexed file by its _data path.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String absolutePath = file.getAbsolutePath();
        // delete returns the number of rows removed; 0 means no indexed entry had this path.
        int deleted = contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath});
        if (deleted == 0 && !absolutePath.equals(canonicalPath)) {
            deleted = contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
        }
        // A file that the media store does not index is deleted directly.
        if (deleted == 0) {
            file.delete();
        }
    }
}
