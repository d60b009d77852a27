/*
 * Lists favorite words with their meanings in a RecyclerView and lets the user open, remove or
 * restore each one. Rows are read from a cursor by fixed column order, and tapping a word sends
 * its Range to a WordSelectListener. The option button opens a one-entry popup whose Remove choice
 * clears the favorite flag through WordDao. Removed rows stay in the cursor: their positions are
 * kept in removedPositions, so rebinding shows a removed view with an undo button until a new
 * cursor is swapped in.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.WordSelectListener;
import com.lorbevia.advanced.dictionary.model.Range;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.advanced.dictionary.util.AppUtils;
import com.lorbevia.dictionary.english.malayalam.R;

import java.util.HashMap;
import java.util.Map;

/**
 * CursorAdapter implementation for holding favorite words
 * <p/>
 * This adapter is used in {@link android.support.v7.widget.RecyclerView}
 */
public class FavoriteWordAdapter extends CursorRecyclerAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FavoriteWordAdapter.class.getSimpleName();
    private int wordTypeColumn, wordIdColumn, wordColumn, meaningColumn;

    /**
     * Keys are the cursor positions of rows removed since the last swap. Only the presence of a
     * key matters, and the value stored is always 1.
     */
    private Map<Integer, Integer> removedPositions = new HashMap<>();

    private ListPopupWindow optionsPopup;

    private WordSelectListener listener;
    private LayoutInflater inflater;
    private WordDao store;

    /**
     * Holds the position and Range of the row whose option button opened the popup; onClick sets
     * it and onItemClick reads it.
     */
    private Pair<Integer, Range> optionTarget;

    public FavoriteWordAdapter(Context context, Cursor cursor, WordSelectListener selectListener) {
        // The cursor argument is not passed on, so the item count is 0 until swapCursor or
        // changeCursor supplies a cursor. The base class requires that cursor to have an _id
        // column.
        super(context, null);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        store = DictionaryApplication.instance.getWordDao();
        // Fixed column order is assumed: word type, id, word, meaning at indexes 0 to 3.
        wordTypeColumn = 0;
        wordIdColumn = 1;
        wordColumn = 2;
        meaningColumn = 3;

        listener = selectListener;

        View removeOption = inflater.inflate(R.layout.remove_option, null);
        removeOption.setOnClickListener(this);

        int width = AppUtils.dpToPx(150L, context.getResources());

        WordOptionAdapter optionAdapter = new WordOptionAdapter(context, R.layout.word_option_item, R.id.word_option_view,
                new String[]{context.getString(R.string.remove)});

        optionsPopup = new ListPopupWindow(context);
        optionsPopup.setWidth(width);
        optionsPopup.setAdapter(optionAdapter);
        optionsPopup.setOnItemClickListener(this);
    }

    @Override
    public final void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        FavoriteWordHolder actualHolder = (FavoriteWordHolder) holder;

        int cursorPosition = cursor.getPosition();


        // Range is built from the word type and id columns, the pair that updateFavorite takes.
        Range range = new Range(cursor.getInt(wordTypeColumn), cursor.getInt(wordIdColumn));

        Log.d(TAG, "onBindViewHolder Cursor Position : " + cursorPosition);
        // Holders are recycled, so a holder that last showed a removed row is switched back to the
        // word view in the else branch.
        if (removedPositions.containsKey(cursorPosition)) {
            actualHolder.wordWrapper.setVisibility(View.GONE);
            actualHolder.removedView.setVisibility(View.VISIBLE);
            // The undo tag carries the position, so a click on undo can clear this entry and
            // refresh only this row.
            actualHolder.undoView.setTag(new Pair<>(cursorPosition, range));
        } else {
            Log.d(TAG, "Not Colored " + cursorPosition);
            if (actualHolder.wordWrapper.getVisibility() != View.VISIBLE) {
                actualHolder.wordWrapper.setVisibility(View.VISIBLE);
                actualHolder.removedView.setVisibility(View.GONE);
            }
            actualHolder.wordView.setText(cursor.getString(wordColumn));
            actualHolder.meaningView.setText(cursor.getString(meaningColumn));

            actualHolder.wordWrapper.setTag(range);
            actualHolder.optionView.setTag(new Pair<>(cursorPosition, range));
        }
    }

    @Override
    public final Cursor swapCursor(Cursor newCursor) {
        // Removed positions refer to rows of the old cursor, so they are dropped before the new
        // cursor takes over.
        removedPositions.clear();
        return super.swapCursor(newCursor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_view_wrapper: {
                Range range = (Range) v.getTag();
                listener.onWordSelected(range);
            }
            break;
            case R.id.option_view:
                if (optionsPopup.isShowing()) {
                    optionsPopup.dismiss();
                }
                optionsPopup.setAnchorView(v);
                // The row is stored here because onItemClick receives only the popup's own
                // position, not the list row.
                optionTarget = (Pair<Integer, Range>) v.getTag();

                // A selection in the popup calls onItemClick
                optionsPopup.show();
                break;
            case R.id.undo_view_holder: {
                // For example, undoing row 3 removes key 3, sets the favorite flag back to 1 and
                // rebinds row 3 with its word shown.
                Pair<Integer, Range> holderPair = (Pair<Integer, Range>) v.getTag();
                // Remove from the removedPositions list
                removedPositions.remove(holderPair.first);

                // update favorite
                store.updateFavorite(holderPair.second.getType(), holderPair.second.getId(), 1);
                // notify adapter to update the positions
                notifyItemChanged(holderPair.first);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.favorite_list_item, parent, false);
        FavoriteWordHolder holder = new FavoriteWordHolder(view);
        holder.wordWrapper.setOnClickListener(this);
        holder.optionView.setOnClickListener(this);
        holder.undoView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup holds only the Remove entry, so position is not checked. For example, with
        // optionTarget (3, range) the word is unmarked, key 3 is stored and row 3 is rebound as a
        // removed row.
        Range range = optionTarget.second;

        // Unmark the word as favorite
        store.updateFavorite(range.getType(), range.getId(), 0);

        removedPositions.put(optionTarget.first, 1);
        optionsPopup.dismiss();
        notifyItemChanged(optionTarget.first);
    }
}
