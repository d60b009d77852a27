/*
 * Shows search results as a RecyclerView list of words. Each row's root view is tagged with a
 * Range built from the word type and id columns, and tapping the row passes that Range to a
 * WordSelectListener.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.WordSelectListener;
import com.lorbevia.advanced.dictionary.model.Range;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * CursorAdapter implementation for holding search result
 */
public final class SearchResultAdapter extends CursorRecyclerAdapter implements View.OnClickListener {
    private WordSelectListener listener;
    private LayoutInflater inflater;
    private int wordTypeColumn, wordIdColumn, wordColumn;

    public SearchResultAdapter(Context context, Cursor cursor, WordSelectListener searchResultSelectListener) {
        // The cursor argument is not passed on, so results appear only after swapCursor or
        // changeCursor supplies a cursor, which must have an _id column as the base class
        // requires.
        super(context, null);
        listener = searchResultSelectListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DictionaryApplication.instance.getWordDao();
        // Fixed column order is assumed: word type at 0, id at 1, word at 2.
        wordTypeColumn = 0;
        wordIdColumn = 1;
        wordColumn = 2;
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        SearchResultHolder actualHolder = (SearchResultHolder) holder;

        Range range = new Range(cursor.getInt(wordTypeColumn), cursor.getInt(wordIdColumn));

        actualHolder.wordView.setText(cursor.getString(wordColumn));
        // itemView is the view given the click listener in onCreateViewHolder, so the tag is set
        // on the view that gets clicked.
        actualHolder.itemView.setTag(range);
    }

    @Override
    public void onClick(View view) {
        Range range = (Range) view.getTag();
        // A row that has not been bound yet has no tag.
        if (range != null) {
            listener.onWordSelected(range);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.search_result_word_row, parent, false);
        v.setOnClickListener(this);
        return new SearchResultHolder(v);
    }
}
