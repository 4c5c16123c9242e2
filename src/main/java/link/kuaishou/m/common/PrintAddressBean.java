/*
 * Stores sixteen String values for printing, most named for one document kind (for example
 * saleOrderAddress, outStockAddress, barCodeAddress, khdzAddress), plus fastBlueName beside
 * fastBlueAddress. Every field has a plain getter and setter that store and return the value
 * unchanged, with no defaults, so an unset field reads as null. The fields are package-private, so
 * same-package code can also read or write them without the accessors.
 */
package link.kuaishou.m.common;

public class PrintAddressBean {
    String reconAddress;
    /**
     * Separate from supplyAddress; the two are read and written independently.
     */
    String supplybackAddress;
    String cusAddress;
    String backOrderAddress;
    String outStockAddress;
    /**
     * Separate from outStockAddress; setting one leaves the other untouched.
     */
    String outStockPackageAddress;
    String payAddress;
    /**
     * The only field holding a name rather than an ...Address value; it is set separately from
     * fastBlueAddress, and nothing here keeps the two in step.
     */
    String fastBlueName;
    String fastBlueAddress;
    String saleOrderAddress;
    String inStockAddress;
    String barCodeAddress;
    String supplyAddress;
    /**
     * khdzAddress and bjdAddress follow the same plain pattern as the rest.
     */
    String khdzAddress;
    String bjdAddress;
    String waitAddress;

    /**
     * Like every accessor here, this returns null until the matching setter has run.
     */
    public String getWaitAddress() {
        return waitAddress;
    }

    public void setWaitAddress(String waitAddress) {
        this.waitAddress = waitAddress;
    }

    public String getBjdAddress() {
        return bjdAddress;
    }

    public void setBjdAddress(String bjdAddress) {
        this.bjdAddress = bjdAddress;
    }

    public String getKhdzAddress() {
        return khdzAddress;
    }

    public void setKhdzAddress(String khdzAddress) {
        this.khdzAddress = khdzAddress;
    }

    public String getFastBlueName() {
        return fastBlueName;
    }

    public void setFastBlueName(String fastBlueName) {
        this.fastBlueName = fastBlueName;
    }

    public String getFastBlueAddress() {
        return fastBlueAddress;
    }

    public void setFastBlueAddress(String fastBlueAddress) {
        this.fastBlueAddress = fastBlueAddress;
    }

    public String getBarCodeAddress() {
        return barCodeAddress;
    }

    public void setBarCodeAddress(String barCodeAddress) {
        this.barCodeAddress = barCodeAddress;
    }

    public String getReconAddress() {
        return reconAddress;
    }

    public void setReconAddress(String reconAddress) {
        this.reconAddress = reconAddress;
    }

    public String getSupplybackAddress() {
        return supplybackAddress;
    }

    public void setSupplybackAddress(String supplybackAddress) {
        this.supplybackAddress = supplybackAddress;
    }

    public String getSupplyAddress() {
        return supplyAddress;
    }

    public void setSupplyAddress(String supplyAddress) {
        this.supplyAddress = supplyAddress;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getSaleOrderAddress() {
        return saleOrderAddress;
    }

    public void setSaleOrderAddress(String saleOrderAddress) {
        this.saleOrderAddress = saleOrderAddress;
    }
    /**
     * Separate from saleOrderAddress; writing one does not change the other.
     */
    public String getBackOrderAddress() {
        return backOrderAddress;
    }

    public void setBackOrderAddress(String backOrderAddress) {
        this.backOrderAddress = backOrderAddress;
    }
    public String getOutStockAddress() {
        return outStockAddress;
    }

    public void setOutStockAddress(String outStockAddress) {
        this.outStockAddress = outStockAddress;
    }
    public String getOutStockPackageAddress() {
        return outStockPackageAddress;
    }

    public void setOutStockPackageAddress(String outStockPackageAddress) {
        this.outStockPackageAddress = outStockPackageAddress;
    }
    public String getPayAddress() {
        return payAddress;
    }

    public void setPayAddress(String payAddress) {
        this.payAddress = payAddress;
    }
    /**
     * The in-stock pair lists its setter before its getter but behaves like the others.
     */
    public void setInStockAddress(String  inStockAddress) {
        this.inStockAddress = inStockAddress;
    }
    public String getInStockAddress() {
        return inStockAddress;
    }
}
