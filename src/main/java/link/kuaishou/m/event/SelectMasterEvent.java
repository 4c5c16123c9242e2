package link.kuaishou.m.event;

import java.util.List;
import java.util.Map;
import link.libcore.event.IEvent;

/**
 * The shops and prices chosen on the default-price page, to be applied per shop.
 */
public class SelectMasterEvent implements IEvent {
    private List<String> selectIdList;
    private Map<String,String> priceMap;

    public List<String> getSelectIdList() {
        return selectIdList;
    }

    public void setSelectIdList(List<String> selectIdList) {
        this.selectIdList = selectIdList;
    }

    public Map<String,String> getPriceMap() {
        return priceMap;
    }

    public void setPriceMap(Map<String,String> priceMap) {
        this.priceMap = priceMap;
    }
}
