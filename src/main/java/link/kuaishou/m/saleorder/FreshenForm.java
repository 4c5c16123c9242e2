/*
 * Collects a group id, a list of clothing ids and a customer id through setters only. With no
 * getters, it is read by same-package code or reflection, and setClothingIdList keeps the caller's
 * list rather than a copy.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class FreshenForm {
    String categoryId;//分组id
    List<String> clothingIdList;//商品id
    String csrCustomerId;//渠道分销id

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClothingIdList(List<String> clothingIdList) {
        this.clothingIdList = clothingIdList;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }
}
