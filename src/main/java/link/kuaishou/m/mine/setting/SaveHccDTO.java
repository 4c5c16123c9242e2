/*
 * Write-only request body holding a save type and a list of HccShopDTO entries, with setters only.
 */
package link.kuaishou.m.mine.setting;

import java.util.List;

public class SaveHccDTO {

    int saveType;
    List<HccShopDTO> saveHccShopDTOList;

    public void setSaveHccShopDTOList(List<HccShopDTO> saveHccShopDTOList) {
        this.saveHccShopDTOList = saveHccShopDTOList;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }
}
