/*
 * Describes one row of a shared size table: a size name and quantity, title and return flags, and
 * owe and return counts. getItemType returns the value given to setType.
 * BaseRecyclerViewAdapterHelper's multi-type adapters read that value to pick the row layout, and
 * a row that never had setType called reports 0.
 */
package link.kuaishou.m.saleorder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShareSizeName implements MultiItemEntity {

    String name;
    String num;
    boolean isTitle;
    boolean isTui;
    /**
     * Separate from isTitle: setTitle does not change type, so getItemType depends only on
     * setType.
     */
    int type;
    public boolean isShowOweReturn() {
        return showOweReturn;
    }

    public void setShowOweReturn(boolean showOweReturn) {
        this.showOweReturn = showOweReturn;
    }

    boolean showOweReturn;
    int oweQty;

    public int getOweQty() {
        return oweQty;
    }

    public void setOweQty(int oweQty) {
        this.oweQty = oweQty;
    }

    public int getParentReturnQty() {
        return parentReturnQty;
    }

    public void setParentReturnQty(int parentReturnQty) {
        this.parentReturnQty = parentReturnQty;
    }

    int parentReturnQty;

    public boolean isTui() {
        return isTui;
    }

    /**
     * Returns this, as the name, num, title and type setters do, so a row can be built as one
     * chain after create(); the owe, return and showOweReturn setters return nothing.
     */
    public ShareSizeName setTui(boolean tui) {
        isTui = tui;
        return this;
    }

    public ShareSizeName setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public ShareSizeName setTitle(boolean title) {
        isTitle = title;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareSizeName setName(String name) {
        this.name = name;
        return this;
    }

    public String getNum() {
        return num;
    }

    public ShareSizeName setNum(String num) {
        this.num = num;
        return this;
    }

    public static ShareSizeName create() {
        return new ShareSizeName();
    }

    @Override
    public int getItemType() {
        return type;
    }
}
