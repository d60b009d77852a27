package com.lorbevia.advanced.dictionary.model;

/**
 * A word's type (1 primary, 2 secondary) and its id in that type's table.
 */
public final class Range {
    private int type;
    private int id;

    public Range(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final int getId() {
        return id;
    }
}
