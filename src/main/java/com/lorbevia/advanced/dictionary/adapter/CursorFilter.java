package com.lorbevia.advanced.dictionary.adapter;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Runs the source's filter query on the filter thread and hands the resulting cursor back to the
 * source on the UI thread.
 */
final class CursorFilter extends Filter {
    private CursorSource source;

    CursorFilter(CursorSource cursorSource) {
        source = cursorSource;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return source.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = source.runFilterQuery(constraint);
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // changeCursor ignores the cursor already shown, so it is never closed here.
        if (results.values != null) {
            source.changeCursor((Cursor) results.values);
        }
    }
}
