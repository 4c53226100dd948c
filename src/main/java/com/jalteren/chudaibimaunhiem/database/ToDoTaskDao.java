/*
 * Contract for observing all tasks as LiveData, deleting one by id and inserting one.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * The Room Dao Interface
 */

public interface ToDoTaskDao {

    LiveData<List<ToDoTask>> getAllToDoTasks();

    void deleteToDoTask(int id);

    void insertToDoTask(ToDoTask toDoTask);
}
