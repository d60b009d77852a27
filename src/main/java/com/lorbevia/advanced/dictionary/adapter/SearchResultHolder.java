/*
 * Holds the word text view of a search result row; the row itself is reached through itemView.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevia.dictionary.english.malayalam.R;

final class SearchResultHolder extends RecyclerView.ViewHolder {
    TextView wordView;

    public SearchResultHolder(View itemView) {
        super(itemView);
        wordView = (TextView) itemView.findViewById(R.id.word_view);
    }
}
