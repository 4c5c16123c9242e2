/*
 * Carries a list of MasterShopCategroyDTO as an IEvent. The list is fixed at construction and only
 * read afterwards, since there is no setter.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.libcore.event.IEvent;

public class SetShopsPriceEvent implements IEvent {
    private List<MasterShopCategroyDTO> data;

    public List<MasterShopCategroyDTO> getData() {
        return data;
    }

    public SetShopsPriceEvent(List<MasterShopCategroyDTO> data) {
        this.data = data;
    }

    /**
     * Static factory that does the same as the constructor; the list reference is stored as given,
     * so null stays null.
     */
    public static SetShopsPriceEvent create(List<MasterShopCategroyDTO> data) {
        return new SetShopsPriceEvent(data);
    }
}
