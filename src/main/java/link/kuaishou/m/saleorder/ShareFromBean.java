/*
 * Read-only triple of an int type, an id and a data string; no setters are declared for any of
 * them.
 */
package link.kuaishou.m.saleorder;

public class ShareFromBean {
    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    private String data;
}
