package com.lorbevia.advanced.dictionary.model;

/**
 * Pair of int bounds stored as given; no check that start does not exceed end.
 */
public final class Range {
    private int start;
    private int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getType() {
        return start;
    }

    public final int getId() {
        return end;
    }
}
