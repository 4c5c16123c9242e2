/*
 * Describes one field that a barcode label can print, in label order. codeValue and check both
 * record on or off, but they are separate fields and no code links them, so a screen that changes
 * check must also call setCodeValue for the stored value to match.
 */
package link.kuaishou.m.print;

import java.io.Serializable;

/**
 * One field that a barcode label can print (codeValue 1 = printed), in label order.
 */
public class CustomerPrintSettingCodeDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String codeName;
    private int codeValue;
    /**
     * Has a setter but no getter here; callers write the new order into it after fields are moved.
     */
    private int sortIndex;
    private boolean check;

    public String getCodeName() {
        return codeName;
    }

    public int getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(int codeValue) {
        this.codeValue = codeValue;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
