package base.core.app.common.events;

/**
 * Posted after a relaxing-music row is stored.
 */
public class RelaxingMusicInsertedEvent {
}
