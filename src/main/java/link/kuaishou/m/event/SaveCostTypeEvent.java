package link.kuaishou.m.event;

import java.util.List;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.libcore.event.IEvent;

/**
 * The cost groups saved on the clothing-cost page and their total price (null when cleared).
 */
public class SaveCostTypeEvent implements IEvent {
    private List<ClothingCostGpDTO> list;
    private Double price;

    public List<ClothingCostGpDTO> getList() {
        return list;
    }

    public void setList(List<ClothingCostGpDTO> list) {
        this.list = list;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
