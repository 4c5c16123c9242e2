/*
 * Pairs a goods name and number with the storage positions picked for it so far. It implements
 * Serializable, so serializing it also needs every element of selectPage to be serializable.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;

/**
 * The goods whose storage positions are being chosen, and the positions chosen so far.
 */
public class AddKwDTO implements Serializable {
    /**
     * Fixed at 1; if the fields change without updating this value, old serialized forms are still
     * read as compatible.
     */
    private static final long serialVersionUID = 1L;
    private String clothingName;
    private String clothingNo;
    /**
     * Holds the list reference passed to the setter, and stays null until it is set.
     */
    private List<CustomerDeptPostionPageDTO> selectPage;

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public List<CustomerDeptPostionPageDTO> getSelectPage() {
        return selectPage;
    }

    public void setSelectPage(List<CustomerDeptPostionPageDTO> selectPage) {
        this.selectPage = selectPage;
    }
}
