/*
 * Groups a shop's payment accounts as a list of ShopPayDTO with the shop name, totals, debt
 * reason, mark and linked sale order payments, and can travel as an IEvent. payNum and totalAmount
 * have getters only. getSaleOrderShopPayDTOS never returns null, while getPayDTOList can.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.event.IEvent;

public class ShopPayShopNameDTO implements Serializable, IEvent {

    public int getPayNum() {
        return payNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    private int payNum;

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
    }

    private int notPay;

    public double getMljr() {
        return mljr;
    }

    public void setMljr(double mljr) {
        this.mljr = mljr;
    }

    private double mljr;

    /**
     * Boolean property hb: the getter is isHb() and the setter setHb, both working on the field
     * isHb.
     */
    public boolean isHb() {
        return isHb;
    }

    public void setHb(boolean hb) {
        isHb = hb;
    }

    boolean isHb;

    /**
     * Returns the stored list as is, so it is null until setPayDTOList is called.
     */
    public List<ShopPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public void setPayDTOList(List<ShopPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
    }

    private List<ShopPayDTO> payDTOList;
    private String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    private double totalAmount;
    private String debtReason;
    private String mark;

    public String getDebtReason() {
        return debtReason;
    }

    public void setDebtReason(String debtReason) {
        this.debtReason = debtReason;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    /**
     * int, so it reads 0 when unset.
     */
    private int from_view;

    public List<SaleOrderShopPayDTO> getSaleOrderShopPayDTOS() {
        // When unset, each call builds a fresh empty ArrayList, so get().add(x) followed by
        // another get() still yields an empty list; call setSaleOrderShopPayDTOS to keep items.
        return saleOrderShopPayDTOS == null ? new ArrayList<>() : saleOrderShopPayDTOS;
    }

    public void setSaleOrderShopPayDTOS(List<SaleOrderShopPayDTO> saleOrderShopPayDTOS) {
        this.saleOrderShopPayDTOS = saleOrderShopPayDTOS;
    }

    private List<SaleOrderShopPayDTO> saleOrderShopPayDTOS;

    public static ShopPayShopNameDTO create() {
        return new ShopPayShopNameDTO();
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Primitive double, 0.0 by default; toString puts it inside quotes though it is numeric.
     */
    private double money;

    /**
     * Returns the argument itself, not a copy, so create(null) returns null; compare create(),
     * which builds a new instance.
     */
    public static ShopPayShopNameDTO create(ShopPayShopNameDTO shopPayShopNameDTO){
        return shopPayShopNameDTO;
    }
    @Override
    public String toString() {
        return "ShopPayShopNameDTO{" +
                "payDTOList=" + payDTOList +
                ", shopName='" + shopName + '\'' +
                ", debtReason='" + debtReason + '\'' +
                ", mark='" + mark + '\'' +
                ", mljr=" + mljr +
                ", from_view=" + from_view +
                ", notPay=" + notPay +
                ", saleOrderShopPayDTOS=" + saleOrderShopPayDTOS +
                ", money='" + money + '\'' +
                '}';
    }
}
