/*
 * Serializable row for one order in the return flow, carrying its customer, date, id, quantities
 * and clothing lines. The clothing list and the two flags are its only writable fields, so callers
 * can fill in the lines and mark the row after it is built.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class ReturnSaleOrderPageDTO implements Serializable {

	List<SaleOrderShowDetailClothingDTO> clothingDTOList;
	String customerName;
	String orderDate;
	String orderId;
	/**
	 * oweQty and totalQty are separate stored counts; nothing here checks one against the other.
	 */
	int oweQty;
	int totalQty;
	/**
	 * Getters isAll() and isMore() and setters setAll and setMore follow the JavaBean boolean
	 * naming, so the bean property names are all and more.
	 */
	boolean isAll;
	boolean isMore;

	public void setClothingDTOList(List<SaleOrderShowDetailClothingDTO> clothingDTOList) {
		this.clothingDTOList = clothingDTOList;
	}

	public boolean isAll() {
		return isAll;
	}

	public void setAll(boolean all) {
		isAll = all;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean more) {
		isMore = more;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOweQty() {
		return oweQty;
	}

	public int getTotalQty() {
		return totalQty;
	}

	public List<SaleOrderShowDetailClothingDTO> getClothingDTOList() {
		return clothingDTOList;
	}
}
