/*
 * Serializable holder of one send address used before, read and written through its accessors and
 * printed by toString.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class SendAdressHistoryDTO implements Serializable {
    @Override
    public String toString() {
        return "SendAdressHistoryDTO{" +
                "sendAdress='" + sendAdress + '\'' +
                '}';
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    private String sendAdress;
}
