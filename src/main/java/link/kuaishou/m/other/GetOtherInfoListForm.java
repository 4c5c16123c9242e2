/*
 * Carries one optional type filter, which stays null when setOtherType is never called.
 */
package link.kuaishou.m.other;

public class GetOtherInfoListForm {
    Integer otherType;

    public GetOtherInfoListForm setOtherType(Integer otherType) {
        this.otherType = otherType;
        return this;

    }

    public static GetOtherInfoListForm create() {
        return new GetOtherInfoListForm();
    }
}
