package link.kuaishou.m.mine.customer;

/**
 * One goods line of a bill in a customer account statement: style, quantity (may be
 * fractional, with pNum bolts), price and amount.
 */
public class BillClothingDetailDTO {
    private String clothingNo;
    private String clothingName;
    private Double qty;
    private int pNum; // 匹数
    private double price;
    private double amount;

    public String getClothingNo() {
        return clothingNo;
    }

    public String getClothingName() {
        return clothingName;
    }

    public Double getQty() {
        return qty;
    }

    public int getpNum() {
        return pNum;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }
}
