package frames;

import dwi.dreamphotolab.weddingphotoframe.R;

/**
 * The first tab's frames, in the order of its grid (CreationTabFragment): the "Frame" extra that
 * MainScreenActivity receives indexes this array.
 */
public class FrameData {
    public static final int[] FRAMES = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18,
            R.drawable.f19, R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24,
            R.drawable.f25, R.drawable.f26};
}
