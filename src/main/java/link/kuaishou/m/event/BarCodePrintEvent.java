package link.kuaishou.m.event;

import java.util.List;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.libcore.event.IEvent;

/**
 * Asks the barcode page to print labels for the given goods. type 1 prints one label per
 * clothing (style code), 2 one per SKU. The event also travels as JSON to the printer code.
 */
public class BarCodePrintEvent implements IEvent {
    private List<GoodsItem> dataList;
    private Integer type; // 1商品级码 2SKU级码

    public List<GoodsItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<GoodsItem> dataList) {
        this.dataList = dataList;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
