/*
 * Serializable customer or member choice that also implements IEvent. It holds the customer id and
 * name, a default-choice flag, a source view code, a check flag and three print settings. The
 * print settings have getters only.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

public class SaleMemberListDTO implements Serializable, IEvent {

	private String customerId;
	private String customerName;
	private int defaultChoose;
	/**
	 * Set and read as a plain int; this class gives no meaning to particular values.
	 */
	private int from_view;
	private boolean isCheck;
	private int printHf;
	private int printMould;
	private int printQrcode;

	public int getPrintMould() {
		return printMould;

	}

	public int getPrintHf() {
		return printHf;
	}

	public int getPrintQrcode() {
		return printQrcode;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getFrom_view() {
		return from_view;
	}

	public void setFrom_view(int from_view) {
		this.from_view = from_view;
	}

	public String getCustomerId() {
		// Gives an empty string wherever StringUtil.isNotEmpty rejects the id, while toString
		// prints the raw field.
		return StringUtil.isNotEmpty(customerId) ? customerId : "";
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getDefaultChoose() {
		return defaultChoose;
	}

	public void setDefaultChoose(int defaultChoose) {
		this.defaultChoose = defaultChoose;
	}

	@Override
	public String toString() {
		// Prints only the id, name and default choice; the view, check and print fields are left
		// out.
		return "SaleMemberListDTO{" +
				"customerId='" + customerId + '\'' +
				", customerName='" + customerName + '\'' +
				", defaultChoose=" + defaultChoose +
				'}';
	}

	/**
	 * Returns the argument itself, not a copy, so both references point to one object and null
	 * stays null.
	 */
	public static SaleMemberListDTO create(SaleMemberListDTO tempDTO) {
		return tempDTO;
	}
}
