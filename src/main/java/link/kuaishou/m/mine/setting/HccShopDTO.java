/*
 * Shop id and name, readable only, plus an allowType int, which is the one field with a setter.
 */
package link.kuaishou.m.mine.setting;

public class HccShopDTO {
    int allowType;
    String shopId;
    String shopName;

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
