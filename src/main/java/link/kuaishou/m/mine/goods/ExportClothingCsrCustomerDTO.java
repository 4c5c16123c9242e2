/*
 * Customer level of the sale export: the customer's id and name, a quantity and that customer's
 * SKU rows, all read-only.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ExportClothingCsrCustomerDTO {


    /**
     * "csrCustomerId": 1567,
     * "exportClothingSkuDTOList": [],
     * "qty": 0
     */

    String csrCustomerId;
    String csrCustomerName;
    int qty;
    /**
     * Returned as held, so it is null when absent, unlike the lists in
     * ExportClothingSaleDetailDTO.
     */
    List<ExportClothingSkuDTO> exportClothingSkuDTOList;

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public List<ExportClothingSkuDTO> getExportClothingSkuDTOList() {
        return exportClothingSkuDTOList;
    }

    public int getQty() {
        return qty;
    }
}
