/*
 * Callback a ThiefPhotoLoader uses to tell its host that the photo request has been handed to the
 * image view.
 */
package com.zennolix.lock.UI.ThiefPhoto;

public interface ThiefPhotoListener {
  void onPhotoLoaded();
}
