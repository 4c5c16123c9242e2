package link.kuaishou.m.saleorder;

/**
 * Built by chaining: every setter returns this, so create().setOrderId(id).setSendType(type) fills
 * one instance. There are no getters, and the fields are package-private.
 */
public class UpdateOutAdressDTO {
    String adressDetail;
    String adressId;
    String adressName;
    String adressTel;
    /**
     * Integer rather than int, so a value left unset stays null instead of becoming 0.
     */
    Integer defaultSend;
    String orderId;
    String outAdress;
    String outId;
    String preOrderId;
    String sendAdress;
    Integer sendType;

    public UpdateOutAdressDTO setDefaultSend(Integer defaultSend) {
        this.defaultSend = defaultSend;
        return this;
    }

    public UpdateOutAdressDTO setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
        return this;
    }

    public UpdateOutAdressDTO setSendType(Integer sendType) {
        this.sendType = sendType;
        return this;
    }

    public UpdateOutAdressDTO setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
        return this;
    }

    public UpdateOutAdressDTO setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public UpdateOutAdressDTO setOutAdress(String outAdress) {
        this.outAdress = outAdress;
        return this;
    }

    public UpdateOutAdressDTO setAdressDetail(String adressDetail) {
        this.adressDetail = adressDetail;
        return this;
    }

    public UpdateOutAdressDTO setAdressId(String adressId) {
        this.adressId = adressId;
        return this;
    }

    public UpdateOutAdressDTO setAdressName(String adressName) {
        this.adressName = adressName;
        return this;
    }

    public UpdateOutAdressDTO setAdressTel(String adressTel) {
        this.adressTel = adressTel;
        return this;
    }

    public UpdateOutAdressDTO setOutId(String outId) {
        this.outId = outId;
        return this;
    }

    /**
     * Returns a new instance with every field null.
     */
    public static UpdateOutAdressDTO create() {
        return new UpdateOutAdressDTO();
    }
}
