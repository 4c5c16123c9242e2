package link.kuaishou.m.other;

/**
 * A state filter tag of the other income and expense list: its text, the state it selects
 * (null = all) and whether it is ticked.
 */
public class OtherStausBean {
    private String txt;
    private Integer status;
    private boolean check;

    public OtherStausBean(String txt, Integer status, boolean check) {
        this.txt = txt;
        this.status = status;
        this.check = check;
    }

    public String getTxt() {
        return txt;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
