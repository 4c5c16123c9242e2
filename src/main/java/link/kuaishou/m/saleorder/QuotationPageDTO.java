/*
 * Summary row for one quotation: clothing count, customer names, date, id, number and remark. It
 * has getters only and no null handling, so any String getter may return null.
 */
package link.kuaishou.m.saleorder;

public class QuotationPageDTO {
	int clothingNum;
	String csrCustomerName;
	String customerName;
	String quotationDate;
	String quotationId;
	String quotationNo;
	String remark;

	public int getClothingNum() {
		return clothingNum;
	}

	public String getCsrCustomerName() {
		return csrCustomerName;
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
		return remark;
	}
}
