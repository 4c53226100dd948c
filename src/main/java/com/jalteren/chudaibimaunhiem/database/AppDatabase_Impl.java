/*
 * Room implementation of the database. createOpenHelper supplies a schema delegate that SQLite
 * open events drive through table creation, validation and the open step.
 * createInvalidationTracker names the two tables whose writes notify observers, and the DAO
 * getters build each DAO once per database object. The DAOs' LiveData queries depend on that
 * tracker, so a table added to the schema needs a matching tracker entry.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs; they are volatile so the unlocked first read in the getters sees a fully built
     * object.
     */
    private volatile ToDoTaskDao _todoTaskDao;

    private volatile RelaxingMusicDao _relaxingMusicDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The 1 is the schema version. The first hash string after the delegate equals the one
        // written into room_master_table in createAllTables, so the two must change together.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `todo_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task` TEXT NOT NULL, `createdTime` TEXT, `priority` INTEGER NOT NULL)");
                // Unique index on task text: with the DAO's INSERT OR REPLACE, adding a task whose
                // text already exists deletes the old row and inserts the new one instead of
                // failing.
                _db.execSQL("CREATE UNIQUE INDEX `index_todo_task_task` ON `todo_task` (`task`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `relaxing_music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_relaxing_music_name` ON `relaxing_music` (`name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // One row under the fixed key 42 records the schema hash that later opens compare
                // against.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"15dbcb9607d4bf8839aab31b242bfb9a\")");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the two app tables are dropped; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `todo_task`");
                _db.execSQL("DROP TABLE IF EXISTS `relaxing_music`");
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // mCallbacks is null when the builder registered none; otherwise each callback
                // gets onCreate in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The open database is stored before the tracker is initialised and the callbacks
                // run, so any work they start through this object finds it already set.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsTodoTask = new HashMap<String, TableInfo.Column>(4);
                _columnsTodoTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTodoTask.put("task", new TableInfo.Column("task", "TEXT", true, 0));
                _columnsTodoTask.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0));
                _columnsTodoTask.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTodoTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTodoTask = new HashSet<TableInfo.Index>(1);
                _indicesTodoTask.add(new TableInfo.Index("index_todo_task_task", true, Arrays.asList("task")));
                final TableInfo _infoTodoTask = new TableInfo("todo_task", _columnsTodoTask, _foreignKeysTodoTask, _indicesTodoTask);
                final TableInfo _existingTodoTask = TableInfo.read(_db, "todo_task");
                // TableInfo equality covers columns, foreign keys and indices, so a missing index
                // or a column with different nullability also fails here, with both layouts
                // printed.
                if (! _infoTodoTask.equals(_existingTodoTask)) {
                    throw new IllegalStateException("Migration didn't properly handle todo_task(com.jalteren.chudaibimaunhiem.database.ToDoTask).\n"
                            + " Expected:\n" + _infoTodoTask + "\n"
                            + " Found:\n" + _existingTodoTask);
                }
                final HashMap<String, TableInfo.Column> _columnsRelaxingMusic = new HashMap<String, TableInfo.Column>(4);
                _columnsRelaxingMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRelaxingMusic.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsRelaxingMusic.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
                _columnsRelaxingMusic.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelaxingMusic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelaxingMusic = new HashSet<TableInfo.Index>(1);
                _indicesRelaxingMusic.add(new TableInfo.Index("index_relaxing_music_name", false, Arrays.asList("name")));
                final TableInfo _infoRelaxingMusic = new TableInfo("relaxing_music", _columnsRelaxingMusic, _foreignKeysRelaxingMusic, _indicesRelaxingMusic);
                final TableInfo _existingRelaxingMusic = TableInfo.read(_db, "relaxing_music");
                if (! _infoRelaxingMusic.equals(_existingRelaxingMusic)) {
                    throw new IllegalStateException("Migration didn't properly handle relaxing_music(com.jalteren.chudaibimaunhiem.database.RelaxingMusicDB).\n"
                            + " Expected:\n" + _infoRelaxingMusic + "\n"
                            + " Found:\n" + _existingRelaxingMusic);
                }
            }
        }, "15dbcb9607d4bf8839aab31b242bfb9a", "967b2d9b065c8e11fecc6f0967c92e31");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The helper comes from the factory in the configuration, is named by config.name, and
        // routes SQLite create and open events to the RoomOpenHelper above.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These are the only tables whose writes are tracked; the DAO observers register for
        // exactly these names.
        return new InvalidationTracker(this, "todo_task","relaxing_music");
    }

    @Override
    public void clearAllTables() {
        // Empties both app tables in one transaction.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // endTransaction in finally rolls back both deletes if either one throws. AUTOINCREMENT
        // keeps its counter, so after rows 1 to 3 are cleared the next insert gets id 4.
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `todo_task`");
            _db.execSQL("DELETE FROM `relaxing_music`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public RelaxingMusicDao getRelaxingMusicDao() {
        // Fast path without locking. Inside the lock the field is checked again, so only one DAO
        // is built per database object; getToDoTaskDao follows the same pattern.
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
