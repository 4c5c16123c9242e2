package link.kuaishou.m.home;

import java.util.List;

/**
 * Today's sales on the home page: the totals (as display text) and one row per shop or
 * salesman (showShopOrEmployee 1 = rows are shops).
 */
public class HomeSaleData {
    private List<HomeSaleItemData> detailDTOList;
    private String totalQty;
    private String totalAmount;
    private int showShopOrEmployee;

    public List<HomeSaleItemData> getDetailDTOList() {
        return detailDTOList;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getShowShopOrEmployee() {
        return showShopOrEmployee;
    }
}
