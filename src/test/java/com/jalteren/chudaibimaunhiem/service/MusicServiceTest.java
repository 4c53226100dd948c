/*
 * Drives MusicService with simulated media players to check playback control, repeat modes and
 * notifications. Each test registers three fake tracks and records every MediaPlayer the service
 * creates and every PlaybackEvent it posts. It then reads state from the newest player. Because
 * prepare completes asynchronously, the helpers idle the main looper before inspecting a player.
 */
package com.jalteren.chudaibimaunhiem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import app.lib.common.event.music.PlaybackEvent;
import app.lib.common.model.MusicTrack;

import com.jalteren.chudaibimaunhiem.service.MusicService.PlaybackState;
import com.jalteren.chudaibimaunhiem.service.MusicService.RepeatMode;
import com.jalteren.chudaibimaunhiem.ui.music.RelaxingMusicActivity;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<PlaybackEvent> events = new ArrayList<>();
    private final List<MusicTrack> playlist = new ArrayList<>();
    private ServiceController<MusicService> controller;
    private MusicService service;

    @Subscribe
    public void onPlayback(PlaybackEvent event) {
        events.add(event);
    }

    @Before
    public void startService() {
        // currentIndex is static, so it is reset to -1 before each test; togglePlayback then
        // starts from track 0.
        MusicService.currentIndex = -1;
        for (int i = 0; i < 3; i++) {
            Uri uri = Uri.parse("content://music/" + i);
            // Registering a 60-second media info for each uri lets setDataSource succeed on the
            // simulated player; the 0 is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60_000, 0));
            playlist.add(new MusicTrack("Track " + i, uri.toString()));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls made in a wrong player state behave as on a real device instead
            // of failing the test outright. Every new player is recorded.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        EventBus.getDefault().register(this);
        controller = Robolectric.buildService(MusicService.class).create();
        // The controller only creates the service; the binder from onBind gives direct access to
        // it.
        service = ((MusicService.MusicBinder) controller.get().onBind(new Intent())).getService();
        // The test's own list is handed over, so flags the service sets on it, and tracks added
        // later, are visible to both.
        service.setPlaylist(playlist);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private MediaPlayer player() {
        // Idling runs the pending prepare callback, so the newest player has started before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return players.get(players.size() - 1);
    }

    private String playingUri() {
        return shadowOf(player()).getSourceUri().toString();
    }

    private PlaybackEvent lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void playbackControl() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Relaxing music", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(RelaxingMusicActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.selectSong(0);
        assertTrue(player().isPlaying());
        assertEquals(PlaybackState.PLAYING, service.playbackState);
        assertTrue(playlist.get(0).isPlaying());
        assertFalse(playlist.get(1).isPlaying());
        // The event carries the service's list itself, not a copy.
        assertSame(playlist, lastEvent().getPlaylist());

        // Selecting the track already playing toggles pause and resume instead of restarting it.
        service.selectSong(0);
        assertEquals(PlaybackState.PAUSING, lastEvent().getState());
        assertFalse(player().isPlaying());
        service.selectSong(0);
        assertEquals(PlaybackState.PLAYING, lastEvent().getState());
        assertTrue(player().isPlaying());

        MediaPlayer first = player();
        service.selectSong(2);
        // Switching tracks releases the old player, which reaches END, and creates a new player
        // for track 2.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("content://music/2", playingUri());
        assertTrue(playlist.get(2).isPlaying());
        assertFalse(playlist.get(0).isPlaying());
        // With three tracks, next from 2 wraps to 0 and previous from 0 wraps back to 2.
        service.playNext();
        assertEquals("content://music/0", playingUri());
        service.playPrevious();
        assertEquals("content://music/2", playingUri());

        service.togglePlayback();
        assertEquals(PlaybackState.PAUSING, lastEvent().getState());
        service.togglePlayback();
        assertEquals(PlaybackState.PLAYING, lastEvent().getState());
        service.broadcastPlaylist();
        assertSame(playlist, lastEvent().getPlaylist());

        MediaPlayer last = player();
        // Destroying releases the player, sets STOP and removes the notification under
        // notificationId.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertEquals(PlaybackState.STOP, service.playbackState);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(MusicService.notificationId));
    }

    @Test
    public void repeatModesDecideWhatFollowsACompletedTrack() {
        service.togglePlayback();
        // The event is PREPARING until the looper is idled; playingUri idles it, after which the
        // state is PLAYING.
        assertEquals(PlaybackState.PREPARING, lastEvent().getState());
        assertEquals("content://music/0", playingUri());
        assertEquals(PlaybackState.PLAYING, service.playbackState);
        // Looping at the start means the initial repeat mode loops one track. Toggling then cycles
        // to REPEAT_ALL, then PLAY_ALL, then back to REPEAT_ONE.
        assertTrue(player().isLooping());

        service.toggleRepeatMode();
        assertEquals(RepeatMode.REPEAT_ALL, lastEvent().getRepeatMode());
        assertFalse(player().isLooping());
        service.selectSong(2);
        // Under REPEAT_ALL, completing the last track (index 2) wraps to track 0.
        shadowOf(player()).invokeCompletionListener();
        assertEquals("content://music/0", playingUri());

        service.toggleRepeatMode();
        assertEquals(RepeatMode.PLAY_ALL, lastEvent().getRepeatMode());
        // Under PLAY_ALL, completing track 0 moves to track 1, but completing the last track stops
        // with a STOP event.
        shadowOf(player()).invokeCompletionListener();
        assertEquals("content://music/1", playingUri());
        assertFalse(player().isLooping());
        service.selectSong(2);
        shadowOf(player()).invokeCompletionListener();
        assertEquals(PlaybackState.STOP, lastEvent().getState());
        assertFalse(player().isPlaying());

        service.toggleRepeatMode();
        assertEquals(RepeatMode.REPEAT_ONE, lastEvent().getRepeatMode());
        assertTrue(player().isLooping());

        // A track that cannot be opened plays nothing and leaves the service running.
        Uri broken = Uri.parse("content://music/broken");
        // The simulated player throws IOException from setDataSource for this uri. The track is
        // added to the shared list so that index 3 exists.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken), new IOException("unreadable"));
        playlist.add(new MusicTrack("Broken", broken.toString()));
        service.selectSong(3);
        assertFalse(playlist.get(3).isPlaying());
        controller.destroy();
    }
}
