package link.kuaishou.m.mine.goods;

/**
 * One colour and size pair chosen for a new goods (colodId is the colour id).
 */
public class ColorSizeBean {
    private String id;
    private String name;
    private String colodId;
    private String sizeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColodId() {
        return colodId;
    }

    public void setColodId(String colodId) {
        this.colodId = colodId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }
}
