/*
 * Describes one print request. An int type, an id and a data string are set by chaining after
 * create(), while a print count, an auto-check flag and a go-type string can only be read here.
 */
package link.kuaishou.m.common;

public class PrintFromData {
    int type;
    /**
     * Starts at 0, since no setter here writes it.
     */
    int tbdPrintNum;
    String id;
    String data;
    boolean checkAuto;
    String goType;

    public int getTbdPrintNum() {
        return tbdPrintNum;
    }

    public boolean isCheckAuto() {
        return checkAuto;
    }

    public String getGoType() {
        return goType;
    }

    public static PrintFromData create(){
        return new PrintFromData();
    }

    public int getType() {
        return type;
    }

    public PrintFromData setType(int type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public PrintFromData setId(String id) {
        this.id = id;
        return this;
    }

    public String getData() {
        return data;
    }

    public PrintFromData setData(String data) {
        this.data = data;
        return this;
    }
}
