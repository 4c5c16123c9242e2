/*
 * IEvent wrapping a list of CustomerDeptPostionPageDTO; setList stores the caller's list
 * reference, so getList returns that same list or null.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.libcore.event.IEvent;

public class ChooseKwEvent implements IEvent {

    List<CustomerDeptPostionPageDTO> mList;

    public List<CustomerDeptPostionPageDTO> getList() {
        return mList;
    }

    public void setList(List<CustomerDeptPostionPageDTO> list) {
        mList = list;
    }
}
