/*
 * Lists history entries, each a word with its meaning, in a RecyclerView and lets the user open,
 * remove or restore them. Rows are read from a cursor by fixed column order. The option button
 * opens a one-entry popup whose Remove choice sets the entry's last access time to 0 through
 * WordDao, and Undo sets it to the current time. Removed positions are kept in removedPositions,
 * so rebinding shows a removed view with undo until a new cursor is swapped in.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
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
 * History adapter for the RecyclerView
 */
public final class HistoryAdapter extends CursorRecyclerAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int wordTypeColumn, wordIdColumn, wordColumn, meaningColumn;

    private LayoutInflater inflater;
    private WordSelectListener listener;
    private final WordDao store;

    /**
     * Holds the cursor positions removed since the last swap, each mapped to 1; only the presence
     * of a key is checked.
     */
    private Map<Integer, Integer> removedPositions;

    private ListPopupWindow optionsPopup;
    private Pair<Integer, Range> optionTarget;

    public HistoryAdapter(Context context, Cursor cursor, WordSelectListener wordSelectListener) {
        // The cursor argument is not passed on, so getItemCount is 0 until swapCursor or
        // changeCursor hands in a cursor. The base class requires that cursor to have an _id
        // column.
        super(context, null);
        listener = wordSelectListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        store = DictionaryApplication.instance.getWordDao();
        removedPositions = new HashMap<>();
        // Fixed column order is assumed: word type, id, word, meaning at indexes 0 to 3.
        wordTypeColumn = 0;
        wordIdColumn = 1;
        wordColumn = 2;
        meaningColumn = 3;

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
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        HistoryHolder actualHolder = (HistoryHolder) holder;
        // Range uses the word type and id columns, the arguments updateLastAccessTime expects.
        Range range = new Range(cursor.getInt(wordTypeColumn), cursor.getInt(wordIdColumn));

        int cursorPosition = cursor.getPosition();

        // For a removed row only the undo tag is refreshed. The word texts and the wrapper and
        // option tags keep whatever the recycled holder had.
        if (removedPositions.containsKey(cursorPosition)) {

            actualHolder.wordWrapper.setVisibility(View.GONE);
            actualHolder.removedView.setVisibility(View.VISIBLE);
            actualHolder.undoView.setTag(new Pair<>(cursorPosition, range));
        } else {
            // A recycled holder may last have shown a removed row, so the word view is switched
            // back here.
            if (actualHolder.wordWrapper.getVisibility() != View.VISIBLE) {
                actualHolder.wordWrapper.setVisibility(View.VISIBLE);
                actualHolder.removedView.setVisibility(View.GONE);
            }

            actualHolder.wordWrapper.setTag(range);
            actualHolder.wordView.setText(cursor.getString(wordColumn));
            actualHolder.meaningView.setText(cursor.getString(meaningColumn));
            actualHolder.optionView.setTag(new Pair<>(cursorPosition, range));

        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id -1 rather than the cursor's _id.
        return -1;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Positions from the old cursor would mark the wrong rows of the new one, so they are
        // cleared first.
        removedPositions.clear();
        return super.swapCursor(newCursor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undo_view_holder: {
                // Undo restores the entry by stamping it with the current time in milliseconds,
                // then rebinds only that row.
                Pair<Integer, Range> holderPair = (Pair<Integer, Range>) view.getTag();
                // Remove from the removedPositions list
                removedPositions.remove(holderPair.first);

                // update last_access_time
                store.updateLastAccessTime(holderPair.second.getType(), holderPair.second.getId(), System.currentTimeMillis());
                // notify adapter to update the positions
                notifyItemChanged(holderPair.first);
            }
            break;
            case R.id.option_view:
                if (optionsPopup.isShowing()) {
                    optionsPopup.dismiss();
                }
                optionsPopup.setAnchorView(view);
                // The row is kept because onItemClick gets only the popup's position, not the list
                // row.
                optionTarget = (Pair<Integer, Range>) view.getTag();

                // A selection in the popup calls onItemClick
                optionsPopup.show();
                break;
            case R.id.word_view_wrapper: {
                // The tag is set only when a row is bound as a normal entry, so an unbound wrapper
                // has none.
                if (view.getTag() != null) {
                    listener.onWordSelected((Range) view.getTag());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.history_list_item, parent, false);
        v.findViewById(R.id.word_view_wrapper).setOnClickListener(this);
        HistoryHolder holder = new HistoryHolder(v);
        holder.undoView.setOnClickListener(this);
        holder.optionView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with optionTarget (5, range) the entry's access time becomes 0, key 5 is
        // stored and row 5 is rebound as a removed row with undo.
        Range range = optionTarget.second;

        // Reset the last access time to drop the word from the history
        store.updateLastAccessTime(range.getType(), range.getId(), 0L);

        removedPositions.put(optionTarget.first, 1);
        optionsPopup.dismiss();
        notifyItemChanged(optionTarget.first);

    }
}
