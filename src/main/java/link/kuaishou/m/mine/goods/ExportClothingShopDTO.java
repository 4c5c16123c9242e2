/*
 * Middle level of the sale export: one shop's id and name with the per-customer breakdown for that
 * shop, and the customer list getter returns null when absent.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ExportClothingShopDTO {


    /**
     * "shopId": 56,
     * "shopName": "测试商户1"
     */

    String shopId;
    String shopName;
    List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOList;

    public List<ExportClothingCsrCustomerDTO> getExportClothingCsrCustomerDTOList() {
        return exportClothingCsrCustomerDTOList;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
