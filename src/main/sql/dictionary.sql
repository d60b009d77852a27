-- The word database that InitializationActivity decodes on first run. scripts/make-word-db.sh
-- turns this file into src/main/assets/dictionary.dat.
PRAGMA user_version = 1;

CREATE TABLE primary_word_type (_id INTEGER PRIMARY KEY, word_type TEXT);
-- extra: [[typeId, additionalId, ...], ...]; antonym: primary ids; definition: strings.
CREATE TABLE primary_word (_id INTEGER PRIMARY KEY, _from TEXT, _to TEXT, extra TEXT,
    pronunciation TEXT, antonym TEXT, definition TEXT, example TEXT,
    favorite INTEGER NOT NULL DEFAULT 0, last_access_time INTEGER NOT NULL DEFAULT 0);
-- _to_list: the primary ids that the Malayalam word means.
CREATE TABLE secondary_word (_id INTEGER PRIMARY KEY, _from TEXT, _to TEXT, _to_list TEXT,
    pronunciation TEXT, favorite INTEGER NOT NULL DEFAULT 0,
    last_access_time INTEGER NOT NULL DEFAULT 0);
-- A related Malayalam word (too) with the English words similar to it (primary ids).
CREATE TABLE primary_word_additional (_id INTEGER PRIMARY KEY, too TEXT, primary_similar TEXT);
CREATE TABLE favorite_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT);

INSERT INTO primary_word_type VALUES (1, 'noun'), (2, 'verb'), (3, 'adjective');

INSERT INTO primary_word (_id, _from, _to, extra, antonym, definition, example) VALUES
  (1, 'good', 'നല്ല', '[[3,1,2]]', '[2]',
      '["Having the qualities that are wanted","Morally right"]', 'She is a good teacher.'),
  (2, 'bad', 'ചീത്ത', '[[3,3]]', '[1]', '["Of poor quality"]', NULL),
  (3, 'nice', 'മനോഹരമായ', '[[3,11,1]]', NULL, '["Pleasant to look at"]', NULL),
  (4, 'happy', 'സന്തോഷമുള്ള', '[[3,10]]', '[5]', '["Feeling or showing pleasure"]',
      'They were happy to see us.'),
  (5, 'sad', 'ദുഃഖമുള്ള', NULL, '[4]', '["Feeling sorrow"]', NULL),
  (6, 'book', 'പുസ്തകം', '[[1,12]]', NULL, '["A written work published in printed form"]',
      'I am reading a book.'),
  (7, 'water', 'വെള്ളം', NULL, NULL, '["A clear liquid that falls as rain"]', NULL),
  (8, 'run', 'ഓടുക', '[[2,8]]', '[9]', '["Move faster than walking"]',
      'The children run to school.'),
  (9, 'walk', 'നടക്കുക', NULL, '[8]', NULL, NULL),
  (10, 'big', 'വലിയ', '[[3,9]]', '[11]', '["Of considerable size"]', NULL),
  (11, 'small', 'ചെറിയ', NULL, '[10]', NULL, NULL),
  (12, 'house', 'വീട്', '[[1,4,5]]', NULL, '["A building for people to live in"]', NULL),
  (13, 'light', 'വെളിച്ചം', '[[1,6],[3,7]]', NULL,
      '["The natural agent that makes things visible","Having little weight"]',
      'Turn on the light.'),
  (14, 'fast', 'വേഗതയുള്ള', NULL, NULL, '["Moving at high speed"]', NULL),
  (15, 'eat', 'ഭക്ഷിക്കുക', NULL, NULL, '["Put food into the mouth"]', NULL),
  (16, 'English', 'ഇംഗ്ലീഷ്', NULL, NULL, '["The language of England"]', NULL);

INSERT INTO primary_word_additional VALUES
  (1, 'നല്ല', '[3]'),
  (2, 'ഉത്തമമായ', '[3,1]'),
  (3, 'ചീത്ത', NULL),
  (4, 'വീട്', NULL),
  (5, 'ഭവനം', '[6]'),
  (6, 'വെളിച്ചം', NULL),
  (7, 'ഭാരം കുറഞ്ഞ', '[11]'),
  (8, 'ഓടുക', '[14]'),
  (9, 'വലിയ', NULL),
  (10, 'സന്തോഷമുള്ള', '[1]'),
  (11, 'മനോഹരമായ', '[1]'),
  (12, 'പുസ്തകം', NULL);

INSERT INTO secondary_word (_id, _from, _to, _to_list) VALUES
  (1, 'നല്ല', 'good, nice', '[1,3]'),
  (2, 'ചീത്ത', 'bad', '[2]'),
  (3, 'മനോഹരമായ', 'nice', '[3]'),
  (4, 'സന്തോഷമുള്ള', 'happy', '[4]'),
  (5, 'ദുഃഖമുള്ള', 'sad', '[5]'),
  (6, 'പുസ്തകം', 'book', '[6]'),
  (7, 'വെള്ളം', 'water', '[7]'),
  (8, 'ഓടുക', 'run', '[8]'),
  (9, 'നടക്കുക', 'walk', '[9]'),
  (10, 'വലിയ', 'big', '[10]'),
  (11, 'ചെറിയ', 'small', '[11]'),
  (12, 'വീട്', 'house', '[12]'),
  (13, 'വെളിച്ചം', 'light', '[13]'),
  (14, 'ഭവനം', 'house', '[12]'),
  (15, 'ഉത്തമമായ', 'good', '[1]'),
  (16, 'ഭാരം കുറഞ്ഞ', 'light', '[13]'),
  (17, 'ഭക്ഷിക്കുക', 'eat', '[15]'),
  (18, 'ഇംഗ്ലീഷ്', 'English', '[16]');

INSERT INTO favorite_group (_id, group_name) VALUES (1, 'General');
