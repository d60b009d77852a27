/*
 * Shows one dictionary entry, primary or secondary, chosen by the "word_type" and "word_id" intent
 * extras, by inflating a fresh view tree into wordDetailHolder for each word shown. Every entry
 * displayed is pushed on a Range stack, so taps on related words, similar words, antonyms and
 * meanings move forward in place and Back walks that stack in reverse. A favorite button toggles
 * the entry's favorite state, clearing it directly or opening a popup list of favorite groups
 * (with create and edit actions) to choose one. Tapping a word reads it aloud through
 * text-to-speech in the matching language, and four section switches read from preferences, kept
 * current by a preference listener, decide which optional parts of a primary entry are drawn.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lorbevia.advanced.dictionary.GroupEntry;
import com.lorbevia.advanced.dictionary.adapter.FavoriteGroupPopupAdapter;
import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.dialog.FavoriteGroupInputDialog;
import com.lorbevia.advanced.dictionary.listener.WordLabelListener;
import com.lorbevia.advanced.dictionary.model.Range;
import com.lorbevia.advanced.dictionary.model.SecondaryWordDetail;
import com.lorbevia.advanced.dictionary.model.WordDetail;
import com.lorbevia.advanced.dictionary.model.WordRef;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.advanced.dictionary.util.AppUtils;
import com.lorbevia.dictionary.english.malayalam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * This activity shows the detail of a word. Both primary and secondary
 */
