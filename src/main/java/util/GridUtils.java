package util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Sizes a GridView that sits inside a scrolling screen so that all its rows show.
 */
public class GridUtils {

    /**
     * Sets the grid's height to the sum of its rows' heights plus the spacing between them, once
     * the grid's first layout has told its column count.
     */
    public static void adjustHeight(final GridView gridView) {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                setHeight(gridView);
            }
        });
    }

    private static void setHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int width = gridView.getWidth() > 0 ? gridView.getWidth() / columns : 0;
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * columns, null, gridView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        height += gridView.getVerticalSpacing() * Math.max(0, rows - 1);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
