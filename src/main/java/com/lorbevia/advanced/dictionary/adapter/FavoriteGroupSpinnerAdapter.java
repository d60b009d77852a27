/*
 * Supplies favorite group names from a cursor to a spinner. CursorAdapter calls newView to inflate
 * a spinner_favorite_group_item row and bindView to put the row's group_name value in its text
 * view.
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

public final class FavoriteGroupSpinnerAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private int groupNameColumn;

    public FavoriteGroupSpinnerAdapter(
            Context context, Cursor cursor, boolean autoRequery) {

        // With false, the cursor is not requeried automatically when its content changes.
        super(context, cursor, false);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The index is read once from the constructor's cursor, which must be non-null; later
        // cursors need the same column layout.
        groupNameColumn = cursor.getColumnIndex("group_name");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView nameView = (TextView) view.findViewById(R.id.favorite_group_name);
        nameView.setText(cursor.getString(groupNameColumn));
    }

    @Override
    public View newView(
            Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.spinner_favorite_group_item, parent, false);
    }
}
