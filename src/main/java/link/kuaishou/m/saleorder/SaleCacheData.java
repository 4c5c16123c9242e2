/*
 * Serializable snapshot of a sale order form in progress. It holds the chosen customer,
 * department, supplier, member, payment shop, delivery choice, remark and extra event, together
 * with three status codes, a derate amount and three maps of clothing entries. It is a passive bag
 * of getters and setters: callers fill it field by field and read it back, and nothing here checks
 * that the parts agree. Java serialization writes it out only if every object it holds is
 * serializable too, and it throws NotSerializableException otherwise.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.Map;

import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;

public class SaleCacheData implements Serializable {

	/**
	 * backMap and saleMap hold the same value type but stay separate maps; callers choose the key
	 * strings.
	 */
	Map<String, SaleOrderClothingDTO> backMap;

	/**
	 * The amount is kept as text, so parsing and range checks are left to callers.
	 */
	private String derateAmount;

	/**
	 * Boxed Integer lets null mean "not set", unlike 0; unboxing a null status into an int throws
	 * NullPointerException.
	 */
	Integer inStatus;

	CustomerDeptDTO mCustomerDeptDTO;

	CustomerItem mCustomerItem;

	ExtraEvent mExtraEvent;

	RemarkBean mRemarkBean;

	SaleMemberListDTO mSaleMemberListDTO;

	SelectDeliveryEvent mSelectDeliveryEvent;

	ShopPayShopNameDTO mShopPayShopNameDTO;

	SupplyPageDTO mSupplyPageDTO;

	Integer outStatus;

	Integer payStatus;

	/**
	 * Unlike the other two maps, this one holds ClothingInfoPageDTO values.
	 */
	Map<String, ClothingInfoPageDTO> quoMap;

	Map<String, SaleOrderClothingDTO> saleMap;

	/**
	 * Each map getter returns the stored map itself, so edits by callers change this snapshot
	 * directly.
	 */
	public Map<String, ClothingInfoPageDTO> getQuoMap() {
		return quoMap;
	}

	public void setQuoMap(Map<String, ClothingInfoPageDTO> quoMap) {
		this.quoMap = quoMap;
	}

	public CustomerDeptDTO getCustomerDeptDTO() {
		return mCustomerDeptDTO;
	}

	public void setCustomerDeptDTO(CustomerDeptDTO customerDeptDTO) {
		mCustomerDeptDTO = customerDeptDTO;
	}

	public SupplyPageDTO getSupplyPageDTO() {
		return mSupplyPageDTO;
	}

	public void setSupplyPageDTO(SupplyPageDTO supplyPageDTO) {
		mSupplyPageDTO = supplyPageDTO;
	}

	public String getDerateAmount() {
		return derateAmount;
	}

	public void setDerateAmount(String derateAmount) {
		this.derateAmount = derateAmount;
	}

	public Integer getInStatus() {
		return inStatus;
	}

	public void setInStatus(Integer inStatus) {
		this.inStatus = inStatus;
	}

	public Integer getOutStatus() {
		return outStatus;
	}

	public void setOutStatus(Integer outStatus) {
		this.outStatus = outStatus;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public ShopPayShopNameDTO getShopPayShopNameDTO() {
		return mShopPayShopNameDTO;
	}

	public void setShopPayShopNameDTO(ShopPayShopNameDTO shopPayShopNameDTO) {
		mShopPayShopNameDTO = shopPayShopNameDTO;
	}

	public RemarkBean getRemarkBean() {
		return mRemarkBean;
	}

	public void setRemarkBean(RemarkBean remarkBean) {
		mRemarkBean = remarkBean;
	}

	public ExtraEvent getExtraEvent() {
		return mExtraEvent;
	}

	public void setExtraEvent(ExtraEvent extraEvent) {
		mExtraEvent = extraEvent;
	}

	public SaleMemberListDTO getSaleMemberListDTO() {
		return mSaleMemberListDTO;
	}

	public void setSaleMemberListDTO(SaleMemberListDTO saleMemberListDTO) {
		mSaleMemberListDTO = saleMemberListDTO;
	}

	public SelectDeliveryEvent getSelectDeliveryEvent() {
		return mSelectDeliveryEvent;
	}

	public void setSelectDeliveryEvent(SelectDeliveryEvent selectDeliveryEvent) {
		mSelectDeliveryEvent = selectDeliveryEvent;
	}

	public Map<String, SaleOrderClothingDTO> getSaleMap() {
		return saleMap;
	}

	public void setSaleMap(Map<String, SaleOrderClothingDTO> saleMap) {
		this.saleMap = saleMap;
	}

	public Map<String, SaleOrderClothingDTO> getBackMap() {
		return backMap;
	}

	public void setBackMap(Map<String, SaleOrderClothingDTO> backMap) {
		this.backMap = backMap;
	}

	public CustomerItem getCustomerItem() {
		return mCustomerItem;
	}

	public void setCustomerItem(CustomerItem customerItem) {
		mCustomerItem = customerItem;
	}
}
