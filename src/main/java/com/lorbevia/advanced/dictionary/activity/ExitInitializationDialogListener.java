/*
 * Button handler for an InitializationActivity dialog that dismisses the dialog first and then
 * finishes the activity it holds, closing that screen.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

final class ExitInitializationDialogListener implements DialogInterface.OnClickListener {
  private InitializationActivity activity;

  ExitInitializationDialogListener(InitializationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
