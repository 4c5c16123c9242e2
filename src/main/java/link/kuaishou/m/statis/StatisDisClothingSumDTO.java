/*
 * Holds product pickup totals, a count and a quantity, plus a list of per-shop entries.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

/**
 * 按商品提货汇总
 */
public class StatisDisClothingSumDTO implements Serializable {
    /***
     * 提货件数
     */
    private int outCount;
    /***
     * 提货数量
     */
    private int outQty;
    /***
     * 门店提货汇总
     */
    private List<StatisShopDisClothingDTO> shopDisDTOList;

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    /**
     * The accessor pair is named for shopPickDTOList while the field is shopDisDTOList, so mappers
     * that read getters see one key and mappers that read fields see the other.
     */
    public List<StatisShopDisClothingDTO> getShopPickDTOList() {
        return shopDisDTOList;
    }

    public void setShopPickDTOList(List<StatisShopDisClothingDTO> shopDisDTOList) {
        this.shopDisDTOList = shopDisDTOList;
    }

    /**
     * Prints the list under the field's own name, shopDisDTOList.
     */
    @Override
    public String toString() {
        return "StatisDisClothingSumDTO{" +
                "outCount=" + outCount +
                ", outQty=" + outQty +
                ", shopDisDTOList=" + shopDisDTOList +
                '}';
    }
}
