/*
 * Event carrying a list of ClothingChooseSizeDTO, passed either to the constructor or to
 * create(data). There is no setter, and the list is stored and returned as the same reference. The
 * field and constructor spell out the full package name of a type that is also imported, and both
 * refer to the same class.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingChooseSizeDTO;
import link.libcore.event.IEvent;

public class SelectSizeEvent implements IEvent {

    private List<link.kuaishou.m.mine.goods.ClothingChooseSizeDTO> data;

    public SelectSizeEvent(List<link.kuaishou.m.mine.goods.ClothingChooseSizeDTO> data) {
        this.data = data;
    }

    public static SelectSizeEvent create(List<ClothingChooseSizeDTO> data) {
        return new SelectSizeEvent(data);
    }

    public List<link.kuaishou.m.mine.goods.ClothingChooseSizeDTO> getData() {
        return data;
    }

}
