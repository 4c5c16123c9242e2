/*
 * Holds the data of one send action: attached images, an outbound id, a remark, and isFirst and
 * position values.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class SendOrderBean {

    List<OnlyUrlImgBean> imgList;

    String outId;

    String sendRemark;
    boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getPosition() {
        return position;
    }

    /**
     * No setter is declared for position, so it reads 0 until assigned.
     */
    int position;

    public List<OnlyUrlImgBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<OnlyUrlImgBean> imgList) {
        this.imgList = imgList;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getSendRemark() {
        return sendRemark;
    }

    public void setSendRemark(String sendRemark) {
        this.sendRemark = sendRemark;
    }
}
