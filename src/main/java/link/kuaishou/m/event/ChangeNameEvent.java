/*
 * IEvent carrying a name plus logoOssBucket and logoOssKey strings, set through void setters that
 * do not chain. Only getName maps null to an empty string; the two logo getters return null when
 * unset.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ChangeNameEvent implements IEvent {
    String logoOssBucket;

    public String getLogoOssBucket() {
        return logoOssBucket;
    }

    public void setLogoOssBucket(String logoOssBucket) {
        this.logoOssBucket = logoOssBucket;
    }

    public String getLogoOssKey() {
        return logoOssKey;
    }

    public void setLogoOssKey(String logoOssKey) {
        this.logoOssKey = logoOssKey;
    }

    String logoOssKey;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;
}
