/*
 * Serializable form carrying one address id.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

public class CsrCustomersAdressIdForm implements Serializable {
    private String adressId;

    public String getAdressId() {
        return adressId;
    }

    public void setAdressId(String adressId) {
        this.adressId = adressId;
    }

    @Override
    public String toString() {
        // For the id a1, this gives CsrCustomersAdressIdForm{adressId='a1'}. A null id prints as
        // adressId='null'.
        return "CsrCustomersAdressIdForm{" +
                "adressId='" + adressId + '\'' +
                '}';
    }


}
