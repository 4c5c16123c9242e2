/*
 * Holds a chosen customer together with its filter criteria (category, price, day, date range and
 * status). It is also an IEvent and is Serializable. Each getter returns an empty string when
 * StringUtil.isEmpty accepts the field, and the field itself otherwise. Each setter stores its
 * argument as given, so the substitution happens on read, not on write.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

public class CustomerChooseBean implements Serializable, IEvent {
    /**
     * begDate : 收款区间开始日期		String
     * cateId : null		string
     * customerId : 客户ID	string
     * customerName : 客户名称	string
     * endDate : 收款区间结束日期	string
     * price : 收款金额	string
     * status : 收款区间		string
     * day: 最近收款天数 等格式 string
     */

    String cateId;
    /**
     * cateName has no entry in the field note above. Like the other fields, it is plain text and
     * is normalised only in its getter.
     */
    String cateName;
    /**
     * price and day are kept as strings, so any numeric parsing is left to whoever reads them.
     */
    String price;
    String day;
    String customerId;
    String customerName;
    String begDate;
    String endDate;
    String status;

    public String getCateId() {
        // The setter does not normalise, so the raw field may hold whatever was set; read it
        // through this getter to get the empty-string substitution.
        return StringUtil.isEmpty(cateId) ? "" : cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return StringUtil.isEmpty(cateName) ? "" : cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPrice() {
        return StringUtil.isEmpty(price) ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDay() {
        return StringUtil.isEmpty(day) ? "" : day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCustomerId() {
        return StringUtil.isEmpty(customerId) ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return StringUtil.isEmpty(customerName) ? "" : customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBegDate() {
        // The start and end dates are checked independently, so one date can read as empty while
        // the other keeps its value.
        return StringUtil.isEmpty(begDate) ? "" : begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return StringUtil.isEmpty(endDate) ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return StringUtil.isEmpty(status) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
