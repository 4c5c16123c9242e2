/*
 * Holds one push record as read-only data: the customer and the csrCustomer, a category, the
 * attached clothing lines and images, and cancellation details. There are no setters, so values
 * can only be set from inside this package or by reflection. Mobile and remark turn null into an
 * empty string, and the csrCustomer name is guarded through StringUtil. Every other getter returns
 * its raw field, which may be null.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

import link.libcore.util.StringUtil;

public class PushSingleDTO {
	String cancelBy;
	String cancelDate;
	String cancelName;
	int cancelStatus;
	String categoryId;
	String categoryName;
	List<QuotationClothingDTO> clothingDTOList;
	/**
	 * Stored separately from clothingDTOList; nothing here keeps this count equal to the list
	 * size.
	 */
	int clothingNum;
	String csrCustomerId;
	String csrCustomerMobile;
	String csrCustomerName;
	String customerId;
	String customerName;
	List<SaleOrderImageDTO> imageDTOList;
	String pushDate;
	String pushId;
	String pushNo;
	String remark;
	String shopId;

	public List<SaleOrderImageDTO> getImageDTOList() {
		return imageDTOList;
	}

	public String getCancelBy() {
		return cancelBy;
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public String getCancelName() {
		return cancelName;
	}

	public int getCancelStatus() {
		return cancelStatus;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<QuotationClothingDTO> getClothingDTOList() {
		return clothingDTOList;
	}

	public int getClothingNum() {
		return clothingNum;
	}

	public String getCsrCustomerId() {
		return csrCustomerId;
	}

	public String getCsrCustomerMobile() {
		// Only null is replaced; an empty stored value comes back as it is.
		return csrCustomerMobile == null ? "" : csrCustomerMobile;
	}

	public String getCsrCustomerName() {
		// Returns the name only when StringUtil.isNotEmpty accepts it, and otherwise a literal
		// empty string.
		return StringUtil.isNotEmpty(csrCustomerName) ? csrCustomerName : "";
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getPushDate() {
		return pushDate;
	}

	public String getPushId() {
		return pushId;
	}

	public String getPushNo() {
		return pushNo;
	}

	public String getRemark() {
		return remark == null ? "" : remark;
	}

	public String getShopId() {
		return shopId;
	}
}
