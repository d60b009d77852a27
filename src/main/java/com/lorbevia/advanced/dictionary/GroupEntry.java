package com.lorbevia.advanced.dictionary;

/**
 * Immutable pair of a primary word's id and its text; both are fixed at construction.
 */
public class GroupEntry {
    private int id;
    private String word;

    public GroupEntry(int id, String word) {
        this.id = id;
        this.word = word;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
