/*
 * Event carrying a list of ClothingChooseColorDTO, passed either to the constructor or to
 * create(data), which does the same thing. There is no setter, and getData returns the stored
 * reference, so the receiver sees the sender's list itself.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.libcore.event.IEvent;

public class SelectColorEvent implements IEvent {
    private List<ClothingChooseColorDTO> data;

    public SelectColorEvent(List<ClothingChooseColorDTO> data) {
        this.data = data;
    }

    public static SelectColorEvent create(List<ClothingChooseColorDTO> data) {
        return new SelectColorEvent(data);
    }

    public List<ClothingChooseColorDTO> getData() {
        return data;
    }
}
