/*
 * Carries one goods line of a sending bill: bill and goods identifiers, several amounts, price,
 * quantity and per-SKU detail. Most fields are package-private with no accessor; only clothingNo,
 * skuDetailDTOList and skuColorSizeNum have public accessors.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;

public class SendBillClothingDetailDTO implements Serializable {

    String billIdl;

    String billNo;

    /**
     * Amounts are held as Number, so readers must handle null and convert, for example with
     * doubleValue(), before doing arithmetic.
     */
    Number amount;

    String clothingId;

    String clothingNo;

    /**
     *减免金额
     */
    Number derateAmount;

    Number extraAmount;

    Number freeAmount;

    String billDate;

    int billType;

    String extraName;


    public String getClothingNo() {
        return clothingNo;
    }

    Number price;

    int qty;

    List<StatisSkuDetailDTO> skuDetailDTOList;

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    private SkuColorSizeNum skuColorSizeNum;

    Number realAmount;

    String freeLableName;


    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }
}
