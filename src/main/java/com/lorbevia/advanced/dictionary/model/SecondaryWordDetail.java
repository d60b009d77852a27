/*
 * Carries one secondary word as WordDao.getSecondaryWordDetail builds it: its id, its text, its
 * meanings as primary-word summaries and its favorite group id.
 */
package com.lorbevia.advanced.dictionary.model;

import com.lorbevia.advanced.dictionary.GroupEntry;

import java.util.List;

public final class SecondaryWordDetail {
    private List<GroupEntry> meanings;
    private int id;
    private String word;
    /**
     * Favorite group id from the favorite column; 0 means the word is in no group, the value
     * removeFromFavorites writes when a group is removed.
     */
    private int favorite;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMeanings(List<GroupEntry> meanings) {
        this.meanings = meanings;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    public final String getWord() {
        return word;
    }

    public final void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public final List<GroupEntry> getMeanings() {
        return meanings;
    }

    public final int getFavorite() {
        return favorite;
    }
}
