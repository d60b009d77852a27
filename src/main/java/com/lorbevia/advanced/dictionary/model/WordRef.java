package com.lorbevia.advanced.dictionary.model;

import com.lorbevia.advanced.dictionary.GroupEntry;

import java.util.List;

/**
 * One similar-word entry: text comes from the "too" column, similars are primary words linked by
 * primary_similar.
 */
public final class WordRef {
    private String text;
    private List<GroupEntry> similars;

    public final String getWord() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setSimilars(List<GroupEntry> similars) {
        this.similars = similars;
    }

    public final List<GroupEntry> getSimilarWords() {
        return similars;
    }
}
