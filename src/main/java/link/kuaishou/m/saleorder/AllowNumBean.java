/*
 * Exposes one read-only int flag, allowPrint, which defaults to 0.
 */
package link.kuaishou.m.saleorder;

public class AllowNumBean {

    int allowPrint; //是否允许打印

    public int getAllowPrint() {
        return allowPrint;
    }

}
