package link.kuaishou.m.mine.shops;

/**
 * A shop of the account: the current shop (kept as JSON in the preferences) and the rows of
 * the shop lists. position and check are list state of the shop pickers; shopStatus is sent
 * when a shop is switched off.
 */
public class CurrentShopDTO {
    private String shopId;
    private String shopName;
    private String shopImageUrl;
    private int imageType; // 1 店铺图片可用
    private int surplusDay; // 剩余天数
    private int shopStatus;
    private int position;
    private boolean check;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
