package link.kuaishou.m.mine.goods;

/**
 * A label and value row of the goods detail page; hint shows when the value is empty, and id
 * is the supplier the row opens.
 */
public class GoodsInfoBean {
    private String label;
    private String value;
    private String hint;
    private String id;

    public GoodsInfoBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public GoodsInfoBean(String label, String value, String hint) {
        this.label = label;
        this.value = value;
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
