/*
 * Event carrying a list of ClothingCostGpDTO, passed either to the constructor or to create(data),
 * which does the same thing. There is no setter, and getData returns the stored reference, so the
 * receiver sees the sender's list itself.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.libcore.event.IEvent;

public class SelectCostTypeEvent implements IEvent {

    private List<ClothingCostGpDTO> data;

    public SelectCostTypeEvent(List<ClothingCostGpDTO> data) {
        this.data = data;
    }

    public static SelectCostTypeEvent create(List<ClothingCostGpDTO> data) {
        return new SelectCostTypeEvent(data);
    }

    public List<ClothingCostGpDTO> getData() {
        return data;
    }

}
