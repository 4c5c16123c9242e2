/*
 * Collects one goods entry for a shared sales view: goods identity, image, price and totals, pack
 * counts and owe/return counts, the sizes to show, and details per color. addSize keeps sizeList
 * ordered by IndexSize index and skips a size name it meets before the insertion point.
 * putSaleColorBean stores colors by name in the order they are first added. Most setters return
 * this so an entry is built as one chain after create(); setParentNo and setMaxShareSizeList
 * return nothing and end such a chain.
 */
package link.kuaishou.m.saleorder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleColorBean;

public class ShareSaleBean {

    private String imageUrl;
    private String clothingId;
    /**
     * 合单 订单金额与调拨金额
     */
    private double subAmount;
    private int subQty;

    private boolean isTui;
    private String name;
    private String num;

    /**
     * Created empty and never replaced, so addSize can call size() without a null check.
     * getSizeList hands out this same list, and items added to it directly skip addSize's ordering
     * and name check.
     */
    private ArrayList<IndexSize> sizeList = new ArrayList<>();

    /**
     * A LinkedHashMap keeps colors in the order they were first put; putting an existing color
     * again replaces its bean but keeps its place.
     */
    private LinkedHashMap<String, SaleColorBean> colorDetails = new LinkedHashMap<>();

    private String count;

    private String sumPrice;

    private double price;

    /**
     * Unlike sizeList, this is null until setMaxShareSizeList is called.
     */
    private List<ShareSizeName> maxShareSizeList;

    private String parentNo;

    private int packNum;
    private int totalPack;

    public Double getOldPrice() {
        return oldPrice;
    }

    public ShareSaleBean setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
        return this;
    }

    /**
     * Boxed, so it is null until set; check it before unboxing.
     */
    private Double oldPrice;

    private int replenishStatus;

    public boolean isShowOweReturn() {
        return showOweReturn;
    }

    public ShareSaleBean setShowOweReturn(boolean showOweReturn) {
        this.showOweReturn = showOweReturn;
        return this;
    }

    boolean showOweReturn;
    int oweQty;
    int returnQweQty;

    public int getOweQty() {
        return oweQty;
    }

    public ShareSaleBean setOweQty(int oweQty) {
        this.oweQty = oweQty;
        return this;
    }

    public int getReturnQweQty() {
        return returnQweQty;
    }

    public ShareSaleBean setReturnQweQty(int returnQweQty) {
        this.returnQweQty = returnQweQty;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public ShareSaleBean setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    private String parentId;

    public int getReplenishStatus() {
        return replenishStatus;
    }

    public ShareSaleBean setReplenishStatus(int replenishStatus) {
        this.replenishStatus = replenishStatus;
        return this;
    }

    public int getPackNum() {
        return packNum;
    }

    public ShareSaleBean setPackNum(int packNum) {
        this.packNum = packNum;
        return this;
    }

    public int getTotalPack() {
        return totalPack;
    }

    public ShareSaleBean setTotalPack(int totalPack) {
        this.totalPack = totalPack;
        return this;
    }

    public String getParentNo() {
        return parentNo;
    }

    public void setParentNo(String parentNo) {
        this.parentNo = parentNo;
    }

    public List<ShareSizeName> getMaxShareSizeList() {
        return maxShareSizeList;
    }

    public void setMaxShareSizeList(List<ShareSizeName> maxShareSizeList) {
        this.maxShareSizeList = maxShareSizeList;
    }

    public double getPrice() {
        return price;
    }

    public ShareSaleBean setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClothingId() {
        return clothingId;
    }

    public double getSubAmount() {
        return subAmount;
    }

    public int getSubQty() {
        return subQty;
    }

    public boolean isTui() {
        return isTui;
    }

    public static ShareSaleBean create() {
        return new ShareSaleBean();
    }

    public ShareSaleBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareSaleBean setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public ShareSaleBean setSubAmount(double subAmount) {
        this.subAmount = subAmount;
        return this;
    }

    public ShareSaleBean setSubQty(int subQty) {
        this.subQty = subQty;
        return this;
    }

    public ShareSaleBean setTui(boolean tui) {
        isTui = tui;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public ArrayList<IndexSize> getSizeList() {
        return sizeList;
    }

    /**
     * Inserts before the first entry whose index is greater, so the list stays in ascending index
     * order and a new entry goes after any entries with an equal index. Example: with [S at 1, L
     * at 3], adding M at 2 stops at L because 3 > 2 and inserts at L's position 1, giving [S, M,
     * L]. Adding XL at 5 finds no greater index and is appended.
     */
    public ShareSaleBean addSize(IndexSize indexSize) {
        if (sizeList.size() == 0) {
            sizeList.add(indexSize);
        } else {
            IndexSize bean = null;
            for (IndexSize sizeNum : sizeList) {
                // A size name that is already present ends the call with nothing added. Only
                // entries visited before the loop breaks are checked, and each of them must have a
                // non-null size or equals throws.
                if (sizeNum.getSize().equals(indexSize.getSize())) return this;
                if (sizeNum.getIndex() > indexSize.getIndex()) {
                    bean = sizeNum;
                    break;
                }
            }
            // bean stays null when no entry has a greater index, so the new size goes at the end.
            if (bean == null) {
                sizeList.add(indexSize);
            } else {
                sizeList.add(sizeList.indexOf(bean), indexSize);
            }
        }
        return this;
    }

    public ShareSaleBean setName(String name) {
        this.name = name;
        return this;
    }

    public ShareSaleBean setNum(String num) {
        this.num = num;
        return this;
    }

    public ShareSaleBean putSaleColorBean(String color, SaleColorBean bean) {
        colorDetails.put(color, bean);
        return this;
    }

    public LinkedHashMap<String, SaleColorBean> getColorDetails() {
        return colorDetails;
    }

    /**
     * Returns null for a color that was never put.
     */
    public SaleColorBean getSaleColorBean(String color) {
        return colorDetails.get(color);
    }

    public String getCount() {
        return count;
    }

    public ShareSaleBean setCount(String count) {
        this.count = count;
        return this;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public ShareSaleBean setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
        return this;
    }
}
