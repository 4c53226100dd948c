/*
 * Contract for observing all music rows as LiveData and inserting one row.
 */
package com.jalteren.chudaibimaunhiem.database;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface RelaxingMusicDao {

    LiveData<List<RelaxingMusicDB>> getAllRelaxingMusic();

    void insertRelaxingMusic(RelaxingMusicDB relaxingMusicDB);
}
