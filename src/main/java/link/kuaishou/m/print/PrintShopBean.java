package link.kuaishou.m.print;

import java.io.Serializable;
import java.util.List;
import link.kuaishou.support.print.bean.PrintDetailBean;

/**
 * The print settings of one shop, one entry per print type.
 */
public class PrintShopBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopId;
    private List<PrintDetailBean> printSettingDetailDTOList;

    public String getShopId() {
        return shopId;
    }

    public List<PrintDetailBean> getPrintSettingDetailDTOList() {
        return printSettingDetailDTOList;
    }
}
