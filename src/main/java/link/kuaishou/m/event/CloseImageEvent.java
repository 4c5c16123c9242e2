/*
 * Stateless IEvent with an empty no-argument constructor and no fields.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

//关闭查看图片
public class CloseImageEvent implements IEvent {

    public CloseImageEvent() {
        // do nothing
    }

}
