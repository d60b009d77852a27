/*
 * Button handler that only closes its dialog; the activity argument is accepted but never stored.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

final class DismissFavoriteGroupListener implements DialogInterface.OnClickListener {
  DismissFavoriteGroupListener(FavoriteGroupListActivity activity) {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
