/*
 * Carries one string field, base64, which only a getter exposes.
 */
package link.kuaishou.m.mine.kdb;

public class KdbQrcodeDTO {

    String base64;

    public String getBase64() {
        return base64;
    }
}
