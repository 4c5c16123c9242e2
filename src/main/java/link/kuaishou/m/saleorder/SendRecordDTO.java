/*
 * Serializable record of one send: id, date, sender name, location, remark and its outbound
 * images. Only getters are declared, and the package-private fields stay null until assigned.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class SendRecordDTO implements Serializable {

    public List<StockOutImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    List<StockOutImageDTO> imageDTOList;

    public String getSendDate() {
        return sendDate;
    }

    String sendDate;

    String sendId;

    String sendLocation;

    public String getSendName() {
        return sendName;
    }

    String sendName;

    public String getSendId() {
        return sendId;
    }

    public String getSendLocation() {
        return sendLocation;
    }

    public String getSendRemark() {
        return sendRemark;
    }

    String sendRemark;

}
