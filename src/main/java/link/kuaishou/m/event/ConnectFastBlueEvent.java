/*
 * IEvent carrying an int fromView and an address string, made with create() and filled through
 * chaining setters. fromView defaults to 0, and getAddress returns null when no address was set.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ConnectFastBlueEvent implements IEvent {
    int fromView;
    String address;

    public int getFromView() {
        return fromView;
    }

    public ConnectFastBlueEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public ConnectFastBlueEvent setAddress(String address) {
        this.address = address;
        return this;
    }

    public static ConnectFastBlueEvent create() {
        return new ConnectFastBlueEvent();
    }
}
