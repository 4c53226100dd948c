/*
 * Row of relaxing_music, built without an id, which stays 0 until setId. The DAO maps 0 to NULL on
 * insert so SQLite assigns the id, and query results set the stored one.
 */
package com.jalteren.chudaibimaunhiem.database;

public class RelaxingMusicDB {
    private int id;

    private String name;

    private String fileName;

    private String filePath;

    public RelaxingMusicDB(String name, String fileName, String filePath) {
        this.name = name;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
