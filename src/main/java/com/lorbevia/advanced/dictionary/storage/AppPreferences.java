/*
 * Stores the app's user settings in the default SharedPreferences, one boolean key per setting,
 * and writes each with apply(), so the change is seen in memory at once and saved to disk in the
 * background. A listener registered here is told of changes made through any of these setters.
 */
package com.lorbevia.advanced.dictionary.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * SharedPreferences holds listeners by weak reference, so the caller must keep its own
     * reference for callbacks to keep arriving, and pass the same object to unregisterListener.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void setDatabaseInitialized(boolean init){
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("key_database_initialized", true);
        edit.apply();
    }

    public boolean isDatabaseInitialized(){
        return preferences.getBoolean("key_database_initialized", false);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void setHistoryEnabled(boolean history) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("word_history_update", history);
        edit.apply();
    }

    /**
     * History, definition, example, similar-of-similar and antonym settings read as true until
     * first set; copy-to-get-meaning and database-initialized read as false.
     */
    public boolean isHistoryEnabled() {
        return preferences.getBoolean("word_history_update", true);
    }

    public void setShowDefinition(boolean show) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("show_definition", show);
        edit.apply();
    }

    public boolean isShowDefinition() {
        return preferences.getBoolean("show_definition", true);
    }


    public void setShowExample(boolean showExample) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("show_example", showExample);
        edit.apply();
    }

    public boolean isShowExample() {
        return preferences.getBoolean("show_example", true);
    }

    public void setShowSimilarOfSimilarWord(boolean showSimilar) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("show_similar_of_similar_word", showSimilar);
        edit.apply();
    }

    public boolean isShowSimilarOfSimilarWord() {
        return preferences.getBoolean("show_similar_of_similar_word", true);
    }

    public void setShowAntonym(boolean showAntonym) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("show_antonym", showAntonym);
        edit.apply();
    }

    public boolean isShowAntonym() {
        return preferences.getBoolean("show_antonym", true);
    }

    public void setCopyToGetMeaning(boolean autoLookup) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("copy_to_get_meaning", autoLookup);
        edit.apply();
    }

    public boolean isCopyToGetMeaning() {
        return preferences.getBoolean("copy_to_get_meaning", false);
    }
}
