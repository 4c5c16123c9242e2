package link.kuaishou.util;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ExportClothingCsrCustomerDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.ExportClothingShopDTO;
import link.kuaishou.m.mine.goods.ExportClothingSkuDTO;

public class ExcelUtil {
	private static WritableCellFormat arial14BoldNoBorderNOBGNOBOLDformat;
	private static WritableCellFormat arial14BoldNoBorderNOBGformat;

	// 按门店、客户和颜色尺码写出单款销量表，末行为各列合计
	public static void initExcelGoodsSale(String select, ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
		try {
			format();
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
		WritableWorkbook workbook = null;
		try {
			File file = new File(select);
			if (!file.exists()) {
				file.createNewFile();
			}
			workbook = Workbook.createWorkbook(file);
			workbook.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);
			
			List<ClothingColorDTO> clothingColorDTOList = exportClothingSaleDetailDTO.getClothingColorDTOList();
			List<ClothingSizeDTO> clothingSizeDTOList = exportClothingSaleDetailDTO.getClothingSizeDTOList();
			int color_number=clothingColorDTOList.size();
			int size_number=clothingSizeDTOList.size();
			int sku_number = color_number*size_number;
			WritableSheet writableSheet = workbook.createSheet("\u9500\u91cf\u60c5\u51b5", 0);
			// 行高列宽
			writableSheet.setRowView(0, 420);
			writableSheet.setColumnView(0, 16);
			writableSheet.mergeCells(0, 0, 0, 2);
			writableSheet.addCell(new Label(0, 0, "\u95e8\u5e97", arial14BoldNoBorderNOBGformat));
			// 行高列宽
			writableSheet.setColumnView(1, 16);
			writableSheet.mergeCells(1, 0, 1, 2);
			writableSheet.addCell(new Label(1, 0, "\u5ba2\u6237", arial14BoldNoBorderNOBGformat));
			// 行高列宽
			writableSheet.setColumnView(2, 16);
			writableSheet.mergeCells(2, 0, 2, 2);
			writableSheet.addCell(new Label(2, 0, "\u5408\u8ba1", arial14BoldNoBorderNOBGformat));
			// 行高列宽
			writableSheet.setColumnView(3, 13);
			// The style title spans one column per SKU: 2 colours by 3 sizes gives 6 SKUs, columns
			// 3 to 8.
			writableSheet.mergeCells(3, 0, sku_number+3-1, 0);
			
			writableSheet.addCell(new Label(3, 0, exportClothingSaleDetailDTO.getClothingNo()+" "+exportClothingSaleDetailDTO.getClothingName(), arial14BoldNoBorderNOBGformat));
			writableSheet.setRowView(1, 420);
			writableSheet.setColumnView(3, 13);
			int second_y = 3;
			for(ClothingColorDTO clothingColorDTO:clothingColorDTOList) {
				// Each colour spans size_number columns, so with 3 sizes the colours sit at 3-5,
				// 6-8 and so on.
				writableSheet.mergeCells(second_y, 1, second_y+size_number-1, 1);
				writableSheet.addCell(new Label(second_y, 1, clothingColorDTO.getColorName(), arial14BoldNoBorderNOBGformat));
				second_y = second_y+size_number;
			}
			
			writableSheet.setRowView(2, 420);
			int y = 3;
			for(int i=0;i<color_number;i++) {
				for(ClothingSizeDTO clothingSizeDTO:clothingSizeDTOList) {
					writableSheet.setColumnView(y, 13);
					writableSheet.addCell(new Label(y, 2, clothingSizeDTO.getSizeName(), arial14BoldNoBorderNOBGformat));
					y=y+1;
				}
			}
			
			List<ExportClothingShopDTO> exportClothingShopDTOList = exportClothingSaleDetailDTO.getExportClothingShopDTOList();
			// Data rows start below the three header rows.
			int r_number = 3;
			int csrcustomer_total = 0 ;
			int shop_qty_total = 0 ;
			// First pass counts customers to size the totals array and sums each customer's qty
			// for the grand total cell.
			for(ExportClothingShopDTO shopDTO:exportClothingShopDTOList) {
				List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOList = shopDTO.getExportClothingCsrCustomerDTOList();
				csrcustomer_total = csrcustomer_total+exportClothingCsrCustomerDTOList.size();
				for(ExportClothingCsrCustomerDTO export:exportClothingCsrCustomerDTOList) {
					 shop_qty_total=shop_qty_total+export.getQty();
				}
			}
			// 每个客户每个SKU的数量，用于末行合计
			int[][] sku_qty_total = new int[csrcustomer_total][sku_number];
			int tr_number = 0 ;
			for(ExportClothingShopDTO shopDTO:exportClothingShopDTOList) {
				List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOList = shopDTO.getExportClothingCsrCustomerDTOList();
				int number = exportClothingCsrCustomerDTOList.size();
				writableSheet.setRowView(r_number, 420);
				writableSheet.setColumnView(0, 16);
				writableSheet.mergeCells(0, r_number, 0, r_number+number-1);
				writableSheet.addCell(new Label(0, r_number, shopDTO.getShopName(), arial14BoldNoBorderNOBGNOBOLDformat));		
				for(int i=0;i<number;i++) {
					writableSheet.setRowView(r_number, 420);
					writableSheet.setColumnView(1, 16);
					writableSheet.addCell(new Label(1, r_number, exportClothingCsrCustomerDTOList.get(i).getCsrCustomerName(), arial14BoldNoBorderNOBGNOBOLDformat));
					writableSheet.setColumnView(2, 16);
					writableSheet.addCell(new Label(2, r_number, exportClothingCsrCustomerDTOList.get(i).getQty()+"", arial14BoldNoBorderNOBGNOBOLDformat));
					List<ExportClothingSkuDTO> exportClothingSkuDTOList = exportClothingCsrCustomerDTOList.get(i).getExportClothingSkuDTOList();
					
					int x = 3;
					int sku_number_i = 0 ;
					for(ExportClothingSkuDTO exportClothingSkuDTO:exportClothingSkuDTOList) {
						writableSheet.setColumnView(x, 13);
						// Zero is shown blank but still recorded, so it adds nothing to the column
						// total.
						String v =  exportClothingSkuDTO.getQty() == 0 ? "" : exportClothingSkuDTO.getQty()+"";
						writableSheet.addCell(new Label(x, r_number, v, arial14BoldNoBorderNOBGNOBOLDformat));
						x=x+1;
						// Totals are stored by position, so each customer's SKU list must follow
						// the header order, colours outer and sizes inner, with at most sku_number
						// entries; a longer list throws and nothing is written.
						sku_qty_total[tr_number][sku_number_i]= exportClothingSkuDTO.getQty();
						sku_number_i=sku_number_i+1;
					}
					r_number=r_number+1;
					tr_number=tr_number+1;
				}
			}
			
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(0, 16);
			writableSheet.addCell(new Label(0, r_number, "", arial14BoldNoBorderNOBGformat));	
			
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(1, 16);
			writableSheet.addCell(new Label(1, r_number, "\u5408\u8ba1", arial14BoldNoBorderNOBGformat));
			
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(2, 16);
			writableSheet.addCell(new Label(2, r_number, shop_qty_total+"", arial14BoldNoBorderNOBGformat));
			
			// Column totals come from the array, not from the sheet cells written above.
			for(int e = 0 ;e < sku_number ;e++) {
				int allnumber_shop = 0 ;
				for(int t = 0 ;t < csrcustomer_total; t++) {
					allnumber_shop = allnumber_shop+sku_qty_total[t][e];
				}
				writableSheet.setRowView(r_number, 420);
				writableSheet.setColumnView(e+3, 16);
				writableSheet.addCell(new Label(e+3, r_number, allnumber_shop+"", arial14BoldNoBorderNOBGformat));
			}
			workbook.write();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close runs even after a failure so the file is released.
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
