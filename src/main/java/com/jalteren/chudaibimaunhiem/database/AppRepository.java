/*
 * Holds the DAOs and their observable query results from the shared database. Reads are served as
 * LiveData fetched once in the constructor, and each write runs on its own AsyncTask. Only a
 * relaxing music insert announces completion, by posting an event on the default EventBus after
 * the row is written.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;
import android.util.Log;

import base.core.app.common.events.RelaxingMusicInsertedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Repository to access the database
 */

public class AppRepository {
    static String TAG = "CHUDAIBI_Repository";

    private AppDatabase database;

    private LiveData<List<RelaxingMusicDB>> relaxingMusics;
    private RelaxingMusicDao relaxingMusicDao;

    private LiveData<List<ToDoTask>> todoTasks;
    private ToDoTaskDao todoTaskDao;

    /**
     * Both query LiveData objects are built here and returned by every getter call; the repeated
     * DAO getter call returns the cached DAO.
     */
    AppRepository(Application application) {
        database = AppDatabase.getInstance(application);
        todoTaskDao = database.getToDoTaskDao();
        todoTasks = database.getToDoTaskDao().getAllToDoTasks();

        relaxingMusicDao = database.getRelaxingMusicDao();
        relaxingMusics = database.getRelaxingMusicDao().getAllRelaxingMusic();

    }

    /**
     * Relaxing Music
     */
    public LiveData<List<RelaxingMusicDB>> getRelaxingMusics() {
        return relaxingMusics;
    }

    /**
     * Each write runs on an AsyncTask background thread, so the calling thread, such as the main
     * thread, does not wait on the database.
     */
    public void insertRelaxingMusic(RelaxingMusicDB relaxingMusicDB) {
        new InsertRelaxingMusicTask(relaxingMusicDao)
                .execute(relaxingMusicDB);
    }

    /**
     * Static, so the task holds only the DAO and not the repository.
     */
    private static class InsertRelaxingMusicTask extends AsyncTask<RelaxingMusicDB, Void, Void> {
        private RelaxingMusicDao dao;

        InsertRelaxingMusicTask(RelaxingMusicDao relaxingMusicDao) {
            dao = relaxingMusicDao;
        }

        @Override
        protected Void doInBackground(final RelaxingMusicDB... params) {
            // Only the first argument is inserted; the callers here pass exactly one.
            dao.insertRelaxingMusic(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread after doInBackground returns, so subscribers
            // hear of the insert once the row is committed.
            EventBus.getDefault().post(new RelaxingMusicInsertedEvent());
        }
    }


    /**
     * ToDoTask
     */

    // get list of to-do tasks
    public LiveData<List<ToDoTask>> getToDoTasks() {
        return todoTasks;
    }

    public void insertToDoTask(ToDoTask toDoTask) {
        new InsertToDoTaskTask(todoTaskDao).execute(toDoTask);
    }

    private static class InsertToDoTaskTask extends AsyncTask<ToDoTask, Void, Void> {
        private ToDoTaskDao dao;

        InsertToDoTaskTask(ToDoTaskDao toDoTaskDao) {
            dao = toDoTaskDao;
        }

        @Override
        protected Void doInBackground(final ToDoTask... params) {
            dao.insertToDoTask(params[0]);
            Log.d(TAG, "insertToDoTaskAsync =>");
            return null;
        }
    }

    // delete a to-do task by its id
    public void deleteToDoTask(int id) {
        // The int is boxed for the AsyncTask. An id with no matching row deletes nothing and
        // raises no error.
        new DeleteToDoTaskTask(todoTaskDao).execute(id);
    }

    private static class DeleteToDoTaskTask extends AsyncTask<Integer, Void, Void> {
        private ToDoTaskDao dao;

        DeleteToDoTaskTask(ToDoTaskDao todoTaskDao) {
            dao = todoTaskDao;
        }

        @Override
        protected Void doInBackground(final Integer... params) {
            dao.deleteToDoTask(params[0]);
            return null;
        }
    }

}
