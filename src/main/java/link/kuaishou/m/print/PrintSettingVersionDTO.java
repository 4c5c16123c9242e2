/*
 * Holds a customer's print settings snapshot: an update flag, a version number, shop print entries
 * and per-shop label show switches, plus three read-only extras. The lists are stored and returned
 * as given, so callers share them with this object. putTbdShowSetting is the only method that
 * edits a list in place, and it creates the show list when it is missing.
 */
package link.kuaishou.m.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.support.print.bean.CompatibleDTO;

public class PrintSettingVersionDTO implements Serializable{

    String cus_id;

    int needUpdatePrint;
    int printVersion;
    List<PrintShopBean> printSettingShopDTOList;
    List<TbdShowSettingDTO> tbdShowSettingDTOList;


    public String getCus_id() {
        return cus_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    public int getNeedUpdatePrint() {
        return needUpdatePrint;
    }

    public void setNeedUpdatePrint(int needUpdatePrint) {
        this.needUpdatePrint = needUpdatePrint;
    }

    public int getPrintVersion() {
        return printVersion;
    }

    public void setPrintVersion(int printVersion) {
        this.printVersion = printVersion;
    }

    public List<PrintShopBean> getPrintSettingShopDTOList() {
        return printSettingShopDTOList;
    }

    public void setPrintSettingShopDTOList(List<PrintShopBean> printSettingShopDTOList) {
        this.printSettingShopDTOList = printSettingShopDTOList;
    }

    public List<TbdShowSettingDTO> getTbdShowSettingDTOList() {
        return tbdShowSettingDTOList;
    }

    public void setTbdShowSettingDTOList(List<TbdShowSettingDTO> tbdShowSettingDTOList) {
        this.tbdShowSettingDTOList = tbdShowSettingDTOList;
    }

    /**
     * Puts a shop's label show switches in place of the entry they replace, or adds them when the
     * shop had none.
     */
    public void putTbdShowSetting(TbdShowSettingDTO old, TbdShowSettingDTO now) {
        // A null list, as on a fresh instance, becomes an empty one so that the first call
        // appends.
        if (tbdShowSettingDTOList == null) {
            tbdShowSettingDTOList = new ArrayList<>();
        }
        // TbdShowSettingDTO keeps Object equality, so only the very instance already in the list
        // matches. A copy with equal fields gives -1, and now is then appended beside the old
        // entry.
        int at = tbdShowSettingDTOList.indexOf(old);
        if (at >= 0) {
            tbdShowSettingDTOList.set(at, now);
        } else {
            tbdShowSettingDTOList.add(now);
        }
    }

    /**
     * These three have getters but no setters, so no method here assigns them.
     */
    private String checkAssistant;
    private String officialAccounts;
    private List<CompatibleDTO> compatibleDTOList;

    public String getCheckAssistant() {
        return checkAssistant;
    }

    public String getOfficialAccounts() {
        return officialAccounts;
    }

    public List<CompatibleDTO> getCompatibleDTOList() {
        return compatibleDTOList;
    }

}
