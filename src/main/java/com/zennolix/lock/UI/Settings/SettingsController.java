/*
 * Settings-screen subclass of the library's BannerAd that adds nothing beyond construction with a
 * Context.
 */
package com.zennolix.lock.UI.Settings;

import android.content.Context;
import eu.pellavan.library.banner.BannerAd;

public final class SettingsController extends BannerAd {
  public SettingsController(Context context) {
    super(context);
  }
}
