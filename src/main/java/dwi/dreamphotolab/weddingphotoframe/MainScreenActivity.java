/*
 * Builds a framed photo that the user can decorate with image and text stickers before saving.
 * onCreate reads the frame index and photo path from the launching intent. It sets the frame
 * bitmap as frameContainer's foreground, puts the photo inside it as a child, loads the sticker
 * list and starts loading an interstitial. Each sticker gets a random id stored in viewIds, and
 * hideStickerControls walks those ids to hide the sticker handles. saveAndShare renders saveLayout
 * to a file and opens ShareActivity either at once or from the interstitial's callbacks, which
 * read savedPath, so the path has to be set before the ad shows.
 */
package dwi.dreamphotolab.weddingphotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import listener.TextDialogListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dmax.dialog.SpotsDialog;

import dwi.dreamphotolab.weddingphotoframe.model.ImageList;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerImageView;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerTextView;

import frames.FrameData;

import util.AppUtils;
import util.ImageUtils;

import app.textdialog.TextDialog;

import touch.ImageTouchListener;

import java.util.ArrayList;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainScreenActivity extends Activity {
    /**
     * Created once in onCreate and shown by showAdThenShare for the second before the interstitial
     * appears.
     */
    SpotsDialog progressDialog;
    FrameLayout frameContainer;
    /**
     * photoBitmap comes from decoding the intent's file path and is null if decoding fails;
     * frameBitmap backs frameDrawable; lastBitmap is cleared each time setPhoto runs.
     */
    Bitmap photoBitmap, frameBitmap, lastBitmap;
    Drawable frameDrawable;
    /**
     * Index into FrameData.FRAMES, read from the "Frame" extra; it falls back to 0 when reading
     * the intent throws.
     */
    int frameIndex;
    ImageView photoView;
    Button stickerButton, textButton, saveButton;
    /**
     * Parent of every sticker view, and the view that saveAndShare draws into the output bitmap.
     */
    RelativeLayout saveLayout;
    /**
     * Counts setPhoto calls; the save button shows a toast instead of saving while this is 0.
     */
    int changeCount = 0;
    /**
     * Measured container size, used as the photo's layout size on API levels above 10.
     */
    int photoWidth = 0;
    int photoHeight = 0;
    /**
     * Thumbnails for the sticker grid, rebuilt by loadImageList in the same order as
     * AppUtils.STICKER_IMAGES.
     */
    ArrayList<ImageList> imageList = new ArrayList<ImageList>();
    private int newStickerId;
    /**
     * Ids of every image and text sticker added, so that hideStickerControls can find them again
     * in saveLayout.
     */
    private ArrayList<Integer> viewIds = new ArrayList<Integer>();
    private int newTextId;
    Activity activity = this;
    /**
     * Written by saveAndShare before any navigation; the interstitial callbacks pass it to
     * ShareActivity.
     */
    String savedPath = "";

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show;
     * saveAndShare skips the ad while it is null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Opens a full-screen, untitled grid of stickers. Picking one adds a new sticker to saveLayout
     * and closes the dialog; the back button closes it with no change.
     */
    private void showStickerDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_DialogFull);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background stops the default dialog background from drawing behind
        // the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_sticker1);

        final GridView gridView;
        gridView = dialog.findViewById(R.id.gridImage);

        Button btnBack = dialog.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        // Adapter declared inside the method over imageList; each row loads its sticker resource
        // with Glide into a recycled row_image view.
        class ImageAdapter extends BaseAdapter {
            private LayoutInflater inflater;
            private ArrayList<ImageList> images;
            private Activity activity;

            public ImageAdapter(final ArrayList<ImageList> images, final Activity activity) {
                this.images = images;
                inflater = LayoutInflater.from(activity);
                this.activity = activity;
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(final int i) {
                return images.get(i);
            }

            @Override
            public long getItemId(final int i) {
                return i;
            }

            @Override
            public int getItemViewType(int position) {
                return position == getCount() - 1 ? 1 : 0;
            }

            @Override
            public View getView(final int position, View view, final ViewGroup viewGroup) {
                final ViewHolder holder;
                // A new row is inflated only when there is no recycled view. Its ImageView is
                // cached in a ViewHolder tag, so a reused row skips the lookup.
                if (view == null) {
                    final LayoutInflater layoutInflater = (LayoutInflater) this.activity
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.row_image, null);

                    holder = new ViewHolder();

                    holder.imageView = view.findViewById(R.id.imgFrame);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Glide shows the placeholder until the resource loads, and a new request into a
                // recycled holder replaces the earlier request for that ImageView.
                Glide
                        .with(activity)
                        .load(images.get(position).getImage())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);

                return view;
            }
        }

        final ImageAdapter adapter = new ImageAdapter(imageList, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Handles on stickers already placed are hidden before the new sticker is added.
                hideStickerControls();
                final StickerImageView iv_sticker = new StickerImageView(MainScreenActivity.this);
                // The grid position indexes AppUtils.STICKER_IMAGES directly. This relies on
                // loadImageList filling imageList from that array in the same order.
                iv_sticker.setImageResource(AppUtils.STICKER_IMAGES[position]);

                // To generate Random id
                final Random generator = new Random();
                // The random id lets hideStickerControls find this view later. A negative draw is
                // negated, for example -5 - 2 * -5 = 5.
                newStickerId = generator.nextInt();
                if (newStickerId < 0) {
                    newStickerId = newStickerId - 2 * newStickerId;
                }
                iv_sticker.setId(newStickerId);
                viewIds.add(newStickerId);

                iv_sticker.bringToFront();
                // Tapping any sticker hides the handles of every tracked sticker.
                iv_sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        hideStickerControls();
                    }
                });
                saveLayout.addView(iv_sticker);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads one interstitial into the field. When it is dismissed or fails to show, ShareActivity
     * opens with savedPath. A load failure leaves the field null, so saving goes straight to
     * sharing.
     */
    private void loadInterstitialAd() {
        try {
            final AdRequest adRequest =
                    new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    getResources().getString(R.string.image_selection_interstitial_ads),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            ad.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            interstitialAd = null;
                                            Log.d("TAG", "The ad was dismissed.");
                                            Intent i = new Intent(activity, ShareActivity.class);
                                            i.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            interstitialAd = null;
                                            Log.d("TAG", "The ad failed to show.");
                                            Intent i = new Intent(activity, ShareActivity.class);
                                            i.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds imageList from AppUtils.STICKER_IMAGES in array order. The clear keeps repeated calls
     * from duplicating entries.
     */
    private void loadImageList() {
        imageList.clear();
        for (int i = 0; i < AppUtils.STICKER_IMAGES.length; i++) {
            final ImageList image = new ImageList();
            image.setImage(AppUtils.STICKER_IMAGES[i]);
            this.imageList.add(image);
        }
    }

    /**
     * Looks up each tracked id in saveLayout and hides the handles of whichever sticker type it
     * finds. An id with no matching view returns null, which fails both instanceof checks and is
     * skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < viewIds.size(); i++) {
            final View iv = saveLayout.findViewById(viewIds.get(i));
            if (iv instanceof StickerImageView) {
                ((StickerImageView) iv).setControlItemsHidden(true);
            }
            if (iv instanceof StickerTextView) {
                ((StickerTextView) iv).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Puts the bitmap into photoView and makes photoView the only child of frameContainer. The
     * child is sized to the display on API 10 and lower, and to the container's measured size on
     * later versions.
     */
    @SuppressLint("NewApi")
    public void setPhoto(final Bitmap photoBitmap) {
        FrameLayout.LayoutParams photoParams = null;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;

            photoView.setImageBitmap(photoBitmap);
            photoParams = new FrameLayout.LayoutParams(width, height);

            photoParams.leftMargin = 0;
            photoParams.topMargin = 0;
            // removeAllViews stops repeated calls from stacking photo views. The frame survives
            // because it is the container's foreground, not a child.
            frameContainer.removeAllViews();
            frameContainer.addView(photoView, photoParams);

        } else {

            // The container is measured here, and its measured width and height become the photo's
            // layout size.
            frameContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            photoWidth = frameContainer.getMeasuredWidth();
            photoHeight = frameContainer.getMeasuredHeight();
            photoView.setImageBitmap(photoBitmap);
            photoParams = new FrameLayout.LayoutParams(photoWidth, photoHeight);

            // Set ImageView Position in FrameLayout

            photoParams.leftMargin = 0;
            photoParams.topMargin = 0;
            frameContainer.removeAllViews();
            frameContainer.addView(photoView, photoParams);
        }
        // The increment is what lets the save button pass its changeCount check.
        changeCount++;
        lastBitmap = null;
    }

    /**
     * Shows the progress dialog for 1000 ms, then the ad. Navigation to ShareActivity happens in
     * the ad's dismiss or failed-show callback, not here.
     */
    public void showAdThenShare() {
        try {
            progressDialog.show();
            new Handler().postDelayed(() -> {
                        AppUtils.dismissDialog(progressDialog);

                        if (interstitialAd != null) {
                            interstitialAd.show(activity);
                        }
                    },
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide TitleBar & Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar feature has to be requested before setContentView, so these calls come
        // first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_screen);

        progressDialog = new SpotsDialog(
                this,
                "Showing ADS...",
                R.style.Custom);

        // The list is built before the sticker dialog can open, because a grid click indexes it by
        // position.
        loadImageList();
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        // Loading starts now so that an ad may be ready by the time the user saves.
        loadInterstitialAd();
        photoView = new ImageView(this);

        try {
            // Get Frame ID & Photo from the Intent
            final Intent i = getIntent();
            // getExtras may be null. Any exception here leaves frameIndex at 0, and photoBitmap
            // stays unset if the exception comes before the decode.
            frameIndex = i.getExtras().getInt("Frame");
            final String photo = i.getStringExtra("FilePath");
            photoBitmap = BitmapFactory.decodeFile(photo);
        } catch (Exception e) {
            frameIndex = 0;
        }

        frameContainer = findViewById(R.id.image);
        stickerButton = findViewById(R.id.btnsticker);
        textButton = findViewById(R.id.btntext);
        saveButton = findViewById(R.id.button_save);

        saveLayout = findViewById(R.id.relsave);

        photoView.setOnTouchListener(new ImageTouchListener());

        // Get Frame Image from drawable

        frameBitmap = BitmapFactory.decodeResource(this.getResources(),
                FrameData.FRAMES[frameIndex]);
        // As the container's foreground, the frame draws above the photo child and covers it
        // wherever the frame is opaque.
        frameDrawable = new BitmapDrawable(this.getResources(), frameBitmap);

        // Set Frame as a FRAMELAYOUT FOREGROUND

        frameContainer.setForeground(frameDrawable);

        // Set Photo as a Content

        setPhoto(photoBitmap);

        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStickerDialog(MainScreenActivity.this);
            }
        });

        // Text stickers are made through TextDialog, which reports back through stickerCallback.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStickerControls();
                TextDialog textDialog = new TextDialog(MainScreenActivity.this, "", stickerCallback);
                textDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Handles are hidden before saving so that they are not drawn into the saved
                // image.
                if (changeCount == 0) {
                    Toast.makeText(getApplicationContext(), "Please select any image.", Toast.LENGTH_SHORT).show();
                } else if (frameContainer != null) {
                    hideStickerControls();
                    saveAndShare();
                }
            }
        });
    }

    /**
     * Draws saveLayout at its current size onto an ARGB_8888 bitmap, saves it through ImageUtils,
     * then shows the ad or opens ShareActivity. saveLayout must already be laid out, because
     * createBitmap throws on a zero width or height.
     */
    public void saveAndShare() {
        Bitmap b = Bitmap.createBitmap(saveLayout.getWidth(), saveLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The white fill comes first so that transparent areas of the layout come out white in the
        // saved image.
        c.drawColor(Color.WHITE);
        saveLayout.draw(c);

        // savedPath must be set before showAdThenShare runs, because the ad callbacks hand it to
        // ShareActivity.
        savedPath = ImageUtils.saveBitmap(activity, b, getResources().getString(R.string.save_image_name_1));

        try {
            if (interstitialAd != null) {
                showAdThenShare();
            } else {
                Intent i = new Intent(activity, ShareActivity.class);
                i.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the ad or the activity is logged and sent to Crashlytics instead
            // of crashing the screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Receives results from TextDialog. onTextAdded places a new text sticker; onColorClicked goes
     * through a color picker and then reopens the dialog with the same text and font.
     */
    TextDialogListener stickerCallback = new TextDialogListener() {
        @Override
        public void onTextAdded(String text, int color_code, String font_name, String tag) {
            final StickerTextView iv_sticker = new StickerTextView(MainScreenActivity.this);
            iv_sticker.setText(text);
            saveLayout.addView(iv_sticker);
            iv_sticker.setColor(color_code);
            iv_sticker.setFont(font_name);

            // To generate Random id
            final Random generator = new Random();
            // Text stickers use the same random id scheme as image stickers, so
            // hideStickerControls reaches them too.
            newTextId = generator.nextInt();
            if (newTextId < 0) {
                newTextId = newTextId - 2 * newTextId;
            }
            iv_sticker.setId(newTextId);
            viewIds.add(newTextId);
        }

        @Override
        public void onColorClicked(String text, final String font) {
            // Fixed starting color for the picker, reused when the picker is cancelled.
            int selectedColor = -12285748;
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(MainScreenActivity.this, selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    //This will fire when new color is selected
                    TextDialog textDialog = new TextDialog(MainScreenActivity.this, stickerCallback, color, text, font);
                    textDialog.show();
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    // Cancelling still reopens the text dialog, with the starting color, so the
                    // typed text and font are kept.
                    TextDialog textDialog = new TextDialog(MainScreenActivity.this, stickerCallback, selectedColor, text, font);
                    textDialog.show();
                }
            });
            colorPicker.show();
        }

    };

    /**
     * Holds a row's ImageView in the view tag so that recycled grid rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
    }
}
