/*
 * Button handler for an InitializationActivity dialog that only dismisses the dialog; the activity
 * argument is ignored.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

final class DismissInitializationDialogListener implements DialogInterface.OnClickListener {
  DismissInitializationDialogListener(InitializationActivity activity) {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
