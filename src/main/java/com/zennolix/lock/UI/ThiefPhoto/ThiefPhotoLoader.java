/*
 * Loads one incident's photo bytes from storage and shows them with Glide, sized to the screen
 * area below the status bar and action bar. The constructor looks up the incident's photo
 * reference, computes the target width and height, and clears the incident's new flag.
 * loadAndSetPhoto then reads the bytes, hands them to Glide and notifies the listener. onPause
 * saves all incidents, which persists the cleared flag.
 */
package com.zennolix.lock.UI.ThiefPhoto;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennolix.lock.R;
import com.zennolix.lock.incidents.IncidentStore;
import com.zennolix.lock.helpers.storage.PhotoStorage;
import eu.pellavan.library.banner.BannerAd;

public final class ThiefPhotoLoader extends BannerAd {
  private String photoName;
  private Context context;
  private int width;
  private int height;
  private ThiefPhotoListener listener;

  public ThiefPhotoLoader(Context context, ThiefPhotoListener listener,
      int position) {
    super(context);
    this.listener = listener;
    this.context = context;
    photoName =
        IncidentStore.getInstance(this.context).incidents.get(position).photoRef;

    Display display = ((WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE)).getDefaultDisplay();
    int realHeight;

    // Display.getSize exists from API 13; older devices fall back to the deprecated getHeight.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point size = new Point();
      display.getSize(size);
      realHeight = size.y;
    } else {
      realHeight = display.getHeight();
    }

    // Looks up the platform status bar height dimen by name; getIdentifier returns 0 when it is
    // not found, and then nothing is subtracted.
    int resourceId = context.getResources().getIdentifier("status_bar_height",
        "dimen", "android");
    if (resourceId > 0) {
      realHeight -= context.getResources().getDimensionPixelSize(resourceId);
    }

    TypedValue tv = new TypedValue();
    // Subtracts the theme's action bar height only when the attribute resolves. Example: a 1920 px
    // tall display with a 63 px status bar and a 147 px action bar gives height 1710.
    if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
        true)) {
      realHeight -= TypedValue.complexToDimensionPixelSize(tv.data,
          context.getResources().getDisplayMetrics());
    }
    height = realHeight;

    int realWidth;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point size = new Point();
      display.getSize(size);
      realWidth = size.x;
    } else {
      realWidth = display.getWidth();  // deprecated
    }
    width = realWidth;

    // This change stays in memory until onPause calls saveAll.
    IncidentStore.getInstance(this.context).incidents.get(position).isNew = false;
  }

  public final void loadAndSetPhoto(ImageView imageView) {
    super.onInterval();
    // The stored name is the photo reference followed by the photo_suffix string resource.
    byte[] thiefPhotoBytes = PhotoStorage.getInstance(context).loadPhoto(
        photoName + context.getResources().getString(R.string.photo_suffix));
    // override decodes at the computed size, and centerCrop fills that area, cropping whatever
    // overflows.
    Glide.with(context).load(thiefPhotoBytes).override(width, height)
        .centerCrop().into(imageView);
    // Runs as soon as Glide has the request, not after the image has finished decoding, because
    // Glide loads asynchronously.
    listener.onPhotoLoaded();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Persists incident changes after the superclass pause.
    IncidentStore.getInstance(context).saveAll();
  }
}
