package link.kuaishou.m.common;

/**
 * A row of the test list: number, name and icon.
 */
public class TestItem {
    private int id;
    private String name;
    private int resId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
