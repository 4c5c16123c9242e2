/*
 * An IEvent carrying a maintenance message: its text and id strings plus two booleans, dialogClose
 * and isClose, each with a plain getter and setter. Both booleans default to false.
 */
package link.kuaishou.m.home;

import link.libcore.event.IEvent;

public class WhMsgData implements IEvent {

    private boolean dialogClose;
    private String maintenanceInfo;
    private String maintenanceInfoId;
    /**
     * The getter for this field is isClose() and its setter is setClose(). dialogClose is a
     * separate flag with its own accessors.
     */
    private boolean isClose;

    public boolean isDialogClose() {
        return dialogClose;
    }

    public void setDialogClose(boolean dialogClose) {
        this.dialogClose = dialogClose;
    }

    public String getMaintenanceInfoId() {
        return maintenanceInfoId;
    }

    public void setMaintenanceInfoId(String maintenanceInfoId) {
        this.maintenanceInfoId = maintenanceInfoId;
    }

    public String getMaintenanceInfo() {
        return maintenanceInfo;
    }

    public void setMaintenanceInfo(String maintenanceInfo) {
        this.maintenanceInfo = maintenanceInfo;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
