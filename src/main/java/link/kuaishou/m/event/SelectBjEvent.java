/*
 * Event carrying a map from string keys to ClothingInfoPageDTO values. setData stores the caller's
 * map itself, so changes made to it afterwards are visible through getData.
 */
package link.kuaishou.m.event;

import java.util.Map;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.libcore.event.IEvent;

public class SelectBjEvent implements IEvent {

    Map<String, ClothingInfoPageDTO> data;

    public Map<String, ClothingInfoPageDTO> getData() {
        return data;
    }

    public void setData(Map<String, ClothingInfoPageDTO> map) {
        this.data = map;
    }
}
