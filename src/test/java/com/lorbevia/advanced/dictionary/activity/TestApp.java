package com.lorbevia.advanced.dictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * Runs the app's first start: InitializationActivity decodes the word database on its task's
 * thread, then starts MainActivity.
 */
final class TestApp {
  private TestApp() {
  }

  static InitializationActivity initialize() throws InterruptedException {
    InitializationActivity activity = Robolectric.buildActivity(InitializationActivity.class).setup().get();
    Intent next = null;
    for (int i = 0; i < 500 && next == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(activity).getNextStartedActivity();
    }
    assertNotNull("initialization did not finish", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    return activity;
  }
}
