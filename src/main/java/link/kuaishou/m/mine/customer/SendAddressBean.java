/*
 * Holds one delivery address: id, name, phone and detail text. It is Serializable and an IEvent,
 * so it can be serialized or sent through the event mechanism. Every getter turns null into "",
 * while toString prints the raw fields.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class SendAddressBean implements Serializable, IEvent {

    String adressId;
    String adressName;
    String adressTel;
    String adressDetail;

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset name appears as
        // adressName='null' instead of an empty value.
        return "SendAddressBean{" +
                "adressId='" + adressId + '\'' +
                ", adressName='" + adressName + '\'' +
                ", adressTel='" + adressTel + '\'' +
                ", adressDetail='" + adressDetail + '\'' +
                '}';
    }

    public String getAdressId() {
        return adressId == null ? "" : adressId;
    }

    public void setAdressId(String adressId) {
        this.adressId = adressId;
    }

    public String getAdressName() {
        return adressName == null ? "" : adressName;
    }

    public void setAdressName(String adressName) {
        this.adressName = adressName;
    }

    public String getAdressTel() {
        return adressTel == null ? "" : adressTel;
    }

    public void setAdressTel(String adressTel) {
        this.adressTel = adressTel;
    }

    public String getAdressDetail() {
        return adressDetail == null ? "" : adressDetail;
    }

    public void setAdressDetail(String adressDetail) {
        this.adressDetail = adressDetail;
    }
}
