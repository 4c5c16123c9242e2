/*
 * Query parameters for a paged list of other-item records: filter lists of customers, other items
 * and in-shop pay ids, a date range, a status, and the page number and size. It is built from
 * create() with setters that each return this.
 */
package link.kuaishou.m.other;

import java.util.List;

public class GetOtherSeqPageForm {
    private List<String> customerIdList;                                  //客户编号
    private List<String> otherIdList;                                  //其他项目编号
    private List<String> shopPayIdList;       //店内结算
    private String begDate;                                  //开始日期
    /**
     * Both dates are plain strings, and this class neither parses nor compares them.
     */
    private String endDate;
    /**
     * pageNum and pageSize are ints that read 0 when unset, whereas seqStatus is an Integer that
     * reads null.
     */
    private int pageNum;
    private int pageSize;
    private Integer seqStatus;


    /**
     * The filter lists are stored by reference and have no getters here.
     */
    public GetOtherSeqPageForm setCustomerIdList(List<String> customerIdList) {
        this.customerIdList = customerIdList;
        return this;
    }

    public GetOtherSeqPageForm setOtherIdList(List<String> otherIdList) {
        this.otherIdList = otherIdList;
        return this;
    }

    public GetOtherSeqPageForm setShopPayIdList(List<String> shopPayIdList) {
        this.shopPayIdList = shopPayIdList;
        return this;
    }


    public GetOtherSeqPageForm setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public GetOtherSeqPageForm setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    public GetOtherSeqPageForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public GetOtherSeqPageForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Integer getSeqStatus() {
        return seqStatus;
    }

    public GetOtherSeqPageForm setSeqStatus(Integer seqStatus) {
        this.seqStatus = seqStatus;
        return this;
    }

    public static GetOtherSeqPageForm create() {
        return new GetOtherSeqPageForm();
    }
}
