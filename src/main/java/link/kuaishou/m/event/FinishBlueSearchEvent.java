/*
 * Fluent IEvent with a single hideDialog flag, which stays false unless setHideDialog(true) is
 * chained after create().
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FinishBlueSearchEvent implements IEvent {
    boolean hideDialog;
    public boolean isHideDialog() {
        return hideDialog;
    }
    public FinishBlueSearchEvent setHideDialog(boolean hideDialog) {
        this.hideDialog = hideDialog;
        return this;
    }

    public static FinishBlueSearchEvent create(){
        return new FinishBlueSearchEvent();
    }
}
