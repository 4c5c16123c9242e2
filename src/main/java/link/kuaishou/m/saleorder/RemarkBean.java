package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * The remark of a bill being made: its text, photos, and the page it belongs to (from_view).
 */
public class RemarkBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String remark;
    private List<ImgBean> imgList;
    private int from_view;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ImgBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgBean> imgList) {
        this.imgList = imgList;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }
}
