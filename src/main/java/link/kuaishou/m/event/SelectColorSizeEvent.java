/*
 * Event reporting one colour or size choice: type picks which id and name pair matters, and
 * fromView records the sending screen. Every setter returns this, so a sender can write
 * create().setType(1).setColorId(id).setColorName(name) in one expression. Fields left unset stay
 * null or 0, and 0 matches none of the listed codes.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SelectColorSizeEvent implements IEvent {
    int type;// 1颜色 2尺码
    int fromView; // 1货品详情页面 2销售单下单
    /**
     * All four start null, and none is tied to type, so a type 1 event can still carry size values
     * if a sender sets them.
     */
    String colorId, colorName, sizeId, sizeName;

    public int getType() {
        return type;
    }

    public SelectColorSizeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getFromView() {
        return fromView;
    }

    public SelectColorSizeEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public String getColorId() {
        return colorId;
    }

    public SelectColorSizeEvent setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }

    public String getColorName() {
        return colorName;
    }

    public SelectColorSizeEvent setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public String getSizeId() {
        return sizeId;
    }

    public SelectColorSizeEvent setSizeId(String sizeId) {
        this.sizeId = sizeId;
        return this;
    }

    public String getSizeName() {
        return sizeName;
    }

    public SelectColorSizeEvent setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public static SelectColorSizeEvent create() {
        return new SelectColorSizeEvent();
    }
}
