/*
 * Read-only description of one clothing line in a quotation: its id, name, number, colour and size
 * text, image URL and three prices. It is the element type of the clothing lists in the push and
 * quotation records.
 */
package link.kuaishou.m.saleorder;

public class QuotationClothingDTO {
	String clothingId;
	String clothingName;
	String clothingNo;
	String colorStr;
	String imageUrl;
	/**
	 * The three prices are stored independently; none is computed from another here.
	 */
	double oldPrice;
	double orgPrice;
	double price;
	String sizeStr;

	public String getClothingId() {
		return clothingId;
	}

	public String getClothingName() {
		return clothingName;
	}

	public String getClothingNo() {
		return clothingNo;
	}

	public String getColorStr() {
		return colorStr;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public double getOrgPrice() {
		return orgPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getSizeStr() {
		return sizeStr;
	}
}
