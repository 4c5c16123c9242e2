/*
 * Holds three int order counts, dis, hang and send, each with a plain getter and setter; a count
 * that is never set reads as 0.
 */
package link.kuaishou.m.home;

public class HomeNumData {

    /**
     * Primitive ints, so a missing value cannot be told apart from a real zero.
     */
    private int disOrderNum;
    private int hangOrderNum;
    private int sendOrderNum;

    public int getDisOrderNum() {
        return disOrderNum;
    }

    public void setDisOrderNum(int disOrderNum) {
        this.disOrderNum = disOrderNum;
    }

    public int getHangOrderNum() {
        return hangOrderNum;
    }

    public void setHangOrderNum(int hangOrderNum) {
        this.hangOrderNum = hangOrderNum;
    }

    public int getSendOrderNum() {
        return sendOrderNum;
    }

    public void setSendOrderNum(int sendOrderNum) {
        this.sendOrderNum = sendOrderNum;
    }
}
