/*
 * Reads and updates the dictionary's SQLite tables for primary and secondary words, favorite
 * groups and word-type names. Word-type code 1 selects primary_word and 2 selects secondary_word;
 * list queries also take 3 to join both with UNION ALL. Each list row carries a word_type column
 * so callers know which table it came from. Detail lookups turn id lists stored in text columns
 * into further queries for summaries and similar words. Word-type names are read once in the
 * constructor and kept for the life of the instance.
 */
package com.lorbevia.advanced.dictionary.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.lorbevia.advanced.dictionary.GroupEntry;
import com.lorbevia.advanced.dictionary.model.FavoriteGroup;
import com.lorbevia.advanced.dictionary.model.SecondaryWordDetail;
import com.lorbevia.advanced.dictionary.model.WordDetail;
import com.lorbevia.advanced.dictionary.model.WordRef;
import com.lorbevia.advanced.dictionary.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordDao {

    private SQLiteDatabase database;
    /**
     * Word-type id to name, read once from primary_word_type; later changes to that table are not
     * seen here.
     */
    private Map<Integer, String> wordTypes;

    /**
     * Queries primary_word_type at once, so the database must already be open and hold that table.
     */
    public WordDao(SQLiteDatabase database) {
        this.database = database;
        wordTypes = loadWordTypes();
    }

    /**
     * Returns SQLite's user_version of the wrapped database.
     */
    public int getVersion() {
        return database.getVersion();
    }


    // wordType: 1 = primary word, 2 = secondary word
    public int updateFavorite(int wordType, int id, int favorite) {
        // Any wordType other than 1 or 2 updates nothing and returns 0.
        int updateCount = 0;
        if (wordType == 1) {
            updateCount = updatePrimaryFavorite(id, favorite);
        } else if (wordType == 2) {
            updateCount = updateSecondaryFavorite(id, favorite);
        }
        return updateCount;
    }

    public int updateLastAccessTime(int wordType, int id, long lastAccessTime) {
        // As with updateFavorite, an unknown wordType leaves the count at 0.
        int updateCount = 0;
        if (wordType == 1) {
            updateCount = updatePrimaryLastAccessTime(id, lastAccessTime);
        } else if (wordType == 2) {
            updateCount = updateSecondaryLastAccessTime(id, lastAccessTime);
        }
        return updateCount;
    }

    /**
     * Returns the number of rows changed, 0 when no primary word has this id.
     */
    public int updatePrimaryLastAccessTime(int id, long lastAccessTime) {
        ContentValues values = new ContentValues(1);
        values.put("last_access_time", lastAccessTime);
        return database.update("primary_word", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    // wordType: 1 = primary, 2 = secondary, 3 = both; favoriteId -1 matches any favorite group
    public Cursor queryFavorites(int wordType, int favoriteId) {
        // For -1 the filter becomes favorite > ?, matching a word in any group; for other ids
        // favorite = ? picks that one group.
        String primaryQuery = "SELECT 1 AS word_type,_id,_from,_to FROM primary_word WHERE favorite"
                + (favoriteId == -1 ? ">" : "=") + " ?";

        String secondaryQuery = "SELECT 2 AS word_type,_id,_from,_to FROM secondary_word WHERE favorite"
                + (favoriteId == -1 ? ">" : "=") + " ?";

        // Trace for wordType 3 and favoriteId 5: SELECT * FROM ( primary... favorite= ? UNION ALL
        // secondary... favorite= ? ) ORDER BY _from ASC, with arguments {"5", "5"}.
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ( ");

        if (wordType == 1 || wordType == 3) {
            query.append(primaryQuery);
        }

        if (wordType == 3) {
            query.append(" UNION ALL ");
        }

        if (wordType == 2 || wordType == 3) {
            query.append(secondaryQuery);
        }

        query.append(" ) ORDER BY _from ASC");

        // Each placeholder gets this value; for -1 it becomes 0 to suit the "> ?" form.
        String favorite = String.valueOf(favoriteId == -1 ? 0 : favoriteId);

        // One argument per placeholder: two when both subqueries are joined, one otherwise.
        return database.rawQuery(query.toString(), wordType == 3 ? new String[]{favorite, favorite} : new String[]{favorite});
    }

    public Cursor searchWordsByPrefix(int wordType, String prefix) {

        String primaryQuery = "SELECT 1 AS word_type,_id,_from FROM primary_word WHERE _from LIKE ?";

        String secondaryQuery = "SELECT 2 AS word_type,_id,_from FROM secondary_word WHERE _from LIKE ?";

        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ( ");

        query.append(primaryQuery);
        query.append(" UNION ALL ");
        query.append(secondaryQuery);

        // COLLATE NOCASE merges primary and secondary rows into one alphabetical order regardless
        // of letter case.
        query.append(" ) " + "ORDER BY " + "_from" + " COLLATE NOCASE ASC");


        // The trailing % makes each LIKE match words starting with the prefix, for example "ab"
        // matches "able"; a % or _ inside the prefix still acts as a LIKE wildcard.
        String[] args = new String[]{prefix + "%", prefix + "%"};
        return database.rawQuery(query.toString(), args);
    }

    /**
     * Returns null when no primary word has this id; otherwise runs one more query per
     * related-word group, one per similar-word row found, and one for the antonyms.
     */
    public WordDetail getWordDetail(int id) {
        String[] columns = {"_from", "_to", "extra", "pronunciation"
                , "antonym", "definition", "example", "favorite", "last_access_time"};

        Cursor cursor = database.query("primary_word", columns, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);

        WordDetail wordDetail = null;
        if (cursor.moveToNext()) {
            int from = cursor.getColumnIndex("_from");
            int to = cursor.getColumnIndex("_to");
            int extra = cursor.getColumnIndex("extra");
            int antonym = cursor.getColumnIndex("antonym");
            int definition = cursor.getColumnIndex("definition");
            int example = cursor.getColumnIndex("example");
            int favorite = cursor.getColumnIndex("favorite");

            wordDetail = new WordDetail();
            wordDetail.setId(id);
            wordDetail.setWord(cursor.getString(from));
            wordDetail.setMeaning(cursor.getString(to));

            List<Pair<String, List<WordRef>>> relatedWords = new ArrayList<>();

            String e = cursor.getString(extra);

            // A null extra value leaves relatedWords as an empty list rather than null.
            if (e != null) {
                // For example, extra parsed to [[2, 10, 11]] gives one pair: the name of word type
                // 2 and the WordRefs for ids 10 and 11.
                List<List<Integer>> extraIds = AppUtils.parseNestedIntLists(e);

                // the first id of each list is the word type, the rest are word ids
                for (List<Integer> extraList : extraIds) {
                    // A list holding only a type id names no words and is skipped.
                    if (extraList.size() > 1) {
                        String extraType = getWordTypeName(extraList.get(0));
                        List<Integer> items = extraList.subList(1, extraList.size());
                        List<WordRef> wordRefs = getSimilarWords(items);
                        Pair<String, List<WordRef>> pair = new Pair<>(extraType, wordRefs);
                        relatedWords.add(pair);
                    }
                }
            }

            wordDetail.setRelatedWords(relatedWords);

            wordDetail.setFavorite(cursor.getInt(favorite));

            String antonymIds = cursor.getString(antonym);

            List<Integer> antoList = AppUtils.parseIntList(antonymIds);
            // An empty antonym list skips the summary query.
            if (antoList.isEmpty()) {
                wordDetail.setAntonyms(new ArrayList<GroupEntry>());
            } else {
                List<GroupEntry> list = getPrimaryWordSummaries(antoList);
                wordDetail.setAntonyms(list);
            }

            wordDetail.setDefinitions(AppUtils.parseStringList(cursor.getString(definition)));
            wordDetail.setExample(cursor.getString(example));


        }

        // Closed only after all nested lookups, each of which opens and closes its own cursor.
        cursor.close();
        return wordDetail;
    }


    /**
     * Takes the first secondary word whose _from equals the text (LIMIT 1); when no row matches,
     * id stays -1 and that id is still passed to getSecondaryWordDetail.
     */
    public SecondaryWordDetail findSecondaryWordDetail(String word) {
        String[] columns = {"_id"};
        Cursor cursor = database.query("secondary_word", columns,
                "_from = ?", new String[]{word}, null, null, null, "1");
        int id = -1;
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }

        cursor.close();
        return getSecondaryWordDetail(id);
    }

    /**
     * Reads the primary_word_additional rows for these ids, sorted by the too column, and resolves
     * each row's primary_similar ids into primary-word summaries, so one extra query runs per row.
     * The ids are joined into the SQL text as numbers, not bound as arguments.
     */
    public List<WordRef> getSimilarWords(List<Integer> wordIds) {
        String[] columns = new String[]{"_id", "too", "primary_similar"};
        Cursor cursor = database.query("primary_word_additional", columns, "_id IN ( " + TextUtils.join(",", wordIds) + " )", new String[0], null, null, "too");

        int to = cursor.getColumnIndex("too");
        int primarySimilar = cursor.getColumnIndex("primary_similar");

        List<WordRef> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            WordRef wordRef = new WordRef();
            wordRef.setWord(cursor.getString(to));
            String similarIds = cursor.getString(primarySimilar);
            List<GroupEntry> similarWords = getPrimaryWordSummaries(AppUtils.parseIntList(similarIds));
            wordRef.setSimilarWords(similarWords);
            list.add(wordRef);
        }
        cursor.close();
        return list;
    }

    /**
     * Writing 0 takes the word out of every group, the same value removeFromFavorites writes.
     */
    public int updatePrimaryFavorite(int id, int favoriteId) {
        ContentValues values = new ContentValues(1);
        values.put("favorite", favoriteId);
        return database.update("primary_word", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int updateSecondaryFavorite(int id, int favoriteId) {
        ContentValues values = new ContentValues(1);
        values.put("favorite", favoriteId);
        return database.update("secondary_word", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int updateSecondaryLastAccessTime(int id, long lastAccessTime) {
        ContentValues values = new ContentValues(1);
        values.put("last_access_time", lastAccessTime);
        return database.update("secondary_word", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Cursor over every group sorted by name ignoring case; the caller must close it.
     */
    public Cursor getFavoriteGroups() {
        return database.query("favorite_group", new String[]{"_id", "group_name"}, null, null, null, null, "group_name COLLATE NOCASE ASC");
    }

    /**
     * Only words with last_access_time above 0 count as history, and clearLastAccessTimes sets it
     * back to 0.
     */
    public Cursor getWordHistory(int wordType, String orderBy) {
        String primaryQuery = "SELECT 1 AS word_type,_id,_from,_to,last_access_time FROM primary_word WHERE last_access_time > 0";

        String secondaryQuery = "SELECT 2 AS word_type,_id,_from,_to,last_access_time FROM secondary_word WHERE last_access_time > 0";

        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ( ");

        if (wordType == 1 || wordType == 3) {
            query.append(primaryQuery);
        }

        if (wordType == 3) {
            query.append(" UNION ALL ");
        }

        if (wordType == 2 || wordType == 3) {
            query.append(secondaryQuery);
        }

        query.append(" ) ORDER BY ");
        query.append(orderBy);
        // last_access_time sorts newest first and _from alphabetically; any other value is
        // appended with no direction, which SQLite sorts ascending.
        if (orderBy.equals("last_access_time")) {
            query.append(" DESC");
        } else if (orderBy.equals("_from")) {
            query.append(" ASC");
        }
        return database.rawQuery(query.toString(), null);
    }

    /**
     * Exact name match; returns null when no group has that name.
     */
    public FavoriteGroup findFavoriteGroup(String groupName) {
        FavoriteGroup favorite = null;
        Cursor cursor = database.query("favorite_group", new String[]{"_id", "group_name"}, "group_name = ?", new String[]{groupName}, null, null, null, null);
        if (cursor.moveToNext()) {
            favorite = new FavoriteGroup();
            favorite.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            favorite.setName(cursor.getString(cursor.getColumnIndex("group_name")));
        }
        cursor.close();
        return favorite;
    }

    /**
     * Returns null when no secondary word has this id; _to_list holds primary-word ids, which
     * become the meanings sorted by word.
     */
    public SecondaryWordDetail getSecondaryWordDetail(int id) {
        String[] columns = {"_from", "_to_list", "pronunciation", "favorite", "last_access_time"};
        Cursor c = database.query("secondary_word", columns, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        SecondaryWordDetail wordDetail = null;
        if (c.moveToNext()) {
            int from = c.getColumnIndex("_from");
            int toList = c.getColumnIndex("_to_list");
            int favorite = c.getColumnIndex("favorite");
            wordDetail = new SecondaryWordDetail();
            wordDetail.setId(id);
            wordDetail.setWord(c.getString(from));
            List<GroupEntry> meanings = getPrimaryWordSummaries(AppUtils.parseIntList(c.getString(toList)));
            wordDetail.setMeanings(meanings);
            wordDetail.setFavorite(c.getInt(favorite));
        }
        c.close();
        return wordDetail;
    }

    /**
     * Returns one GroupEntry per primary word found, sorted by _from; ids with no row are dropped,
     * and a repeated id yields a single entry because IN matches each row once.
     */
    public List<GroupEntry> getPrimaryWordSummaries(List<Integer> wordIds) {
        Cursor cursor = database.query("primary_word", new String[]{
                "_id",
                "_from"
        }, "_id IN ( " + TextUtils.join(",", wordIds) + "  )", new String[0], null, null, "_from");

        int id = cursor.getColumnIndex("_id");
        int from = cursor.getColumnIndex("_from");

        List<GroupEntry> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new GroupEntry(cursor.getInt(id), cursor.getString(from)));
        }
        cursor.close();
        return list;
    }


    /**
     * Words in the group are reset to 0 before the group row is deleted, so no word keeps the id
     * of a removed group; only the deleted group rows are counted in the result.
     */
    public int deleteFavoriteGroup(int groupId) {
        removeFromFavorites(groupId);
        return database.delete("favorite_group", "_id = ?", new String[]{String.valueOf(groupId)});
    }

    public int renameFavoriteGroup(int groupId, String groupName) {
        ContentValues values = new ContentValues(1);
        values.put("group_name", groupName);
        return database.update("favorite_group", values, "_id = ?", new String[]{String.valueOf(groupId)});
    }

    /**
     * SQLiteDatabase.insert returns the new row id or -1 on failure; the long is narrowed to int
     * here.
     */
    public int insertFavoriteGroup(String groupName) {
        ContentValues values = new ContentValues(1);
        values.put("group_name", groupName);
        return (int) database.insert("favorite_group", null, values);
    }


    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * A repeated _id would keep the name of the last row read.
     */
    public Map<Integer, String> loadWordTypes() {
        Cursor c = database.query("primary_word_type", new String[]{"_id", "word_type"}, null, null, null, null, null);
        int idIndex = c.getColumnIndex("_id");
        int wordTypeIndex = c.getColumnIndex("word_type");
        Map<Integer, String> map = new HashMap<>();
        while (c.moveToNext()) {
            map.put(c.getInt(idIndex), c.getString(wordTypeIndex));
        }
        c.close();
        return map;
    }

    /**
     * Sets every nonzero last_access_time to 0 in both word tables, which empties getWordHistory.
     */
    public void clearLastAccessTimes(int wordType) {
        String primaryWordTime = "UPDATE primary_word SET last_access_time = 0 WHERE last_access_time > 0";
        String secondaryWordTime = "UPDATE secondary_word SET last_access_time = 0 WHERE last_access_time > 0";
        database.execSQL(primaryWordTime);
        database.execSQL(secondaryWordTime);
    }

    /**
     * Returns null for an id not found in primary_word_type.
     */
    public String getWordTypeName(int idKey) {
        return wordTypes.get(idKey);
    }

    /**
     * Returns the total count of primary and secondary rows taken out of the group.
     */
    public int removeFromFavorites(int groupId) {
        int changes = 0;

        ContentValues values = new ContentValues(1);
        values.put("favorite", 0);

        changes += database.update("primary_word",
                values,
                "favorite = ?",
                new String[]{String.valueOf(groupId)});


        changes += database.update("secondary_word",
                values,
                "favorite = ?",
                new String[]{String.valueOf(groupId)});

        return changes;
    }
}
