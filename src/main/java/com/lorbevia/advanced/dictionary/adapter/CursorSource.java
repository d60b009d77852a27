package com.lorbevia.advanced.dictionary.adapter;

import android.database.Cursor;

/**
 * Internal interface used to pass data for filtering on a cursor
 */

interface CursorSource {
    /**
     * Called from the filter on a worker thread; the result is later passed to changeCursor.
     */
    Cursor runFilterQuery(CharSequence constraint);

    void changeCursor(Cursor cursor);

    CharSequence convertToString(Cursor cursor);
}
