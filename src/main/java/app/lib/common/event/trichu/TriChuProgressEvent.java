/*
 * Immutable holder for one playback position; TriChuServiceTest collects these while the mantra
 * plays.
 */
package app.lib.common.event.trichu;

/**
 * The mantra player's position in ms, posted while it plays.
 */
public class TriChuProgressEvent {
    private final int position;

    public TriChuProgressEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
