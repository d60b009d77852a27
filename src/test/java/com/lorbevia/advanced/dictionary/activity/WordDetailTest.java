/*
 * Exercises MainActivity search and WordDetailActivity against the decoded test database, which
 * each test builds first. Tapping a linked word in the detail content shows that word. Each
 * onBackPressed returns to the word shown before, and pressing back on the first word finishes the
 * activity. Further tests check the messages for a word already shown and for a meaning with no
 * entry, copying and speaking the current word, and the search button going back to MainActivity.
 * The last test checks that sections turned off in settings are hidden only on the next word
 * shown.
 */
package com.lorbevia.advanced.dictionary.activity;

import static com.lorbevia.advanced.dictionary.activity.TestApp.findText;
import static com.lorbevia.advanced.dictionary.activity.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.dictionary.english.malayalam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {

  @Before
  public void initialize() {
    TestApp.initialize();
  }

  /**
   * Builds the detail screen for a word_type and word_id pair; setup() runs create, start and
   * resume.
   */
  private static WordDetailActivity open(int type, int id) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class)
        .putExtra("word_type", type).putExtra("word_id", id);
    return Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
  }

  /**
   * Tests look this up again after each navigation instead of keeping an earlier view.
   */
  private static View content(WordDetailActivity activity) {
    return activity.findViewById(R.id.word_detail_holder);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aPrefixListsWordsInCaseInsensitiveOrderAndATapOpensTheWord() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((EditText) main.findViewById(R.id.search_view)).setText("e");
    final RecyclerView results = (RecyclerView) main.findViewById(R.id.search_result_list);
    // The prefix "e" gives two rows, and the tab holder is gone while results show. "eat" comes
    // before "English" although uppercase 'E' sorts before 'e' in plain code-point order, so the
    // order is case-insensitive.
    TestApp.waitUntil(() -> results.getChildCount() == 2);
    assertEquals(View.GONE, main.findViewById(R.id.tab_holder).getVisibility());
    assertEquals("eat", ((TextView) results.getChildAt(0).findViewById(R.id.word_view)).getText().toString());
    assertEquals("English", ((TextView) results.getChildAt(1).findViewById(R.id.word_view)).getText().toString());

    // Tapping row 1 starts WordDetailActivity for type 1, id 16, which shows "English" and
    // "ഇംഗ്ലീഷ്".
    results.getChildAt(1).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(1, intent.getIntExtra("word_type", 0));
    assertEquals(16, intent.getIntExtra("word_id", 0));
    WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
    text(content(detail), "English");
    text(content(detail), "ഇംഗ്ലീഷ്");

    ((EditText) main.findViewById(R.id.search_view)).setText("ഭ");
    // "ഭ" gives three rows, and row 1 opens type 2, id 14.
    TestApp.waitUntil(() -> results.getChildCount() == 3);
    results.getChildAt(1).performClick();
    intent = shadowOf(main).getNextStartedActivity();
    assertEquals(2, intent.getIntExtra("word_type", 0));
    assertEquals(14, intent.getIntExtra("word_id", 0));
  }

  @Test
  public void aPrimaryWordShowsItsSectionsAndLeadsToOtherWords() {
    WordDetailActivity detail = open(1, 1);
    View root = content(detail);
    text(root, "good");
    text(root, "adjective");
    text(root, "ഉത്തമമായ");
    text(root, "Morally right");
    text(root, "She is a good teacher.");

    // "nice" and "bad" are links; each tap shows that word, and back returns to "good".
    text(root, "nice").performClick();
    text(content(detail), "മനോഹരമായ");
    detail.onBackPressed();
    text(content(detail), "bad").performClick();
    text(content(detail), "ചീത്ത");
    detail.onBackPressed();

    // The meaning opens the Malayalam word, whose meanings open English words.
    text(content(detail), "നല്ല").performClick();
    // The Malayalam word's screen contains the secondary_word view.
    assertNotNull(detail.findViewById(R.id.secondary_word));
    text(content(detail), "nice").performClick();
    text(content(detail), "Pleasant to look at");
    detail.onBackPressed();
    // Two backs undo the two taps and return to "good" with its example; one more back on this
    // first word finishes the activity.
    detail.onBackPressed();
    text(content(detail), "She is a good teacher.");
    detail.onBackPressed();
    assertTrue(detail.isFinishing());
  }

  @Test
  public void theWordShownAndAMeaningWithNoEntryGiveAMessage() {
    WordDetailActivity detail = open(1, 1);
    // ഉത്തമമായ lists good itself among its similar words.
    text(detail.findViewById(R.id.extra_holder), "good").performClick();
    idle();
    // After idling, the tap on "good" while "good" is shown puts word_already_shown in the
    // coordinator layout.
    text(detail.findViewById(R.id.coordinator_layout_view), detail.getString(R.string.word_already_shown));

    // Word 14's meaning "വേഗതയുള്ള" has no entry, so tapping it shows meaning_not_found and "fast"
    // stays on screen.
    detail = open(1, 14);
    text(content(detail), "വേഗതയുള്ള").performClick();
    idle();
    text(detail.findViewById(R.id.coordinator_layout_view), detail.getString(R.string.meaning_not_found));
    text(content(detail), "fast");
  }

  @Test
  public void copySpeakAndSearch() {
    // Both locales are registered as available so speech can switch between "en" and "ml".
    ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
    ShadowTextToSpeech.addLanguageAvailability(new Locale("ml"));
    WordDetailActivity detail = open(1, 4);
    // Copy on word 4 puts a clip labelled "Word" holding "സന്തോഷമുള്ള", not "happy".
    detail.findViewById(R.id.copy).performClick();
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = clipboard.getPrimaryClip();
    assertEquals("Word", clip.getDescription().getLabel().toString());
    assertEquals("സന്തോഷമുള്ള", clip.getItemAt(0).getText().toString());

    ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    // The primary word holder speaks "happy" in "en"; after the meaning is opened, secondary_word
    // speaks it in "ml".
    detail.findViewById(R.id.primary_word_holder_view).performClick();
    assertEquals("happy", speech.getLastSpokenText());
    assertEquals("en", speech.getCurrentLanguage().getLanguage());
    text(content(detail), "സന്തോഷമുള്ള").performClick();
    detail.findViewById(R.id.secondary_word).performClick();
    assertEquals("സന്തോഷമുള്ള", speech.getLastSpokenText());
    assertEquals("ml", speech.getCurrentLanguage().getLanguage());

    // The search button starts MainActivity with show_search set to true and finishes the detail
    // screen.
    detail.findViewById(R.id.search_fab_view).performClick();
    Intent intent = shadowOf(detail).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue(intent.getBooleanExtra("show_search", false));
    assertTrue(detail.isFinishing());
  }

  @Test
  public void sectionsTurnedOffAreHiddenOnTheNextWordShown() {
    WordDetailActivity detail = open(1, 1);
    AppPreferences settings = new AppPreferences(detail);
    settings.setShowSimilarOfSimilarWord(false);
    settings.setShowDefinition(false);
    settings.setShowExample(false);
    settings.setShowAntonym(false);
    // The settings change while word 1 is shown, yet after idling its definition still shows, so
    // the current content is not redrawn.
    idle();
    text(content(detail), "Morally right");

    // Going to "നല്ല" and then back to "good" by its link shows word 1 afresh. Its meaning
    // remains, while "nice", "bad", the definition and the example are gone.
    text(content(detail), "നല്ല").performClick();
    text(content(detail), "good").performClick();
    View root = content(detail);
    text(root, "ഉത്തമമായ");
    assertNull(findText(root, "nice"));
    assertNull(findText(root, "bad"));
    assertNull(findText(root, "Morally right"));
    assertNull(findText(root, "She is a good teacher."));
  }
}
