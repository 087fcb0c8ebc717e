package dwi.dreamphotolab.weddingphotoframe.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gallery.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of full images with a row of thumbnails below it. Tapping a thumbnail shows that page.
 * Page i and thumbnail i belong to the i-th item given to addMedia.
 */
public class ScrollGalleryView extends LinearLayout {
    private final List<GalleryItem> items = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnailContainer;
    private FragmentStatePagerAdapter adapter;
    private int thumbnailSize;
    private boolean zoom;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // The pager needs an id: its fragments are added to it by id.
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbnailContainer = new LinearLayout(context);
        thumbnailContainer.setOrientation(HORIZONTAL);
        scrollView.addView(thumbnailContainer);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Width and height of each thumbnail, in pixels. Applies to thumbnails added afterwards.
     */
    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    /**
     * Lets pages created afterwards be zoomed with a pinch.
     */
    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        adapter = new FragmentStatePagerAdapter(fragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ImageFragment fragment = new ImageFragment();
                fragment.item = items.get(position);
                fragment.zoom = zoom;
                return fragment;
            }

            @Override
            public int getCount() {
                return items.size();
            }
        };
        viewPager.setAdapter(adapter);
        return this;
    }

    /**
     * Appends the items. They are copied, so later changes to the caller's list do not reach the
     * pager.
     */
    public ScrollGalleryView addMedia(List<GalleryItem> media) {
        for (GalleryItem item : media) {
            final int position = items.size();
            items.add(item);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            thumbnailContainer.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            item.getLoader().loadImage(getContext(), thumbnail, NO_OP);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private static final GalleryImageLoader.Callback NO_OP = new GalleryImageLoader.Callback() {
        @Override
        public void done() {
        }
    };

    /**
     * One page: an ImageView filled by its item's loader. The adapter sets the item when it creates
     * the page; a page re-created by the system has none and stays empty.
     */
    public static class ImageFragment extends Fragment {
        GalleryItem item;
        boolean zoom;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (item == null) {
                return imageView;
            }
            item.getLoader().displayPlaceholder(getContext(), imageView, NO_OP);
            item.getLoader().loadImage(getContext(), imageView, NO_OP);
            if (zoom) {
                // Pinch scales the view between 1x and 5x.
                final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
                        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                            @Override
                            public boolean onScale(ScaleGestureDetector d) {
                                float scale = Math.max(1f, Math.min(imageView.getScaleX() * d.getScaleFactor(), 5f));
                                imageView.setScaleX(scale);
                                imageView.setScaleY(scale);
                                return true;
                            }
                        });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return detector.onTouchEvent(event);
                    }
                });
            }
            return imageView;
        }
    }
}
