/*
 * Checks SettingActivity and CopyDetectionService against the flags stored in AppPreferences, with
 * the word database decoded before each test. The first test clicks each switch and reads the
 * stored flag back. It also checks that the copy switch opens the overlay-permission screen when
 * permission is missing, and that clear history acts only on the dialog's positive button. The
 * second test takes the service the app started, puts texts on the clipboard and watches the
 * window manager's view list for the bubble. The bubble shows only for a plain word while the copy
 * setting is on, is gone after five seconds, and a tap opens MainActivity searching the copied
 * text.
 */
package com.lorbevia.advanced.dictionary.activity;

import static com.lorbevia.advanced.dictionary.activity.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.service.CopyDetectionService;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private Application app;
  private AppPreferences settings;

  /**
   * Runs before each test so the decoded database and DictionaryApplication.instance's DAO are
   * ready when a test reads them.
   */
  @Before
  public void initialize() {
    TestApp.initialize();
    app = RuntimeEnvironment.getApplication();
    settings = new AppPreferences(app);
  }

  /**
   * Clicks a button on the most recent dialog, then idles the main looper so the click's handling
   * has run before the caller asserts.
   */
  private static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void switchesStoreTheSettingsAndClearHistoryAsksFirst() {
    WordDao wordDao = DictionaryApplication.instance.getWordDao();
    // Giving word 1 an access time puts exactly one entry in history, so clear history has
    // something to remove.
    wordDao.updatePrimaryLastAccessTime(1, 1000L);
    SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    View root = activity.findViewById(android.R.id.content);
    text(root, "App version 1.0");
    text(root, "Database version 1");

    // One click on each switch must leave its stored flag false.
    activity.findViewById(R.id.history_switch).performClick();
    activity.findViewById(R.id.definition_switch).performClick();
    activity.findViewById(R.id.example_switch).performClick();
    activity.findViewById(R.id.similar_switch).performClick();
    activity.findViewById(R.id.antonym_switch).performClick();
    assertFalse(settings.isHistoryEnabled());
    assertFalse(settings.isShowDefinition());
    assertFalse(settings.isShowExample());
    assertFalse(settings.isShowSimilarOfSimilarWord());
    assertFalse(settings.isShowAntonym());

    // Without the overlay permission, the system screen that grants it opens.
    activity.findViewById(R.id.copy_switch).performClick();
    assertTrue(settings.isCopyToGetMeaning());
    // The copy flag is stored even without overlay permission, and the next started activity
    // carries the overlay-permission action.
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

    activity.findViewById(R.id.clear_history_view).performClick();
    answer(DialogInterface.BUTTON_NEGATIVE);
    // The negative button keeps the one entry; the positive button empties history and raises
    // historyChanged on the application.
    assertEquals(1, wordDao.getWordHistory(3, "last_access_time").getCount());
    activity.findViewById(R.id.clear_history_view).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, wordDao.getWordHistory(3, "last_access_time").getCount());
    assertTrue(DictionaryApplication.instance.historyChanged);
  }

  @Test
  public void aCopiedWordShowsTheBubbleThatSearchesIt() throws InterruptedException {
    // The app has already started the service by the time the @Before step finishes, so the test
    // takes that intent from the started-service queue and builds the service from it.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(CopyDetectionService.class.getName(), started.getComponent().getClassName());
    CopyDetectionService service = Robolectric.buildService(CopyDetectionService.class, started).create().get();
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
    // The activities' windows are there too; the bubble is the one added after them.
    int activityWindows = windowManager.getViews().size();
    // With overlay permission granted before any copy, the window count depends only on the copy
    // setting and the copied text.
    ShadowSettings.setCanDrawOverlays(true);

    clipboard.setPrimaryClip(ClipData.newPlainText("text", "sad"));
    // The copy setting is still off, so "sad" adds no window.
    assertEquals(activityWindows, windowManager.getViews().size());
    settings.setCopyToGetMeaning(true);
    clipboard.setPrimaryClip(ClipData.newPlainText("text", "https://example.com/sad"));
    clipboard.setPrimaryClip(ClipData.newPlainText("text", "someone@example.com"));
    // Even with the setting on, a link and a mail address add no window.
    assertEquals(activityWindows, windowManager.getViews().size());

    clipboard.setPrimaryClip(ClipData.newPlainText("text", "hap"));
    // "hap" adds exactly one window, found at index activityWindows.
    assertEquals(activityWindows + 1, windowManager.getViews().size());
    // A target below 26 lets a phone add the bubble's TYPE_SYSTEM_ALERT window; it is a circle.
    assertEquals(25, app.getApplicationInfo().targetSdkVersion);
    View shown = windowManager.getViews().get(activityWindows);
    int diameter = app.getResources().getDimensionPixelSize(R.dimen.overlay_circle_diameter);
    // Measuring with UNSPECIFIED gives the bubble its own size, which must equal
    // overlay_circle_diameter in both directions.
    shown.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    assertEquals(diameter, shown.getMeasuredWidth());
    assertEquals(diameter, shown.getMeasuredHeight());
    // Five seconds of looper time must remove the bubble again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(activityWindows, windowManager.getViews().size());

    // A copy within 350 ms of the last bubble shows none.
    Thread.sleep(400);
    // The real 400 ms sleep passes the 350 ms window, so this copy shows a new bubble at index
    // activityWindows.
    clipboard.setPrimaryClip(ClipData.newPlainText("text", "hap"));
    View bubble = windowManager.getViews().get(activityWindows);
    // DOWN at (10,10) and UP at (12,11) move only 2 and 1 pixels; after the pair the window is
    // gone and an activity with search_text "hap" has been started.
    bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 11, 0));
    assertEquals(activityWindows, windowManager.getViews().size());
    Intent search = shadowOf(app).getNextStartedActivity();
    assertEquals("hap", search.getStringExtra("search_text"));

    // MainActivity built from that intent fills the search view with "hap" and lists one result,
    // "happy".
    final MainActivity main = Robolectric.buildActivity(MainActivity.class, search).setup().get();
    assertEquals("hap", ((EditText) main.findViewById(R.id.search_view)).getText().toString());
    TestApp.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.search_result_list)).getChildCount() == 1);
    text(main.findViewById(R.id.search_result_list), "happy");
  }
}
