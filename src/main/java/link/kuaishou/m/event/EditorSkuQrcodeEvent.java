/*
 * Marker IEvent with no fields; only its class carries any meaning.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class EditorSkuQrcodeEvent implements IEvent {
}
