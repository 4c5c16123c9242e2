/*
 * A one-field form holding a codeWord string, set at construction or replaced by the setter; it
 * has no getter.
 */
package link.kuaishou.m.home;

public class KdbPurchaseForm {
    private String codeWord;

    public void setCodeWord(String codeWord) {
        this.codeWord = codeWord;
    }

    public KdbPurchaseForm(String codeWord) {
        this.codeWord = codeWord;
    }
}
