/*
 * One picture group of a goods: its id, display name, remark and image list. Fields stay null
 * until set.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;
import link.kuaishou.m.saleorder.ImgBean;

/**
 * One picture group of a goods: its images, remark and display name.
 */
public class PictureBean {
    private String groupId;
    /**
     * Write-only here: the class has a setter for the name but no getter.
     */
    private String groupName;
    private String remark;
    /**
     * Holds the list reference passed to setImgList and is null until it is set.
     */
    private List<ImgBean> imgList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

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
}
