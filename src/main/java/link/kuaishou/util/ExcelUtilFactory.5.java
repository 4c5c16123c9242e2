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

/**
 * Writes garment sales sheets with JExcelApi; all labels use the two static cell formats at the
 * bottom.
 */
public class ExcelUtilFactory {
    /**
     * Builds one sheet: three header rows, one row per customer grouped by shop, then a totals
     * row. Exceptions inside are printed rather than thrown, and write() is then skipped.
     */
    public static void initExcelGoodsSale(String path2, ExportClothingSaleDetailDTO exportClothingSaleDetailDTO){
        try {
            format();
            WritableWorkbook workBook=null;
            try {
                File f=new File(path2);
                if(!f.exists()){
                    f.createNewFile();
                }
                workBook=Workbook.createWorkbook(f);

                workBook.setColourRGB(Colour.GRAY_25,214,214,214);
                List<ClothingColorDTO> cdlist=exportClothingSaleDetailDTO.getClothingColorDTOList();//衣服相关颜色
                List<ClothingSizeDTO> csdlist=exportClothingSaleDetailDTO.getClothingSizeDTOList();//衣服尺寸相关
                //标记，合并行
                int block=3;
                int coltop=cdlist.size();
                int rowtop=csdlist.size();

                // Create a new sheet. The first parameter is the name of the sheet. The second parameter indicates the index position of the sheet.
                WritableSheet sheet = workBook.createSheet("销量情况", 0);
                //第一行
                sheet.setRowView(0,420);
                sheet.setColumnView(0,16);
                // Columns 0 to 2 span all block header rows, so rows 0 to 2.
                sheet.mergeCells(0,0,0,0+block-1);
                sheet.addCell(new Label(0,0,"门店",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(1,16);
                sheet.mergeCells(1,0,1,0+block-1);
                sheet.addCell(new Label(1,0,"客户",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(2,16);
                sheet.mergeCells(2,0,2,0+block-1);
                sheet.addCell(new Label(2,0,"合计",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(3,13);
                // One column per color and size pair, starting at column 3. For example, 2 colors
                // by 3 sizes gives columns 3 to 8.
                sheet.mergeCells(3,0,3+coltop*rowtop-1,0);
                sheet.addCell(new Label(3,0,exportClothingSaleDetailDTO.getClothingNo()+" "+exportClothingSaleDetailDTO.getClothingName(),arial14BoldNoBorderNOBGformat));

                //第二行
                sheet.setRowView(1,420);
                sheet.setColumnView(3,13);
                int off=3;
                for(ClothingColorDTO cn:cdlist){
                    // Each color spans rowtop columns, matching the size labels repeated under it
                    // in the next row.
                    sheet.mergeCells(off,1,off+rowtop-1,1);
                    sheet.addCell(new Label(off,1,cn.getColorName(),arial14BoldNoBorderNOBGformat));
                    off=off+rowtop;
                }

                //第三行
                sheet.setRowView(2,420);
                int coxx=3;

                // Sizes repeat once per color, so a slot's column is 3 + colorIndex*rowtop +
                // sizeIndex.
                for(int i=0;i<coltop;i++){
                    for(ClothingSizeDTO clothingSizeDTO:csdlist){
                        sheet.setColumnView(coxx,13);
                        sheet.addCell(new Label(coxx,2,clothingSizeDTO.getSizeName(),arial14BoldNoBorderNOBGformat));
                        coxx++;
                    }
                }

                List<ExportClothingShopDTO> exportClothingShopDTOS = exportClothingSaleDetailDTO.getExportClothingShopDTOList();
                Integer totolZhe= 0;
                Integer toal =0;
                // First pass: count customers to size allqty, and add up their qty for the grand
                // total in column 2.
                for(ExportClothingShopDTO exportClothingShopDTO :exportClothingShopDTOS){
                    List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOS = exportClothingShopDTO.getExportClothingCsrCustomerDTOList();
                    toal=toal+exportClothingCsrCustomerDTOS.size();
                    for(ExportClothingCsrCustomerDTO exportClothingCsrCustomerDTO : exportClothingCsrCustomerDTOS){

                        Integer kk = exportClothingCsrCustomerDTO.getQty();
                        totolZhe = totolZhe+kk;
                    }
                }

                // Rows follow customer order and columns follow the color-major, size-minor header
                // order. Each customer's SKU list must match that order and hold no more than
                // coltop*rowtop entries.
                int [][] allqty = new int[toal][coltop*rowtop];


                int hcount=0;
                int lcount=0;
                // Data starts under the three header rows.
                int row=3;
                for(ExportClothingShopDTO e:exportClothingShopDTOS){
                    List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOS=e.getExportClothingCsrCustomerDTOList();
                    int db=exportClothingCsrCustomerDTOS.size();
                    sheet.setRowView(row,420);
                    sheet.setColumnView(0,16);
                    // The shop name spans its db customer rows. For example, shops of 3 and 2
                    // customers fill rows 3-5 and 6-8, and the totals land on row 8.
                    sheet.mergeCells(0,row,0,row+db-1);
                    sheet.addCell(new Label(0,row,e.getShopName(),arial14BoldNoBorderNOBGNOBOLDformat));

                    for(int j=0;j<db;j++){
                        sheet.setRowView(row,420);
                        sheet.setColumnView(1,16);
                        sheet.addCell(new Label(1,row,exportClothingCsrCustomerDTOS.get(j).getCsrCustomerName(),arial14BoldNoBorderNOBGNOBOLDformat));
                        sheet.setColumnView(2,16);
                        sheet.addCell(new Label(2,row,exportClothingCsrCustomerDTOS.get(j).getQty()+"",arial14BoldNoBorderNOBGNOBOLDformat));
                        int sku=3;
                        List<ExportClothingSkuDTO> exportClothingSkuDTOS=exportClothingCsrCustomerDTOS.get(j).getExportClothingSkuDTOList();
                        int skucount=0;
                        for(ExportClothingSkuDTO esku:exportClothingSkuDTOS){

                            sheet.setColumnView(sku,13);
                            // Zero quantities show as blank cells but still count as 0 in allqty.
                            sheet.addCell(new Label(sku,row,esku.getQty()==0?"":esku.getQty()+"",arial14BoldNoBorderNOBGNOBOLDformat));
                            sku++;
                            allqty[hcount][lcount]=esku.getQty();
                            lcount++;

                        }
                        // Reset the column so the next customer's SKUs start at slot 0.
                        lcount=0;
                        hcount++;
                        row++;
                    }

                }

                //合计
                sheet.setRowView(row,420);
                sheet.setColumnView(0,16);
                sheet.addCell(new Label(0,row,"",arial14BoldNoBorderNOBGformat));
                sheet.setRowView(row,420);
                sheet.setColumnView(1,16);
                sheet.addCell(new Label(1,row,"合计",arial14BoldNoBorderNOBGformat));
                sheet.setRowView(row,420);
                sheet.setColumnView(2,16);
                sheet.addCell(new Label(2,row,totolZhe+"",arial14BoldNoBorderNOBGformat));

                //各尺码列合计
                int xx4=0;
                // Each column total adds one color-size slot over every customer row.
                for(int a=0;a<coltop*rowtop;a++){
                    int sum=0;
                    for(int b=0;b<toal;b++){

                        sum=sum+allqty[b][a];
                    }
                    sheet.setRowView(row,420);
                    sheet.setColumnView(xx4+3,16);
                    sheet.addCell(new Label(xx4+3,row,sum+"",arial14BoldNoBorderNOBGformat));
                    xx4++;


                }

                // Reached only when no step above threw; the close in finally runs either way.
                workBook.write();

            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                if(workBook!=null){
                    try{
                        workBook.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private static WritableCellFormat arial14BoldNoBorderNOBGNOBOLDformat;
    private static WritableCellFormat arial14BoldNoBorderNOBGformat;

}
