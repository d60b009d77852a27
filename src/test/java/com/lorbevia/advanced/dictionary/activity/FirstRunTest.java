/*
 * Drives the first start under Robolectric. On a fresh install MainActivity finishes at once and
 * hands off to InitializationActivity, and TestApp.initialize runs that screen's decoding to the
 * end. After that, a new MainActivity stays open and the word DAO returns data. A second test
 * holds the decoding task back so that only the back-button dialog can end the screen.
 */
package com.lorbevia.advanced.dictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

  @Test
  public void freshInstallInitializesThenShowsTheMainScreen() throws Exception {
    // setup() runs create, start and resume, and the launcher must already be finishing, with
    // InitializationActivity as its next started activity.
    MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(launcher.isFinishing());
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(InitializationActivity.class.getName(), next.getComponent().getClassName());

    InitializationActivity initialization = TestApp.initialize();
    // Once decoding ends, the progress view must read its full value of 100 and the screen must
    // have finished itself.
    assertEquals(100, initialization.progressView.getProgress());
    assertTrue(initialization.isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertFalse(main.isFinishing());
    assertEquals("good", DictionaryApplication.instance.getWordDao().getWordDetail(1).getWord());
    System.out.println("Main screen shown: " + main.getTitle());
  }

  @Test
  public void backDuringInitializationAsksToExitOrCancel() {
    // The decoding task is held back, so the screen stays until the dialog is answered.
    List<Runnable> held = new ArrayList<>();
    // Swapping the executor for held::add queues the task's Runnable instead of running it, so
    // exactly one task is held and decoding never begins.
    ShadowPausedAsyncTask.overrideExecutor(held::add);
    InitializationActivity activity = Robolectric.buildActivity(InitializationActivity.class).setup().get();
    assertEquals(1, held.size());

    activity.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling lets the dismissal run on the main looper before the dialog and activity state are
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());

    activity.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
