package com.jalteren.chudaibimaunhiem.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database. It creates and validates the schema and lazily creates one DAO of each type.
 */
public class AppDatabase_Impl extends AppDatabase {
    private volatile ToDoTaskDao _todoTaskDao;

    private volatile RelaxingMusicDao _relaxingMusicDao;

    @Override
    protected a.a.b.a.c a(final a.a.b.b.a_2 config) {
        // Schema version 1. The first hash passed at the end must equal the one written into
        // room_master_table below, and both change together with any table edit.
        final a.a.b.b.g _openCallback = new a.a.b.b.g(config, new a.a.b.b.g.a_2(1) {
            @Override
            public void a(final a.a.b.a.b_2 _db) {
                _db.a("CREATE TABLE IF NOT EXISTS `todo_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task` TEXT NOT NULL, `createdTime` TEXT, `priority` INTEGER NOT NULL)");
                // Unique index on task. With the DAO's INSERT OR REPLACE, a duplicate task text
                // deletes the older row instead of failing.
                _db.a("CREATE UNIQUE INDEX `index_todo_task_task` ON `todo_task` (`task`)");
                _db.a("CREATE TABLE IF NOT EXISTS `relaxing_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL)");
                // Non-unique index, so duplicate names are allowed.
                _db.a("CREATE  INDEX `index_relaxing_music_name` ON `relaxing_music` (`name`)");
                _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"15dbcb9607d4bf8839aab31b242bfb9a\")");
            }

            @Override
            public void b(final a.a.b.a.b_2 _db) {
                // Drops only the two app tables. room_master_table is left in place.
                _db.a("DROP TABLE IF EXISTS `todo_task`");
                _db.a("DROP TABLE IF EXISTS `relaxing_music`");
            }

            @Override
            protected void c(final a.a.b.a.b_2 _db) {
                // The callback list may be null. Registered callbacks are called in list order.
                if (AppDatabase_Impl.this.f != null) {
                    final int _size = AppDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.f.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(final a.a.b.a.b_2 _db) {
                // The opened database is stored before the internal step and the callbacks run, so
                // they can use it.
                AppDatabase_Impl.this.a_5 = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.f != null) {
                    final int _size = AppDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.f.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(final a.a.b.a.b_2 _db) {
                // Expected columns are listed as name, type, not-null and primary-key position.
                // Any difference from the file throws rather than running on a mismatched schema.
                final HashMap<String, a.a.b.b.k.a_2.a_3> _columnsTodoTask = new HashMap<String, a.a.b.b.k.a_2.a_3>(4);
                _columnsTodoTask.put("id", new a.a.b.b.k.a_2.a_3("id", "INTEGER", true, 1));
                _columnsTodoTask.put("task", new a.a.b.b.k.a_2.a_3("task", "TEXT", true, 0));
                _columnsTodoTask.put("createdTime", new a.a.b.b.k.a_2.a_3("createdTime", "TEXT", false, 0));
                _columnsTodoTask.put("priority", new a.a.b.b.k.a_2.a_3("priority", "INTEGER", true, 0));
                final HashSet<a.a.b.b.k.a_2.b_2> _foreignKeysTodoTask = new HashSet<a.a.b.b.k.a_2.b_2>(0);
                final HashSet<a.a.b.b.k.a_2.d> _indicesTodoTask = new HashSet<a.a.b.b.k.a_2.d>(1);
                // true marks the index unique, matching the CREATE UNIQUE INDEX above.
                _indicesTodoTask.add(new a.a.b.b.k.a_2.d("index_todo_task_task", true, Arrays.asList("task")));
                final a.a.b.b.k.a_2 _infoTodoTask = new a.a.b.b.k.a_2("todo_task", _columnsTodoTask, _foreignKeysTodoTask, _indicesTodoTask);
                final a.a.b.b.k.a_2 _existingTodoTask = a.a.b.b.k.a_2.a(_db, "todo_task");
                if (! _infoTodoTask.equals(_existingTodoTask)) {
                    throw new IllegalStateException("Migration didn't properly handle todo_task(com.jalteren.chudaibimaunhiem.database.ToDoTask).\n"
                            + " Expected:\n" + _infoTodoTask + "\n"
                            + " Found:\n" + _existingTodoTask);
                }
                final HashMap<String, a.a.b.b.k.a_2.a_3> _columnsRelaxingMusic = new HashMap<String, a.a.b.b.k.a_2.a_3>(4);
                _columnsRelaxingMusic.put("id", new a.a.b.b.k.a_2.a_3("id", "INTEGER", true, 1));
                _columnsRelaxingMusic.put("name", new a.a.b.b.k.a_2.a_3("name", "TEXT", true, 0));
                _columnsRelaxingMusic.put("fileName", new a.a.b.b.k.a_2.a_3("fileName", "TEXT", true, 0));
                _columnsRelaxingMusic.put("filePath", new a.a.b.b.k.a_2.a_3("filePath", "TEXT", true, 0));
                final HashSet<a.a.b.b.k.a_2.b_2> _foreignKeysRelaxingMusic = new HashSet<a.a.b.b.k.a_2.b_2>(0);
                final HashSet<a.a.b.b.k.a_2.d> _indicesRelaxingMusic = new HashSet<a.a.b.b.k.a_2.d>(1);
                // false marks it non-unique, matching the name index above.
                _indicesRelaxingMusic.add(new a.a.b.b.k.a_2.d("index_relaxing_music_name", false, Arrays.asList("name")));
                final a.a.b.b.k.a_2 _infoRelaxingMusic = new a.a.b.b.k.a_2("relaxing_music", _columnsRelaxingMusic, _foreignKeysRelaxingMusic, _indicesRelaxingMusic);
                final a.a.b.b.k.a_2 _existingRelaxingMusic = a.a.b.b.k.a_2.a(_db, "relaxing_music");
                if (! _infoRelaxingMusic.equals(_existingRelaxingMusic)) {
                    throw new IllegalStateException("Migration didn't properly handle relaxing_music(com.jalteren.chudaibimaunhiem.database.RelaxingMusicDB).\n"
                            + " Expected:\n" + _infoRelaxingMusic + "\n"
                            + " Found:\n" + _existingRelaxingMusic);
                }
            }
        }, "15dbcb9607d4bf8839aab31b242bfb9a", "967b2d9b065c8e11fecc6f0967c92e31");
        final a.a.b.a.c.b_2.a_2 _sqliteConfigBuilder = a.a.b.a.c.b_2.a(config.b);
        _sqliteConfigBuilder.a(config.c);
        // Attaches the open callback built above to the helper configuration.
        _sqliteConfigBuilder.a(_openCallback);
        final a.a.b.a.c.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final a.a.b.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected a.a.b.b.c c() {
        // Every table that a DAO observes by name is listed here.
        return new a.a.b.b.c(this, "todo_task","relaxing_music");
    }

    @Override
    public RelaxingMusicDao getRelaxingMusicDao() {
        // Volatile read without the lock first, then a check under the lock. At most one DAO
        // instance is created per database.
        if (_relaxingMusicDao != null) {
            return _relaxingMusicDao;
        } else {
            synchronized(this) {
                if(_relaxingMusicDao == null) {
                    _relaxingMusicDao = new RelaxingMusicDaoImpl(this);
                }
                return _relaxingMusicDao;
            }
        }
    }

    @Override
    public ToDoTaskDao getToDoTaskDao() {
        // Same double-checked creation as the music DAO.
        if (_todoTaskDao != null) {
            return _todoTaskDao;
        } else {
            synchronized(this) {
                if(_todoTaskDao == null) {
                    _todoTaskDao = new ToDoTaskDaoImpl(this);
                }
                return _todoTaskDao;
            }
        }
    }
}
