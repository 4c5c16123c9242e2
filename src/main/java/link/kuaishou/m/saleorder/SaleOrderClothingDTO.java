/*
 * Keeps one garment on a sale order together with two alternative lists of colour entries, and
 * isSize picks which list every selection and count method works on. Each entry holds its own list
 * of size entries. The sale update methods change the selectNum of sizes on selected entries,
 * checking isCan and package limits. They then rebuild the outer selectNum as the number of sizes
 * holding a count and allSelectNum as the sum of the entries' counts. The Pd methods instead write
 * a size's count and set its ykNum to that count minus its stockNum, leaving the outer totals
 * alone.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.libcore.event.IEvent;

/**
 * Serializable and IEvent; for Java serialization to succeed, every list element and held DTO must
 * be serializable as well.
 */
public class SaleOrderClothingDTO implements Serializable, IEvent {

    private boolean isMultipleChoice = false;
    private String clothingId;
    /**
     * Entries used while isSize is false. Their sizeList must be non-null, because most update
     * methods iterate it without a check.
     */
    private List<SaleOrderClothingInfoDTO> clothingInfoDTOS;
    /**
     * Entries used instead of clothingInfoDTOS while isSize is true. Switching isSize copies no
     * selections between the two lists.
     */
    private List<SaleOrderClothingInfoDTO> clothingInfoDTOSTwo;
    private String clothingNo;
    /**
     * Boxed, so it stays null until setPrice runs, and getPrice can return null.
     */
    private Double price;
    private int replenishStatus;
    private double defaultPrice;
    private String picUrl;
    private String clothingName;
    private String imageUrl;
    private int from_view;//来自哪里
    private CsrCustomerLastPriceDTO csrCustomerLastPriceDTO, supplyLastPriceDTO;
    private String oldPrice, bjPrice;//上次价格
    private String name;
    /**
     * Recomputed by the sale update methods as the sum of each entry's selectNum over the active
     * list, not the sum of the sizes' counts.
     */
    private int allSelectNum = 0;//所有颜色的选择数量
    /**
     * Recomputed by the sale update methods as the number of sizes, across every entry, that hold
     * a count. updateAllSelectNum and updateAllSelectNum2 count only positive values; the others
     * count any nonzero value.
     */
    private int selectNum = 0;//外层数量
    private int packNum; //标准包装
    private int selectPackNum; //选择的打包量
    private int stockNum; //库存数量
    private String skuId, colorId, colorName, sizeId, sizeName;
    private ArrayList<String> imageList;
    private boolean isChange, isConfirm;
    /**
     * Chooses the list that getClothingList and every selection or count method below reads and
     * changes.
     */
    private boolean isSize;
    private boolean sizeHasChange;
    private int totalSaleQty;
    private String orderDate;
    private boolean isPreGoods, isFromScan;
    private int objectType;
    private int defectiveStatus;


    public int getDefectiveStatus() {
        return defectiveStatus;
    }

    public void setDefectiveStatus(int defectiveStatus) {
        this.defectiveStatus = defectiveStatus;
    }

    public int getTotalSaleQty() {
        return totalSaleQty;
    }

    public String getBjPrice() {
        return bjPrice;
    }

    public void setBjPrice(String bjPrice) {
        this.bjPrice = bjPrice;
    }

    public boolean isFromScan() {
        return isFromScan;
    }

