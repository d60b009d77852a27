package com.lorbevia.advanced.dictionary.listener;

import com.lorbevia.advanced.dictionary.model.Range;

/**
 * Told when a word row is chosen; the range holds the word type (1 primary, 2 secondary) and the
 * word id.
 */
public interface WordSelectListener {
    void onWordSelected(Range range);
}