public class WordDetailActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
    TextToSpeech.OnInitListener, View.OnClickListener, AdapterView.OnItemClickListener, WordLabelListener {
  private static final String TAG = WordDetailActivity.class.getSimpleName();
  private WordDao database;
  private ViewGroup wordDetailHolder;
  private LayoutInflater inflater;
  private TextToSpeech tts;
  private ListPopupWindow popupWindow;
  private DictionaryApplication application;
  private CoordinatorLayout coordinatorLayout;
  private AppPreferences settings;
  /**
   * Ranges of the entries shown in this screen, newest on top; the top is always the entry
   * currently on screen, and isAlreadyShown and onBackPressed both rely on that.
   */
  private Stack<Range> history;
  private FloatingActionButton searchButton;
  /**
   * Favorite button of the entry now on screen; its tag is that entry's Range, and it is also the
   * popup's anchor, so it is replaced on every render.
   */
  private View favoriteView;
  private FavoriteGroupPopupAdapter favoriteAdapter;
  private Locale primaryLocale;
  private Locale secondaryLocale;
  /**
   * Section switches: 0 similar-of-similar words, 1 definitions, 2 example, 3 antonyms; filled in
   * onCreate and updated in onSharedPreferenceChanged.
   */
  private boolean[] sectionEnabled;

  public WordDetailActivity() {
    sectionEnabled = new boolean[4];
  }

  /**
   * Builds one row per WordRef; the word view is tagged with the word string itself, so a tap goes
   * to onClick, which looks up a secondary entry by that string.
   */
  private List<View> buildExtraViews(List<WordRef> wordRefs) {
    List<View> views = new ArrayList<>();
    for (WordRef wordRef : wordRefs) {
      View view = View.inflate(this, R.layout.primary_word_additional_item, null);
      TextView word = (TextView) view.findViewById(R.id.too_view);
      word.setText(wordRef.getWord());
      word.setTag(wordRef.getWord());

      word.setOnClickListener(WordDetailActivity.this);
      // Similar words are drawn only when section 0 is on; each is tagged with its GroupEntry so a
      // tap can open it as a primary entry.
      if (sectionEnabled[0]) {
        ViewGroup similarHolder = (ViewGroup) view.findViewById(R.id.primary_similar_holder);
        int i = 0;

        for (GroupEntry entry : wordRef.getSimilarWords()) {
          TextView textView = (TextView) inflater.inflate(R.layout.similar_word_item, null);
          textView.setText(entry.getWord());
          textView.setTag(entry);
          textView.setOnClickListener(WordDetailActivity.this);
          // A ", " separator goes before every word but the first, so similar words A, B, C render
          // as "A, B, C"; i only marks that the first word has been added.
          if (i != 0) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
            tv.setText(", ");
            similarHolder.addView(tv);
          }
          similarHolder.addView(textView);
          i = 1;
        }
      }

      views.add(view);
    }

    return views;
  }

  private void showSnackbar(int stringRes) {
    Snackbar.make(coordinatorLayout, stringRes, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Writes the chosen group id as the favorite value of the given entry and fills the star (level
   * 1), only when both a range and a favorite button exist; the popup is dismissed in every case.
   */
  private void markFavorite(int id, Range range) {
    if (range != null && favoriteView != null) {
      favoriteView.getBackground().setLevel(1);
      database.updateFavorite(range.getType(), range.getId(), id);
      application.favoriteChanged = true;
    }
    popupWindow.dismiss();
  }

  /**
   * Clears the holder before the null check, so a missing entry leaves an empty screen and nothing
   * is pushed on history.
   */
  private void showSecondaryDetail(SecondaryWordDetail wordDetail) {
    wordDetailHolder.removeAllViews();
    if (wordDetail != null) {
      // Type 2 marks a secondary entry; showWord relies on this when routing a Range.
      Range r = new Range(2, wordDetail.getId());
      history.push(r);

      // Access time is recorded only when history is enabled in settings, and the flag tells the
      // application that history data changed.
      if (settings.isHistoryEnabled()) {
        database.updateSecondaryLastAccessTime(r.getId(), System.currentTimeMillis());
        application.historyChanged = true;
      }

      View view = inflater.inflate(R.layout.secondary_word_detail, null);
      TextView wordTextView = (TextView) view.findViewById(R.id.secondary_word);
      wordTextView.setText(wordDetail.getWord());
      wordTextView.setOnClickListener(WordDetailActivity.this);
      view.findViewById(R.id.pronunciation_holder_view).setVisibility(View.GONE);
      favoriteView = view.findViewById(R.id.favorite_view);
      favoriteView.setTag(r);
      favoriteView.getBackground().setLevel((wordDetail.getFavorite() > 0) ? 1 : 0);
      // The popup must anchor to the new favorite button, since the previous one was removed with
      // the old view tree.
      popupWindow.setAnchorView(favoriteView);
      favoriteView.setOnClickListener(WordDetailActivity.this);

      ViewGroup holder = (ViewGroup) view.findViewById(R.id.meaning_list_holder);
      List<GroupEntry> meanings = wordDetail.getMeanings();
      List<View> meaningViewList = new ArrayList<>();

      // Each meaning is tagged with its GroupEntry and routed to onClick.
      for (GroupEntry entry : meanings) {
        TextView meaningView  = (TextView) inflater.inflate(R.layout.secondary_word_meaning_item, null);
        meaningView.setText(entry.getWord());
        meaningView.setTag(entry);
        meaningView.setOnClickListener(this);
        meaningViewList.add(meaningView);
      }

      for (View v : meaningViewList) {
        holder.addView(v);
      }

      wordDetailHolder.addView(view);
    }
  }

  // Text To Speech
  @Override
  public void onInit(int status) {
  }

  /**
   * Sets the engine language first; an unsupported language shows a snackbar, missing language
   * data is only logged, and any other result speaks the text.
   */
  private void speak(String text, Locale locale) {
    int result = tts.setLanguage(locale);
    int status = -1;

    if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
      showSnackbar(R.string.text_to_speech_not_supported);
    } else if (result == TextToSpeech.LANG_MISSING_DATA) {
      Log.d(TAG, "Language missing");
    } else {
      // QUEUE_FLUSH drops anything still being spoken; the four-argument speak is used from API 21
      // and the older three-argument form below it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        status = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
      } else {
        status = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
      }
      Log.d(TAG, "Speak Status = " + status);
    }
  }

  /**
   * Compares type and id with the top of history; a match shows a snackbar and returns true, while
   * an empty history always returns false.
   */
  private boolean isAlreadyShown(Range range) {
    if (!history.isEmpty()) {
      Range currentRange = history.peek();

      if (currentRange.getId() == range.getId() && currentRange.getType() == range.getType()) { // Word already displayed
        showSnackbar(R.string.word_already_shown);
        return true;
      }
    }

    return false;
  }

  private List<View> buildAntonymViews(List<GroupEntry> entries) {
    List<View> views = new ArrayList<>();
    for (GroupEntry entry : entries) {
      TextView textView = (TextView) inflater.inflate(R.layout.antonym_word, null);
      textView.setText(entry.getWord());
      textView.setTag(entry);
      textView.setOnClickListener(this);
      views.add(textView);
    }

    return views;
  }

  /**
   * Routes by type: 1 loads a primary entry, 2 a secondary one, and any other type draws nothing;
   * a request for the entry already on top is refused so history gets no duplicate.
   */
  private void showWord(Range range) {
    if (isAlreadyShown(range)) {
      return;
    }

    if (range.getType() == 1) {
      WordDetail wordDetail = database.getWordDetail(range.getId());
      // Views are cleared before the null check, so an entry that no longer exists leaves the
      // screen blank and history unchanged.
      wordDetailHolder.removeAllViews();

      if (wordDetail != null) {
        // The pushed Range uses the id returned by the store, not the requested one.
        Range newRange = new Range(1, wordDetail.getId());
        history.push(newRange);

        if (settings.isHistoryEnabled()) {
          database.updatePrimaryLastAccessTime(newRange.getId(), System.currentTimeMillis());
          application.historyChanged = true;
        }

        View wordDetailView = View.inflate(this, R.layout.primary_word_detail, null);
        TextView wordTextView = (TextView) wordDetailView.findViewById(R.id.primary_word);
        wordTextView.setText(wordDetail.getWord());
        wordDetailView.findViewById(R.id.primary_word_holder_view).setOnClickListener(WordDetailActivity.this);

        TextView meaningTextView = (TextView) wordDetailView.findViewById(R.id.meaning_view);
        meaningTextView.setText(wordDetail.getMeaning());
        // The meaning string is both the tag of the meaning text and of the copy button: onClick
        // uses it once to look up a secondary entry and once to put text on the clipboard.
        meaningTextView.setTag(wordDetail.getMeaning());

        View copyButton = wordDetailView.findViewById(R.id.copy);
        copyButton.setTag(wordDetail.getMeaning());
        copyButton.setOnClickListener(this);

        meaningTextView.setOnClickListener(this);

        wordDetailView.findViewById(R.id.pronunciation_holder_view).setVisibility(View.GONE);
        favoriteView = wordDetailView.findViewById(R.id.favorite_view);
        favoriteView.setTag(newRange);
        favoriteView.getBackground().setLevel((wordDetail.getFavorite() > 0) ? 1 : 0);
        favoriteView.setOnClickListener(WordDetailActivity.this);
        popupWindow.setAnchorView(favoriteView);

        // Tracks whether any optional section was drawn; if none is, the whole "more" card is
        // hidden below.
        boolean hasOthers = false;

        // Related-word groups are not gated by any setting: each pair is a type label with its
        // list of WordRef rows.
        if (!wordDetail.getRelatedWords().isEmpty()) {
          ViewGroup holder = (ViewGroup) wordDetailView.findViewById(R.id.extra_holder);
          List<Pair<String, List<WordRef>>> relatedWords = wordDetail.getRelatedWords();
          List<View> viewList = new ArrayList<>();

          for (Pair<String, List<WordRef>> word : relatedWords) {
            View view = View.inflate(this, R.layout.primary_word_extra_item, null);
            TextView typeTextView = (TextView) view.findViewById(R.id.primary_word_type);
            typeTextView.setText(word.first);
            ViewGroup group = (ViewGroup) view.findViewById(R.id.additional_list_holder);
            List<View> otherViews = buildExtraViews(word.second);
            for (View v : otherViews) {
              group.addView(v);
            }
            viewList.add(view);
          }

          for (View v : viewList) {
            holder.addView(v);
          }
          hasOthers = true;
        }

        // Antonyms need both data and section 3 on, definitions section 1, example section 2;
        // otherwise each wrapper is hidden, so empty headings never show.
        if (!wordDetail.getAntonyms().isEmpty() && sectionEnabled[3]) {
          ViewGroup antonymHolder = (ViewGroup) wordDetailView.findViewById(R.id.antonym_holder);
          for (View v : buildAntonymViews(wordDetail.getAntonyms())) {
            antonymHolder.addView(v);
          }
          hasOthers = true;
        } else {
          wordDetailView.findViewById(R.id.antonym_wrapper_view).setVisibility(View.GONE);
        }

        if (!wordDetail.getDefinitions().isEmpty() && sectionEnabled[1]) {
          ViewGroup definitionHolder = (ViewGroup) wordDetailView.findViewById(R.id.definition_holder);
          for (View v : buildDefinitionViews(wordDetail.getDefinitions())) {
            definitionHolder.addView(v);
          }
          hasOthers = true;
        } else {
          wordDetailView.findViewById(R.id.definition_view_wrapper).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(wordDetail.getExample()) && sectionEnabled[2]) {
          TextView exampleTextView = (TextView) wordDetailView.findViewById(R.id.example_view);
          exampleTextView.setText(wordDetail.getExample());
          hasOthers = true;
        } else {
          wordDetailView.findViewById(R.id.example_view_wrapper).setVisibility(View.GONE);
        }

        // Example: no related words, antonyms present but switched off, no definitions, example
        // present and on; only the example sets hasOthers, so the card stays visible.
        if (!hasOthers) {
          wordDetailView.findViewById(R.id.card_view_more_wrapper).setVisibility(View.GONE);
        }

        wordDetailHolder.addView(wordDetailView);
      }
    } else if (range.getType() == 2) {
      showSecondaryDetail(database.getSecondaryWordDetail(range.getId()));
    }
  }

  private List<View> buildDefinitionViews(List<String> definitions) {
    List<View> viewList = new ArrayList<>();
    for (String definition : definitions) {
      View definitionView = inflater.inflate(R.layout.definition_item, null);
      TextView textView = (TextView) definitionView.findViewById(R.id.definition_view);
      textView.setText(definition);
      viewList.add(definitionView);
    }

    return viewList;
  }

  /**
   * Marks the entry on screen as favorite in the group whose name and id are given, then reloads
   * the popup's group list so that group appears, and flags groups as changed.
   */
  @Override
  public final void onLabelSaved(String favoriteName, int id) {
    markFavorite(id, (Range) favoriteView.getTag());
    favoriteAdapter.changeCursor(database.getFavoriteGroups());
    application.groupChanged = true;
  }

  @Override
  public final void onDialogDismissed() {
    popupWindow.dismiss();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 101 is the request code used when the group list editor is opened from the popup; the group
    // cursor is reloaded whatever resultCode is returned, since groups may have been renamed or
    // deleted there.
    if (requestCode == 101) {
      favoriteAdapter.changeCursor(database.getFavoriteGroups());
      favoriteAdapter.notifyDataSetChanged();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Pops the current entry, then pops the previous one and shows it again, and showWord pushes
    // it back: history [A, B, C] becomes [A, B] with B on screen. With one entry left the default
    // back action runs.
    if (history.size() > 1) {
      history.pop();
      showWord(history.pop());
    } else {
      super.onBackPressed();
    }
  }

  @Override
  @SuppressWarnings({"ConstantConditions", "deprecation"})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.primary_word:
      case R.id.similar_text_item:
        // Similar words carry a GroupEntry tag, so the entry id opens as a primary word.
        GroupEntry entry = (GroupEntry) v.getTag();
        showWord(new Range(1, entry.getId()));
        break;
      case R.id.primary_word_holder_view:
        // A tap on the header reads the primary word aloud in the primary language.
        speak(((TextView) v.findViewById(R.id.primary_word)).getText().toString(), primaryLocale);
        break;
      case R.id.antonym_view:
        entry = (GroupEntry) v.getTag();
        showWord(new Range(1, entry.getId()));
        break;
      case R.id.secondary_word:
        speak(((TextView) v).getText().toString(), secondaryLocale);
        break;
      case R.id.too_view:
      case R.id.meaning_view:
        // For the word and meaning views the tag is a plain string, which is looked up as a
        // secondary entry; if it is the one already shown, only the snackbar from isAlreadyShown
        // appears.
        String word = (String) v.getTag();
        SecondaryWordDetail wordDetail = database.findSecondaryWordDetail(word);
        if (wordDetail != null) {
          if (!isAlreadyShown(new Range(2, wordDetail.getId()))) {
            showSecondaryDetail(wordDetail);
          }
        } else {
          showSnackbar(R.string.meaning_not_found);
        }
        break;
      case R.id.favorite_view:
        Range range = (Range) v.getTag();
        // Background level 1 means already a favorite, so a tap clears it by writing 0; otherwise
        // the popup opens to choose a group, and the choice arrives in onItemClick.
        if (v.getBackground().getLevel() == 1) {
          database.updateFavorite(range.getType(), range.getId(), 0);
          application.favoriteChanged = true;
          v.getBackground().setLevel(0);
        } else {
          popupWindow.show();
        }
        break;
      case R.id.search_fab_view:
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("show_search", true);
        // SINGLE_TOP lets an existing MainActivity on top receive the intent instead of a new
        // copy, and the show_search extra asks it to open search.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(intent);
        break;
      case R.id.copy:
        word = (String) v.getTag();
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Word", word);
        clipboard.setPrimaryClip(clip);
        showSnackbar(R.string.meaning_copied);
        break;
      // The popup is closed before the name dialog opens so the two do not overlap.
      case R.id.create_favorite_group:
        popupWindow.dismiss();
        FavoriteGroupInputDialog labelInputFragment = new FavoriteGroupInputDialog();
        labelInputFragment.show(getSupportFragmentManager(), "label_input_fragment");
        break;
      case R.id.edit_favorite_group_name:
        Intent editFavoriteGroupListIntent = new Intent(this, FavoriteGroupListActivity.class);
        // The result comes back through onActivityResult with the same code 101.
        startActivityForResult(editFavoriteGroupListIntent, 101);
        popupWindow.dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The order matters: settings, section switches, the popup and its adapter must all exist
    // before the first showWord at the end, since rendering reads them.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_word_detail);
    setupToolbar();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    database = DictionaryApplication.instance.getWordDao();

    // The launching intent must carry extras "word_type" and "word_id", both read at the end of
    // this method.
    settings = new AppPreferences(getApplicationContext());
    history = new Stack<>();

    inflater = getLayoutInflater();
    application = (DictionaryApplication) getApplication();
    // This activity is its own init listener, and speak is called later from clicks.
    tts = new TextToSpeech(this, this);

    primaryLocale = new Locale(getString(R.string.primary_language_tag));
    secondaryLocale = new Locale(getString(R.string.secondary_language_tag));
    sectionEnabled[0] = settings.isShowSimilarOfSimilarWord();
    sectionEnabled[1] = settings.isShowDefinition();
    sectionEnabled[2] = settings.isShowExample();
    sectionEnabled[3] = settings.isShowAntonym();
    // Registered here and removed in onDestroy, so the section switches follow preference changes
    // while this screen lives.
    settings.registerListener(this);

    wordDetailHolder = (ViewGroup) findViewById(R.id.word_detail_holder);
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout_view);

    searchButton = (FloatingActionButton) findViewById(R.id.search_fab_view);
    searchButton.setOnClickListener(this);

    popupWindow = new ListPopupWindow(this);
    // The popup width is fixed at 200 dp, converted to pixels for this device.
    popupWindow.setContentWidth(AppUtils.dpToPx(200L, getResources()));
    View header = getLayoutInflater().inflate(R.layout.add_edit_favorite_group_name, null);
    View addButton = header.findViewById(R.id.create_favorite_group);
    addButton.setOnClickListener(this);
    header.findViewById(R.id.edit_favorite_group_name).setOnClickListener(this);

    // The header with create and edit actions sits below the list of groups.
    popupWindow.setPromptView(header);
    popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);

    favoriteAdapter = new FavoriteGroupPopupAdapter(this, database.getFavoriteGroups(), false);
    popupWindow.setAdapter(favoriteAdapter);
    popupWindow.setOnItemClickListener(this);

    Bundle bundle = getIntent().getExtras();
    showWord(new Range(bundle.getInt("word_type"), bundle.getInt("word_id")));
  }

  @Override
  protected void onDestroy() {
    // The engine is stopped and shut down to release it; the listener is removed so this destroyed
    // screen no longer receives preference changes.
    if (tts != null) {
      tts.stop();
      tts.shutdown();
    }
    settings.unregisterListener(this);
    super.onDestroy();
  }

  /**
   * Each popup row is a Cursor positioned on one group; its "_id" column is the group id, applied
   * to the entry tagged on the current favorite button.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Cursor c = (Cursor) parent.getItemAtPosition(position);
    markFavorite(c.getInt(c.getColumnIndex("_id")), (Range) favoriteView.getTag());
  }

  /**
   * Only the matching switch is updated; the entry already on screen is not redrawn, so a change
   * shows the next time a word is rendered. Other keys are ignored.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    switch (key) {
      case "show_similar_of_similar_word":
        sectionEnabled[0] = settings.isShowSimilarOfSimilarWord();
        break;
      case "show_definition":
        sectionEnabled[1] = settings.isShowDefinition();
        break;
      case "show_example":
        sectionEnabled[2] = settings.isShowExample();
        break;
      case "show_antonym":
        sectionEnabled[3] = settings.isShowAntonym();
        break;
      default:
        break;
    }
  }
}
