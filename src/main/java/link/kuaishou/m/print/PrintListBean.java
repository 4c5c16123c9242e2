package link.kuaishou.m.print;

import java.io.Serializable;

/**
 * A kind of printout in the print settings: its name and print type.
 */
public class PrintListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int type;

    public PrintListBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
