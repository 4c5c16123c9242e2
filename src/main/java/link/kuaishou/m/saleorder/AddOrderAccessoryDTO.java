/*
 * Pairs an order id with a list of images in package-private fields, set through chainable setters
 * starting from create().
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class AddOrderAccessoryDTO {

    String orderId;

    List<SaleOrderImageDTO> imageDTOList;

    public AddOrderAccessoryDTO setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public AddOrderAccessoryDTO setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
        return this;
    }

    public static AddOrderAccessoryDTO create() {
        return new AddOrderAccessoryDTO();
    }

}
