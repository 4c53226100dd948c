package com.jalteren.chudaibimaunhiem.database;

import android.content.Context;

public abstract class AppDatabase extends a.a.b.b.e {

    public abstract ToDoTaskDao getToDoTaskDao();

    public abstract RelaxingMusicDao getRelaxingMusicDao();


    private static volatile AppDatabase instance;

    /**
     * Double-checked locking on a volatile field gives one instance per process. It is built from
     * the application context, so no Activity is held.
     */
    static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    a.a.b.b.e.a_2 builder = a.a.b.b.d.a(context.getApplicationContext(),
                                                           AppDatabase.class, "app_database");
                    // The callback is added to the builder before the database is built.
                    builder.a(callback);
                    instance = (AppDatabase) builder.a();
                }
            }
        }

        return instance;
    }

    static {
        // migration from version 1 to 2; created but never added to the builder
        new a.a.b.b.j.a_2(1, 2) {
            @Override
            public void a(a.a.b.a.b_2 database) {
            }
        };
    }

    private static a.a.b.b.e.b_2 callback = new a.a.b.b.e.b_2() {

        @Override
        public void a(a.a.b.a.b_2 db) {
            super.a(db);
        }

        @Override
        public void b(a.a.b.a.b_2 db) {
            super.b(db);
        }
    };
}
