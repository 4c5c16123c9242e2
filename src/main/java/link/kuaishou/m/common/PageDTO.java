/*
 * Query parameters for a paged list request: customer status and name, keyword, shop id, print
 * type, a show-person-print flag string, a supply status, page number and size, plus an error
 * message. create() returns an empty instance and each setter returns this, so callers build a
 * request in one chain. It is Serializable with serialVersionUID 1.
 */
package link.kuaishou.m.common;

import java.io.Serializable;

public class PageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String csrCustomerStatus;
    private String keyWord;
    private int pageNum;
    private int pageSize;
    private String errorMsg;
    private String customerName;
    private String shopId;
    private String printType;
    private String showPersonPrint;
    /**
     * Integer rather than int, so it stays null when never set and can be told apart from 0.
     */
    Integer supplyStatus;

    public PageDTO setPrintType(String printType){
        this.printType  = printType;
        return this;
    }

    public PageDTO setShowPersonPrint(String showPersonPrint) {
        this.showPersonPrint = showPersonPrint;
        return this;
    }

    public PageDTO setSupplyStatus(Integer supplyStatus) {
        this.supplyStatus = supplyStatus;
        return this;
    }

    public PageDTO setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public PageDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public String getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public PageDTO setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
        return this;
    }

    public String getKeyWord() {
        // A null keyword reads as "".
        return keyWord == null ? "" : keyWord;
    }

    public PageDTO setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Any int is accepted; nothing here keeps the page number positive.
     */
    public PageDTO setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PageDTO setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static PageDTO create(){
        return new  PageDTO();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public PageDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // Shows only pageNum, pageSize and errorMsg; the other filters are left out of this text.
        return "PageDTO{" +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
