package link.kuaishou.m.other;

import java.io.Serializable;

/**
 * Serializable record of an id, a name and an int type, with a check flag that can be changed.
 */
public class OtherInfoDTO implements Serializable {
    String otherId;
    String otherName;
    int otherType;
    boolean isCheck;

    /**
     * The flag follows the boolean bean pattern of isCheck and setCheck, while the other fields
     * have getters only.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getOtherType() {
        return otherType;
    }
}
