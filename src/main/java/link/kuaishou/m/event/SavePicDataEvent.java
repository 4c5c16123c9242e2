/*
 * Event carrying a data string; the getter substitutes an empty string whenever
 * StringUtil.isNotEmpty rejects the stored value.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

public class SavePicDataEvent implements IEvent {
    String data;

    public String getData() {
        return StringUtil.isNotEmpty(data) ? data : "";
    }

    public void setData(String data) {
       this.data = data;
    }
}
