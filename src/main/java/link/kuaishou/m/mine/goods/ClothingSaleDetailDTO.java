/*
 * Wraps a list of per-SKU sale detail rows, exposed through a getter only.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ClothingSaleDetailDTO {
    public List<SkuSaleDetailDTO> getSaleDetailDTOList() {
        return saleDetailDTOList;
    }

    List<SkuSaleDetailDTO> saleDetailDTOList;
}
