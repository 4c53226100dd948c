/*
 * Drives TriChuService with a simulated 10-second mantra to check progress reports, stopping, loop
 * limits and the foreground notification. VolumeChangeEvents and progress positions posted on the
 * default EventBus are collected in lists. The main looper clock is advanced so that preparation
 * and timed progress can run.
 */
package com.jalteren.chudaibimaunhiem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import app.lib.common.event.trichu.TriChuProgressEvent;
import app.lib.common.event.trichu.VolumeChangeEvent;
import app.lib.common.event.trichu.VolumeChangeEvent.VolumeChangeSource;

import com.jalteren.chudaibimaunhiem.service.TriChuService.TriChuState;
import com.jalteren.chudaibimaunhiem.ui.chudaibi.ChuDaiBiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriChuServiceTest {
    private static final Uri MANTRA = Uri.parse("content://mantra/1");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<VolumeChangeEvent> changes = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private ServiceController<TriChuService> controller;
    private TriChuService service;

    @Subscribe
    public void onChange(VolumeChangeEvent event) {
        changes.add(event);
    }

    @Subscribe
    public void onProgress(TriChuProgressEvent event) {
        positions.add(event.getPosition());
    }

    @Before
    public void startService() {
        // loopLimit is static, so it is reset before each test to -1, the setting under which
        // completions never stop playback.
        TriChuService.loopLimit = -1;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, MANTRA), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        EventBus.getDefault().register(this);
        controller = Robolectric.buildService(TriChuService.class).create();
        service = ((TriChuService.TriChuBinder) controller.get().onBind(new Intent())).getService();
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private VolumeChangeEvent lastChange() {
        return changes.get(changes.size() - 1);
    }

    private MediaPlayer playAndPrepare() {
        service.play(MANTRA);
        // Idling finishes the asynchronous prepare, so the returned player is already playing.
        shadowOf(Looper.getMainLooper()).idle();
        return players.get(players.size() - 1);
    }

    @Test
    public void playReportsProgressUntilPlayStopsIt() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Mantra", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ChuDaiBiActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        MediaPlayer player = playAndPrepare();
        assertTrue(player.isPlaying());
        assertEquals(VolumeChangeSource.UPDATE_PLAYBACK_UI, lastChange().getSource());
        assertEquals(TriChuState.PLAYING, lastChange().getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Four positions over 600 ms, ending at 600, fit one report at the start and one every 200
        // ms.
        assertEquals(4, positions.size());
        assertEquals(600, (int) positions.get(3));

        // Calling play while playing stops instead: the state becomes STOP, the player is no
        // longer playing, and no progress arrives in the next 600 ms.
        service.play(MANTRA);
        assertEquals(TriChuState.STOP, lastChange().getState());
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(4, positions.size());
        assertTrue(playAndPrepare().isPlaying());
        // Starting again uses a new player; the earlier one has been released to END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        service.play(MANTRA);

        // A mantra that cannot be opened plays nothing and leaves the service running.
        Uri broken = Uri.parse("content://mantra/broken");
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken), new IOException("unreadable"));
        // setDataSource throws for this uri, so the service stays in STOP.
        service.play(broken);
        assertEquals(TriChuState.STOP, service.playbackState);

        controller.destroy();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(TriChuService.notificationId));
    }

    @Test
    public void loopLimitStopsAfterThatManyCompletions() {
        // Starting from -1, each call steps to the next limit (3, 5, 7, 21, then -1, then back to
        // 3) and posts the new limit.
        int[] cycle = {3, 5, 7, 21, -1, 3};
        for (int limit : cycle) {
            service.cycleLoopLimit();
            assertEquals(VolumeChangeSource.UPDATE_MODE_TRI_CHU_UI, lastChange().getSource());
            assertEquals(limit, lastChange().getLoopLimit());
        }

        MediaPlayer player = playAndPrepare();
        // Cleared so that only events from the completions below are counted.
        changes.clear();
        for (int completion = 1; completion <= 3; completion++) {
            shadowOf(player).invokeCompletionListener();
            // With limit 3, completions 1 and 2 restart the mantra and completion 3 stops it.
            assertEquals(completion < 3, player.isPlaying());
        }
        assertEquals(TriChuState.STOP, service.playbackState);
        assertEquals(TriChuState.STOP, changes.get(2).getState());
        assertEquals(VolumeChangeSource.INCREASE_TOTAL_TRI_CHU_COUNT, lastChange().getSource());
        // Four events after the clear: index 2 carries STOP and the last one is a count increase,
        // so on the final completion the stop is posted before the last count.
        assertEquals(4, changes.size());

        TriChuService.loopLimit = -1;
        player = playAndPrepare();
        for (int completion = 0; completion < 5; completion++) {
            shadowOf(player).invokeCompletionListener();
        }
        // With limit -1, five completions still leave the mantra playing.
        assertTrue(player.isPlaying());

        controller.destroy();
        // Destroying the service releases the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
