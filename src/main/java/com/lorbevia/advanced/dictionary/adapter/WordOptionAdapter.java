/*
 * Supplies the option strings of the word popups as rows, using the word_option_item layout and
 * the word_option_view text view that the constructor hands to ArrayAdapter.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lorbevia.dictionary.english.malayalam.R;

/**
 * An wrapper adapter class for Word specific option list
 */
public final class WordOptionAdapter extends ArrayAdapter<String> {
    public WordOptionAdapter(Context context, int resource, int textViewResourceId, String[] strings) {
        super(context, R.layout.word_option_item, R.id.word_option_view, strings);
    }
}
