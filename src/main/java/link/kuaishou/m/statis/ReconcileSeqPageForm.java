/*
 * Holds the query criteria for one page of reconciliation flow rows: a begin and end date, the two
 * customer ids, the page number and size, and a payment-method filter. The fields are plain values
 * with getter and setter pairs and no validation.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 对账单 流水 统计 查询 条件
 */
public class ReconcileSeqPageForm implements Serializable {
    /**
     * 查询 开始 时间
     */
    private String begDate;

    /**
     * 该 客户 的 用户 id
     */
    private String csrCustomerId;

    /**
     * 该 客户 的 customer id
     */
    private String customerId;

    /**
     * 查询 结束 时间
     */
    private String endDate;

    /**
     * 请求 的 页面 是 第几页
     */
    private int pageNm;

    /**
     * 在 一 页 用 的 size
     */
    private int pageSize;

    /**
     * 支付 方式
     */
    private String shopPayId;

    /**
     * Dates are kept as Strings and never parsed here, so their format must match whatever the
     * receiving side expects.
     */
    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Both pageNm and pageSize default to 0 and accept any int, including negatives; no page
     * arithmetic is done in this class.
     */
    public int getPageNm() {
        return pageNm;
    }

    public void setPageNm(int pageNm) {
        this.pageNm = pageNm;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    /**
     * Prints all seven fields, with the Strings quoted.
     */
    @Override
    public String toString() {
        return "ReconcileSeqPageForm{" +
            "begDate='" + begDate + '\'' +
            ", csrCustomerId='" + csrCustomerId + '\'' +
            ", customerId='" + customerId + '\'' +
            ", endDate='" + endDate + '\'' +
            ", pageNm=" + pageNm +
            ", pageSize=" + pageSize +
            ", shopPayId='" + shopPayId + '\'' +
            '}';
    }
}
