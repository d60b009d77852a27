/*
 * Robolectric tests of favorite groups across the word detail screen, the Favorites tab, the group
 * list screen and WordDao. Each test starts from TestApp.initialize and the application's WordDao.
 * The tests drive the UI by clicking views and popup items and idle the main looper so posted work
 * runs. Results are checked both in the database and on screen. List checks wait with
 * TestApp.waitUntil until the RecyclerView has the expected rows.
 */
package com.lorbevia.advanced.dictionary.activity;

import static com.lorbevia.advanced.dictionary.activity.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
  private WordDao wordDao;

  @Before
  public void initialize() {
    // Runs before each test; the tests expect a group named General to exist at the start.
    TestApp.initialize();
    wordDao = DictionaryApplication.instance.getWordDao();
  }

  private static WordDetailActivity open(int id) {
    // Word type 1 and the given id, the same extras MainActivity sends.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class)
        .putExtra("word_type", 1).putExtra("word_id", id);
    // setup() drives the activity through create, start, resume and visible, so its views and
    // listeners exist on return.
    return Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
  }

  private static ListPopupWindow latestPopup() {
    // The newest ListPopupWindow, such as the group chooser the star opens.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
  }

  /**
   * Taps the star, then the popup's New group button; returns the dialog's name field.
   */
  private static EditText openNewGroupDialog(WordDetailActivity detail) {
    // The New group button sits outside the popup's list, so it is found from the list's parent
    // view.
    detail.findViewById(R.id.favorite_view).performClick();
    ((View) latestPopup().getListView().getParent()).findViewById(R.id.create_favorite_group).performClick();
    // The dialog is shown through a posted fragment transaction, which idling runs.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The name field is the only child of appcompat's custom frame, where setView placed it.
    return (EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
  }

  private static void save(EditText nameField, String name) {
    nameField.setText(name);
    // Clicking Save runs FavoriteGroupInputDialog.onClick.
    answer(DialogInterface.BUTTON_POSITIVE);
  }

  private static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    // Lets dismissals and posted updates finish before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static RecyclerView rows(final MainActivity main, final int count) {
    // Waits until the favorite list shows exactly count rows, so a stale list with another count
    // keeps waiting.
    TestApp.waitUntil(() -> {
      RecyclerView list = (RecyclerView) main.findViewById(R.id.favorite_list);
      return list != null && list.getChildCount() == count;
    });
    return (RecyclerView) main.findViewById(R.id.favorite_list);
  }

  @Test
  public void anEmptyOrExistingGroupNameIsRefused() {
    EditText nameField = openNewGroupDialog(open(1));
    // Spaces alone trim to empty. Each refused save leaves the dialog open and word 1 unmarked,
    // with favorite 0.
    save(nameField, "  ");
    assertEquals(nameField.getContext().getString(R.string.group_name_empty), nameField.getError().toString());
    // General already exists, so this save gets the exists error.
    save(nameField, "General");
    assertEquals(nameField.getContext().getString(R.string.group_name_exists), nameField.getError().toString());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(0, wordDao.getWordDetail(1).getFavorite());
  }

  @Test
  public void wordsMarkedIntoGroupsAreListedByGroup() {
    WordDetailActivity detail = open(1);
    // Saving from the star also files word 1 into the new group, and the star's background level
    // becomes 1.
    save(openNewGroupDialog(detail), "Travel");
    int travel = wordDao.findFavoriteGroup("Travel").getId();
    assertEquals(travel, wordDao.getWordDetail(1).getFavorite());
    assertEquals(1, detail.findViewById(R.id.favorite_view).getBackground().getLevel());

    // Popup item 0 files word 4 into group 1 and item 1 files word 10 into Travel; a star tap on a
    // marked word clears it back to 0.
    open(4).findViewById(R.id.favorite_view).performClick();
    latestPopup().performItemClick(0);
    assertEquals(1, wordDao.getWordDetail(4).getFavorite());
    WordDetailActivity big = open(10);
    big.findViewById(R.id.favorite_view).performClick();
    latestPopup().performItemClick(1);
    assertEquals(travel, wordDao.getWordDetail(10).getFavorite());
    big.findViewById(R.id.favorite_view).performClick();
    assertEquals(0, wordDao.getWordDetail(10).getFavorite());

    // Spinner position 0 is All, so the two remaining favorites show. Position 2 is Travel,
    // holding word 1, "good". Position 1 is the group with id 1, holding word 4, "happy".
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = rows(main, 2);
    text(list.getChildAt(0), "good");
    text(list.getChildAt(1), "happy");
    ((Spinner) main.findViewById(R.id.favorite_group_spinner)).setSelection(2);
    text(rows(main, 1), "good");
    ((Spinner) main.findViewById(R.id.favorite_group_spinner)).setSelection(1);
    list = rows(main, 1);
    text(list, "happy");

    // Removing keeps the row, with undo, which restores the word into group 1.
    list.getChildAt(0).findViewById(R.id.option_view).performClick();
    // The row's option popup item 0 clears the favorite in the database at once, before any undo.
    latestPopup().performItemClick(0);
    assertEquals(0, wordDao.getWordDetail(4).getFavorite());
    // The undo bar appears later, so the test waits before tapping it.
    TestApp.waitUntil(() -> main.findViewById(R.id.undo_view_holder).isShown());
    main.findViewById(R.id.undo_view_holder).performClick();
    assertEquals(1, wordDao.getWordDetail(4).getFavorite());

    // After undo the row is back; tapping it must start WordDetailActivity for word 4.
    TestApp.waitUntil(() -> main.findViewById(R.id.word_view_wrapper).isShown());
    main.findViewById(R.id.word_view_wrapper).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(WordDetailActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(4, intent.getIntExtra("word_id", 0));
  }

  @Test
  public void favoritesOfOneWordTypeAreQueriedApart() {
    // Two favorites of different word types share group 1: word 4 of type 1 and word 1 of type 2.
    wordDao.updateFavorite(1, 4, 1);
    wordDao.updateFavorite(2, 1, 1);
    // Group -1 takes every group, yet only the type 1 row comes back; type 2 in group 1 gives only
    // the other row.
    Cursor primary = wordDao.queryFavorites(1, -1);
    assertEquals(1, primary.getCount());
    primary.moveToFirst();
    assertEquals(4, primary.getInt(primary.getColumnIndex("_id")));
    Cursor secondary = wordDao.queryFavorites(2, 1);
    assertEquals(1, secondary.getCount());
    secondary.moveToFirst();
    assertEquals(2, secondary.getInt(secondary.getColumnIndex("word_type")));
  }

  @Test
  public void groupsAreRenamedAndDeleted() {
    // Word 1 is filed into a new Travel group so that deleting the group can be checked to clear
    // it.
    int travel = wordDao.insertFavoriteGroup("Travel");
    wordDao.updateFavorite(1, 1, travel);
    final FavoriteGroupListActivity activity = Robolectric.buildActivity(FavoriteGroupListActivity.class).setup().get();
    final RecyclerView list = (RecyclerView) activity.findViewById(R.id.group_list);
    // Two rows: General and the new Travel.
    TestApp.waitUntil(() -> list.getChildCount() == 2);
    EditText nameField = (EditText) activity.findViewById(R.id.group_name_edit);

    text(list, "Travel").performClick();
    assertEquals("Travel", nameField.getText().toString());
    // An empty rename must be refused with an error on the field.
    nameField.setText("");
    activity.findViewById(R.id.rename_button).performClick();
    assertNotNull(nameField.getError());
    nameField.setText("Trips");
    activity.findViewById(R.id.rename_button).performClick();
    // The rename keeps the id and raises groupChanged for MainActivity.
    assertEquals(travel, wordDao.findFavoriteGroup("Trips").getId());
    assertTrue(DictionaryApplication.instance.groupChanged);

    // The rows rebind after changeCursor, so the test waits for the new name to appear.
    TestApp.waitUntil(() -> TestApp.findText(list, "Trips") != null);
    text(list, "Trips").performClick();
    activity.findViewById(R.id.delete_button).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertNull(wordDao.findFavoriteGroup("Trips"));
    // Deleting a group resets its words to 0 and raises favoriteChanged.
    assertEquals(0, wordDao.getWordDetail(1).getFavorite());
    assertTrue(DictionaryApplication.instance.favoriteChanged);

    text(list, "General").performClick();
    activity.findViewById(R.id.delete_button).performClick();
    // Cancel leaves General in place and still selected, so the next delete targets it without
    // choosing it again.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertNotNull(wordDao.findFavoriteGroup("General"));
    activity.findViewById(R.id.delete_button).performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    // With no groups left the empty message shows and the screen stays open.
    assertTrue(activity.findViewById(R.id.empty_view).isShown());
    assertFalse(activity.isFinishing());
  }
}
