/*
 * Holds the views of one lockable-app row and forwards taps on its lock button to an ItemListener,
 * with the row's current adapter position.
 */
package com.zennolix.lock.Views.lockableapps;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.lock.R;
import com.zennolix.lock.listeners.ItemListener;

public final class LockableAppViewHolder
    extends RecyclerView.ViewHolder implements View.OnClickListener {
  /**
   * Fields are protected so that the adapter in this package can bind them directly.
   */
  protected RelativeLayout container;
  protected ImageView icon;
  protected TextView titleText;
  protected TextView descriptionText;
  protected FrameLayout lockButton;
  protected TextView lockText;
  protected TextView unlockText;
  protected ItemListener listener;

  public LockableAppViewHolder(View view,
      ItemListener listener) {
    super(view);
    container = view.findViewById(R.id.container);
    icon = view.findViewById(R.id.messenger_icon);
    titleText = view.findViewById(R.id.messenger_title);
    descriptionText = view.findViewById(R.id.messenger_description);
    lockButton = view.findViewById(R.id.lock_button);
    lockText = view.findViewById(R.id.lock_text);
    unlockText = view.findViewById(R.id.unlock_text);
    this.listener = listener;
    // Only the lock button is wired, so taps elsewhere on the row are not forwarded.
    lockButton.setOnClickListener(this);
  }

  @Override
  public final void onClick(View v) {
    // getAdapterPosition accounts for pending adapter changes, and returns NO_POSITION (-1) while
    // the row is not bound to an item.
    listener.onItemSelected(getAdapterPosition());
  }
}
