-- Makes src/main/assets/databases/picturematch.db (README: "The database").
CREATE TABLE images (image TEXT NOT NULL, image_type TEXT NOT NULL);
INSERT INTO images (image, image_type) VALUES
  ('apple', 'normal'), ('orange', 'normal'), ('banana', 'normal'), ('pear', 'normal'),
  ('kiwi', 'normal'), ('melon', 'normal'), ('blueberry', 'normal'), ('grape', 'normal'),
  ('raspberry', 'normal'), ('coconut', 'normal'), ('peach', 'normal'), ('blackberry', 'normal');

CREATE TABLE levels (
  level_mode TEXT NOT NULL, level_type TEXT NOT NULL, level INTEGER NOT NULL,
  current_level INTEGER NOT NULL DEFAULT 0, complete_time INTEGER NOT NULL DEFAULT 0,
  images_count INTEGER NOT NULL, rows_count INTEGER NOT NULL, cols_count INTEGER NOT NULL,
  wait_time INTEGER NOT NULL);
-- One grid a level number, the same in every mode; only level 1 starts unlocked.
WITH grid (level, level_type, images_count, rows_count, cols_count, wait_time) AS (VALUES
  (1, 'match2', 2, 2, 2, 3), (2, 'match2', 3, 2, 3, 4), (3, 'match2', 4, 2, 4, 5),
  (4, 'match2', 6, 3, 4, 6), (5, 'match2', 6, 3, 4, 5), (6, 'match2', 8, 4, 4, 7),
  (7, 'match2', 8, 4, 4, 6), (8, 'match2', 10, 5, 4, 8), (9, 'match2', 10, 5, 4, 7),
  (10, 'match2', 12, 6, 4, 9),
  (11, 'match3', 2, 2, 3, 4), (12, 'match3', 3, 3, 3, 5), (13, 'match3', 4, 3, 4, 6),
  (14, 'match3', 5, 4, 4, 7), (15, 'match3', 5, 4, 4, 6), (16, 'match3', 6, 5, 4, 8),
  (17, 'match3', 6, 5, 4, 7), (18, 'match3', 7, 6, 4, 9), (19, 'match3', 8, 6, 4, 10),
  (20, 'match3', 8, 6, 4, 9),
  (21, 'mirror2', 1, 2, 2, 3), (22, 'mirror2', 2, 2, 4, 4), (23, 'mirror2', 3, 3, 4, 5),
  (24, 'mirror2', 3, 3, 4, 4), (25, 'mirror2', 4, 4, 4, 6), (26, 'mirror2', 4, 4, 4, 5),
  (27, 'mirror2', 5, 5, 4, 7), (28, 'mirror2', 5, 5, 4, 6), (29, 'mirror2', 6, 6, 4, 8),
  (30, 'mirror2', 6, 6, 4, 7),
  (31, 'mirror3', 1, 2, 3, 3), (32, 'mirror3', 1, 2, 3, 2), (33, 'mirror3', 2, 3, 4, 5),
  (34, 'mirror3', 2, 3, 4, 4), (35, 'mirror3', 3, 5, 4, 7), (36, 'mirror3', 3, 5, 4, 6),
  (37, 'mirror3', 3, 5, 4, 5), (38, 'mirror3', 4, 6, 4, 9), (39, 'mirror3', 4, 6, 4, 8),
  (40, 'mirror3', 4, 6, 4, 7),
  (41, 'match4', 1, 2, 2, 3), (42, 'match4', 2, 2, 4, 4), (43, 'match4', 3, 3, 4, 5),
  (44, 'match4', 3, 3, 4, 4), (45, 'match4', 4, 4, 4, 6), (46, 'match4', 4, 4, 4, 5),
  (47, 'match4', 5, 5, 4, 7), (48, 'match4', 5, 5, 4, 6), (49, 'match4', 6, 6, 4, 8),
  (50, 'match4', 6, 6, 4, 7),
  (51, 'mirror4', 1, 2, 4, 4), (52, 'mirror4', 1, 2, 4, 3), (53, 'mirror4', 2, 4, 4, 6),
  (54, 'mirror4', 2, 4, 4, 5), (55, 'mirror4', 2, 4, 4, 4), (56, 'mirror4', 3, 6, 4, 9),
  (57, 'mirror4', 3, 6, 4, 8), (58, 'mirror4', 3, 6, 4, 7), (59, 'mirror4', 3, 6, 4, 6),
  (60, 'mirror4', 3, 6, 4, 5)),
mode (level_mode) AS (VALUES ('notime'), ('normal'), ('hard'))
INSERT INTO levels (level_mode, level_type, level, current_level, images_count, rows_count, cols_count, wait_time)
  SELECT level_mode, level_type, level, level = 1, images_count, rows_count, cols_count, wait_time FROM mode, grid;

CREATE TABLE ads (id INTEGER PRIMARY KEY, show_ad INTEGER NOT NULL, image TEXT, url TEXT, ad_text TEXT);
INSERT INTO ads (id, show_ad, image, url, ad_text) VALUES
  (1, 1, 'apple', 'http://www.studio.example', 'More fruit games from our studio');
