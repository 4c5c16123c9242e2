/*
 * Serializable bean holding an int key and two strings, each with a getter and setter; nothing is
 * validated or converted, so values come back exactly as they were set.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;

/**
 * 打印机兼容类型选项: key 是保存到打印设置里的兼容类型, name 是显示的打印机名, value 是说明.
 */
public class CompatibleDTO implements Serializable {

    private int key;
    private String name;
    private String value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
