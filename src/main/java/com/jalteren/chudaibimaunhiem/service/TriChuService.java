/*
 * Plays one audio Uri in a bound service that runs in the foreground from Oreo, and counts how
 * many times the track finishes. play acts as a toggle. From STOP it builds a new MediaPlayer
 * whose completion listener restarts the track until completedCount reaches loopLimit; from
 * PLAYING it stops and rewinds. State changes, finished plays and loop-limit changes go out as
 * VolumeChangeEvent on the default EventBus. progressTicker posts the position as
 * TriChuProgressEvent every 200 ms while the player is playing.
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
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.lib.common.event.trichu.TriChuProgressEvent;
import app.lib.common.event.trichu.VolumeChangeEvent;
import app.lib.common.event.trichu.VolumeChangeEvent.VolumeChangeSource;
import app.lib.common.util.Logger;

import com.vtrostudio.chudaibimaunhiem.R;
import com.jalteren.chudaibimaunhiem.ui.chudaibi.ChuDaiBiActivity;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class TriChuService extends Service {
    String tag = "CHUDAIBI_SERVICE";

    /**
     * Same id is cancelled in onDestroy.
     */
    public static int notificationId = 201987;

    public enum TriChuState {
        PLAYING,
        STOP
    }

    public TriChuState playbackState = TriChuState.STOP;


    TriChuBinder binder = new TriChuBinder();
    private MediaPlayer mediaPlayer;
    /**
     * Created with the service, so ticker callbacks run on the thread that creates it, which is
     * the main thread for an Android service.
     */
    private final Handler handler = new Handler();
    /**
     * Number of finished plays after which playback stops; -1 means no limit. It is static, so the
     * choice is shared by service instances in the process.
     */
    public static int loopLimit = -1;
    /**
     * Finished plays in the current run, set back to 0 when playback starts or the user stops it.
     */
    private int completedCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(tag, "Service onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log(tag, "Service onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
        Logger.log(tag, "Service onCreate() ");
    }

    private void showNotification() {
        // Same channel id that MusicService uses.
        String channelId = TriChuService.class.getName();

        Intent intent = new Intent(getApplicationContext(), ChuDaiBiActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(getResources().getString(R.string.tri_chu_notification_title))
                .setContentText(getResources().getString(R.string.tri_chu_notification_content))
                .setContentIntent(pendingIntent)
                .setOngoing(true);


        // From Oreo the channel is created and the service goes to the foreground; before Oreo the
        // ongoing notification is only posted.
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
        Logger.log(tag, "Service start by StartCommand");

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the player and the progress ticker before removing the notification.
        stopPlayback();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        super.onDestroy();
        Logger.log(tag, "Service onDestroy() ");
    }

    public void cycleLoopLimit() {
        // Cycles -1, 3, 5, 7, 21 and back to -1. Any other value stays unchanged but is still
        // posted to the UI.
        switch (loopLimit) {
            case -1:
                loopLimit = 3;
                break;
            case 3:
                loopLimit = 5;
                break;
            case 5:
                loopLimit = 7;
                break;
            case 7:
                loopLimit = 21;
                break;
            case 21:
                loopLimit = -1;
                break;
        }
        EventBus.getDefault().post(new VolumeChangeEvent(VolumeChangeSource.UPDATE_MODE_TRI_CHU_UI, loopLimit));
    }

    public void play(Uri playUri) {

        if (playbackState == TriChuState.STOP) {
            // A player left by a stop or the loop limit was only reset, so it is released here.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, playUri);
            // create returns null for a file that cannot be opened; the state stays STOP.
            if (mediaPlayer == null) {
                return;
            }
            // Looping stays off, so every end of the track reaches the completion listener, which
            // counts and restarts it.
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1.0f, 1.0f);

            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    playbackState = TriChuState.PLAYING;
                    // A fresh run counts from zero; the ticker then starts reporting position.
                    completedCount = 0;
                    Logger.log(tag, "Media = > Playing Chu dai bi + total TIME = " + mediaPlayer.getDuration());
                    EventBus.getDefault().post(new VolumeChangeEvent(VolumeChangeSource.UPDATE_PLAYBACK_UI, playbackState));
                    handler.post(progressTicker);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completedCount++;
                    // With loopLimit 3, completions 1 and 2 restart the track and the third stops
                    // and resets the player. With -1 the track restarts every time.
                    if (loopLimit != -1 && completedCount >= loopLimit) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        playbackState = TriChuState.STOP;
                        Logger.log(tag, "TriChu playback COMPLETED => STOPPED => current count = " + completedCount);
                        EventBus.getDefault().post(new VolumeChangeEvent(VolumeChangeSource.UPDATE_PLAYBACK_UI, playbackState));
                    } else {
                        // restart
                        mediaPlayer.start();
                        Logger.log(tag, "TriChu playback COMPLETED => current count = " + completedCount);
                    }
                    // Posted on every completion, including the one that stops playback.
                    EventBus.getDefault().post(new VolumeChangeEvent(VolumeChangeSource.INCREASE_TOTAL_TRI_CHU_COUNT));
                }
            });


        } else {
            // In PLAYING the player is stopped and reset rather than paused, so the next play call
            // starts over from a new player.
            if (playbackState == TriChuState.PLAYING) {
                if (mediaPlayer != null) {
                    // stop and rewind
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    completedCount = 0;
                    handler.removeCallbacks(progressTicker);
                }
                playbackState = TriChuState.STOP;
                Logger.log(tag, "Media Playing = > Pausing Chu dai bi");
                EventBus.getDefault().post(new VolumeChangeEvent(VolumeChangeSource.UPDATE_PLAYBACK_UI, playbackState));
            }
        }
    }

    /**
     * Stops and releases the player and ends the ticker; onDestroy calls it.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackState = TriChuState.STOP;
            mediaPlayer.release();
            handler.removeCallbacks(progressTicker);
        }
    }

    private void reportProgress() {
        // Reschedules itself only while playing, so the 200 ms loop ends by itself once playback
        // stops.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            EventBus.getDefault().post(new TriChuProgressEvent(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(progressTicker, 200);
        }
    }

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            reportProgress();
        }
    };

    public class TriChuBinder extends Binder {
        public TriChuService getService() {
            return TriChuService.this;
        }
    }

}
