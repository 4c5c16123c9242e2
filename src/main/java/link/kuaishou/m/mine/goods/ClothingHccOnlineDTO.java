/*
 * Holds an int online flag for a shop with its id and name; only the flag has a setter.
 */
package link.kuaishou.m.mine.goods;

public class ClothingHccOnlineDTO {
    int hccOnline;
    String shopId;
    String shopName;


    public void setHccOnline(int hccOnline) {
        this.hccOnline = hccOnline;
    }

    public int getHccOnline() {
        return hccOnline;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
