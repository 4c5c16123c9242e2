/*
 * Fluent form holding one size-group string, created through create() and filled by a setter that
 * returns the same instance for chaining.
 */
package link.kuaishou.m.mine.goods;

public class DeleteSizeGroupForm {


    private String sizeGroup;

    public String getSizeGroup() {
        return sizeGroup;
    }

    public DeleteSizeGroupForm setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
        return this;
    }

    public static DeleteSizeGroupForm create() {
        return new DeleteSizeGroupForm();
    }
}
