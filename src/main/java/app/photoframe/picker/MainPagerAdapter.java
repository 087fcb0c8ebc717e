/*
 * Builds the pager's pages, with position 0 creating a CreationTabFragment and position 1 a
 * FrameTabFragment. The page count is the tab count given by the caller.
 */
package app.photoframe.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public MainPagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.pageCount = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is attached yet for that
        // position, and each call creates a new instance.
        switch (position) {
            case 0:
                return new CreationTabFragment();
            case 1:
                return new FrameTabFragment();
            case 2:
                return null;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
