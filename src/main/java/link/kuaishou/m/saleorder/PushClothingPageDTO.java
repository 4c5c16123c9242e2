/*
 * Holds one row of a pushed-items list behind getters only, with no setters or constructor in this
 * class.
 */
package link.kuaishou.m.saleorder;

import link.libcore.util.StringUtil;

public class PushClothingPageDTO {
    String clothingNoStr;
    int clothingNum;
    String csrCustomerName;
    String customerName;
    String pushDate;
    String pushId;
    String pushNo;
    String remark;

    /**
     * Only this getter has a fallback: it returns clothingNoStr when StringUtil.isNotEmpty accepts
     * it and "" otherwise, while the other string getters may return null.
     */
    public String getClothingNoStr() {
        return StringUtil.isNotEmpty(clothingNoStr) ? clothingNoStr : "";
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPushDate() {
        return pushDate;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushNo() {
        return pushNo;
    }

    public String getRemark() {
        return remark;
    }
}
