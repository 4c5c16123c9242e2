/*
 * Holds a dept id, name and item list behind getters only; with no setters or constructor here,
 * each getter returns null unless the fields are filled from outside.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class OtherDeptStockDTO {

    private String deptId;
    private String deptName;

    private List<ClothingDto> clothingDTOList;

    public String getDeptId() {
        return deptId;
    }


    public String getDeptName() {
        return deptName;
    }

    public List<ClothingDto> getClothingDTOList() {
        return clothingDTOList;
    }
}
