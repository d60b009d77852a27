package com.lorbevia.advanced.dictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

/**
 * <p/>
 * Base abstract class for an Adapter that can be created to wrap a Cursor to
 * provide the data items.
 */

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements Filterable, CursorSource {
    boolean dataValid;
    private FilterQueryProvider filterQueryProvider;
    private int idColumn;
    private Cursor cursor;
    private Filter filter;
    private DataSetObserver changeObserver;

    /**
     * A null cursor is allowed and leaves the adapter empty, with idColumn set to -1 until a
     * cursor is swapped in.
     */
    public CursorRecyclerAdapter(Context context, Cursor c) {
        this.cursor = c;
        this.dataValid = c != null;
        // getColumnIndex returns -1 when the cursor has no "_id" column, so getItemId would then
        // read column -1.
        this.idColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        this.changeObserver = new CursorObserver(this);
        if (cursor != null) {
            cursor.registerDataSetObserver(changeObserver);
        }
    }

    /**
     * Binding cursor to the holder/view
     *
     * @param holder view holder
     * @param cursor cursor instance
     */
    public abstract void bindCursorToHolder(VH holder, Cursor cursor);

    /**
     * Changes the cursor and closes the old one
     *
     * @param cursor cursor instance
     */
    @Override
    public final void changeCursor(Cursor cursor) {
        // The old cursor is closed only when swapCursor actually replaced it; passing the current
        // cursor again returns null and nothing is closed.
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * Converts the cursor into a CharSequence. Returns an empty String for
     * null values or the default String representation of the cursor.
     *
     * @param cursor the cursor to convert to a CharSequence
     * @return a CharSequence representing the value
     */
    @Override
    public final CharSequence convertToString(Cursor cursor) {
        // Returns the cursor object's own toString, not a value read from any column.
        return cursor == null ? "" : cursor.toString();
    }

    /**
     * Returns the cursor.
     *
     * @return the cursor.
     */
    public final Cursor getCursor() {
        return cursor;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the cursor is invalidated, so RecyclerView never asks to bind a
        // stale cursor.
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null) {
            // An out-of-range position yields id 0 instead of throwing.
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(idColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Runs a query with the specified constraint. This query is requested
     * by the filter attached to this adapter.
     * <p/>
     * If no filter query provider is set, the cursor is returned.
     */
    @Override
    @WorkerThread
    public final Cursor runFilterQuery(CharSequence filterStr) {
        // Without a provider the current cursor is returned unchanged, so filtering shows no
        // change.
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(filterStr);
        }
        return cursor;
    }

    /**
     * Sets the query filter query provider for this adapter.
     *
     * @param filterProvider the filter query provider or null to remove it
     */
    public final void setFilterQueryProvider(FilterQueryProvider filterProvider) {
        filterQueryProvider = filterProvider;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding after the observer has marked the data invalid is treated as a caller error
        // rather than shown as an empty row.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindCursorToHolder(holder, cursor);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always turned on, so subclasses must return
        // ids from getItemId that stay consistent.
        super.setHasStableIds(true);
    }

    /**
     * <p/>
     * Swap in a new Cursor, returning the old Cursor.  Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     * </p>
     * <p/>
     * If the new argument is the same instance as the old cursor reference,
     * nothing happens and <code>null</code> is returned.
     * </p>
     *
     * @param newCursor The new cursor to be used
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance is the previously set
     * Cursor, <code>null</code> is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the same instance is a no-op, so changeCursor will not close a cursor that is
        // still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        // The observer moves from the old cursor to the new one, so only the current cursor's
        // changes reach this adapter.
        if (oldCursor != null && changeObserver != null) {
            oldCursor.unregisterDataSetObserver(changeObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (changeObserver != null) {
                cursor.registerDataSetObserver(changeObserver);
            }
            // Unlike the constructor, this throws when the new cursor has no "_id" column.
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }
}
