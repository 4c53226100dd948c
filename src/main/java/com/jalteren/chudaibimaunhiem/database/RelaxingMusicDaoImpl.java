/*
 * Room DAO for relaxing_music. Inserts run in a transaction through a precompiled insertion
 * adapter. getAllRelaxingMusic returns LiveData whose query reruns on a background thread each
 * time the invalidation tracker reports a write to the table, so an insert refreshes any active
 * observer of the list without extra calls.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RelaxingMusicDaoImpl implements RelaxingMusicDao {
    private final RoomDatabase __db;
    /**
     * Compiles the insert statement once and binds each entity to it per call.
     */
    private final EntityInsertionAdapter<RelaxingMusicDB> __insertionAdapterOfRelaxingMusicDB;
    public RelaxingMusicDaoImpl(final RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfRelaxingMusicDB = new EntityInsertionAdapter<RelaxingMusicDB>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id; a
                // nonzero id that already exists is replaced. A null name, fileName or filePath
                // makes the insert abort with a constraint error, because those NOT NULL columns
                // have no default that REPLACE could substitute.
                return "INSERT OR REPLACE INTO `relaxing_music`(`id`,`name`,`fileName`,`filePath`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final RelaxingMusicDB value) {
                // Parameter positions 1 to 4 follow the column order in the query.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getFileName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFileName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilePath());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM relaxing_music";
                return _query;
            }
        };
    }

    @Override
    public void insertRelaxingMusic(final RelaxingMusicDB relaxingMusicDB) {
        // endTransaction() sits in finally, so it follows beginTransaction() even when the insert
        // throws. setTransactionSuccessful() is reached only on success.
        __db.beginTransaction();
        try {
            // The adapter reports no row id back and the passed object is not updated, so a newly
            // inserted object keeps id 0; the real id appears only in the next query result.
            __insertionAdapterOfRelaxingMusicDB.insert(relaxingMusicDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<RelaxingMusicDB>> getAllRelaxingMusic() {
        final String _sql = "SELECT * FROM relaxing_music ORDER BY `name` ASC";
        // Zero bind arguments; the pooled statement is released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<RelaxingMusicDB>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<RelaxingMusicDB> compute() {
                // The observer is created and registered on the first compute only, so later
                // recomputes reuse it.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("relaxing_music") {
                        @Override
                        public void onInvalidated(final Set<String> tables) {
                            // Marks the data stale so compute runs again; for example, an insert
                            // into relaxing_music refreshes the sorted list for active observers.
                            invalidate();
                        }
                    };
                    // Registered weakly: the tracker keeps the observer only while this object
                    // holds the _observer field.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name, so SELECT * column order does not matter; a
                    // missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final List<RelaxingMusicDB> _result = new ArrayList<RelaxingMusicDB>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RelaxingMusicDB _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        // The constructor takes no id, so it is set afterwards from the row.
                        _item = new RelaxingMusicDB(_tmpName,_tmpFileName,_tmpFilePath);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every path, including when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
