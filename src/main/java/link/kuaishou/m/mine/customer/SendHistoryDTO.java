/*
 * Records one send-history entry that links a customer id to an address string and a history id.
 * The setters return void, so each field is set in its own statement. The getters return the raw
 * values, including null for any field never set.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

public class SendHistoryDTO implements Serializable {

    String csrCustomerId;
    String sendAdress;
    String sendHitstoryId;

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public void setSendHitstoryId(String sendHitstoryId) {
        this.sendHitstoryId = sendHitstoryId;
    }


    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public String getSendHitstoryId() {
        return sendHitstoryId;
    }
}
