/*
 * Top of a sale-export tree: a clothing number and name, its size and color lists, and a list of
 * shops, where each shop holds customers and each customer holds SKU rows.
 */
package link.kuaishou.m.mine.goods;

import java.util.ArrayList;
import java.util.List;

public class ExportClothingSaleDetailDTO {
    List<ClothingSizeDTO> clothingSizeDTOList;
    List<ClothingColorDTO> clothingColorDTOList;
    List<ExportClothingShopDTO> exportClothingShopDTOList;
    String clothingNo;
    String clothingName;

    /**
     * A null list yields a new empty ArrayList that is not stored, so adding to the returned list
     * changes nothing here; the size and shop getters work the same way.
     */
    public List<ClothingColorDTO> getClothingColorDTOList() {
        return clothingColorDTOList == null ? new ArrayList<>() : clothingColorDTOList;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public List<ClothingSizeDTO> getClothingSizeDTOList() {
        return clothingSizeDTOList == null ? new ArrayList<>() : clothingSizeDTOList;
    }

    public List<ExportClothingShopDTO> getExportClothingShopDTOList() {
        return exportClothingShopDTOList == null ? new ArrayList<>() : exportClothingShopDTOList;
    }
}
