/*
 * One shop with its customer grades. With getters only, nothing in this class changes the fields,
 * and shopCategoryDTOList may be null if it was never filled.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

/**
 * The customer grades (categories) of one shop.
 */
public class GradeBean {
    private String shopId;
    private String shopName;
    private List<GradeItemBean> shopCategoryDTOList;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<GradeItemBean> getShopCategoryDTOList() {
        return shopCategoryDTOList;
    }
}
