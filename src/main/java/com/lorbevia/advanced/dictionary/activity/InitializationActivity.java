/*
 * Decodes the bundled asset through AppUtils.xorStream into the database file that
 * DictionaryApplication opens, shows progress, and then starts MainActivity. onCreate hands the
 * activity to InitializationTask, which calls initializeData. The initialized flag is stored only
 * after the decode returns without an IOException. Until then MainActivity sends every launch back
 * here.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.util.AppUtils;
import com.lorbevia.dictionary.english.malayalam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First run: decodes the bundled word database into the app's database path, then opens the main
 * screen.
 */
public class InitializationActivity extends BaseActivity {
  private static final String TAG = InitializationActivity.class.getSimpleName();
  /**
   * The word database, encoded as AppUtils.xorStream reads it.
   */
  static final String DATABASE_ASSET = "dictionary.dat";

  ProgressBar progressView;

  /**
   * Runs on InitializationTask's thread. Progress reaches the UI through ProgressUpdater as each
   * chunk is written.
   */
  static void initializeData(final InitializationActivity activity) {
    try {
      InputStream in = activity.getAssets().open(DATABASE_ASSET);
      // available() is taken as the asset's full size and becomes the total each progress update
      // is measured against.
      final long total = in.available();
      File databaseFile = activity.getDatabasePath(DictionaryApplication.DATABASE_NAME);
      // Creates the databases directory, so the FileOutputStream can create the file even when the
      // directory is missing.
      databaseFile.getParentFile().mkdirs();
      OutputStream out = new FilterOutputStream(new FileOutputStream(databaseFile)) {
        private long written;

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
          // Hands the whole chunk to the wrapped stream; FilterOutputStream's inherited version
          // would split it into single write(int) calls.
          out.write(b, off, len);
          written += len;
          // One UI update per chunk with the running total, e.g. a total of 1000 written in chunks
          // of 400, 400, 200 posts 400, 800, then 1000.
          activity.runOnUiThread(new ProgressUpdater(activity, total, written));
        }
      };
      AppUtils.xorStream(in, out);
    } catch (IOException e) {
      Log.e(TAG, "Word database not decoded", e);
      // On failure the flag stays false and no further step runs, so the screen stays open.
      return;
    }
    new AppPreferences(activity.getApplicationContext()).setDatabaseInitialized(true);
    activity.startActivity(new Intent(activity, MainActivity.class));
    activity.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_initialization);
    progressView = (ProgressBar) findViewById(R.id.progress_view);
    new InitializationTask(this).execute();
  }

  @Override
  public void onBackPressed() {
    // Back never leaves at once: a dialog offers Exit or Cancel, and each listener gets this
    // activity.
    new AlertDialog.Builder(this)
        .setMessage(R.string.initialization_exit)
        .setPositiveButton(R.string.exit, new ExitInitializationDialogListener(this))
        .setNegativeButton(R.string.cancel, new DismissInitializationDialogListener(this))
        .show();
  }
}
