/*
 * Fluent IEvent holding a search keyword, built as create().setKeyWord(...).
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class HomeSearchEvent implements IEvent {
    private String keyWord;

    public String getKeyWord() {
        // A null or unset keyword reads back as an empty string rather than null.
        return keyWord == null ? "" : keyWord;
    }

    public HomeSearchEvent setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public static HomeSearchEvent create() {
        return new HomeSearchEvent();
    }
}
