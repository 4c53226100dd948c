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

public class ToDoTaskDaoImpl implements ToDoTaskDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ToDoTask> __insertionAdapterOfToDoTask;
    /**
     * One reusable delete statement; each acquire must be paired with a release, which
     * deleteToDoTask does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteToDoTask;
    public ToDoTaskDaoImpl(final RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfToDoTask = new EntityInsertionAdapter<ToDoTask>(__db) {
            @Override
            public String createQuery() {
                // nullif maps id 0 to NULL so a new row gets the next AUTOINCREMENT id. Because
                // task text is uniquely indexed, inserting "Buy milk" when a row with that text
                // exists deletes that row and writes a new one with a new id.
                return "INSERT OR REPLACE INTO `todo_task`(`id`,`task`,`createdTime`,`priority`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ToDoTask value) {
                stmt.bindLong(1, value.getId());
                if (value.getTask() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTask());
                }
                if (value.getCreatedTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCreatedTime());
                }
                // Priority is an int, so it is always bound and never NULL.
                stmt.bindLong(4, value.getPriority());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM todo_task";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteToDoTask = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM todo_task WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertToDoTask(final ToDoTask toDoTask) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfToDoTask.insert(toDoTask);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteToDoTask(final int id) {
        // Acquired before the transaction and released after it ends, in finally, so the statement
        // returns to the pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteToDoTask.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, id);
            // The affected row count is ignored; an id with no row deletes 0 rows without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteToDoTask.release(_stmt);
        }
    }

    @Override
    public LiveData<List<ToDoTask>> getAllToDoTasks() {
        // Sorted by task text under SQLite's default binary collation, so uppercase sorts first:
        // "Zebra" comes before "apple".
        final String _sql = "SELECT * FROM todo_task ORDER BY `task` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<ToDoTask>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<ToDoTask> compute() {
                // Created and weakly registered on the first compute only; the tracker keeps the
                // observer while this object holds the field.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("todo_task") {
                        @Override
                        public void onInvalidated(final Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indices are looked up by column name, independent of SELECT * order; a
                    // missing column throws.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTask = _cursor.getColumnIndexOrThrow("task");
                    final int _cursorIndexOfCreatedTime = _cursor.getColumnIndexOrThrow("createdTime");
                    final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
                    final List<ToDoTask> _result = new ArrayList<ToDoTask>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ToDoTask _item;
                        final String _tmpTask;
                        _tmpTask = _cursor.getString(_cursorIndexOfTask);
                        final String _tmpCreatedTime;
                        _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                        final int _tmpPriority;
                        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        // id is not a constructor argument, so it is set right after from the row.
                        _item = new ToDoTask(_tmpTask,_tmpCreatedTime,_tmpPriority);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every path, including a failed column lookup.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query statement once this object is finalized.
                _statement.release();
            }
        }.getLiveData();
    }
}
