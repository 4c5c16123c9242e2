/*
 * Holds one clothing line of a distribution bill: style number, amounts, quantity and two lists of
 * color, size and image details. Only three getters exist, so the other package-private fields are
 * written and read by same-package code or by reflection.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;

public class DisBillClothingDetailDTO implements Serializable {
     int billType;//	账单类型
     String clothingNo;//款号
     /**
      * The amount fields are typed as Number, so a reader must convert with a call such as
      * doubleValue() and handle null, since nothing here sets a default.
      */
     Number amount;//金额
     Number derateAmount;//折扣金额
     Number realAmount;//	实还金额
     String billDate;//创建时间
     String extraName;//其他费用名称
     Number extraAmount;//其他费用金额
     String billIdl;//账单id
     Number price;//	价格
     Number freeAmount;//	免料费
     String freeLableName;//	免料标签
     String billNo;
     int qty;//	数量
     String clothingId;
     List<SaleOrderClothingInfoDTO> colorList;//	颜色尺码图片集合
     List<StatisSkuDetailDTO> skuDetailDTOList;//	颜色尺码图片集合

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public List<SaleOrderClothingInfoDTO> getColorList() {
        return colorList;
    }

    public String getClothingNo() {
        return clothingNo;
    }
}
