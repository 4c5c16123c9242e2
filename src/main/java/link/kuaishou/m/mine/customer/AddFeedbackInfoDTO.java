package link.kuaishou.m.mine.customer;

import java.util.List;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;

/**
 * A feedback (suggestion) sent by the user: its text, photos, the sender and an optional
 * phone number.
 */
public class AddFeedbackInfoDTO {
    private String content;
    private List<SaleOrderImageDTO> imageDTOList;
    private String customerId;
    private String mobileNum;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }
}
