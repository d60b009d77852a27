/*
 * Caches a favorite group row's root view, which carries the position tag and the click listener,
 * and its group name text view.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevia.dictionary.english.malayalam.R;

final class FavoriteGroupHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    View rootView;

    FavoriteGroupHolder(View view) {
        super(view);
        rootView = view;
        nameView = (TextView) view.findViewById(R.id.favorite_group_name);
    }
}
