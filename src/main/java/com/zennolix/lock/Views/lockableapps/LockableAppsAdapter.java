/*
 * Backs a RecyclerView with AppLockManager's app list, reading it through the singleton on every
 * count and bind rather than caching it. Every row is a LockableAppViewHolder that shares the one
 * ItemListener passed in. Binding picks the button background, and which of the lock or unlock
 * labels is visible, from the app's locked flag. refreshItem lets the caller rebind a single row
 * after a toggle.
 */
package com.zennolix.lock.Views.lockableapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolix.lock.R;
import com.zennolix.lock.apps.AppInfo;
import com.zennolix.lock.apps.AppLockManager;
import com.zennolix.lock.listeners.ItemListener;

public final class LockableAppsAdapter
    extends RecyclerView.Adapter {
  private Context context;
  private ItemListener lockToggleListener;

  public LockableAppsAdapter(Context context,
      ItemListener itemListener) {
    this.context = context;
    this.lockToggleListener = itemListener;
  }

  @Override
  public final int getItemCount() {
    // Count and bind both read the live list, so any change in its size must be followed by an
    // adapter notification.
    return AppLockManager.getInstance(context).getApps().size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.item_lockable_app, parent, false);
    return new LockableAppViewHolder(view, lockToggleListener);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder,
      int position) {
    LockableAppViewHolder lockableAppViewHolder = (LockableAppViewHolder) holder;
    AppInfo appInfo = AppLockManager.getInstance(context)
        .getApps().get(position);
    lockableAppViewHolder.icon.setImageDrawable(appInfo.icon);
    lockableAppViewHolder.titleText.setText(appInfo.label);
    lockableAppViewHolder.descriptionText.setText(appInfo.category);
    // Example: locked true gives the unlock_button_clickable background with unlockText visible
    // and lockText invisible; locked false gives the reverse.
    if (appInfo.locked) {
      lockableAppViewHolder.lockButton.setBackground(
          android.support.v4.content.ContextCompat.getDrawable(context,
              R.drawable.unlock_button_clickable));
      // INVISIBLE keeps the hidden label's space, so the button's size stays the same in both
      // states.
      lockableAppViewHolder.lockText.setVisibility(View.INVISIBLE);
      lockableAppViewHolder.unlockText.setVisibility(View.VISIBLE);
    } else {
      lockableAppViewHolder.lockButton.setBackground(android.support.v4.content.ContextCompat
          .getDrawable(context, R.drawable.lock_button_clickable));
      lockableAppViewHolder.lockText.setVisibility(View.VISIBLE);
      lockableAppViewHolder.unlockText.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Binds one row again after its app was toggled.
   */
  public final void refreshItem(int position) {
    notifyItemChanged(position);
  }
}
