/*
 * Shows the settings screen. One row opens the PIN entry screen after setting the changing-PIN
 * flag. Another row opens the security question screen with an entry-point extra of 1. The
 * toolbar's navigation icon opens the messenger security screen, and the options menu offers a
 * rating prompt. A SettingsController created in onCreate follows the lifecycle: onResume calls
 * onInterval then show on the root layout, and onPause calls onPause then hide and then sets the
 * in-app navigation flag.
 */
package com.zennolix.lock.UI.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennolix.lock.AppLockHelper;
import com.zennolix.lock.R;
import com.zennolix.lock.UI.MessengerSecurity.MessengerSecurityActivity;
import com.zennolix.lock.UI.PinScreen.EnterPinActivity;
import com.zennolix.lock.UI.SecurityQuestion.SecurityQuestionActivity;
import com.zennolix.lock.helpers.RateAppHelper;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
  private Toolbar toolbar;
  private RelativeLayout rootContainer;
  private RelativeLayout changePinContainer;
  private RelativeLayout changeEmailContainer;

  private SettingsController settingsController;

  @Override
  public void onBackPressed() {
    // Back goes up to the declared parent activity within the same task, rather than just
    // finishing this one.
    NavUtils.navigateUpFromSameTask(this);
  }

  @Override
  public void onClick(View v) {
    // Clicks are matched by identity against the two rows registered in onCreate; any other view
    // is ignored.
    if (v == changePinContainer) {
      AppLockHelper.setChangingPin(this, true);
      startActivity(new Intent(this, EnterPinActivity.class));
    } else if (v == changeEmailContainer) {
      Intent intent = new Intent(this, SecurityQuestionActivity.class);
      // The security question screen reads ENTRY_POINT to learn how it was opened; here it is
      // always 1.
      intent.putExtra("ENTRY_POINT", 1);
      startActivity(intent);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.settings);
    toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sets the same in-app navigation flag that onPause sets, before the messenger security
        // screen starts.
        AppLockHelper.setInAppNavigation(SettingsActivity.this, true);
        startActivity(new Intent(SettingsActivity.this,
            MessengerSecurityActivity.class));
      }
    });

    rootContainer = findViewById(R.id.rootView);

    changePinContainer = findViewById(R.id.changePinContainer);
    changeEmailContainer = findViewById(
        R.id.changeEmailContainer);

    changePinContainer.setOnClickListener(this);
    changeEmailContainer.setOnClickListener(this);

    // Created last, after rootContainer is found; onResume and onPause both use it, so they rely
    // on onCreate having run.
    settingsController = new SettingsController(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only rateApp is handled here; every other item, including home, falls through to the
    // superclass.
    switch (item.getItemId()) {
      case R.id.rateApp:
        RateAppHelper.showRatePrompt(this);
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause(){
    // The controller is paused and hidden before the superclass pause, the reverse of onResume's
    // order.
    settingsController.onPause();
    settingsController.hide(rootContainer);
    AppLockHelper.setInAppNavigation(this, true);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // onInterval runs before show on every resume.
    settingsController.onInterval();
    settingsController.show(this, rootContainer);
  }
}
