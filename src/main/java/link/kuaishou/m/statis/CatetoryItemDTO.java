/*
 * Holds one name and value string pair. There are no setters, so both fields stay null unless they
 * are set reflectively.
 */
package link.kuaishou.m.statis;

/**
 * 用于销售清单中前部显示信息
 */
public class CatetoryItemDTO {

    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }
}
