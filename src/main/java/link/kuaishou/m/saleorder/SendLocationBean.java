/*
 * Pairs one send location text with a selection flag, so each entry in a list of locations can
 * record whether it is picked; isSelect starts false.
 */
package link.kuaishou.m.saleorder;

public class SendLocationBean {

    String sendLocation;

    boolean isSelect;

    public void setSendLocation(String sendLocation) {
        this.sendLocation = sendLocation;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSendLocation() {
        return sendLocation;
    }
}
