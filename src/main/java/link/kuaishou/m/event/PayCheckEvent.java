/*
 * Mutable IEvent carrying a list of CheckBillDTO. The setter keeps the caller's list object
 * without copying or checking it, so the list may be null or empty.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.libcore.event.IEvent;

public class PayCheckEvent implements IEvent {
    List<CheckBillDTO> mCheckBillDTOList;

    public List<CheckBillDTO> getCheckBillDTOList() {
        return mCheckBillDTOList;
    }

    public void setCheckBillDTOList(List<CheckBillDTO> checkBillDTOList) {
        mCheckBillDTOList = checkBillDTOList;
    }
}
