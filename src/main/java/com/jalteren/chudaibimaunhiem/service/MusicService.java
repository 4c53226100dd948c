/*
 * Plays a playlist of tracks in a bound service that keeps an ongoing notification and, from Oreo,
 * runs in the foreground. Clients bind, get the instance from MusicBinder and set the playlist.
 * They then drive playback with selectSong, togglePlayback, playNext, playPrevious and
 * toggleRepeatMode. These move currentIndex and call preparePlayer, which replaces the single
 * MediaPlayer and attaches listeners that start playback and step through the list by repeat mode.
 * State, repeat mode and the playlist reach other components as PlaybackEvent posts on the default
 * EventBus.
 */
package com.jalteren.chudaibimaunhiem.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.lib.common.event.music.PlaybackEvent;
import app.lib.common.model.MusicTrack;
import app.lib.common.util.Logger;

import com.vtrostudio.chudaibimaunhiem.R;
import com.jalteren.chudaibimaunhiem.ui.music.RelaxingMusicActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends Service {
    String tag = "CHUDAIBI_MusicService";

    /**
     * Fixed id so onDestroy cancels the same notification that showNotification posted.
     */
    public static int notificationId = 8778;

    public enum PlaybackState {
        PLAYING,
        STOP,
        PAUSING,
        PREPARING
    }

    /**
     * Cycled by toggleRepeatMode and read by the completion listener. REPEAT_ONE loops the player
     * itself, PLAY_ALL stops after the last track, and REPEAT_ALL wraps to the first.
     */
    public enum RepeatMode {
        PLAY_ALL,
        REPEAT_ONE,
        REPEAT_ALL
    }

    public PlaybackState playbackState = PlaybackState.STOP;
    /**
     * Static, so the selected position outlives one service instance within the process; -1 means
     * nothing is selected, so the first selectSong of any index 0 or above takes the new-song
     * path.
     */
    public static int currentIndex = -1;
    public RepeatMode repeatMode = RepeatMode.REPEAT_ONE;

    /**
     * Starts empty in onCreate; until setPlaylist supplies tracks, getSongUri returns null and
     * preparePlayer does nothing.
     */
    public List<MusicTrack> playlist;

    MusicBinder binder = new MusicBinder();

    private Uri getSongUri(int pos) {
        if (playlist == null || playlist.size() == 0) {
            return null;
        }
        // The index is used as given; an index outside the list throws from get.
        return Uri.parse(playlist.get(pos).getUri());
    }

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(tag, "MusicService onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log(tag, "MusicService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is posted before anything else, so on Oreo startForeground is called
        // during creation.
        showNotification();
        playlist = new ArrayList<>();
        Logger.log(tag, "MusicService onCreate() ");
    }

    private void showNotification() {
        // Reuses TriChuService's class name as channel id, so both services post to one
        // notification channel.
        String channelId = TriChuService.class.getName();

        Intent intent = new Intent(getApplicationContext(), RelaxingMusicActivity.class);
        // The current time cast to int serves as request code, so each creation gets its own
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(getResources().getString(R.string.relaxing_music_title))
                .setSubText(getResources().getString(R.string.relaxing_music_content_notification))
                .setContentText(getResources().getString(R.string.relaxing_music_content_notification))
                .setContentIntent(pendingIntent)
                .setOngoing(true);


        // From Oreo the channel is created at IMPORTANCE_NONE and the service is promoted to
        // foreground. Before Oreo the ongoing notification is only posted, without
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "ChuDaiBi Background Service",
                    NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE));
            manager.createNotificationChannel(channel);
            startForeground(notificationId, builder.build());
        } else {
            NotificationManager manager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {
                manager.notify(notificationId, builder.build());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(tag, "MusicService start by StartCommand");

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        releasePlayer();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Removes the notification posted under notificationId, which matters on the pre-Oreo
            // path where no foreground state takes it away.
            manager.cancel(notificationId);
        }
        super.onDestroy();
        Logger.log(tag, "MusicService onDestroy() ");
    }

    /**
     * Cycles PLAY_ALL, REPEAT_ONE, REPEAT_ALL and back. It sets the live player's looping so only
     * REPEAT_ONE loops, then posts the new mode with the unchanged state.
     */
    public void toggleRepeatMode() {
        switch (repeatMode) {
            case PLAY_ALL:
                repeatMode = RepeatMode.REPEAT_ONE;
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                }
                break;
            case REPEAT_ONE:
                repeatMode = RepeatMode.REPEAT_ALL;
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(false);
                }
                break;
            case REPEAT_ALL:
                repeatMode = RepeatMode.PLAY_ALL;
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(false);
                }
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode));
    }

    public void selectSong(int pos) {
        // A new position stops and resets the old player and loads the chosen track. The same
        // position pauses or resumes, or reloads the track when stopped.
        if (pos != currentIndex) {
            currentIndex = pos;
            Logger.log(tag, "User select another song => pos = " + currentIndex);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                Logger.log(tag, "Media Playback => Stop , reset");
            }
            preparePlayer();

            return;
        }

        Logger.log(tag, "User select THE SAME song => pos = " + currentIndex);
        // PREPARING enters this block but matches neither branch, so selecting the same song while
        // preparing changes nothing.
        if (playbackState != PlaybackState.STOP) {
            if (playbackState == PlaybackState.PLAYING) {
                if (mediaPlayer != null) {
                    // media player playing
                    mediaPlayer.pause();
                }
                playbackState = PlaybackState.PAUSING;
                Logger.log(tag, "Media Playing = > Pausing Relaxing Music");
                EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode));


            } else if (playbackState == PlaybackState.PAUSING) {
                // media player Pausing
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                playbackState = PlaybackState.PLAYING;
                EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode));
            }
            return;
        }

        // user click re/start current song
        preparePlayer();
    }

    public void setPlaylist(List<MusicTrack> playlist) {
        // Swaps the list reference only; currentIndex and the current player stay as they are.
        this.playlist = playlist;
    }

    /**
     * Loads the track at currentIndex into a fresh MediaPlayer with looping set by repeat mode and
     * full volume. It then installs the listeners that start playback and move through the list.
     */
    private void preparePlayer() {
        Uri playUri = getSongUri(currentIndex);
        if (playUri == null) {
            return;
        }
        Logger.log(tag, "setMediaPlayerDataSource => URI = " + playUri);
        // The player being replaced was only stopped and reset, so it is released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, playUri);
        // create returns null for a track that cannot be opened; nothing plays then.
        if (mediaPlayer == null) {
            return;
        }
        // Looping is on only in REPEAT_ONE, so the completion listener acts on the end of a track
        // only in the other two modes.
        mediaPlayer.setLooping(isRepeatOne());
        mediaPlayer.setVolume(1.0f, 1.0f);

        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback and marks only the current track as playing. It then posts the
                // full playlist along with the state, so listeners get the updated flags.
                mediaPlayer.start();
                playbackState = PlaybackState.PLAYING;

                // Change music status
                if (playlist.size() > 0) {
                    for (MusicTrack track : playlist) {
                        track.setPlaying(false);
                    }

                    MusicTrack currentlyPlayingTrack = playlist.get(currentIndex);
                    currentlyPlayingTrack.setPlaying(true);
                }

                Logger.log(tag, "Media = > Playing NEW Music = " + playlist.get(currentIndex).getName());
                EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode, playlist));
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                switch (repeatMode) {
                    case REPEAT_ONE:
                        // repeat this song (have set looping = on)
                        break;
                    // With three tracks, indexes 0 and 1 advance through playNext, while index 2
                    // stops the player and posts STOP.
                    case PLAY_ALL:
                        // next song if next song exist
                        if (currentIndex < playlist.size() - 1) {
                            // next
                            playNext();
                        }
                        // next song not exist and is the last song
                        else if (currentIndex == playlist.size() - 1) {
                            playbackState = PlaybackState.STOP;
                            mediaPlayer.stop();
                            EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode));
                        }
                        // next song not exist but isn't the last song
                        // => not playing
                        break;

                    // Always calls playNext, whose wrap sends the last index back to 0.
                    case REPEAT_ALL:
                        // next song if next song exist
                        playNext();
                        // next song not exist
                        // => it's REPEAT_ALL, so get the first element
                        break;
                    default:
                }

            }
        });

    }

    boolean isRepeatOne() {
        return repeatMode == RepeatMode.REPEAT_ONE;
    }

    public void playNext() {
        Logger.log(tag, "Media = > NEXT Playing relaxing Music");
        // Advances and wraps: with three tracks, index 2 becomes 3 and then 0. The old player is
        // stopped and reset here, and preparePlayer releases it.
        currentIndex++;
        if (currentIndex > playlist.size() - 1) {
            currentIndex = 0;
        } else if (currentIndex < 0) {
            currentIndex = playlist.size() - 1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Logger.log(tag, "Media Playback => Stop , reset");
        }
        preparePlayer();
    }

    public void togglePlayback() {
        if (playbackState == PlaybackState.STOP) {
            // From STOP the first track is selected and state becomes PREPARING; only the prepared
            // listener sets PLAYING.
            selectSong(0);
            playbackState = PlaybackState.PREPARING;
        } else if (playbackState == PlaybackState.PLAYING) {
            if (mediaPlayer != null) {
                // media player playing
                mediaPlayer.pause();
            }
            playbackState = PlaybackState.PAUSING;
        } else if (playbackState == PlaybackState.PAUSING) {
            // media player Pausing
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playbackState = PlaybackState.PLAYING;
        }
        EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode));
    }

    public void playPrevious() {
        Logger.log(tag, "Media = > PREVIOUS Playing relaxing Music");
        // Steps back and wraps: with three tracks, index 0 becomes -1 and then 2. With an empty
        // list it stays -1, and preparePlayer finds no URI.
        currentIndex--;
        if (currentIndex > playlist.size() - 1) {
            currentIndex = 0;
        } else if (currentIndex < 0) {
            currentIndex = playlist.size() - 1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Logger.log(tag, "Media Playback => Stop , reset");
        }
        preparePlayer();
    }

    public void releasePlayer() {
        // Stops and releases the player and marks STOP without posting an event; onDestroy calls
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackState = PlaybackState.STOP;
            mediaPlayer.release();
        }
    }

    public void broadcastPlaylist() {
        // Posts the current state, mode and list without changing anything.
        EventBus.getDefault().post(new PlaybackEvent(playbackState, repeatMode, playlist));
    }

    /**
     * Returned from onBind; getService gives bound clients direct access to this instance.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }


}
