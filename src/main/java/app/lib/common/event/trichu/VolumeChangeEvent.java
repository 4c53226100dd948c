/*
 * Tags each TriChuService update with its source and carries at most one payload, either a loop
 * limit or a state, depending on which constructor built it.
 */
package app.lib.common.event.trichu;

import com.jalteren.chudaibimaunhiem.service.TriChuService.TriChuState;

/**
 * Posted by TriChuService: a new loop limit, a new playback state, or one more completed mantra.
 */
public class VolumeChangeEvent {

    public enum VolumeChangeSource {
        UPDATE_MODE_TRI_CHU_UI,
        UPDATE_PLAYBACK_UI,
        INCREASE_TOTAL_TRI_CHU_COUNT
    }

    private final VolumeChangeSource source;
    /**
     * Stays 0 when the state constructor is used, and state stays null when the limit constructor
     * is used. Read only the payload the source implies: TriChuServiceTest pairs
     * UPDATE_MODE_TRI_CHU_UI with the limit and UPDATE_PLAYBACK_UI with the state.
     */
    private int loopLimit;
    private TriChuState state;

    public VolumeChangeEvent(VolumeChangeSource source) {
        this.source = source;
    }

    public VolumeChangeEvent(VolumeChangeSource source, int loopLimit) {
        this(source);
        this.loopLimit = loopLimit;
    }

    public VolumeChangeEvent(VolumeChangeSource source, TriChuState state) {
        this(source);
        this.state = state;
    }

    public VolumeChangeSource getSource() {
        return source;
    }

    public int getLoopLimit() {
        return loopLimit;
    }

    public TriChuState getState() {
        return state;
    }
}
