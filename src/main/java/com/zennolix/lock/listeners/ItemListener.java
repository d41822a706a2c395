/*
 * Row callbacks; IntruderViewHolder reports taps with the row's adapter position.
 */
package com.zennolix.lock.listeners;

public interface ItemListener {
    void onItemClick(int position);
    void onTrashClick(int position);
    void onItemSelected(int position);
}
