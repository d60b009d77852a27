/*
 * Caches a history row's views: the word and meaning texts, the option button, the wrapper shown
 * for a normal entry and the removed view shown after removal.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevia.dictionary.english.malayalam.R;

final class HistoryHolder extends RecyclerView.ViewHolder {
    TextView wordView;
    TextView meaningView;
    View optionView;
    ViewGroup wordWrapper;

    View removedView;
    View undoView;

    public HistoryHolder(View itemView) {
        super(itemView);
        wordView = (TextView) itemView.findViewById(R.id.word_view);
        meaningView = (TextView) itemView.findViewById(R.id.meaning_view);
        optionView = itemView.findViewById(R.id.option_view);

        wordWrapper = (ViewGroup) itemView.findViewById(R.id.word_view_wrapper);

        removedView = itemView.findViewById(R.id.removed_view);
        // Undo is searched for inside the removed view, so the layout must nest it there.
        undoView = removedView.findViewById(R.id.undo_view_holder);
    }
}
