/*
 * Shows favorite groups from a cursor in a RecyclerView and reports a tapped group to a
 * GroupSelectListener. Each bound row's root view is tagged with its cursor position. The adapter
 * is every root's click listener, so on a click it moves the shared cursor back to that position
 * and builds a FavoriteGroup from the _id and group_name columns.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevia.advanced.dictionary.listener.GroupSelectListener;
import com.lorbevia.advanced.dictionary.model.FavoriteGroup;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * An adapter for favorite groups
 */
public final class FavoriteGroupAdapter extends CursorRecyclerAdapter implements View.OnClickListener {
    private int groupNameColumn, idColumn;
    private LayoutInflater inflater;
    private GroupSelectListener listener;

    public FavoriteGroupAdapter(Context context, Cursor cursor, GroupSelectListener groupSelectListener) {
        super(context, cursor);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Column indexes are resolved once from this cursor, so it must be non-null, and any
        // cursor changed in later must have the same column layout.
        groupNameColumn = cursor.getColumnIndex("group_name");
        idColumn = cursor.getColumnIndex("_id");
        listener = groupSelectListener;
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        FavoriteGroupHolder favoriteGroupHolder = (FavoriteGroupHolder) holder;
        favoriteGroupHolder.nameView.setText(cursor.getString(groupNameColumn));

        // Need to attach cursor position to identify the item for click later
        favoriteGroupHolder.rootView.setTag(cursor.getPosition());
    }

    @Override
    public void onClick(View view) {
        Cursor cursor = getCursor();
        // Binding other rows also moves this shared cursor, so it has to be repositioned from the
        // tag before reading.
        cursor.moveToPosition((Integer) view.getTag());
        listener.onGroupSelected(new FavoriteGroup(cursor.getInt(idColumn), cursor.getString(groupNameColumn)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FavoriteGroupHolder favoriteGroupHolder = new FavoriteGroupHolder(
                inflater.inflate(R.layout.favorite_group_item, parent, false));

        favoriteGroupHolder.rootView.setOnClickListener(this);
        return favoriteGroupHolder;
    }
}
