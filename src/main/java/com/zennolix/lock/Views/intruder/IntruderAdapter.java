/*
 * Shows the shared IncidentStore incident list as RecyclerView rows. The row count and each bound
 * row read that list live by position. Each row's photo is read from PhotoStorage under photoRef
 * plus the photo suffix, then drawn by Glide as a square thumbnail. Taps go through
 * IntruderViewHolder to the ItemListener.
 */
package com.zennolix.lock.Views.intruder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zennolix.lock.R;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import com.zennolix.lock.incidents.Incident;
import com.zennolix.lock.incidents.IncidentStore;
import com.zennolix.lock.listeners.ItemListener;

/**
 * Used by the Recycler View as an adapter to create, update and
 * bind item view elements.
 */
public final class IntruderAdapter extends RecyclerView.Adapter {

    private Context context;
    private ItemListener listener;
    private PhotoStorage storage;
    private int thumbnailSize;

    public IntruderAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
        storage = PhotoStorage.getInstance(this.context);
        // getDimension returns pixels as a float; the cast drops any fraction, and the result is
        // used for both thumbnail width and height.
        thumbnailSize = (int) this.context.getResources().getDimension(R.dimen.thumbnail_dimensions);
    }

    @Override
    public int getItemCount() {
        return IncidentStore.getInstance(context).incidents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thief, parent, false);
        return new IntruderViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntruderViewHolder viewHolder = (IntruderViewHolder) holder;
        Incident incident = IncidentStore.getInstance(context).incidents.get(position);

        // Fills the row only when the photo file exists; otherwise none of the holder's views are
        // set.
        if ( storage.directory
                .exists(context.getFilesDir().getName(), incident.photoRef
                + context.getResources().getString(R.string.photo_suffix)) ) {

            byte[] photo = storage.loadPhoto(incident.photoRef
                    + context.getResources().getString(R.string.photo_suffix));
            Glide.with(context).load(photo).override(thumbnailSize, thumbnailSize).centerCrop().into(viewHolder.thiefImage);

            // This app's own package shows its label from resources; any other package shows as
            // its raw package name.
            if (incident.attackedApp.equals("com.zennolix.lock")) {
                viewHolder.appNameText.setText(context.getString(R.string.app_name));
            } else {
                viewHolder.appNameText.setText(incident.attackedApp);
            }

            viewHolder.dateText.setText(incident.time);

            // Visibility is set in both branches because holders are reused for other rows.
            if (incident.isNew) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.alertIcon.setVisibility(View.GONE);
            }
        }
    }
}
