/*
 * One shop row of CustomerItemDTO. The id, name, expiry date and days left are read-only, and
 * inputNum is the only field that also has a setter.
 */
package link.kuaishou.m.mine.shops;

public class CustomerItemShopDTO {

    String shopId;
    String shopName;
    String expireDate; //到期日期
    int surplusDay; //剩余天数
    int inputNum; //录入数量

    public int getInputNum() {
        return inputNum;
    }

    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getSurplusDay() {
        return surplusDay;
    }
}
