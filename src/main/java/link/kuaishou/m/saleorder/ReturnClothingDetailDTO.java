/*
 * Serializable detail of returned clothing, tied to a parent order by its id and number, with the
 * order date and the list of returned clothing lines.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class ReturnClothingDetailDTO implements Serializable {
	String orderDate;
	String parentId;
	String parentNo;
	List<SaleOrderShowDetailClothingDTO> returnClothingDTOList;

	public String getOrderDate() {
		return orderDate;
	}

	public String getParentId() {
		return parentId;
	}

	public String getParentNo() {
		return parentNo;
	}

	public List<SaleOrderShowDetailClothingDTO> getReturnClothingDTOList() {
		// Hands out the stored list itself, so changes a caller makes reach this object.
		return returnClothingDTOList;
	}
}
