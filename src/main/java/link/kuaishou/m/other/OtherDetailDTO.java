/*
 * Carries one other income or expense entry for its detail screen, with every value read through a
 * getter only. Because it implements Serializable, Java serialization writes the image list with
 * it, so writing an instance that has images needs SaleOrderImageDTO to be serializable as well,
 * or it fails.
 */
package link.kuaishou.m.other;

import java.io.Serializable;
import java.util.List;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;

/**
 * One other income or expense entry (其他收支) in detail: its kind (otherType 1 = expense),
 * amount, pay account, date, state (seqStatus 1 = valid), remark and photos.
 */
public class OtherDetailDTO implements Serializable {
    /**
     * Fixed serial version; keep it unless the field layout changes incompatibly, or copies
     * written before the change will no longer read.
     */
    private static final long serialVersionUID = 1L;
    private String seqId;
    private String otherId;
    private String otherName;
    private int otherType;
    /**
     * Held as a double, so an amount such as 0.1 is not exact; round it when showing or comparing
     * it.
     */
    private double payAmount;
    private String shopPayId;
    private String payName;
    private String billDate;
    private String customerName;
    private int seqStatus;
    private String remark;
    /**
     * Null when no photos were filled in, since the field has no default list.
     */
    private List<SaleOrderImageDTO> quickCollectionImageDTOList;

    public String getSeqId() {
        return seqId;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getOtherType() {
        return otherType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public String getPayName() {
        return payName;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getSeqStatus() {
        return seqStatus;
    }

    public String getRemark() {
        return remark;
    }

    public List<SaleOrderImageDTO> getQuickCollectionImageDTOList() {
        return quickCollectionImageDTOList;
    }
}
