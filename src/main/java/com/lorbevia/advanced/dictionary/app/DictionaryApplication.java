package com.lorbevia.advanced.dictionary.app;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevia.advanced.dictionary.service.CopyDetectionService;
import com.lorbevia.advanced.dictionary.storage.WordDao;

/**
 * Holds the word database and the flags that tell MainActivity's lists to reload.
 */
public class DictionaryApplication extends Application {
    /**
     * The file that InitializationActivity decodes the bundled asset into.
     */
    public static final String DATABASE_NAME = "dictionary.db";

    public static DictionaryApplication instance;

    public boolean favoriteChanged;
    public boolean historyChanged;
    public boolean groupChanged;

    private WordDao wordDao;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startService(new Intent(this, CopyDetectionService.class));
    }

    /**
     * Opens the decoded database on first use; call it only once initialization has finished.
     */
    public synchronized WordDao getWordDao() {
        if (wordDao == null) {
            wordDao = new WordDao(SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE));
        }
        return wordDao;
    }
}
