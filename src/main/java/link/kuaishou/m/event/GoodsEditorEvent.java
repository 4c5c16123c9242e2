/*
 * Mutable IEvent carrying a from_view code and a map of SaleOrderClothingDTO keyed by string.
 */
package link.kuaishou.m.event;

import java.util.Map;

import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.libcore.event.IEvent;

public class GoodsEditorEvent implements IEvent {
    int from_view;
    Map<String,SaleOrderClothingDTO> mMap;

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public Map<String, SaleOrderClothingDTO> getMap() {
        return mMap;
    }

    /**
     * Keeps the caller's map object itself, so any later changes to that map show through
     * getMap(), and a null map is accepted.
     */
    public void setMap(Map<String, SaleOrderClothingDTO> map) {
        mMap = map;
    }
}
