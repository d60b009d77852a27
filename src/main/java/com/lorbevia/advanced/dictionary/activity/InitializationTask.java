/*
 * AsyncTask whose doInBackground runs InitializationActivity.initializeData for the given activity
 * off the main thread and returns null, so it hands back no result.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.os.AsyncTask;

final class InitializationTask extends AsyncTask {
  private InitializationActivity activity;

  InitializationTask(InitializationActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    InitializationActivity.initializeData(activity);
    return null;
  }
}
