/*
 * Mutable holder of a clothing id and two int flags, written through setters and read back through
 * getters. Nothing here validates the values or links them to each other.
 */
package link.kuaishou.m.saleorder;

public class QhFlutterBean {
	String clothingId;
	/**
	 * Plain ints rather than booleans; this class gives no meaning to particular values.
	 */
	int includePreOrder;
	int includeStatus;

	public void setClothingId(String clothingId) {
		this.clothingId = clothingId;
	}

	public void setIncludePreOrder(int includePreOrder) {
		this.includePreOrder = includePreOrder;
	}

	public void setIncludeStatus(int includeStatus) {
		this.includeStatus = includeStatus;
	}

	public String getClothingId() {
		return clothingId;
	}

	public int getIncludePreOrder() {
		return includePreOrder;
	}

	public int getIncludeStatus() {
		return includeStatus;
	}
}
