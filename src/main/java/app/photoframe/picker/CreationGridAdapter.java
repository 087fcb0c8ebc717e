/*
 * Supplies a grid with one image cell per drawable resource ID in the given array, using Picasso
 * to load each image into a new or recycled cell. The cell count equals the array length, and a
 * position indexes the array directly.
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

public class CreationGridAdapter extends BaseAdapter {
    private final int[] drawableIds;
    private Context context;

    public CreationGridAdapter(Context context, int[] drawableIds) {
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
        // Only a null convertView causes inflation, so the image view lookup below runs on both
        // fresh and recycled cells.
        if (convertView == null) {
            convertView = li.inflate(R.layout.grid_singlecreation, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        // fit() scales the image to the ImageView's measured bounds, so Picasso waits until the
        // view has been laid out before loading.
        Picasso.with(context).load(drawableIds[position]).fit().into(imageView);

        return convertView;
    }
}
