/*
 * Runs AppViewModel against its Room database and checks the to-do and relaxing-music lists it
 * exposes as LiveData. Each test observes a list forever so it stays active, inserts rows, then
 * polls with await until the background query delivers the expected list. After each test, the
 * database singleton is closed and cleared by reflection, so the next test opens a fresh one.
 */
package com.jalteren.chudaibimaunhiem.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Looper;

import base.core.app.common.events.RelaxingMusicInsertedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AppViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppViewModel viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(AppViewModel.class);
    private int insertedEvents;

    @Subscribe
    public void onInserted(RelaxingMusicInsertedEvent event) {
        insertedEvents++;
    }

    @After
    public void forgetDatabase() throws Exception {
        // Keeps the default bus from holding on to this test instance after the test ends.
        EventBus.getDefault().unregister(this);
        // The static field is read with a null receiver. Clearing it makes the next test build a
        // new database instead of reusing the closed one.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    /** Waits for Room's background query and the main thread until the value fits. */
    private static <T> T await(LiveData<T> data, Predicate<T> fits) throws InterruptedException {
        // At most 500 passes of about 10 ms each, so roughly five seconds. Each pass idles the
        // main looper so that values posted to the main thread reach the LiveData.
        for (int pass = 0; pass < 500; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = data.getValue();
            if (value != null && fits.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        // The message carries the last value, which is null if no query has finished.
        throw new AssertionError("no fitting value, last: " + data.getValue());
    }

    @Test
    public void toDoListSortsReplacesSameTextAndDeletes() throws Exception {
        LiveData<List<ToDoTask>> tasks = viewModel.getToDoTasks();
        tasks.observeForever(list -> { });
        viewModel.insertToDoTask(new ToDoTask("Call mum", "09:00", 1));
        viewModel.insertToDoTask(new ToDoTask("Buy milk", "10:00", 2));
        // The sorted order puts Buy milk first, even though it was inserted second.
        List<ToDoTask> list = await(tasks, l -> l.size() == 2);
        assertEquals("Buy milk", list.get(0).getTask());
        assertEquals("Call mum", list.get(1).getTask());
        int oldMilk = list.get(0).getId();

        viewModel.insertToDoTask(new ToDoTask("Buy milk", "11:00", 3));
        // Inserting the same task text again replaces the row rather than adding one. The test
        // therefore waits until Buy milk shows a different id while the list still has two rows.
        list = await(tasks, l -> l.get(0).getId() != oldMilk);
        assertEquals(2, list.size());
        assertEquals("11:00", list.get(0).getCreatedTime());
        assertEquals(3, list.get(0).getPriority());

        int mum = list.get(1).getId();
        // Deleting an id that does not exist must change nothing; only the real delete below
        // shrinks the list.
        viewModel.deleteToDoTask(mum + 100);
        viewModel.deleteToDoTask(mum);
        list = await(tasks, l -> l.size() < 2);
        assertEquals(1, list.size());
        assertEquals("Buy milk", list.get(0).getTask());
    }

    @Test
    public void relaxingMusicIsStoredSortedByNameAndAnnounced() throws Exception {
        EventBus.getDefault().register(this);
        LiveData<List<RelaxingMusicDB>> music = viewModel.getRelaxingMusics();
        music.observeForever(list -> { });
        viewModel.insertRelaxingMusic(new RelaxingMusicDB("Rain", "rain.mp3", "/music/rain.mp3"));
        viewModel.insertRelaxingMusic(new RelaxingMusicDB("Ocean", "ocean.mp3", "/music/ocean.mp3"));
        // Each insert posts its event once the row is stored.
        List<RelaxingMusicDB> list = await(music, l -> l.size() == 2 && insertedEvents == 2);
        assertEquals("Ocean", list.get(0).getName());
        assertEquals("ocean.mp3", list.get(0).getFileName());
        assertEquals("/music/rain.mp3", list.get(1).getFilePath());
    }
}
