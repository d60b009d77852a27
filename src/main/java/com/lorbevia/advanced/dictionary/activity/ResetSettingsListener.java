/*
 * Confirm handler for a settings dialog that asks the word store to clear last-access times
 * (argument 3), sets the application's historyChanged flag, then dismisses the dialog.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;

final class ResetSettingsListener implements DialogInterface.OnClickListener {

  ResetSettingsListener(SettingActivity activity) {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    DictionaryApplication.instance.getWordDao().clearLastAccessTimes(3);
    DictionaryApplication.instance.historyChanged = true;
    dialog.dismiss();
  }
}
