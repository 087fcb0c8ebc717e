package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dwi.lib.models.Application;

import dwi.dreamphotolab.weddingphotoframe.R;

import java.util.List;

/**
 * Shows promoted apps, each as its icon and name, in a RecyclerView or in an AdapterView such as
 * a GridView. Tapping an app opens its store page. The list is fixed, so no data set observers
 * are kept.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>
        implements ListAdapter {
    private final Context context;
    private final List<Application> apps;

    public MoreAppsAdapter(Context context, List<Application> apps) {
        this.context = context;
        this.apps = apps;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_more_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.row_more_apps, parent, false);
        }
        bind(convertView, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return apps.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private void bind(View row, int position) {
        final Application app = apps.get(position);
        ImageView icon = row.findViewById(R.id.imgAppIcon);
        TextView name = row.findViewById(R.id.txtAppName);
        Glide.with(context).load(app.getAppIcon()).placeholder(R.drawable.placeholder).into(icon);
        name.setText(app.getAppName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(app.getPackageName());
            }
        });
    }

    /**
     * Opens the store app on the package's page, or the web page when no store app handles it.
     */
    private void openStorePage(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
