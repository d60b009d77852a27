package com.lorbevia.advanced.dictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

  @Test
  public void freshInstallInitializesThenShowsTheMainScreen() throws Exception {
    MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(launcher.isFinishing());
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(InitializationActivity.class.getName(), next.getComponent().getClassName());

    InitializationActivity initialization = TestApp.initialize();
    assertEquals(100, initialization.progressView.getProgress());
    assertTrue(initialization.isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertFalse(main.isFinishing());
    assertEquals("good", DictionaryApplication.instance.getWordDao().getWordDetail(1).getWord());
    System.out.println("Main screen shown: " + main.getTitle());
  }
}
