/*
 * Read-only holder for a send update: an order id, a customer id, type fields and several address
 * fields, with getters and no setters.
 */
package link.kuaishou.m.other;

public class SendUpdateBean {
    int type;
    int sendType;
    String orderId;
    String sendAdress;
    String adressName;
    String adressTel;
    String adressDetail;
    String csrCustomerId;

    /**
     * defaultSend and the other int fields read 0 when never assigned, and the string fields read
     * null.
     */
    int defaultSend;

    public int getDefaultSend() {
        return defaultSend;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public int getSendType() {
        return sendType;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public String getAdressName() {
        return adressName;
    }

    public String getAdressTel() {
        return adressTel;
    }

    public String getAdressDetail() {
        return adressDetail;
    }
}
