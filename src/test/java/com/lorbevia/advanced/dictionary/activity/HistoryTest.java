/*
 * Checks the history list on MainActivity. Opening words through WordDetailActivity records them,
 * and the list shows them again once MainActivity resumes, newest first. A row's option menu
 * removes its entry and the row's undo view restores it. Once history is turned off in
 * AppPreferences, further opens are not recorded. The two helpers open a detail screen and wait
 * for the list to reach a row count.
 */
package com.lorbevia.advanced.dictionary.activity;

import static com.lorbevia.advanced.dictionary.activity.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.dictionary.english.malayalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  /**
   * Builds WordDetailActivity with the word_type and word_id extras, then advances the main looper
   * one second so work the screen posts with a delay has run before the next open.
   */
  private static void open(int type, int id) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class)
        .putExtra("word_type", type).putExtra("word_id", id);
    Robolectric.buildActivity(WordDetailActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * Polls through TestApp.waitUntil because the list fills from work finished off the main thread;
   * the test fails if the count never matches within the wait's 500 tries.
   */
  private static RecyclerView rows(final MainActivity main, final int count) {
    TestApp.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.history_list)).getChildCount() == count);
    return (RecyclerView) main.findViewById(R.id.history_list);
  }

  @Test
  public void openedWordsAreListedNewestFirstAndRemovedWithUndo() {
    TestApp.initialize();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    rows(main, 0);
    open(1, 1);
    open(1, 4);
    open(2, 7);
    // The list is expected to refresh on resume, so the controller cycles pause and resume after
    // the three opens.
    controller.pause().resume();
    final RecyclerView list = rows(main, 3);
    // Newest first: (2,7) was opened last and is row 0, then (1,4) "happy", then (1,1) "good".
    text(list.getChildAt(0), "വെള്ളം");
    text(list.getChildAt(1), "happy");
    text(list.getChildAt(2), "good");

    list.getChildAt(1).findViewById(R.id.option_view).performClick();
    // Item 0 of the row's popup removes the entry, so the database count drops from 3 to 2 at
    // once; the row's undo view then brings the count back to 3.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
    assertEquals(2, DictionaryApplication.instance.getWordDao().getWordHistory(3, "last_access_time").getCount());
    TestApp.waitUntil(() -> list.getChildAt(1).findViewById(R.id.undo_view_holder).isShown());
    list.getChildAt(1).findViewById(R.id.undo_view_holder).performClick();
    assertEquals(3, DictionaryApplication.instance.getWordDao().getWordHistory(3, "last_access_time").getCount());

    new AppPreferences(main).setHistoryEnabled(false);
    // With history off, opening type 1 word 6 leaves the count at 3.
    open(1, 6);
    assertEquals(3, DictionaryApplication.instance.getWordDao().getWordHistory(3, "last_access_time").getCount());
  }
}