    public void setFromScan(boolean fromScan) {
        isFromScan = fromScan;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public boolean isPreGoods() {
        return isPreGoods;
    }

    public void setPreGoods(boolean preGoods) {
        isPreGoods = preGoods;
    }

    public int getSelectPackNum() {
        return selectPackNum;
    }

    public void setSelectPackNum(int selectPackNum) {
        this.selectPackNum = selectPackNum;
    }

    public int getPackNum() {
        return packNum;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public int getStockNum() {
        return stockNum;
    }


    public String getSkuId() {
        return skuId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setReplenishStatus(int replenishStatus) {
        this.replenishStatus = replenishStatus;
    }

    public int getReplenishStatus() {
        return replenishStatus;
    }

    public CsrCustomerLastPriceDTO getSupplyLastPriceDTO() {
        return supplyLastPriceDTO;
    }

    public List<SaleOrderClothingInfoDTO> getClothingList() {
        // Uses the same switch as the update methods, so callers see the list those methods
        // change.
        return isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
    }

    public boolean isSize() {
        return isSize;
    }

    public void setSize(boolean size) {
        isSize = size;
    }

    public List<SaleOrderClothingInfoDTO> getClothingInfoDTOSTwo() {
        return clothingInfoDTOSTwo;
    }

    public void setClothingInfoDTOSTwo(List<SaleOrderClothingInfoDTO> clothingInfoDTOSTwo) {
        this.clothingInfoDTOSTwo = clothingInfoDTOSTwo;
    }

    public boolean isSizeHasChange() {
        return sizeHasChange;
    }

    public void setSizeHasChange(boolean sizeHasChange) {
        this.sizeHasChange = sizeHasChange;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }


    public void setDefaultPrice(double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public String getOldPrice() {
        // Gives an empty string instead of null, so callers can show or compare it directly.
        return oldPrice == null ? "" : oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public CsrCustomerLastPriceDTO getCsrCustomerLastPriceDTO() {
        return csrCustomerLastPriceDTO;
    }

    public void setCsrCustomerLastPriceDTO(CsrCustomerLastPriceDTO csrCustomerLastPriceDTO) {
        this.csrCustomerLastPriceDTO = csrCustomerLastPriceDTO;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public String getClothingName() {
        return clothingName == null ? "" : clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setAllSelectNum(int allSelectNum) {
        this.allSelectNum = allSelectNum;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public List<SaleOrderClothingInfoDTO> getClothingInfoDTOS() {
        return clothingInfoDTOS;
    }

    public void setClothingInfoDTOS(List<SaleOrderClothingInfoDTO> clothingInfoDTOS) {
        this.clothingInfoDTOS = clothingInfoDTOS;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    /**
     * 获取选择个数
     */
    public int getChoiceCount() {
        // Counts the selected entries of the active list, giving zero when none is flagged. The
        // list must be non-null.
        int count = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            if (info.isSelect()) count++;
        }
        return count;
    }

    /**
     * 单选
     */
    public void singleChoice(SaleOrderClothingInfoDTO clothingInfoDTO) {
        // Clears every flag first so that at most one entry of the active list stays selected. If
        // the argument is not in that list, it is still flagged, and no entry of the list stays
        // selected.
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            info.setSelect(false);
        }
        clothingInfoDTO.setSelect(true);
    }

    /**
     * 寻找下一个选择的试衣颜色
     */
    public int findNextSelect() {
        // Returns the index of the first selected entry. When none is selected, the loop runs to
        // the end and the result equals the list size, e.g. 3 for a three-entry list, which is not
        // a valid index.
        int position = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            if (info.isSelect()) break;
            position++;
        }
        return position;
    }

    /**
     * Returns the first selected entry whose size matching sizeId can take one more package of
     * packageSize, or null when no selected entry qualifies.
     */
    public SaleOrderClothingInfoDTO check(String sizeId, int packageSize) {
        SaleOrderClothingInfoDTO selectClothing = null;
        List<SaleOrderClothingInfoDTO> infoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
            // Stops the outer loop once a match is found, so later selected entries are never
            // examined.
            if (selectClothing != null) break;
            if (clothingInfoDTO.isSelect()) {
                List<ClothingChooseSizeDTO> sizeDTOList = clothingInfoDTO.getSizeList();
                // A null or empty size list just skips that entry, unlike the update methods.
                if (sizeDTOList != null && sizeDTOList.size() > 0) {
                    for (ClothingChooseSizeDTO sizeDTO : sizeDTOList) {
                        boolean isCanSale = true;
                        if (sizeDTO.getSizeId().equals(sizeId)) {
                            // A size with no count yet is always accepted.
                            if (sizeDTO.getSelectNum() != 0) {
                                // Rejects the size once the quantity already covered, selectNum
                                // minus one packages, reaches outQty plus parentReturnQty. E.g.
                                // with packageSize 6, outQty 10 and parentReturnQty 2, selectNum 3
                                // gives 12 <= 12, which rejects; selectNum 2 gives 12 <= 6, which
                                // accepts.
                                if ((sizeDTO.getOutQty() + sizeDTO.getParentReturnQty()) <= ((sizeDTO.getSelectNum() - 1) * packageSize)) {
                                    isCanSale = false;
                                }
                            }
                            if (isCanSale) {
                                selectClothing = clothingInfoDTO;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return selectClothing;
    }

    /**
     * 修改选中个数
     */
    public void updateSelectNum(String sizeId, int count) {
        // Adds count to the sizes matching sizeId on selected entries, then rebuilds both outer
        // totals from the whole active list.
        int selectInfo = 0;
        int selectSize = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            if (info.isSelect()) {
                // The entry's count moves for every selected entry, whether or not one of its
                // sizes matches sizeId or passes the isCan test.
                info.setSelectNum(info.getSelectNum() + count);
            }
            int sizeCount = 0;
            for (ClothingChooseSizeDTO sizeDTO : info.getSizeList()) {
                if (sizeDTO.getSizeId().equals(sizeId)) {
                    // Only a matching size whose isCan is false takes the change.
                    if (info.isSelect() && !sizeDTO.isCan()) {
                        sizeDTO.setSelectNum(sizeDTO.getSelectNum() + count);
                    }
                }
                // Tallies sizes with any nonzero count, negatives included, on every entry,
                // selected or not.
                if (sizeDTO.getSelectNum() != 0) {
                    sizeCount++;
                }
            }
            selectSize += info.getSelectNum();
            selectInfo += sizeCount;
        }
        // Both totals are overwritten, not adjusted, so they always reflect the whole active list
        // after this call.
        setSelectNum(selectInfo);
        setAllSelectNum(selectSize);
    }

    /**
     * 修改盘点数量
     */
    public void updataPdNum(String sizeId, int pdNum) {
        // Adds pdNum to the size matching sizeId on each selected entry, then derives ykNum. E.g.
        // selectNum 4, pdNum 1 and stockNum 3 give selectNum 5 and ykNum 2. The outer totals are
        // not touched.
        List<SaleOrderClothingInfoDTO> clothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOList) {
            if (clothingInfoDTO.isSelect()) {
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingChooseSizeDTOList) {
                    if (clothingChooseSizeDTO.getSizeId().equals(sizeId)) {
                        if (clothingInfoDTO.isSelect()) {
                            clothingChooseSizeDTO.setSelectNum(clothingChooseSizeDTO.getSelectNum() + pdNum);
                            clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改全选选数量
     */
    public void updateAllSelectNum(int selectNum, int format) {
        // Adds selectNum to every size whose isCan is false on each selected entry, with format
        // acting as the package size that limits each step.
        int selectInfo = 0;
        int selectSize = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            List<ClothingChooseSizeDTO> chooseSizeDTOS = info.getSizeList();
            if (info.isSelect()) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                    if (!clothingChooseSizeDTO.isCan()) {
                        int temp = clothingChooseSizeDTO.getSelectNum();
                        // temp keeps the old count so that a rejected step can be rolled back
                        // below.
                        clothingChooseSizeDTO.setSelectNum(clothingChooseSizeDTO.getSelectNum() + selectNum);
                        //maxSaleQty>vpackageSize*num 不能加
                        if ((clothingChooseSizeDTO.getOutQty() + clothingChooseSizeDTO.getParentReturnQty()) > (format * clothingChooseSizeDTO.getSelectNum())) {
                            if (format > 1) {//整包6不可出
                                clothingChooseSizeDTO.setSelectNum(temp);
                            } else {//整包1 全出出库
                                clothingChooseSizeDTO.setSelectNum(clothingChooseSizeDTO.getOutQty() + clothingChooseSizeDTO.getParentReturnQty());
                            }
                        } else {
                            // A negative step is clamped at zero. The entry count changes only on
                            // this branch and is clamped the same way, so it grows by selectNum
                            // once per accepted size; two accepted sizes with selectNum 1 add 2.
                            if (clothingChooseSizeDTO.getSelectNum() < 0) {
                                clothingChooseSizeDTO.setSelectNum(0);
                            }
                            info.setSelectNum(info.getSelectNum() + selectNum);
                            if (info.getSelectNum() < 0) {
                                info.setSelectNum(0);
                            }
                        }
                    }
                }
            }
            // Only positive size counts are tallied here, unlike updateSelectNum.
            int sizeCount = 0;
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                if (clothingChooseSizeDTO.getSelectNum() > 0) {
                    sizeCount++;
                }
            }
            selectSize += info.getSelectNum();
            selectInfo += sizeCount;
        }
        setSelectNum(selectInfo);
        setAllSelectNum(selectSize);
    }

    /**
     * 修改全选数量 根据尺码
     */
    public void updateAllSelectNum2(int selectNum, int format) {
        // Sets instead of adds: each size whose isCan is false, on each selected entry, is
        // assigned selectNum, and the entry count is rebuilt from zero.
        int selectInfo = 0;
        int selectSize = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            List<ClothingChooseSizeDTO> chooseSizeDTOS = info.getSizeList();
            if (info.isSelect()) {
                // Reset so the loop can rebuild this entry's total from the sizes it writes. Sizes
                // with isCan true add nothing to it.
                info.setSelectNum(0);
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                    if (!clothingChooseSizeDTO.isCan()) {
                        int temp = clothingChooseSizeDTO.getSelectNum();
                        clothingChooseSizeDTO.setSelectNum(selectNum);
                        //maxSaleQty>vpackageSize*num 不能加
                        if ((clothingChooseSizeDTO.getOutQty() + clothingChooseSizeDTO.getParentReturnQty()) > (format * clothingChooseSizeDTO.getSelectNum())) {
                            if (format > 1) {//整包6不可出
                                clothingChooseSizeDTO.setSelectNum(temp);
                            } else {//整包1 全出出库
                                clothingChooseSizeDTO.setSelectNum(clothingChooseSizeDTO.getOutQty() + clothingChooseSizeDTO.getParentReturnQty());
                            }
                            // On the limited branch, the entry total gains the size's resulting
                            // count: either the restored old count or the full out plus
                            // parent-return quantity.
                            info.setSelectNum(info.getSelectNum() + clothingChooseSizeDTO.getSelectNum());
                            if (info.getSelectNum() < 0) {
                                info.setSelectNum(0);
                            }
                        } else {
                            if (clothingChooseSizeDTO.getSelectNum() < 0) {
                                clothingChooseSizeDTO.setSelectNum(0);
                            }
                            // On the accepted branch, the entry total gains selectNum itself, even
                            // if the size was just clamped to zero. A negative selectNum is then
                            // clamped on the entry.
                            info.setSelectNum(info.getSelectNum() + selectNum);
                            if (info.getSelectNum() < 0) {
                                info.setSelectNum(0);
                            }
                        }
                    }
                }
            }
            int sizeCount = 0;
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                if (clothingChooseSizeDTO.getSelectNum() > 0) {
                    sizeCount++;
                }
            }
            selectSize += info.getSelectNum();
            selectInfo += sizeCount;
        }
        setSelectNum(selectInfo);
        setAllSelectNum(selectSize);
    }

    /**
     * 修改全选盘点数量
     */
    public void updateAllPdNum(int pdNum) {
        // Adds pdNum to every size of each selected entry, with no isCan or package check, and
        // sets ykNum to the new count minus stockNum.
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            List<ClothingChooseSizeDTO> chooseSizeDTOS = info.getSizeList();
            if (info.isSelect()) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                    clothingChooseSizeDTO.setSelectNum(clothingChooseSizeDTO.getSelectNum() + pdNum);
                    clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
                }
            }

        }
    }

    /**
     * 修改全选盘点数量根据尺码
     */
    public void updateAllPdNum2(int pdNum) {
        // Assigns pdNum to every size of each selected entry instead of adding it; ykNum follows
        // the same way.
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            List<ClothingChooseSizeDTO> chooseSizeDTOS = info.getSizeList();
            if (info.isSelect()) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseSizeDTOS) {
                    clothingChooseSizeDTO.setSelectNum(pdNum);
                    clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
                }
            }

        }
    }

    /**
     * Clears the counts on every entry, selected or not. Afterwards each ykNum equals minus its
     * stockNum, e.g. -4 for stockNum 4, and each entry's choiceNum is zero. Entry selectNum and
     * the outer totals keep their values.
     */
    public void updateAllPdNumToZero() {
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                clothingChooseSizeDTO.setSelectNum(0);
                clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
            }
            info.setChoiceNum(0);
        }
    }


    /**
     * 修改选中个数
     */
    public void updateSelectNum2(String sizeId, int count, int selectNum) {
        // Sets the size matching sizeId on each selected entry to count, but only when selectNum
        // packages of count cover the out plus parent-return quantity. The outer totals are then
        // rebuilt.
        int selectInfo = 0;
        int selectSize = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            int sizeCount = 0;
            for (ClothingChooseSizeDTO sizeDTO : info.getSizeList()) {
                if (sizeDTO.getSizeId().equals(sizeId)) {
                    if (info.isSelect()) {
                        // E.g. selectNum 6 and count 2 give 12, enough for outQty 10 plus
                        // parentReturnQty 2, so the size takes 2. With count 1 the product is 6
                        // and nothing changes.
                        if ((selectNum * count) >= (sizeDTO.getOutQty() + sizeDTO.getParentReturnQty())) {
                            // Swaps the size's old share of the entry total for the new value,
                            // e.g. entry 5 with size 3 and count 2 becomes 4.
                            info.setSelectNum(info.getSelectNum() - sizeDTO.getSelectNum() + count);
                            sizeDTO.setSelectNum(count);
                        }
                    }
                }
                if (sizeDTO.getSelectNum() != 0) {
                    sizeCount++;
                }
            }
            selectSize += info.getSelectNum();
            selectInfo += sizeCount;
        }
        setSelectNum(selectInfo);
        setAllSelectNum(selectSize);
    }

    /**
     * 修改盘点数量
     */
    public void updatePdNum2(String sizeId, int pdNum) {
        // Assigns pdNum to the size matching sizeId on each selected entry and derives ykNum from
        // it. The outer totals stay as they were.
        List<SaleOrderClothingInfoDTO> clothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOList) {
            List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingChooseSizeDTOList) {
                if (clothingChooseSizeDTO.getSizeId().equals(sizeId)) {
                    if (clothingInfoDTO.isSelect()) {
                        clothingChooseSizeDTO.setSelectNum(pdNum);
                        clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
                    }
                }
            }
        }
    }


    /**
     * Like updateSelectNum, but picks entries by colorId instead of the selection flag and skips
     * the isCan test. colorId must be non-null because equals is called on it; an entry with a
     * null colorId simply does not match.
     */
    public void updateSelectNum1(String sizeId, int count, String colorId) {
        int selectInfo = 0;
        int selectSize = 0;
        List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = isSize ? clothingInfoDTOSTwo : clothingInfoDTOS;
        for (SaleOrderClothingInfoDTO info : orderClothingInfoDTOList) {
            if (colorId.equals(info.getColorId())) {
                info.setSelectNum(info.getSelectNum() + count);
            }
            int sizeCount = 0;
            for (ClothingChooseSizeDTO sizeDTO : info.getSizeList()) {
                if (sizeDTO.getSizeId().equals(sizeId)) {
                    if (colorId.equals(info.getColorId())) {
                        sizeDTO.setSelectNum(sizeDTO.getSelectNum() + count);
                    }
                }
                if (sizeDTO.getSelectNum() != 0) {
                    sizeCount++;
                }
            }
            selectSize += info.getSelectNum();
            selectInfo += sizeCount;
        }
        setSelectNum(selectInfo);
        setAllSelectNum(selectSize);
    }

    public int getAllSelectNum() {
        return allSelectNum;
    }

    /**
     * Prints only part of the state: the second list, the sizes, the flags and the stock fields
     * are left out.
     */
    @Override
    public String toString() {
        return "SaleOrderClothingDTO{" +
                "isMultipleChoice=" + isMultipleChoice +
                ", clothingId='" + clothingId + '\'' +
                ", clothingInfoDTOS=" + clothingInfoDTOS +
                ", clothingNo='" + clothingNo + '\'' +
                ", price=" + price +
                ", defaultPrice=" + defaultPrice +
                ", picUrl='" + picUrl + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from_view=" + from_view +
                ", csrCustomerLastPriceDTO=" + csrCustomerLastPriceDTO +
                ", oldPrice='" + oldPrice + '\'' +
                ", name='" + name + '\'' +
                ", allSelectNum=" + allSelectNum +
                ", selectNum=" + selectNum +
                '}';
    }

    /**
     * Returns the argument itself, not a copy, so changes through either reference reach the same
     * object.
     */
    public static SaleOrderClothingDTO create(SaleOrderClothingDTO clothingDTO) {
        return clothingDTO;
    }
}
