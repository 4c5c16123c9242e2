/*
 * Describes one row of the customer owed-goods list: customer contact, date, owed quantity and
 * debt, plus SKU details and flags used when opening a detail page. Only isMore and the
 * SkuColorSizeNum have setters.
 */
package link.kuaishou.m.statis;

import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;

/**
 * 请求 客户拖货页 列表 条目数据模型
 *
 */
public class CsrCustomerOwePageDTO {
    String csrCustomerId;
    String csrCustomerName;
    String csrCustomerMobile;
    String createDate;
    int qty;//欠货数
    /**
     * debt is an int, so it holds no fractional part.
     */
    int debt;//欠款
    /**
     * This StatisSkuDetailDTO is imported from link.kuaishou.m.mine.goods, a different type from
     * the same-named class used by ClothingStockSeqPageDTO and KcColorBean, so the two lists are
     * not interchangeable.
     */
    List<StatisSkuDetailDTO> skuDetailDTOList;//总数大于1时才需要传此
    boolean isMore;//是否多颜色，多尺码，多款式，多个存在，此时展开子项目就不要选择了，点击就可以进入详情了
    /**
     * The field is named mSkuColorSizeNum, but its getter and setter drop the m prefix.
     */
    SkuColorSizeNum mSkuColorSizeNum;//主要是传入是否多尺码，颜色和款式，一般传递进入详情页面用变量

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public SkuColorSizeNum getSkuColorSizeNum() {
        return mSkuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum mSkuColorSizeNum) {
        this.mSkuColorSizeNum = mSkuColorSizeNum;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public int getDebt() {
        return debt;
    }

    public int getQty() {
        return qty;
    }
}
