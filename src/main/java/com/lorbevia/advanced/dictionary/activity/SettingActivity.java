/*
 * Shows each stored preference as a switch and writes a change to AppPreferences as soon as it is
 * toggled. Turning on the copy switch also opens the system overlay-permission screen when that
 * permission is missing. Clear history goes through a confirm dialog. The footer shows the app's
 * version and the version WordDao reports.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.util.AppUtils;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * A switch for each AppPreferences setting, Clear history, and the app's and word database's
 * versions.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
  private AppPreferences settings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    setupToolbar();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    settings = new AppPreferences(getApplicationContext());
    bindSwitch(R.id.history_switch, settings.isHistoryEnabled());
    bindSwitch(R.id.definition_switch, settings.isShowDefinition());
    bindSwitch(R.id.example_switch, settings.isShowExample());
    bindSwitch(R.id.similar_switch, settings.isShowSimilarOfSimilarWord());
    bindSwitch(R.id.antonym_switch, settings.isShowAntonym());
    bindSwitch(R.id.copy_switch, settings.isCopyToGetMeaning());
    findViewById(R.id.clear_history_view).setOnClickListener(this);

    ((TextView) findViewById(R.id.app_version_view)).setText(
        getString(R.string.app_version, AppUtils.getVersionName(this)));
    ((TextView) findViewById(R.id.database_version_view)).setText(
        getString(R.string.database_version, DictionaryApplication.instance.getWordDao().getVersion()));
  }

  private void bindSwitch(int id, boolean checked) {
    CompoundButton view = (CompoundButton) findViewById(id);
    // The state is set before the listener is attached; otherwise setChecked would call
    // onCheckedChanged and write each value back while the screen is built.
    view.setChecked(checked);
    view.setOnCheckedChangeListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // One listener serves all six switches; the view id picks the setting.
    switch (buttonView.getId()) {
      case R.id.history_switch:
        settings.setHistoryEnabled(isChecked);
        break;
      case R.id.definition_switch:
        settings.setShowDefinition(isChecked);
        break;
      case R.id.example_switch:
        settings.setShowExample(isChecked);
        break;
      case R.id.similar_switch:
        settings.setShowSimilarOfSimilarWord(isChecked);
        break;
      case R.id.antonym_switch:
        settings.setShowAntonym(isChecked);
        break;
      case R.id.copy_switch:
        // The preference is saved whether or not the permission is already granted; the system
        // screen only opens on top.
        settings.setCopyToGetMeaning(isChecked);
        // The bubble needs the overlay permission, which only the system screen grants.
        if (isChecked && !AppUtils.canDrawOverlays(this)) {
          // The package URI opens this app's own overlay page rather than the full list of apps.
          startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName())));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Clear history asks first.
   */
  @Override
  public void onClick(View v) {
    // Only clear_history_view registers this listener, so any click here comes from that row; each
    // button's listener gets this activity.
    new AlertDialog.Builder(this)
        .setMessage(R.string.clear_history_confirm)
        .setPositiveButton(R.string.clear_history, new ResetSettingsListener(this))
        .setNegativeButton(R.string.cancel, new DismissSettingsListener(this))
        .show();
  }
}
