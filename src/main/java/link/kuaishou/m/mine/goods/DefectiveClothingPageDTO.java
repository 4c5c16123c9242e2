/*
 * One clothing entry on a defective-stock page: id, name, number, image path, stock total and its
 * per-SKU stock list, read-only here, plus two settable fields, an expand flag and a
 * SkuColorSizeNum, that no other method reads.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class DefectiveClothingPageDTO {


    /**
     * "clothingId": 7158,
     * "clothingName": "马夹2",
     * "clothingNo": "IN20190806125",
     * "imageUrl": "goods/defective.png",
     * "isMore": 0,
     * "skuListDTOList": [{
     * "colorName": "米白色",
     * "sizeName": "XS",
     * "qty": 20
     * }],
     * "stockNum": 20
     */

    String clothingId;
    String clothingName;
    String clothingNo;
    String imageUrl;
    int stockNum;
    /**
     * Held as a boolean while the sample sends isMore as 0, and setMore lets callers toggle it
     * after the entry is loaded.
     */
    boolean isMore;
    /**
     * Reached only through its own getter and setter pair.
     */
    SkuColorSizeNum mSkuColorSizeNum;
    List<SkuStockDTO> skuListDTOList;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public SkuColorSizeNum getSkuColorSizeNum() {
        return mSkuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        mSkuColorSizeNum = skuColorSizeNum;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStockNum() {
        return stockNum;
    }

    public List<SkuStockDTO> getSkuListDTOList() {
        return skuListDTOList;
    }
}
