/*
 * Composes a picture from a user photo and a frame, decorated with image and text stickers, and
 * saves it for sharing. onCreate loads the photo named by the "FilePath" extra into an ImageView
 * and sets the frame at index "Frame" of AppUtils.FRAME_IMAGES as a FrameLayout foreground. Each
 * sticker becomes a child of saveLayout and its random view id is kept in stickerIds, so all edit
 * handles can be hidden before saveImage renders saveLayout into a bitmap. ShareActivity then gets
 * the saved path, directly or, if an interstitial has loaded, from that ad's close or failed-show
 * callback.
 */
package dwi.dreamphotolab.weddingphotoframe;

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
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.textdialog.TextDialog;
import listener.TextDialogListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dmax.dialog.SpotsDialog;

import dwi.dreamphotolab.weddingphotoframe.model.ImageList;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerImageView;
import dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView.StickerTextView;

import touch.ImageTouchListener;

import util.AppUtils;
import util.ImageUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Bitmap frameBitmap = null, photoBitmap = null;
    Button saveButton, addStickerButton, addTextButton;
    FrameLayout frame;
    RelativeLayout saveLayout;
    ImageView frontImage;
    ArrayList<ImageList> stickerImages = new ArrayList<>();
    Toolbar toolbar;
    TextView toolbarTitle;
    SpotsDialog progressDialog;
    /**
     * View ids of every sticker added, image or text; hideStickerControls walks this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    private int stickerId, imageStickerId;
    Activity activity = this;
    /**
     * Written by saveImage and read later by the interstitial callbacks, which run only after the
     * ad closes or fails to show.
     */
    String savedPath = "";

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Holds a loaded interstitial until it is shown; the callbacks set it back to null, so a
     * loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;

    private void hideStickerControls() {
        // findViewById returns null for an id no longer under saveLayout, and null fails both
        // instanceof checks, so such ids are skipped.
        for (int i = 0; i < stickerIds.size(); i++) {
            View ivSticker = saveLayout.findViewById(stickerIds.get(i));
            if (ivSticker instanceof StickerImageView) {
                ((StickerImageView) ivSticker).setControlItemsHidden(true);
            }
            if (ivSticker instanceof StickerTextView) {
                ((StickerTextView) ivSticker).setControlItemsHidden(true);
            }
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // Before layout the container width is 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The adaptive size API takes a width in dp: for example 1080 pixels at density 2.625
        // gives 411.4, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.google_banner));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible only once a banner has actually loaded.
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is blanked so only the custom toolbar TextView shows text.
        getSupportActionBar().setTitle("");
        toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Wedding Photo");
    }

    private void showStickerDialog(Context activity) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_DialogFull);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_sticker);
        GridView gridView = dialog.findViewById(R.id.gridImage);
        Button backButton = dialog.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Local adapter that shows each entry of stickerImages as a grid cell, reusing row views
        // through the ViewHolder stored as their tag.
        class StickerAdapter extends BaseAdapter {
            private Activity activity;
            private ArrayList<ImageList> images;
            private LayoutInflater inflater;

            public StickerAdapter(ArrayList<ImageList> imageArry, Activity activity) {
                images = imageArry;
                inflater = LayoutInflater.from(activity);
                this.activity = activity;
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Reports view type 1 for the last cell and 0 for every other cell.
                return (position == getCount() - 1 ? 1 : 0);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh holder is built on each call, but for a recycled row it is replaced by
                // the one stored in its tag.
                ViewHolder viewHolder = new ViewHolder();
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.row_image, null);
                    viewHolder.imageView = convertView.findViewById(R.id.imgFrame);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Glide loads the drawable resource id held by the ImageList entry, showing the
                // placeholder until it is ready.
                Glide.with(activity).load(images.get(position).getImage()).placeholder(R.drawable.placeholder).into(viewHolder.imageView);
                return convertView;
            }
        }
        StickerAdapter adapter = new StickerAdapter(stickerImages, MainActivity.this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Handles of the existing stickers are hidden before the new one is added.
                hideStickerControls();
                StickerImageView stickerView = new StickerImageView(MainActivity.this);
                // The grid position indexes AppUtils.STICKER_IMAGES directly; this matches the
                // tapped cell because loadStickerList built stickerImages from the same array in
                // the same order.
                stickerView.setImageResource(AppUtils.STICKER_IMAGES[position]);
                // Random non-negative view id so the sticker can be looked up again later
                Random random = new Random();
                imageStickerId = random.nextInt();
                if (imageStickerId < 0) {
                    // Subtracting twice a negative value negates it: -7 - (-14) = 7.
                    imageStickerId -= imageStickerId * 2;
                }

                stickerView.setId(imageStickerId);
                // Recording the id lets hideStickerControls find this sticker later.
                stickerIds.add(imageStickerId);
                stickerView.bringToFront();
                // Tapping a sticker hides the handles of every sticker, itself included.
                stickerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideStickerControls();
                    }
                });
                saveLayout.addView(stickerView);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initViews() {
        frame = findViewById(R.id.frame);
        frontImage = findViewById(R.id.imgFront);
        saveLayout = findViewById(R.id.relsave);
        addStickerButton = findViewById(R.id.btnAddSticker);
        addTextButton = findViewById(R.id.btnAddText);
        addStickerButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Handles are hidden first so they are not drawn into the saved picture.
                hideStickerControls();
                saveImage();
            }
        });
    }

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    MainActivity.this,
                    getResources().getString(R.string.image_selection_interstitial_ads),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Stored on the activity so saveImage can tell that an ad is ready.
                            MainActivity.this.interstitialAd = interstitialAd;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Cleared before ShareActivity opens; loadInterstitialAd runs
                                    // only from onCreate, so later saves in this activity go
                                    // straight to ShareActivity.
                                    MainActivity.this.interstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent shareIntent = new Intent(activity, ShareActivity.class);
                                    shareIntent.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                                    startActivity(shareIntent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // A failure to show still leads to ShareActivity with the same
                                    // saved path, so saving continues to the share screen either
                                    // way.
                                    MainActivity.this.interstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    Intent shareIntent = new Intent(activity, ShareActivity.class);
                                    shareIntent.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                                    startActivity(shareIntent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // With no ad, saveImage opens ShareActivity itself.
                            MainActivity.this.interstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStickerList() {
        // One ImageList per sticker resource, in array order, so list position equals array index.
        for (int i = 0; i < AppUtils.STICKER_IMAGES.length; i++) {
            ImageList obj_imageList = new ImageList();
            obj_imageList.setImage(AppUtils.STICKER_IMAGES[i]);
            stickerImages.add(obj_imageList);
        }
    }

    public void saveImage() {
        // Bitmap the size of saveLayout in pixels; ARGB_8888 takes 4 bytes per pixel, so 1080 ×
        // 1350 is 5,832,000 bytes, about 5.8 MB.
        Bitmap bitmap = Bitmap.createBitmap(saveLayout.getWidth(), saveLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes any transparent area of the layout come out white in the saved
        // image.
        canvas.drawColor(Color.WHITE);
        // draw renders saveLayout with all its children, stickers included, into the bitmap.
        saveLayout.draw(canvas);

        // The path is stored before branching because the ad callbacks read savedPath later.
        savedPath = ImageUtils.saveBitmap(activity, bitmap, getResources().getString(R.string.save_image_name_1));
        try {
            // With an ad loaded, ShareActivity is opened from the ad's dismiss or failed-show
            // callback instead of here.
            if (interstitialAd != null) {
                showInterstitialThenShare();
            } else {
                Intent shareIntent = new Intent(activity, ShareActivity.class);
                shareIntent.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                startActivity(shareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the frame or on the save area hides all sticker handles.
            case R.id.frame:
            case R.id.relsave:
                hideStickerControls();
                break;
            case R.id.btnAddSticker:
                showStickerDialog(this);
                break;
            case R.id.btnAddText:
                hideStickerControls();
                // TextDialog starts with empty text; its result comes back through
                // stickerListener.
                new TextDialog(
                        MainActivity.this,
                        "",
                        stickerListener
                ).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, since Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        setupToolbar();
        initViews();
        progressDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        Intent intent = getIntent();
        // decodeFile returns null when the path cannot be decoded, which leaves frontImage empty.
        photoBitmap = BitmapFactory.decodeFile(intent.getStringExtra("FilePath"));
        // A missing "Frame" extra falls back to index 0.
        frameBitmap = BitmapFactory.decodeResource(getResources(), AppUtils.FRAME_IMAGES[intent.getIntExtra("Frame", 0)]);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), frameBitmap);
        frame.setForeground(bitmapDrawable);
        frontImage.setImageBitmap(photoBitmap);
        frontImage.setOnTouchListener(new ImageTouchListener());
        // The sticker list is filled once here and reused by the grid dialog each time it opens.
        loadStickerList();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        List<String> testDeviceIds = Arrays.asList("");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until after the first layout pass, so getAdSize normally sees
        // the container's real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        // Requested during onCreate, so an ad can already be loaded when the user saves.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // adView is created only inside the posted loadBanner, so it may still be null here and in
        // onPause and onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void showInterstitialThenShare() {
        try {
            // A progress dialog is shown for 1000 ms before the ad appears.
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppUtils.dismissDialog(progressDialog);
                    // The field is checked again when the delay ends, reading its value at that
                    // moment rather than when the delay began.
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a grid cell's ImageView so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
    }
    TextDialogListener stickerListener = new TextDialogListener() {

        @Override
        public void onTextAdded(String text, int color, String font, String tag) {
            StickerTextView sticker = new StickerTextView(MainActivity.this);
            sticker.setText(text);
            saveLayout.addView(sticker);
            // Colour and font are applied after the view has been added to saveLayout.
            sticker.setColor(color);
            sticker.setFont(font);
            Random random = new Random();
            // Same non-negative random id scheme as image stickers; recording the id lets
            // hideStickerControls reach text stickers too.
            stickerId = random.nextInt();
            if (stickerId < 0) {
                stickerId -= stickerId * 2;
            }
            sticker.setId(stickerId);
            stickerIds.add(stickerId);
        }

        @Override
        public void onColorClicked(final String text, final String font) {
            // Picking or cancelling both reopen TextDialog with the original text and font.
            // Cancel falls back to the same initial colour constant passed to the picker.
            AmbilWarnaDialog picker = new AmbilWarnaDialog(MainActivity.this, -12285748, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    new TextDialog(MainActivity.this, stickerListener, color, text, font).show();
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    new TextDialog(MainActivity.this, stickerListener, -12285748, text, font).show();
                }
            });
            picker.show();
        }
    };
}
