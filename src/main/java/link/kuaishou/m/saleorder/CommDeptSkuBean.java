/*
 * Fluent pair of a colour name and a list of strings; setters return this so calls can chain from
 * create(), and the list is kept by reference, not copied.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class CommDeptSkuBean {
    String colorName;
    List<String> list;

    public String getColorName() {
        return colorName;
    }

    public CommDeptSkuBean setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Later changes to the passed list show through getList because only the reference is stored.
     */
    public CommDeptSkuBean setList(List<String> list) {
        this.list = list;
        return this;
    }

    public static CommDeptSkuBean create(){
        return new CommDeptSkuBean();
    }
}
