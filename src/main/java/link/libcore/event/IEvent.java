package link.libcore.event;

/**
 * Marker for everything posted on AppHolder.getEventBus(); subscribers pick their events by type
 * with ofType.
 */
public interface IEvent {
}
