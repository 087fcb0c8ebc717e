/*
 * Shows the images listed in CreationActivity.imagePaths as a swipeable full-screen gallery,
 * opened at CreationActivity.selectedPosition, with a bottom bar to share, inspect or delete the
 * image on screen. onCreate must run setupToolbar, initViews and loadGallery in that order,
 * because the gallery is built from the list that initViews fetches. The activity holds the same
 * list object as CreationActivity, so a delete shrinks it for both screens, and the activity then
 * restarts itself to rebuild the gallery from what is left. Each action tints its own icon and
 * label and resets the other two, and closing its dialog or leaving the screen resets them again.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import gallery.GalleryItem;

import dwi.dreamphotolab.weddingphotoframe.scrollgalleryview.ScrollGalleryView;
import dwi.dreamphotolab.weddingphotoframe.scrollgalleryview.GalleryImageLoader;

import util.AppUtils;
import util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FullActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the anonymous listeners can use the activity as a Context and resource
     * source without writing FullActivity.this.
     */
    Activity activity = this;
    TextView noDataText;
    LinearLayout contentLayout, deleteLayout, detailsLayout, shareLayout;
    ImageView shareIcon, detailIcon, deleteIcon;
    TextView shareText, detailText, deleteText;
    ScrollGalleryView galleryView;
    List<GalleryItem> galleryItems;

    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index of the image on screen, read again from the gallery at the start of each action so it
     * always matches what the user sees.
     */
    int currentPosition;
    /**
     * Byte length of the file last shown in the details dialog.
     */
    long size = 0;

    private void initViews() {
        // Assigns a reference to the list held by CreationActivity, so removals made here are
        // visible there too.
        imagePaths = CreationActivity.imagePaths;

        noDataText = findViewById(R.id.no_data);
        contentLayout = findViewById(R.id.content);
        galleryView = findViewById(R.id.scroll_gallery_view);

        deleteLayout = findViewById(R.id.lldelt);
        detailsLayout = findViewById(R.id.llDetails);
        shareLayout = findViewById(R.id.llshare);
        detailsLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteIcon = findViewById(R.id.imgdeltcon);
        detailIcon = findViewById(R.id.imgdetail);
        shareIcon = findViewById(R.id.imgshare);
        deleteText = findViewById(R.id.txtdelete);
        detailText = findViewById(R.id.txtdetail);
        shareText = findViewById(R.id.txtshare);

        // On Android 10 (API 29) and above the delete button is hidden, leaving only share and
        // details.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deleteLayout.setVisibility(View.GONE);
        }

        // With nothing to show, the activity closes and returns to StartActivity;
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing StartActivity in the
        // task.
        if (imagePaths.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            finish();
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.MyPhotoGalleryActivity_Title));
    }

    private void loadGallery() {
        // One GalleryItem per path, in the same order, so gallery position i refers to
        // imagePaths.get(i); the delete action relies on this alignment.
        galleryItems = new ArrayList<>(imagePaths.size());
        for (final String imagePath : imagePaths) {
            galleryItems.add(
                    GalleryItem.create(
                            new GalleryImageLoader() {
                                @Override
                                public void loadImage(Context context, ImageView imageView, final GalleryImageLoader.Callback callback) {
                                    // Decodes the file synchronously on the calling thread each
                                    // time the gallery asks for this image, then reports
                                    // completion.
                                    imageView.setImageBitmap(ImageUtils.loadBitmap(imagePath));
                                    callback.done();
                                }

                                @Override
                                public void displayPlaceholder(Context context, ImageView placeholderView, GalleryImageLoader.Callback callback) {
                                    // No placeholder is drawn; completion is reported at once
                                    // without touching the view.
                                    callback.done();
                                }
                            }
                    )
            );
        }
        galleryView.setThumbnailSize(100).setZoom(true).setFragmentManager(getSupportFragmentManager()).addMedia(galleryItems);
        // Opens on the image the user picked in CreationActivity.
        galleryView.setCurrentItem(CreationActivity.selectedPosition);
    }

    // Removes the file's MediaStore entry, retrying with the absolute path when the canonical one
    // matched nothing, and deletes the file itself when neither matched.
    public void deleteMediaFile(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // getCanonicalPath queries the filesystem and may throw, so the absolute path is used
            // for the lookup instead.
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The "_data=?" selection matches media rows by their stored file path; a path reached
        // through a symbolic link has different canonical and absolute forms, which is why both
        // forms are tried.
        int deleted = resolver.delete(contentUri, "_data=?", new String[]{canonicalPath});
        if (deleted == 0) {
            String absolutePath = file.getAbsolutePath();
            // Skips a second query that would only repeat the first.
            if (!absolutePath.equals(canonicalPath)) {
                deleted = resolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
        // A file that the media store does not index is deleted directly.
        if (deleted == 0) {
            file.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears all three highlights before the screen closes.
        shareText.setTextColor(getResources().getColor(R.color.white));
        detailText.setTextColor(getResources().getColor(R.color.white));
        deleteText.setTextColor(getResources().getColor(R.color.white));
        shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lldelt:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailText.setTextColor(getResources().getColor(R.color.white));
                // While the confirmation dialog is open the delete label and icon carry the
                // selection colour.
                deleteText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.MyDialogTheme);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is read when Yes is pressed, not when the dialog opened.
                        currentPosition = galleryView.getCurrentItem();
                        File file = new File(imagePaths.get(currentPosition));
                        // A file already gone from disk is still dropped from both lists below.
                        if (file.exists()) {
                            deleteMediaFile(getContentResolver(), file);
                        }
                        // Removing the same index from both lists keeps gallery items and paths
                        // aligned.
                        imagePaths.remove(currentPosition);
                        galleryItems.remove(currentPosition);
                        // finish followed by startActivity(getIntent()), both without transition
                        // animations, recreates the screen in place; the new instance reads the
                        // shortened shared list and, if it is now empty, leaves for StartActivity.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteText.setTextColor(getResources().getColor(R.color.white));
                        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                    }
                });
                // Not cancelable, so the dialog closes only through Yes or No, and No is where the
                // delete highlight is cleared.
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.llDetails:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                currentPosition = galleryView.getCurrentItem();
                File file = new File(imagePaths.get(currentPosition));
                // File.length gives the size in bytes, or 0 when the file no longer exists.
                size = file.length();
                String fileName = file.getName();
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);
                TextView txtTitle = dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(fileName);
                TextView txtSize = dialog.findViewById(R.id.txtSize);
                txtSize.setText(AppUtils.formatFileSize(size));
                TextView txtPath = dialog.findViewById(R.id.txtPath);
                txtPath.setText(file.getAbsolutePath());
                // Close clears only the details highlight, the one this action set.
                dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.dismissDialog(dialog);
                        detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                        detailText.setTextColor(getResources().getColor(R.color.white));
                    }
                });
                dialog.show();
                break;
            case R.id.llshare:
                shareText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                detailText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                // Nothing in this branch resets the share highlight afterwards; it stays until
                // another action or the back key.
                currentPosition = galleryView.getCurrentItem();
                try {
                    File imgFile = new File(imagePaths.get(currentPosition));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setData(Uri.parse(""));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                    shareIntent.setType("image/*");
                    // FileProvider.getUriForFile turns the file into a content URI under the given
                    // authority so the receiving app can read it; it throws if the file lies
                    // outside the provider's configured paths, and the catch below then only
                    // prints the stack trace.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "dwi.dreamphotolab.weddingphotoframe.provider", imgFile));
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below look up their views.
        setContentView(R.layout.activity_fullview);
        setupToolbar();
        initViews();
        loadGallery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in setupToolbar goes through onBackPressed, so the highlights are
        // reset exactly as for the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
