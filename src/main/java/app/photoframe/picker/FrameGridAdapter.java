/*
 * Supplies a grid with one image cell per drawable resource ID in the given array, using Picasso
 * to load each image into a new or recycled cell. The count is the array length, and a position
 * indexes the array directly.
 */
package app.photoframe.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dwi.dreamphotolab.weddingphotoframe.R;

import com.squareup.picasso.Picasso;

public class FrameGridAdapter extends BaseAdapter {
    private final int[] drawableIds;
    private Context context;

    public FrameGridAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView causes inflation, so recycled cells keep their layout and only
        // their image is replaced.
        if (convertView == null) {
            convertView = li.inflate(R.layout.grid_single1, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        // Without fit() or resize(), Picasso decodes the drawable at its natural size, and the
        // ImageView's scale type decides how it is drawn.
        Picasso.with(context).load(drawableIds[position]).into(imageView);
        return convertView;
    }
}
