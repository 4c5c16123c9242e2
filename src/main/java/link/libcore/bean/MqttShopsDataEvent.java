package link.libcore.bean;

import link.libcore.event.IEvent;

/**
 * Pushed when the shop's data changed on the server; the home page reloads its figures.
 */
public class MqttShopsDataEvent implements IEvent {
}
