/*
 * Settings dialog button handler that only dismisses the dialog, ignoring the SettingActivity it
 * is given.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

final class DismissSettingsListener implements DialogInterface.OnClickListener {

  DismissSettingsListener(SettingActivity activity) {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
