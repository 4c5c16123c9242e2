package link.libcore.event;

/**
 * Maintenance notice (维护): the screens show msg and close the app once it is confirmed.
 */
public class WhEvent implements IEvent {
    private String msg;

    public WhEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
