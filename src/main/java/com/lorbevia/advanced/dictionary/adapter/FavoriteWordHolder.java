/*
 * Caches a favorite word row's views: the word and meaning texts, the wrapper and option button
 * shown for a normal row, and the removed view with its undo button.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevia.dictionary.english.malayalam.R;

final class FavoriteWordHolder extends RecyclerView.ViewHolder {
    TextView wordView;
    TextView meaningView;
    ViewGroup wordWrapper;
    View optionView;

    View removedView;
    View undoView;

    public FavoriteWordHolder(View itemView) {
        super(itemView);
        wordView = (TextView) itemView.findViewById(R.id.word_view);
        meaningView = (TextView) itemView.findViewById(R.id.meaning_view);
        wordWrapper = (ViewGroup) itemView.findViewById(R.id.word_view_wrapper);
        optionView = itemView.findViewById(R.id.option_view);
        removedView = itemView.findViewById(R.id.removed_view);
        // Undo is looked up inside the removed view, so the layout must nest it there.
        undoView = removedView.findViewById(R.id.undo_view_holder);
    }
}
