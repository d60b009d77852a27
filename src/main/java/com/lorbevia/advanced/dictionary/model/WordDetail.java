package com.lorbevia.advanced.dictionary.model;

import android.util.Pair;

import com.lorbevia.advanced.dictionary.GroupEntry;

import java.util.List;

/**
 * Primary word as loaded by WordDao.getWordDetail; list fields are never null when built there,
 * but may be empty.
 */
public final class WordDetail {

    /**
     * Each pair is a word-type name (may be null if the type id is unknown) and its similar-word
     * entries.
     */
    private List<Pair<String, List<WordRef>>> extras;
    private List<GroupEntry> antonyms;
    private List<String> definitions;
    private int id;
    private String word;
    private String translation;
    /**
     * Favorite group id; 0 means not in any group.
     */
    private int favorite;
    private String example;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    public final void setExtras(List<Pair<String, List<WordRef>>> extras) {
        this.extras = extras;
    }

    public final String getWord() {
        return word;
    }

    public final void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public final void setTranslation(String translation) {
        this.translation = translation;
    }

    public final void setAntonyms(List<GroupEntry> antonyms) {
        this.antonyms = antonyms;
    }

    public final void setDefinitions(List<String> definitions) {
        this.definitions = definitions;
    }

    public final void setExample(String example) {
        this.example = example;
    }

    public final String getMeaning() {
        return translation;
    }

    public final List<Pair<String, List<WordRef>>> getRelatedWords() {
        return extras;
    }

    public final List<GroupEntry> getAntonyms() {
        return antonyms;
    }

    public final List<String> getDefinitions() {
        return definitions;
    }

    public final String getExample() {
        return example;
    }

    public final int getFavorite() {
        return favorite;
    }
}
