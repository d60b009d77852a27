/*
 * Forwards cursor data-set events to a CursorRecyclerAdapter: a change marks its data valid, an
 * invalidation marks it invalid, and both make the adapter redraw every item.
 */
package com.lorbevia.advanced.dictionary.adapter;

import android.database.DataSetObserver;

/**
 * Keeps the adapter's data validity in sync with its cursor
 */

final class CursorObserver extends DataSetObserver {
    private CursorRecyclerAdapter adapter;

    CursorObserver(CursorRecyclerAdapter recyclerAdapter) {
        adapter = recyclerAdapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        adapter.dataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        // Once data is invalid, getItemCount reports 0 rows.
        adapter.dataValid = false;
        adapter.notifyDataSetChanged();
    }
}
