/*
 * Holds one daily statistic item: a name, a color, a value, a line number and a small text, all
 * readable only through getters. No method here assigns any field.
 */
package link.kuaishou.m.statis;

import link.libcore.util.StringUtil;

public class StatisDailyItemDTO {

    String itemName;
    String itemColor;

    String itemValue;

    /**
     * An int that defaults to 0, so an item whose line was never set reads 0.
     */
    int itemLine;
    String itemSmall;

    public String getItemSmall() {
        return itemSmall;
    }

    public String getItemColor() {
        return itemColor;
    }

    /**
     * Returns itemName when StringUtil.isNotEmpty accepts it and an empty string otherwise. The
     * other getters return their fields unchanged, null included.
     */
    public String getItemName() {
        return StringUtil.isNotEmpty(itemName)?itemName:"";
    }

    public String getItemValue() {
        return itemValue;
    }

    public int getItemLine() {
        return itemLine;
    }

}
