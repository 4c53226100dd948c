/*
 * Carries a MusicService update to EventBus subscribers as an immutable snapshot of state and
 * repeat mode, with an optional playlist. The list reference is stored as given, so
 * MusicServiceTest finds the very list the service holds, and subscribers share that list rather
 * than owning a copy.
 */
package app.lib.common.event.music;

import app.lib.common.model.MusicTrack;

import com.jalteren.chudaibimaunhiem.service.MusicService.PlaybackState;
import com.jalteren.chudaibimaunhiem.service.MusicService.RepeatMode;

import java.util.List;

/**
 * Posted by MusicService when its playback state or repeat mode changes; the playlist comes along
 * where the service sends it, else it is null.
 */
public class PlaybackEvent {
    private final PlaybackState state;
    private final RepeatMode repeatMode;
    private final List<MusicTrack> playlist;

    public PlaybackEvent(PlaybackState state, RepeatMode repeatMode) {
        // Delegates with a null playlist, so callers of getPlaylist must check for null.
        this(state, repeatMode, null);
    }

    public PlaybackEvent(PlaybackState state, RepeatMode repeatMode, List<MusicTrack> playlist) {
        this.state = state;
        this.repeatMode = repeatMode;
        this.playlist = playlist;
    }

    public PlaybackState getState() {
        return state;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public List<MusicTrack> getPlaylist() {
        return playlist;
    }
}
