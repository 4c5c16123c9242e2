/*
 * Describes one image group attached to a clothing item: its ids, name, remark, type, image count,
 * image URL, sort position and image list. Setters are plain void methods, so instances are filled
 * statement by statement. Getters return stored values as they are, except getGroupRemark.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

import link.libcore.util.StringUtil;

public class AddClothingMultiGroupDTO {
    private String clothingId;
    private String groupId;
    /**
     * Read by getDefaultGroup but assigned by no method here, so within this class it stays at 0.
     */
    private int defaultGroup;
    /**
     * 错误信息
     */
    private String errorMsg;

    private String groupName;
    private String groupRemark;
    private int groupType;
    /**
     * Stored on its own rather than derived from imageDTOList, and nothing here keeps it in step
     * with that list's size.
     */
    private int imageQty;
    private String imageUrl;


    public int getDefaultGroup() {
        return defaultGroup;
    }

    private int sortIndex;

    /**
     * Null until setImageDTOList is called. The getter returns the same list reference, so changes
     * made through it affect this object.
     */
    private List<AddClothingImageDTO> imageDTOList;

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setImageQty(int imageQty) {
        this.imageQty = imageQty;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setImageDTOList(List<AddClothingImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public List<AddClothingImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns an empty string whenever StringUtil.isEmpty judges the remark empty, so display or
     * concatenation needs no extra check; any other value comes back unchanged.
     */
    public String getGroupRemark() {
        return StringUtil.isEmpty(groupRemark) ? "" : groupRemark;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getImageQty() {
        return imageQty;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
