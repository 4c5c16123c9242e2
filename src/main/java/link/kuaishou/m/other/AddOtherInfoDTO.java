/*
 * Carries a name and an int type, built with create() and setters that return this.
 */
package link.kuaishou.m.other;

public class AddOtherInfoDTO {
    String otherName;
    int otherType;

    public AddOtherInfoDTO setOtherName(String otherName) {
        this.otherName = otherName;
        return this;
    }

    public AddOtherInfoDTO setOtherType(int otherType) {
        this.otherType = otherType;
        return this;
    }

    public static AddOtherInfoDTO create() {
        return new AddOtherInfoDTO();
    }
}
