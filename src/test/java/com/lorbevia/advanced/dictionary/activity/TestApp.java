package com.lorbevia.advanced.dictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Runs the app's first start, and finds what a screen shows.
 */
final class TestApp {
  private TestApp() {
  }

  /**
   * InitializationActivity decodes the word database on its task's thread, then starts
   * MainActivity.
   */
  static InitializationActivity initialize() {
    InitializationActivity activity = Robolectric.buildActivity(InitializationActivity.class).setup().get();
    waitUntil(activity::isFinishing);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    return activity;
  }

  /**
   * Runs the main looper until the condition holds, for work that other threads post to it.
   */
  static void waitUntil(BooleanSupplier condition) {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    fail("condition not met");
  }

  /**
   * The shown view under root whose text is text, or null.
   */
  static TextView findText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static TextView text(View root, String text) {
    TextView view = findText(root, text);
    assertNotNull("no view shows " + text, view);
    return view;
  }
}
