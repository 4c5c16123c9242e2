/*
 * A mutable IEvent gathering a clothing id, a list of StockShowMixDTO, an old SKU string, and two
 * ints, size and from_view. It has no factory or argument constructor, so a sender uses the
 * default constructor and then the void setters one by one. The strings and the list stay null and
 * the ints 0 until set.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.libcore.event.IEvent;

public class TobeoutListEvent implements IEvent {
    String clothingId;
    /**
     * The list reference is kept as given, so changing that list after setMixList also changes
     * what getMixList returns.
     */
    List<StockShowMixDTO> mixList;
    String oldSku;
    int size;
    int from_view;

    public String getClothingId() {
        return clothingId;
    }

    public String getOldSku() {
        return oldSku;
    }

    public int getSize() {
        return size;
    }

    public List<StockShowMixDTO> getMixList() {

        return mixList;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public void setOldSku(String oldSku) {
        this.oldSku = oldSku;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setMixList(List<StockShowMixDTO> mixList) {
        this.mixList = mixList;
    }
}
