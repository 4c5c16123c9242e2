package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.support.print.bean.StockShowMixDTO;

/**
 * The fields without private (clothingId, from_view, skuId, temptobenum) can be written directly
 * from this package, bypassing the setters.
 */
public class TobeCanBean implements Serializable {
   String clothingId;
    private String clothingName;
    private String clothingNo;
    private String colorName;
    private String deptId;
    int from_view;
    private String imageUrl;
    private String sizeName;
    String skuId;
    private List<StockShowMixDTO> skuList;
    int temptobenum;

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setTemptobenum(int temptobenum) {
        this.temptobenum = temptobenum;
    }

    public void setSkuList(List<StockShowMixDTO> skuList) {
        this.skuList = skuList;
    }

    public String getDeptId() {
        return this.deptId;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this bean.
     */
    public List<StockShowMixDTO> getSkuList() {
        return this.skuList;
    }

    public int getFrom_view() {
        return this.from_view;
    }

    /**
     * The parameter name differs from the field from_view, but the accessor names keep the
     * underscore.
     */
    public void setFrom_view(int fromView) {
        this.from_view = fromView;
    }

    public String getSizeName() {
        return this.sizeName;
    }

    public int getTemptobenum() {
        return this.temptobenum;
    }

    public String getClothingName() {
        return this.clothingName;
    }

    public String getClothingNo() {
        return this.clothingNo;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getClothingId() {
        return this.clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
