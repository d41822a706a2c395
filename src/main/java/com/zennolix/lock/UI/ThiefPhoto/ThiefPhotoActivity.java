/*
 * Shows one stored incident photo full screen, chosen by a position passed in the launch intent's
 * extras. Each resume builds a fresh ThiefPhotoLoader for that position and asks it to load the
 * image into the full-screen ImageView. The loader then calls back onPhotoLoaded, which shows it
 * on the root layout. Pause pauses and hides the loader. Both back and the toolbar arrow set the
 * in-app navigation flag, report the photo as closed, and navigate up.
 */
package com.zennolix.lock.UI.ThiefPhoto;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;

public class ThiefPhotoActivity extends AppCompatActivity implements ThiefPhotoListener {
  /**
   * Index into the incident list, read once in onCreate and passed to every loader built in
   * onResume.
   */
  private int position;
  private RelativeLayout rootContainer;
  private Toolbar toolbar;
  private ImageView fullscreenPhoto;
  private ThiefPhotoLoader photoLoader;

  @Override
  public final void onPhotoLoaded() {
    // Called from within loadAndSetPhoto, so by then onCreate has already set rootContainer.
    photoLoader.show(this, rootContainer);
  }

  @Override
  public void onBackPressed() {
    AppLockHelper.setInAppNavigation(this, true);
    AppLockHelper.onThiefPhotoClosed(this);
    NavUtils.navigateUpFromSameTask(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_thief);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.back_text);
    toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppLockHelper.setInAppNavigation(ThiefPhotoActivity.this, true);
        AppLockHelper.onThiefPhotoClosed(ThiefPhotoActivity.this);
        NavUtils.navigateUpFromSameTask(ThiefPhotoActivity.this);
      }
    });

    fullscreenPhoto = findViewById(R.id.fullscreenThiefPhoto);

    Bundle extras = getIntent().getExtras();
    // The launching intent must carry extras; if the key is absent, getInt returns 0 and the first
    // incident is shown.
    this.position = extras.getInt(
        "com.security.messenger.thiefphotoactiity.position");

    rootContainer = findViewById(R.id.rootView);
  }

  @Override
  public void onPause(){
    // photoLoader is assigned only in onResume, which the lifecycle always runs before onPause.
    photoLoader.onPause();
    photoLoader.hide(rootContainer);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A new loader on every resume; its constructor marks the incident as no longer new.
    photoLoader = new ThiefPhotoLoader(this, this, position);
    photoLoader.loadAndSetPhoto(fullscreenPhoto);
  }
}
