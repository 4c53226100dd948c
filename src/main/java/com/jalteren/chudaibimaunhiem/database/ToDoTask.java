package com.jalteren.chudaibimaunhiem.database;

public class ToDoTask {

    /**
     * 0 until saved. On insert, SQLite then assigns the id.
     */
    private int id;

    private String task;

    private String createdTime;

    /**
     * Always overwritten, since the only constructor sets priority.
     */
    private int priority = 1;

    public ToDoTask(String task, String createdTime, int priority) {
        this.task = task;
        this.createdTime = createdTime;
        this.priority = priority;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getTask() {
        return task;
    }
}
