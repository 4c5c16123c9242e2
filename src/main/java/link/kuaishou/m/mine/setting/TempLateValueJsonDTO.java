package link.kuaishou.m.mine.setting;

import java.io.Serializable;

/**
 * One choice of a setting template: its key (the stored setting value) and display text;
 * select marks the current choice on screen.
 */
public class TempLateValueJsonDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String value;
    private boolean select;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
