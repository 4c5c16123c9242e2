package link.kuaishou.m.saleorder;

/**
 * Asks for the face-to-face QR code of a bill (billType 1 = sale order).
 */
public class GzhQrCodeForm {
    private String billId;
    private int billType;

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }
}
