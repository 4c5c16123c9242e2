/*
 * Carries no data; receivers can react only to its type.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshSupplyDetailEvent implements IEvent {}
