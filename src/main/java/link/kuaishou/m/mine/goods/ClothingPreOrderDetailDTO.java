/*
 * Groups a pre-order's amount, its qty and notQty counts and its per-SKU detail rows. All fields
 * are package-private and read through getters only.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ClothingPreOrderDetailDTO {
    double amount;
    int notQty;

    public double getAmount() {
        return amount;
    }

    public int getNotQty() {
        return notQty;
    }

    public List<SkuPreOrderDetailDTO> getPreOrderDetailDTOList() {
        return preOrderDetailDTOList;
    }

    public int getQty() {
        return qty;
    }

    List<SkuPreOrderDetailDTO> preOrderDetailDTOList;
    int qty;
}
