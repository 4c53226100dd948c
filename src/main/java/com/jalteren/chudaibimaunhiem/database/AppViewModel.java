package com.jalteren.chudaibimaunhiem.database;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Application ViewModel class to create abstraction from AppRepository class
 */

public class AppViewModel extends AndroidViewModel {

    // repository object to access database
    private AppRepository repository;

    // constructor to retrieve and keeps the internal reference
    public AppViewModel(Application application) {
        super(application);

        // Each ViewModel builds its own repository, but all of them share the single AppDatabase
        // instance.
        repository = new AppRepository(application);
    }

    // get list of to-do tasks from AppRepository
    public LiveData<List<ToDoTask>> getToDoTasks() {
        return repository.getToDoTasks();
    }

    /**
     * Returns the same LiveData on every call, because it is created once in the repository.
     */
    public LiveData<List<RelaxingMusicDB>> getRelaxingMusics (){
        return repository.getRelaxingMusics();
    }

    // insert a to-do task
    public void insertToDoTask(ToDoTask toDoTask) {
        repository.insertToDoTask(toDoTask);
    }

    // delete a to-do task by its id
    public void deleteToDoTask(int id) {
        repository.deleteToDoTask(id);
    }

    /**
     * Runs off the main thread. Completion is announced by an event, not by a return value.
     */
    public void insertRelaxingMusic (RelaxingMusicDB relaxingMusicDB){
        repository.insertRelaxingMusic(relaxingMusicDB);
    }


}
