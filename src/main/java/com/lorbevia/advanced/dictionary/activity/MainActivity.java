/*
 * The home screen: a search field switches between a result list and the Favorites and History
 * tabs. Typed text goes to SearchResultAdapter's filter, whose query provider asks WordDao for
 * words with that prefix. A row tap comes back as onWordSelected and opens WordDetailActivity with
 * the word's type and id. Intents, at launch and through onNewIntent, may fill in or focus the
 * field. On each resume, flags that other screens raise on DictionaryApplication decide which tab
 * reloads, and then they are cleared.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FilterQueryProvider;

import com.lorbevia.advanced.dictionary.adapter.FragmentTabAdapter;
import com.lorbevia.advanced.dictionary.adapter.SearchResultAdapter;
import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.fragment.FavoriteFragment;
import com.lorbevia.advanced.dictionary.fragment.HistoryFragment;
import com.lorbevia.advanced.dictionary.listener.WordSelectListener;
import com.lorbevia.advanced.dictionary.model.Range;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a search field over the Favorites and History tabs. Until the word database is
 * initialized it hands over to InitializationActivity.
 */
public class MainActivity extends BaseActivity implements WordSelectListener, TextWatcher {
  private EditText searchView;
  private View searchResultView;
  private View tabHolder;
  private SearchResultAdapter searchAdapter;
  private FavoriteFragment favoriteFragment;
  private HistoryFragment historyFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Returns before any field is set. Finishing inside onCreate makes the system skip onResume,
    // which would otherwise reach the unset fragments.
    if (!new AppPreferences(getApplicationContext()).isDatabaseInitialized()) {
      startActivity(new Intent(this, InitializationActivity.class));
      finish();
      return;
    }
    setContentView(R.layout.activity_main);
    setupToolbar();

    final WordDao wordDao = DictionaryApplication.instance.getWordDao();
    // No cursor at first; the first filter run supplies one.
    searchAdapter = new SearchResultAdapter(this, null, this);
    searchAdapter.setFilterQueryProvider(new FilterQueryProvider() {
      @Override
      public Cursor runQuery(CharSequence constraint) {
        // runQuery runs on the Filter's worker thread, so the prefix query stays off the UI
        // thread; constraint is never null, as filter is only called with text.
        return wordDao.searchWordsByPrefix(3, constraint.toString());
      }
    });
    RecyclerView resultList = (RecyclerView) findViewById(R.id.search_result_list);
    resultList.setLayoutManager(new LinearLayoutManager(this));
    resultList.setAdapter(searchAdapter);
    // Kept as a plain View, since afterTextChanged only toggles its visibility.
    searchResultView = resultList;
    tabHolder = findViewById(R.id.tab_holder);

    // Kept in fields so onResume can call reload on the same instances the ViewPager shows.
    favoriteFragment = new FavoriteFragment();
    historyFragment = new HistoryFragment();
    List<Pair<Fragment, String>> tabs = new ArrayList<>();
    tabs.add(new Pair<Fragment, String>(favoriteFragment, getString(R.string.favorites)));
    tabs.add(new Pair<Fragment, String>(historyFragment, getString(R.string.history)));
    ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
    viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabs));
    ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

    searchView = (EditText) findViewById(R.id.search_view);
    searchView.addTextChangedListener(this);
    // Covers the launching intent; later intents arrive through onNewIntent.
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps getIntent current, so later reads see the newest extras.
    setIntent(intent);
    handleIntent(intent);
  }

  /**
   * search_text comes from the copy bubble and is searched; show_search comes from the detail
   * screen's search button and only focuses the field.
   */
  private void handleIntent(Intent intent) {
    String searchText = intent.getStringExtra("search_text");
    if (searchText != null) {
      searchView.setText(searchText);
      // Puts the caret after the inserted text, e.g. at index 5 for "happy".
      searchView.setSelection(searchText.length());
    }
    // Either extra focuses the field and asks for the keyboard. SHOW_IMPLICIT marks the request as
    // not made by the user directly, so the system may decline it.
    if (searchText != null || intent.getBooleanExtra("show_search", false)) {
      searchView.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Other screens set these flags when they change what the tabs list.
    DictionaryApplication application = DictionaryApplication.instance;
    // Each flag is cleared after its reload, so one change causes one reload.
    if (application.favoriteChanged || application.groupChanged) {
      // groupChanged decides whether the spinner's groups are requeried too; a favorite change
      // alone only requeries the words.
      favoriteFragment.reload(application.groupChanged);
      application.favoriteChanged = false;
      application.groupChanged = false;
    }
    if (application.historyChanged) {
      historyFragment.reload();
      application.historyChanged = false;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_settings) {
      startActivity(new Intent(this, SettingActivity.class));
      return true;
    }
    // Other items, Up among them, go to BaseActivity's handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onWordSelected(Range range) {
    Intent intent = new Intent(this, WordDetailActivity.class);
    // The same two extras WordDetailActivity is opened with in the tests.
    intent.putExtra("word_type", range.getType());
    intent.putExtra("word_id", range.getId());
    startActivity(intent);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * An empty field shows the tabs; any text shows the words that start with it.
   */
  @Override
  public void afterTextChanged(Editable s) {
    // Clearing the field does not filter, so the old results stay in the adapter, hidden, until
    // the next text.
    boolean searching = s.length() > 0;
    searchResultView.setVisibility(searching ? View.VISIBLE : View.GONE);
    tabHolder.setVisibility(searching ? View.GONE : View.VISIBLE);
    if (searching) {
      // filter returns at once; the query runs in the background, and a newer request replaces one
      // still pending.
      searchAdapter.getFilter().filter(s);
    }
  }
}
