package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * The prices a customer paid last for a goods: per SKU, and per price category.
 */
public class CsrCustomerLastPriceDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CsrCustomerSkuLastPriceDTOListBean> csrCustomerSkuLastPriceDTOList;
    private List<AllPriceDto> csrCustomerAllPriceDTOList;

    public List<CsrCustomerSkuLastPriceDTOListBean> getCsrCustomerSkuLastPriceDTOList() {
        return csrCustomerSkuLastPriceDTOList;
    }

    public List<AllPriceDto> getCsrCustomerAllPriceDTOList() {
        return csrCustomerAllPriceDTOList;
    }

    /**
     * The last price of one SKU (sku names colour and size), shown as the server sends it.
     */
    public static class CsrCustomerSkuLastPriceDTOListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String sku;
        private String price;

        public String getSku() {
            return sku;
        }

        public String getPrice() {
            return price;
        }
    }
}
