/*
 * Lists favorite group names from a cursor for a popup. CursorAdapter calls newView to inflate one
 * favorite_group_popup_item row per cursor row and bindView to put the group_name value into it.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lorbevia.dictionary.english.malayalam.R;

public final class FavoriteGroupPopupAdapter extends CursorAdapter {
    private int groupNameColumn;
    private LayoutInflater inflater;

    public FavoriteGroupPopupAdapter(Context context, Cursor cursor, boolean autoRequery) {
        // Passing false means the cursor is not requeried automatically when its content changes.
        super(context, cursor, false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cursor must be non-null here, and the index is read only once.
        groupNameColumn = cursor.getColumnIndex("group_name");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView nameView = (TextView) view.findViewById(R.id.favorite_group_name);
        nameView.setText(cursor.getString(groupNameColumn));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.favorite_group_popup_item, parent, false);
    }
}
