package com.lorbevia.advanced.dictionary.model;

import com.lorbevia.advanced.dictionary.GroupEntry;

import java.util.List;

/**
 * One similar-word entry: word comes from the "too" column, similarWords are primary words linked
 * by primary_similar.
 */
public final class WordRef {
    private String word;
    private List<GroupEntry> similarWords;

    public final String getWord() {
        return word;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    public final void setSimilarWords(List<GroupEntry> similarWords) {
        this.similarWords = similarWords;
    }

    public final List<GroupEntry> getSimilarWords() {
        return similarWords;
    }
}
