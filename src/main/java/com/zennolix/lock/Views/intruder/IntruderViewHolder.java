/*
 * Holds the views of one item_thief row and forwards taps on it. The container and the trash icon
 * share this holder as their click listener. onClick tells them apart by reference and passes the
 * row's adapter position to the ItemListener.
 */
package com.zennolix.lock.Views.intruder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.lock.R;
import com.zennolix.lock.listeners.ItemListener;

/**
 * Represents the item view and its context in the Recycler View.
 */
public final class IntruderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    protected ItemListener listener;

    public RelativeLayout container;
    public ImageView trashButton;
    // Controls
    protected ImageView thiefImage;
    /**
     * These protected fields are filled by IntruderAdapter, which is in the same package.
     */
    protected ImageView alertIcon;
    protected TextView appNameText;
    protected TextView dateText;

    public IntruderViewHolder(View view, ItemListener listener) {
        super(view);

        container = view.findViewById(R.id.container);
        thiefImage = view.findViewById(R.id.thiefImage);
        appNameText = view.findViewById(R.id.attackedAppName);
        dateText = view.findViewById(R.id.incidentDate);
        alertIcon = view.findViewById(R.id.alertTriangle);
        trashButton = view.findViewById(R.id.trashIcon);

        this.listener = listener;
        trashButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == trashButton) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the row is tapped while its
            // item is being removed.
            listener.onTrashClick( getAdapterPosition() );
        } else if (view == container) {
            listener.onItemClick( getAdapterPosition() );
        }
    }
}
