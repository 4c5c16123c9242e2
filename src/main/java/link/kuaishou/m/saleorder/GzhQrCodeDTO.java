package link.kuaishou.m.saleorder;

/**
 * The WeChat official-account link that the face-to-face bill QR code shows.
 */
public class GzhQrCodeDTO {
    private String url;

    public String getUrl() {
        return url;
    }
}
