/*
 * Room database over the to-do task and relaxing music tables. getInstance hands out one lazily
 * built instance per process, and the repository gets its DAOs from that instance.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

public abstract class AppDatabase extends RoomDatabase {

    public abstract ToDoTaskDao getToDoTaskDao();

    public abstract RelaxingMusicDao getRelaxingMusicDao();


    private static volatile AppDatabase instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads that both saw null from each building a database.
     */
    static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used so that the singleton does not keep the
                    // caller's Activity alive.
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                                                           AppDatabase.class, "app_database");
                    builder.addCallback(callback);
                    instance = builder.build();
                }
            }
        }

        return instance;
    }

    static {
        // migration from version 1 to 2; created but never added to the builder
        new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
    }

    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
