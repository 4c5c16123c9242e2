/*
 * Full read-only record of one quotation, matching the push record field for field except that its
 * date, id and number belong to the quotation. It carries the customer and the csrCustomer, a
 * category, the quoted clothing lines and images, and cancellation details. Only the mobile and
 * remark getters guard against null.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class QuotationSingleDTO {
	String cancelBy;
	String cancelDate;
	String cancelName;
	int cancelStatus;
	String categoryId;
	String categoryName;
	List<QuotationClothingDTO> clothingDTOList;
	/**
	 * Kept apart from clothingDTOList; nothing here keeps the two in step.
	 */
	int clothingNum;
	String csrCustomerId;
	String csrCustomerMobile;
	String csrCustomerName;
	String customerId;
	String customerName;
	List<SaleOrderImageDTO> imageDTOList;
	String quotationDate;
	String quotationId;
	String quotationNo;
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
		return csrCustomerMobile == null ? "" : csrCustomerMobile;
	}

	public String getCsrCustomerName() {
		// Unlike the push record, this name is returned raw and can be null.
		return csrCustomerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getQuotationDate() {
		return quotationDate;
	}

	public String getQuotationId() {
		return quotationId;
	}

	public String getQuotationNo() {
		return quotationNo;
	}

	public String getRemark() {
		// Null becomes an empty string so the remark can be shown directly.
		return remark == null ? "" : remark;
	}

	public String getShopId() {
		return shopId;
	}
}
