/*
 * Carries one primary word as WordDao.getWordDetail builds it: the word and its meaning,
 * related-word groups, antonyms, definitions, an example and the favorite group id. Every list is
 * filled by that method, so a maintainer adding a field must also read it there.
 */
package com.lorbevia.advanced.dictionary.model;

import android.util.Pair;

import com.lorbevia.advanced.dictionary.GroupEntry;

import java.util.List;

public final class WordDetail {

    /**
     * Each pair holds a word-type name from primary_word_type and the similar-word entries for the
     * ids that follow that type id in the extra column.
     */
    private List<Pair<String, List<WordRef>>> relatedWords;
    /**
     * Primary-word summaries sorted by word; getWordDetail stores an empty list rather than null
     * when no antonym ids are found.
     */
    private List<GroupEntry> antonyms;
    private List<String> definitions;
    private int id;
    private String word;
    private String meaning;
    /**
     * Favorite group id; 0 means no group, and any value above 0 is a favorite_group _id.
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

    public final void setRelatedWords(List<Pair<String, List<WordRef>>> relatedWords) {
        this.relatedWords = relatedWords;
    }

    public final String getWord() {
        return word;
    }

    public final void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public final void setMeaning(String meaning) {
        this.meaning = meaning;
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
        return meaning;
    }

    public final List<Pair<String, List<WordRef>>> getRelatedWords() {
        return relatedWords;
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
