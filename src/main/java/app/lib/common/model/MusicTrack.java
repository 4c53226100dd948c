/*
 * Holds one playlist entry whose name and uri never change. The playing flag is the only mutable
 * state; MusicService sets it on the selected track and clears it on the others, as
 * MusicServiceTest checks.
 */
package app.lib.common.model;

/**
 * A track of the relaxing-music playlist: its name, its uri and whether it is the one playing.
 */
public class MusicTrack {
    private final String name;
    private final String uri;
    private boolean playing;

    public MusicTrack(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
