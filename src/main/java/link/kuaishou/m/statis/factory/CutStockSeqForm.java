/*
 * Query form for stock history lists. It filters by garment, colour, size, item name, process,
 * accessory or cloth, holds a begin and end date as strings, and holds the page number and size.
 * seqType picks which list is queried; per its comment, 1 is cutting-room stock, 2 customer
 * outsourcing and 3 factory outsourcing. Every field has both a getter and a setter, and each
 * setter returns void, so calls cannot be chained as they can on SupplyBlAccountSeqForm.
 */
package link.kuaishou.m.statis.factory;

public class CutStockSeqForm {
    String clothingId;
    String colorId;
    String sizeId;
    String itemName;
    String processId;
    /**
     * Dates are kept as plain strings; this class neither parses nor checks their format or order.
     */
    String begDate;
    String endDate;
    /**
     * pageNum and pageSize stay 0 until set, since nothing here gives them defaults or checks
     * their range.
     */
    int pageNum;
    int pageSize;
    String accessoryId;
    String clothId;

    /**
     * 1 裁床库存   2 客户外发， 3 工厂外发
     */
    private int seqType = 1;

    public int getSeqType() {
        return seqType;
    }

    public void setSeqType(int seqType) {
        this.seqType = seqType;
    }

    public String getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public String getClothId() {
        return clothId;
    }

    public void setClothId(String clothId) {
        this.clothId = clothId;
    }

    public String getBegDate() {
        return begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getItemName() {
        return itemName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getProcessId() {
        return processId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }
}
