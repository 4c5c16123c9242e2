/*
 * Groups returned clothing lines under a parentId. Both setters return void, and
 * AddCustomerSaleOrderDTO holds lists of these groups.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class AddReturnDTO implements Serializable {
  String parentId;

  List<AddSaleOrderClothingDTO> returnQtyDTOList;

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public void setReturnQtyDTOList(List<AddSaleOrderClothingDTO> returnQtyDTOList) {
    this.returnQtyDTOList = returnQtyDTOList;
  }
}
