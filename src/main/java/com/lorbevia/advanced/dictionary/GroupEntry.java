package com.lorbevia.advanced.dictionary;

/**
 * Immutable pair of a group id and its display name; both are fixed at construction.
 */
public class GroupEntry {
    private int id;
    private String name;

    public GroupEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return name;
    }
}
