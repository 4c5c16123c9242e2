/*
 * Turns report data held in ExcelDTO and AccountShareExcelBean objects into .xls workbooks with
 * the jxl library. Every export method except writeObjListToExcel first calls format(), which
 * rebuilds the static fonts and cell formats that all methods then read, so exports running
 * together share and replace the same objects. initExcel writes one sheet per ExcelDTO and picks
 * alignment, colour, row height and column width from a numeric type. The account methods lay out
 * a fixed statement sheet row by row, initExcelGoodsSale writes a colour-by-size sales grid, and
 * writeObjListToExcel adds rows to sheets of a workbook already on disk. The methods catch and
 * print ordinary exceptions and close the workbook in finally, so a caller learns nothing about a
 * failed export.
 */
package link.kuaishou.util;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;
import java.io.File;
import java.util.List;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import link.kuaishou.m.excel.ExcelDTO;
import link.libcore.util.StringUtil;
import java.util.Date;
import link.kuaishou.Constant;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.BillClothingDetailDTO;
import link.kuaishou.m.mine.customer.CollectionDetailDTO;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ExportClothingCsrCustomerDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.ExportClothingShopDTO;
import link.kuaishou.m.mine.goods.ExportClothingSkuDTO;
import android.content.Context;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import jxl.WorkbookSettings;

/**
 * Static cell fonts and formats used for Excel output, and the method that
 * builds them.
 *
 * Builds an .xls workbook with jxl. The output file, the sheet order and all styling are decided
 * inside initExcel by the type switch and the static formats declared at the end.
 *
 * Writes an account statement to a single-sheet .xls file with jxl. The cell formats are static,
 * so every call shares the formats that format() builds.
 *
 * Builds the statement spreadsheet with jxl. The cell formats are static fields shared by every
 * call, and the method reassigns nothing else between calls.
 *
 * Writes garment sales sheets with JExcelApi; all labels use the two static cell formats at the
 * bottom.
 *
 * Builds account-statement spreadsheets with jxl. The cell formats are static fields, so every
 * call shares the same set.
 *
 * Builds the statement spreadsheet with jxl. All cell styles are static fields shared by every
 * call, so exports running at the same time use the same format objects.
 */
public class ExcelUtilFactory {

	private static final String UTF8_ENCODING = "UTF-8";

	/**
	 * 14-point bold light-blue font built in format(); arial14format is the only format built on
	 * it.
	 */
	private static WritableFont arial14font;
	/**
	 * Centred, thin lines on all sides, very light yellow fill. initExcel writes each sheet's name
	 * at (0, 0) with this format before laying out the row data.
	 */
	private static WritableCellFormat arial14format;
	/**
	 * Although the name says 14, format() makes this an 11-point bold font. Most of the bold
	 * header, totals and heading formats are built on this one object, so changing it changes all
	 * of them at once.
	 */
	private static WritableFont arial14BGfont;
	/**
	 * 11-point regular font. It is the base of the plain body formats, the bordered centred
	 * statement format and the grid body format arial14BoldNoBorderNOBGNOBOLDformat.
	 */
	private static WritableFont arial12font;
	/**
	 * 11-point bold font; arial10format is the only format built on it.
	 */
	private static WritableFont arial10font;

    /**
     * Plain 11-point text with default alignment and no lines. initExcel uses it for the left-hand
     * body columns, and writeObjListToExcel uses it for every cell it writes.
     */
    private static WritableCellFormat arial12format;
	/**
	 * Green 11-point text centred both ways with thin black lines. Statement sheets use it for
	 * return and refund bills, and the detail statements use it for any bill whose type is not
	 * "1".
	 */
	private static WritableCellFormat arial12GreenCenterormat;

	/**
	 * Orange centred text with thin black lines. Statement sheets use it for the type and paid
	 * cells of "收款单" bills and, in the payable statement, also of "付款单" bills.
	 */
	private static WritableCellFormat arial12OrangeCenterormat;
	/**
	 * Red 11-point regular font, the base of the red body and bill-number formats.
	 */
	private static WritableFont arial12fontRed;
	/**
	 * Green 11-point regular font, the base of the green body formats.
	 */
	private static WritableFont arial12fontGreen;
	/**
	 * Orange 11-point regular font, the base of the orange body and bill-number formats.
	 */
	private static WritableFont arial12fontOrange;
	/**
	 * Bold 11-point centred header format with thin lines and the GRAY_25 fill.
	 */
	private static WritableCellFormat arial10format;
	/**
	 * Plain text aligned right with no lines. initExcel uses it for the numeric body columns after
	 * the plain left-hand columns.
	 */
	private static WritableCellFormat arial12Rightformat;
	/**
	 * Bold 11-point text (it wraps arial14BGfont), left-aligned and vertically centred. The
	 * statements use it for the customer-name, date and section-heading rows.
	 */
	private static WritableCellFormat arial12BoldLeftCenterormat;
	/**
	 * Plain text centred both ways with no lines; the body format of initExcel types 7, 9, 10, 12
	 * and 19.
	 */
	private static WritableCellFormat arial12Centerormat;
	/**
	 * Bold text centred on the GRAY_25 fill without lines. It is the grey header row of most
	 * initExcel types and the first columns of their totals rows.
	 */
	private static WritableCellFormat arial14BGformat;
	/**
	 * Same bold grey fill as arial14BGformat plus thin black lines on every side; the column
	 * headers of all statement tables.
	 */
	private static WritableCellFormat arial14HasBorderBGformat;
	/**
	 * Bold grey text aligned right. initExcel uses it for the cells after the first column or two
	 * of a totals row.
	 */
	private static WritableCellFormat arial14Rightformat;
	/**
	 * Bold right-aligned text with no fill and no lines. initExcel uses it for row 0 after its
	 * first cell in types 5, 8 and 16 and on later sheets of type 1.
	 */
	private static WritableCellFormat arial14RightNoBgormat;

	/**
	 * Bold centred text with no fill and no lines, used for the first cell of those same unfilled
	 * row-0 lines.
	 */
	private static WritableCellFormat arial14NoBGformat;
	/**
	 * Bold left-aligned text with no fill; the label column of the three summary rows on type 14
	 * sheets after the first.
	 */
	private static WritableCellFormat arial14LeftNoBGformat;
	/**
	 * Plain centred text with thin black lines, the default body cell of every statement table.
	 */
	private static WritableCellFormat arial12HasBorderCenterormat;
	/**
	 * Red bordered centred text; statements use it for bill numbers whose payType is 0, which get
	 * the "未核销" second line.
	 */
	private static WritableCellFormat arial12HasBorderCenterormatRed;
	/**
	 * Orange bordered centred text; statements use it for bill numbers whose payType is 1, which
	 * get the "未核完" second line.
	 */
	private static WritableCellFormat arial12HasBorderCenterormatOrange;
	/**
	 * Plain text aligned right and vertically centred, with no lines.
	 */
	private static WritableCellFormat arial12RightCenterormat;
	/**
	 * Plain text aligned left and vertically centred, with no lines.
	 */
	private static WritableCellFormat arial12LeftCenterormat;
	/**
	 * Red right-aligned text, used for flagged rows in types 11 and 15 and the first summary value
	 * in type 14.
	 */
	private static WritableCellFormat arial12RightCenterormatRed;
	/**
	 * Red left-aligned text, used for the left columns of flagged rows in types 11 and 15.
	 */
	private static WritableCellFormat arial12LeftCenterormatRed;
	/**
	 * Orange right-aligned text, used for the second summary value on type 14 sheets after the
	 * first.
	 */
	private static WritableCellFormat arial12RightCenterormatOrange;
	/**
	 * A true 14-point bold font, read only by arial14AccountNoBGformat for the statement title.
	 */
	private static WritableFont arialAccount14BGfont;
	/**
	 * Green right-aligned text, used for flagged type 14 rows and the third summary value on later
	 * type 14 sheets.
	 */
	private static WritableCellFormat arial12RightCenterormatGreen;
	/**
	 * Green left-aligned text, used for the left columns of flagged rows on the first type 14
	 * sheet.
	 */
	private static WritableCellFormat arial12LeftCenterormatGreen;
	/**
	 * 14-point bold centred text without lines, used for the statement title that spans columns 0
	 * to 7.
	 */
	private static WritableCellFormat arial14AccountNoBGformat;
	/**
	 * Bold centred text with thin black lines and no fill, used for the "合计" totals rows of the
	 * detail statements.
	 */
	private static WritableCellFormat arial14BoldHasBorderNOBGformat;

	/**
	 * Built on the regular arial12font, so its text is not bold. It is centred without lines and
	 * used for the store, customer and quantity cells of the sales grid.
	 */
	private static WritableCellFormat arial14BoldNoBorderNOBGNOBOLDformat;

	/**
	 * Bold centred text without lines or fill, used for the header rows and the totals row of the
	 * sales grid.
	 */
	private static WritableCellFormat arial14BoldNoBorderNOBGformat;

	/**
	 * 初始化font和format
	 */
	private static void format() {
		// Each call allocates new fonts and formats and reassigns every field, so exports running
		// at the same time can pick up objects from different calls. The fields are written in
		// order, and any that come after a failing setter keep the objects from the previous call,
		// or null on the first call.
		try {
			// 标题字体
			arial14font = new WritableFont(
					WritableFont.createFont("等线"), 14, WritableFont.BOLD);
			arial14font.setColour(Colour.LIGHT_BLUE);
			// 标题格式
			arial14format = new WritableCellFormat(arial14font);
			arial14format.setAlignment(Alignment.CENTRE);
			arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);
			// Only GRAY_25 is remapped by the export methods, so this very light yellow fill keeps
			// the palette's default colour in every workbook.
			arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);
			// 标题字体
			arial14BGfont = new WritableFont(
					WritableFont.createFont("等线"), 11, WritableFont.BOLD);
			// 标题格式
			arial14BGformat = new WritableCellFormat(arial14BGfont);
			arial14BGformat.setAlignment(Alignment.CENTRE);
			arial14BGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BGformat.setBorder(Border.NONE, BorderLineStyle.THIN);
			// GRAY_25 is the fill the export methods remap to RGB 214, 214, 214 right after
			// creating each workbook, so this grey depends on that call and not on the palette
			// default.
			arial14BGformat.setBackground(Colour.GRAY_25);
			// 标题格式有边框
			arial14HasBorderBGformat = new WritableCellFormat(arial14BGfont);
			arial14HasBorderBGformat.setAlignment(Alignment.CENTRE);
			arial14HasBorderBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			// Unlike arial14BGformat, this format adds thin black lines on every side, which the
			// bordered statement tables need to draw their grid.
			arial14HasBorderBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			arial14HasBorderBGformat.setBackground(Colour.GRAY_25);
			// 标题格式
			arial14Rightformat = new WritableCellFormat(arial14BGfont);
			arial14Rightformat.setAlignment(Alignment.RIGHT);
			arial14Rightformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14Rightformat.setBorder(Border.NONE, BorderLineStyle.THIN);
			arial14Rightformat.setBackground(Colour.GRAY_25);
			// 标题格式无背景
			arial14NoBGformat = new WritableCellFormat(arial14BGfont);
			arial14NoBGformat.setAlignment(Alignment.CENTRE);
			arial14NoBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			// BorderLineStyle.NONE on all sides draws no lines, so the GRAY_25 colour argument has
			// nothing to colour. The same call recurs in most of the formats below that have no
			// lines.
			arial14NoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 标题格式
			arial14RightNoBgormat = new WritableCellFormat(arial14BGfont);
			arial14RightNoBgormat.setAlignment(Alignment.RIGHT);
			arial14RightNoBgormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14RightNoBgormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 标题格式
			arial14LeftNoBGformat = new WritableCellFormat(arial14BGfont);
			arial14LeftNoBGformat.setAlignment(Alignment.LEFT);
			arial14LeftNoBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14LeftNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 列标题字体
			arial10font = new WritableFont(
					WritableFont.createFont("等线"), 11, WritableFont.BOLD);
			// 列标题格式
			arial10format = new WritableCellFormat(arial10font);
			arial10format.setAlignment(Alignment.CENTRE);
			arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial10format.setBackground(Colour.GRAY_25);
			// 单元格字体
			arial12font = new WritableFont(WritableFont.createFont("等线"), 11);
			// The red, green and orange fonts differ from arial12font only in colour. Every
			// coloured body format below is built on one of them, so a size change must be made in
			// each.
			arial12fontRed = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontRed.setColour(Colour.RED);
			// 单元格格式
			arial12format = new WritableCellFormat(arial12font);
			arial12fontGreen = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontGreen.setColour(Colour.GREEN);
			// 单元格字体
			arial12fontOrange = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontOrange.setColour(Colour.ORANGE);
			// 单元格格式
			arial12format.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 单元格格式
			arial12Rightformat = new WritableCellFormat(arial12font);
			arial12Rightformat.setAlignment(Alignment.RIGHT);
			arial12Rightformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 单元格格式
			arial12Centerormat = new WritableCellFormat(arial12font);
			arial12Centerormat.setAlignment(Alignment.CENTRE);
			arial12Centerormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12Centerormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12HasBorderCenterormat = new WritableCellFormat(arial12font);
			arial12HasBorderCenterormat.setAlignment(Alignment.CENTRE);
			arial12HasBorderCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12HasBorderCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			// 单元格格式
			arial12HasBorderCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12HasBorderCenterormatRed.setAlignment(Alignment.CENTRE);
			arial12HasBorderCenterormatRed.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatRed.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			// 单元格格式
			arial12HasBorderCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12HasBorderCenterormatOrange.setAlignment(Alignment.CENTRE);
			arial12HasBorderCenterormatOrange.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

			// 单元格格式
			arial12RightCenterormat = new WritableCellFormat(arial12font);
			arial12RightCenterormat.setAlignment(Alignment.RIGHT);
			arial12RightCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12RightCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 单元格格式
			arial12LeftCenterormat = new WritableCellFormat(arial12font);
			arial12LeftCenterormat.setAlignment(Alignment.LEFT);
			arial12LeftCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12LeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 单元格格式
			arial12RightCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12RightCenterormatRed.setAlignment(Alignment.RIGHT);
			arial12RightCenterormatRed.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12RightCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 单元格格式
			arial12LeftCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12LeftCenterormatRed.setAlignment(Alignment.LEFT);
			arial12LeftCenterormatRed.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12LeftCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12RightCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12RightCenterormatGreen.setAlignment(Alignment.RIGHT);
			arial12RightCenterormatGreen.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12RightCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12LeftCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12LeftCenterormatGreen.setAlignment(Alignment.LEFT);
			arial12LeftCenterormatGreen.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12LeftCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12GreenCenterormat = new WritableCellFormat(arial12fontGreen);
			arial12GreenCenterormat.setAlignment(Alignment.CENTRE);
			arial12GreenCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12GreenCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			// 单元格格式
			arial12OrangeCenterormat = new WritableCellFormat(arial12fontOrange);
			arial12OrangeCenterormat.setAlignment(Alignment.CENTRE);
			arial12OrangeCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12OrangeCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			// 单元格格式
			arial12RightCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12RightCenterormatOrange.setAlignment(Alignment.RIGHT);
			arial12RightCenterormatOrange.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12RightCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 标题字体
			arialAccount14BGfont = new WritableFont(
					WritableFont.createFont("等线"), 14, WritableFont.BOLD);
			// 标题格式无边框
			arial14AccountNoBGformat = new WritableCellFormat(arialAccount14BGfont);
			arial14AccountNoBGformat.setAlignment(Alignment.CENTRE);
			arial14AccountNoBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14AccountNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12BoldLeftCenterormat = new WritableCellFormat(arial14BGfont);
			// This format wraps the bold 11-point arial14BGfont, so the statement headings written
			// with it are bold, although the name says 12.
			arial12BoldLeftCenterormat.setAlignment(Alignment.LEFT);
			arial12BoldLeftCenterormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12BoldLeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 标题格式
			arial14BoldHasBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldHasBorderNOBGformat.setAlignment(Alignment.CENTRE);
			arial14BoldHasBorderNOBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BoldHasBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			// 标题格式
			arial14BoldNoBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldNoBorderNOBGformat.setAlignment(Alignment.CENTRE);
			arial14BoldNoBorderNOBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);

			// 标题格式
			arial14BoldNoBorderNOBGNOBOLDformat = new WritableCellFormat(arial12font);
			// Built on the regular arial12font, so grid body cells with this format are not bold,
			// unlike the grid headers.
			arial14BoldNoBorderNOBGNOBOLDformat.setAlignment(Alignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
		} catch (WriteException e) {
			// The exception is only printed and format() returns normally. The caller goes on to
			// build its workbook with whatever objects the fields hold.
			e.printStackTrace();
		}
	}


    /**
     * description: 导出excel，每个ExcelDTO写成一个工作表
     *
     * @param fileName     文件完整路径
     * @param excelDTOList 对象list
     * @param type         导出类型，决定各工作表的单元格格式和列宽
     */
    public static void initExcel(String fileName, List<ExcelDTO> excelDTOList, int type) {
        // format() runs first because every case reads the static formats; on the first export
        // they would otherwise all still be null.
        format();
        WritableWorkbook book = null;
        try {
            // createNewFile only makes sure the path exists. Workbook.createWorkbook(File) writes
            // a fresh workbook to that file, so anything already in it is replaced once write()
            // runs.
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 创建工作簿
            book = Workbook.createWorkbook(file);
            // Remaps the palette slot GRAY_25 in this workbook only, to RGB 214, 214, 214. Every
            // format with a GRAY_25 fill then shows this grey; other methods pass the same value
            // in hex as 0xd6.
            Colour aa2d6d6 = Colour.GRAY_25;
            book.setColourRGB(aa2d6d6, 214, 214, 214);
            WritableSheet ws;
            int col, row;
            int sheetIndex;
            List<ExcelDTO.RowListBean> rowList;
            List<String> cellList;
            // Each case repeats the same loop shape: one sheet per DTO, the sheet name at (0, 0),
            // one pass per row and one Label per cell. The cases differ only in row height, the
            // format each cell gets and the column widths. Types 1 to 20 each have a case; any
            // other type adds no sheet before write().
            switch (type) {
                case 1:
                    // sheetIndex places each new sheet, and createSheet inserts at that index, so
                    // the sheets keep list order. It also chooses the styling rules, since sheet 0
                    // is laid out differently from the others.
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        // The sheet name goes into (0, 0) first. If row 0 has at least one cell,
                        // its first cell is added at the same position and replaces this title, so
                        // the title survives only when row 0 is null or empty.
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        // row is the sheet's row count and drives the j == row - 1 test that
                        // styles the last row as a totals row. A null row list throws here; the
                        // outer catch prints it, and the remaining sheets and write() are skipped.
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // jxl row heights are in twentieths of a point, so 390 gives
                            // 19.5-point rows.
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            // A row with a null cell list keeps its height but gets no cells, and
                            // the column widths are left as earlier rows set them.
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // The tests run in order and the first match wins. On sheet 0,
                                    // row 0 is a grey header. On later sheets, row 0 is a bold
                                    // unfilled line with its first cell centred and the rest
                                    // right-aligned, and row 1 is the grey header. Because j == 0
                                    // is tested first, a one-row first sheet gets header styling
                                    // rather than totals styling.
                                    if (sheetIndex == 0 && j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if ((sheetIndex != 0) && (j == 0)) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if ((sheetIndex != 0) && (j == 1)) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (sheetIndex == 0 && j == row - 1) {
                                        // The last row of sheet 0 is a grey totals row: its first
                                        // two columns are centred like a header and the rest are
                                        // right-aligned. Later sheets have no totals styling in
                                        // this type.
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else {
                                        // Body rows: on sheet 0 the first two columns are plain
                                        // and the rest are right-aligned, while on later sheets
                                        // the split comes after four columns. For example, a
                                        // later-sheet row with 7 cells puts columns 0–3 plain and
                                        // 4–6 right.
                                        if (sheetIndex == 0) {
                                            if (k < 2) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        } else {
                                            if (k < 4) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        }
                                    }
                                    // Widths are set inside the cell loop, so every row that
                                    // reaches column k sets it again and the last such row
                                    // decides. jxl column widths are in characters.
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 4) {
                                            ws.setColumnView(k, 13);
                                        } else if (k == 1 || k == 5 || k == 6) {
                                            ws.setColumnView(k, 21);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // k - col == -1 is the last column and -3 the third from
                                        // last. With col = 8 that widens columns 1, 2, 5 and 7 to
                                        // 16. Because col is measured per row, a shorter final row
                                        // can move these widths.
                                        if (k == 1 || k == 2 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        // The index grows only after a sheet is finished, so the next DTO gets the
                        // next position and the sheet-0 rules apply only to the first DTO.
                        sheetIndex++;
                    }
                    break;
                // Rows are 22.5 points high (450). Row 0 is the grey header on every sheet, and
                // the last row of every sheet is a totals row.
                case 2:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // A one-row sheet matches j == 0 first and gets header
                                    // styling. In the totals row, column 0 is grey and centred and
                                    // the other columns are grey and right-aligned.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        // j != 0 always holds here because row 0 was handled
                                        // above. Sheet 0 body rows keep two plain columns, while
                                        // later sheets keep only column 0 plain and right-align
                                        // from column 1.
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    // Sheet 0 gets widths 19, 27, 15, 15 and 14 for columns 0–4
                                    // and 10 beyond. Later sheets get 19 for column 0 and 15 for
                                    // every other column.
                                    if (sheetIndex == 0) {
                                        if (k == 0) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 3) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 4) {
                                            ws.setColumnView(k, 14);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.setColumnView(k, 19);
                                        } else {
                                            ws.setColumnView(k, 15);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Cell styling is the same as type 2, including the totals row and the
                // one-versus-two plain columns; only the column widths differ.
                case 3:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    // On sheet 0, columns 0 and 1 are 19 wide, column 3 is 16,
                                    // columns 2 and 4 are 15 and the rest are 10.
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // On later sheets, columns 0 and 1 are 19, columns 2, 3, 4
                                        // and 6 are 15, column 5 is 16 and the rest are 10.
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 4 || k == 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 5) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Same header and totals rules as type 2, but every body row on every sheet keeps
                // two plain columns before right-aligning, whatever the sheet index.
                case 4:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (k < 2) {
                                        // This check comes after the header and totals tests, so
                                        // only body rows reach it, on any sheet.
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets start with a narrow column 0 (11), then 19
                                        // for column 1, 15 for columns 2–4 and 6, 16 for column 5
                                        // and 10 beyond.
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 4 || k == 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 5) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Every sheet is treated the same way. Row 0 is a bold unfilled line, row 1 is the
                // grey header, and no row gets totals styling.
                case 5:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // 390 gives 19.5-point rows, lower than the 22.5-point rows of types 2
                            // to 4.
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Row 0's first cell is bold and centred and its other cells
                                    // are bold and right-aligned, both without fill.
                                    if (j == 0) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // k - col > -4 holds only for the last three columns of
                                        // the row. For example, with col = 10, k = 7, 8 and 9 give
                                        // -3, -2 and -1 and are right-aligned, while k = 6 gives
                                        // -4 and stays plain.
                                        if (k - col > -4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        }
                                    }
                                    // Widths depend only on k here: 21 for column 0, 18 for
                                    // columns 4, 6 and 9 and 13 for the rest, on every sheet.
                                    if (k == 0) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 4 || k == 6 || k == 9) {
                                        ws.setColumnView(k, 18);
                                    } else {
                                        ws.setColumnView(k, 13);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Header and totals rules are as in type 2. Sheet 0 body rows keep two plain
                // columns and later sheets keep four.
                case 6:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        // Later sheets right-align from column 4 on. For example,
                                        // a 6-cell row puts columns 0–3 plain and 4–5 right.
                                        if (k < 4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets get 11 for column 0, 19 for column 1, 15
                                        // for columns 2, 3, 6, 7, 8 and 10, 16 for column 9 and 10
                                        // for the rest, such as 4 and 5.
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 6 || k == 7 || k == 8 || k == 10) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 9) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // No totals row and no sheet-specific rules: row 0 is the grey header and every
                // other cell is plain and centred.
                case 7:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // Row 0 is 22.5 points high and every other row 32.5 points (650), the
                            // tallest rows in this method.
                            if (j == 0) {
                                ws.setRowView(j, 450);
                            } else {
                                ws.setRowView(j, 650);
                            }

                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    // Column 4 at 47 characters is the widest column in initExcel.
                                    // Columns 0, 2 and 8 onward fall back to 10.
                                    if (k == 1) {
                                        ws.setColumnView(k, 11);
                                    } else if (k == 3) {
                                        ws.setColumnView(k, 32);
                                    } else if (k == 4) {
                                        ws.setColumnView(k, 47);
                                    } else if (k == 5) {
                                        ws.setColumnView(k, 26);
                                    } else if (k == 6) {
                                        ws.setColumnView(k, 14);
                                    } else if (k == 7) {
                                        ws.setColumnView(k, 18);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Types 8 and 16 fall through to the same layout. Row 0 is a bold unfilled line
                // and row 1 is the grey header, as in type 5.
                case 8:
                case 16:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // Here the second sheet (sheetIndex 1), not the first, has
                                        // its own body rule: nine plain columns before
                                        // right-alignment. All other sheets switch after five.
                                        if (sheetIndex == 1) {
                                            if (k < 9) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        } else {
                                            if (k < 5) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        }
                                    }
                                    // Order matters: column 7 and the last and third-from-last
                                    // columns take 16 before the fixed columns 0, 1, 2, 4 and 5
                                    // are tested. For example, with col = 9, columns 6, 7 and 8
                                    // get 16; with col = 3, column 0 is third from last and gets
                                    // 16, not 15.
                                    if (sheetIndex == 1) {
                                        if (k == 7 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else if (k == 0 || k == 4 || k == 5) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2) {
                                            ws.setColumnView(k, 21);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Sheets other than the second widen column 2 and the last
                                        // and third-from-last columns to 16 and leave the rest at
                                        // 10.
                                        if (k == 2 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header and every other cell is centred, on every sheet. There
                // is no totals row.
                case 9:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    // Column 1 is 16, columns 3 and 4 are 21, column 5 is 14, and
                                    // the others are 10.
                                    if (k == 1) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 3 || k == 4) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 5) {
                                        ws.setColumnView(k, 14);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }

                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row heights are 22.5 points. Sheet 0 holds document rows coloured by bill type,
                // and later sheets start with a three-row summary.
                case 14:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        // The flag is reset at the top of every row that has cells, so one
                        // matching row does not colour the next.
                        boolean isChuhuiOrNew = false;
                        for (int j = 0; j < row; j++) {

                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                isChuhuiOrNew = false;
                                // The col > 1 guard keeps get(1) in range. A row is flagged only
                                // when its second cell is exactly "退货单" or "退款单", and only the
                                // sheet-0 branch below reads the flag.
                                if (col > 1 && ("退货单".equals(cellList.get(1)) || "退款单".equals(cellList.get(1)))) {
                                    isChuhuiOrNew = true;
                                }
                                for (int k = 0; k < col; k++) {
                                    // Sheet 0: row 0 is the grey header even if it is flagged.
                                    // Body rows right-align columns 3 and 6 and left-align the
                                    // others, switching both to green on flagged rows. Widths are
                                    // 21 for column 2, 19 for columns 3 and 6 and 15 elsewhere.
                                    if (sheetIndex == 0) {
                                        if (j == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            if (k == 3 || k == 6) {
                                                if (isChuhuiOrNew) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatGreen));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                                }
                                            } else {
                                                if (isChuhuiOrNew) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatGreen));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                                }
                                            }
                                        }
                                        if (k == 2) {
                                            ws.setColumnView(k, 21);
                                        } else if (k == 3 || k == 6) {
                                            ws.setColumnView(k, 19);
                                        } else {
                                            ws.setColumnView(k, 15);
                                        }
                                    } else {
                                        // Later sheets: rows 0–2 form a summary whose column 0 is
                                        // bold and left-aligned, and column 1 of those rows is
                                        // right-aligned in red, orange and green in turn. From row
                                        // 3 on, column 1 is plain and right-aligned and the rest
                                        // are left-aligned. Every column is 19 wide.
                                        if ((j == 0 || j == 1 || j == 2) && k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14LeftNoBGformat));
                                        } else {
                                            if (j == 0 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                            } else if (j == 1 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatOrange));
                                            } else if (j == 2 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatGreen));
                                            } else {
                                                if (k == 1) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                                }
                                            }
                                        }
                                        ws.setColumnView(k, 19);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header. Body cells in columns 8, 9 and 10 are right-aligned
                // and all other body cells are centred, on every sheet.
                case 10:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 8 || k == 9 || k == 10) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    // Columns 0, 6 and 8–10 are 15, columns 1 and 11 are 21,
                                    // columns 3–5 and 7 are 12, column 12 is 32, and the rest
                                    // (column 2 and 13 on) are 10.
                                    if (k == 0 || k == 6 || k == 8 || k == 9 || k == 10) {
                                        ws.setColumnView(k, 15);
                                    } else if (k == 1 || k == 11) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 3 || k == 4 || k == 5 || k == 7) {
                                        ws.setColumnView(k, 12);
                                    } else if (k == 12) {
                                        ws.setColumnView(k, 32);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header and every other cell is centred.
                case 12:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    // Columns 0, 1, 2, 4 and 8 are 16, columns 6 and 7 are 21, and
                                    // columns 3, 5 and 9 on are 10.
                                    if (k == 0 || k == 1 || k == 2 || k == 4 || k == 8) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 6 || k == 7) {
                                        ws.setColumnView(k, 21);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header. Body columns 0, 1, 2, 5 and 7 are left-aligned and all
                // other columns are right-aligned.
                case 13:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 0 || k == 1 || k == 2 || k == 5 || k == 7) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    }
                                    // Column 3 is 16 and column 7 is 25; every other column is 13.
                                    if (k == 3) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 7) {
                                        ws.setColumnView(k, 25);
                                    } else {
                                        ws.setColumnView(k, 13);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Rows are 22.5 points. Header and totals rules are as in type 2, sheet 0 keeps
                // two plain body columns and later sheets keep four.
                case 18:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0) {
                                        // Reached only by body rows of sheet 0, since row 0 and
                                        // the last row are caught above.
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k < 4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets size columns from both ends. Column 0 is 11
                                        // and column 1 is 19; columns 2 and 3 and the last six
                                        // columns except the second from last are 15; the second
                                        // from last is 16. For example, col = 12 gives 15 for 6–9
                                        // and 11, 16 for 10 and 10 for 4 and 5. The fixed indexes
                                        // are tested first, so on narrow rows they win.
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == col - 1 || k == col - 3 || k == col - 4
                                                || k == col - 5 || k == col - 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == col - 2) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row heights are 19.5 points. Row 0 is the grey header, and body rows are
                // coloured red when they are purchase returns.
                case 11:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                // 采购退货单的行标红
                                boolean isPurchaseReturn = false;
                                // The flag is declared inside the branch that handles a row with
                                // cells, so it starts false for each row. The col > 1 guard keeps
                                // get(1) in range, and row 0 is never coloured because the header
                                // test comes first.
                                if (col > 1 && "采购退货单".equals(cellList.get(1))) {
                                    isPurchaseReturn = true;
                                }
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k >= 11) {
                                        // Body cells from column 11 on are right-aligned and
                                        // earlier cells are left-aligned. Flagged rows use the red
                                        // variant of each.
                                        if (isPurchaseReturn) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                        }
                                    } else if (isPurchaseReturn) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatRed));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    // Fixed columns are matched first; then col - k <= 3 widens
                                    // the last three columns to 15. For example, col = 14 leaves
                                    // columns 3 and 10 at 10 and gives 11, 12 and 13 width 15.
                                    if (k == 0) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 1 || k == 2 || k == 4 || k == 6 || k == 7 || k == 8) {
                                        ws.setColumnView(k, 15);
                                    } else if (k == 5 || k == 9) {
                                        ws.setColumnView(k, 19);
                                    } else if (col - k <= 3) {
                                        ws.setColumnView(k, 15);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 1 is the grey header here and row 0 is a plain right-aligned line. Every
                // column is 15 wide.
                case 19:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            // Row 0 is merged over columns 0–4 before its cells are written, so
                            // only the top-left cell of that range is displayed. The merge is made
                            // even when row 0 has no cell list.
                            if (j == 0) {
                                ws.mergeCells(0, 0, 4, 0);
                            }
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Row 1 is the grey header, rows from 2 on are centred, and
                                    // the final else covers only row 0.
                                    if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j != 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    }
                                    ws.setColumnView(k, 15);
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header. Body columns 3 and 9 are right-aligned and all other
                // columns are left-aligned.
                case 17:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);

                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // There is no totals row and no sheet-specific rule in this
                                    // type.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 3 || k == 9) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    // Columns 0 and 1 are 14, columns 2 and 3 are 21, column 6 is
                                    // 15 and the rest are 12.
                                    if (k == 0 || k == 1) {
                                        ws.setColumnView(k, 14);
                                    } else if (k == 2 || k == 3) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 6) {
                                        ws.setColumnView(k, 15);
                                    } else {
                                        ws.setColumnView(k, 12);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Row 0 is the grey header. Body cells from column 11 on are right-aligned and the
                // rest left-aligned, as in type 11 but without colouring.
                case 20:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Widths are 23 for columns 0 and 1 and 19 for all others.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k >= 11) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    if (k == 0 || k == 1) {
                                        ws.setColumnView(k, 23);
                                    } else {
                                        ws.setColumnView(k, 19);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                // Rows are 21 points (420). Rows whose fifth cell holds a negative number are
                // shown in red.
                case 15:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // The flag below is worked out before the null check on the cell list,
                            // so its condition repeats that check itself.
                            ws.setRowView(j, 420);
                            cellList = rowList.get(j).getCellList();
                            // 第5列数量为负的行标红
                            boolean isCarQuant = false;
                            // A row is flagged when it is not row 0, has at least five cells, and
                            // its fifth cell is non-empty and parses to a negative int. A fifth
                            // cell such as "2.5" makes Integer.valueOf throw
                            // NumberFormatException; the outer catch prints it, and the remaining
                            // rows, sheets and write() are skipped.
                            if (j != 0 && cellList != null && cellList.size() >= 5 && StringUtil.isNotEmpty(cellList.get(4)) && Integer.valueOf(cellList.get(4)) < 0) {
                                isCarQuant = true;
                            }
                            if (cellList != null) {
                                col = cellList.size();

                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // Body cells from column 3 on are right-aligned and
                                        // earlier cells left-aligned. A flagged row turns both
                                        // groups red.
                                        if (k >= 3) {
                                            if (isCarQuant) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                            }
                                        } else {
                                            if (isCarQuant) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatRed));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                            }
                                        }
                                    }
                                    // Column 0 is 13, columns 2, 6 and 8 are 16 and the rest are
                                    // 10.
                                    if (k == 0) {
                                        ws.setColumnView(k, 13);
                                    } else if (k == 2 || k == 6 || k == 8) {
                                        ws.setColumnView(k, 16);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
            }
            // The sheets are written to the file only by this call, once, after every sheet is
            // built.
            book.write();
        } catch (Exception e) {
            // Any exception, whether from I/O, jxl or bad row data, ends the export here. It is
            // only printed, so the caller cannot tell a failed export from a good one.
            e.printStackTrace();
        } finally {
            try {
                if (book != null) {
                    // close() runs whether or not write() was reached, and a failure while closing
                    // is also just printed.
                    book.close();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

	/**
	 *
	 * @param excelFile
	 *            表格存储路径和名字
	 */
	public static void initExcelAccount(String excelFile, AccountShareExcelBean bean) {
		// Rebuilds the shared formats; the fixed statement layout below reads many of them, and
		// none of them may be null.
		format();
		WritableWorkbook book = null;
		try {

			// row tracks the row being written. Rows 0–6 are fixed, so bill rows start at 7. For
			// example, with three bills they occupy rows 7–9, the timestamp goes on row 10 and the
			// footer spans rows 11–14.
			int row = 0;
			File file = new File(excelFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// As in initExcel, the new workbook replaces whatever the file held once write() runs.
			book = Workbook.createWorkbook(file);
			book.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);

			// A single sheet, named "对账单", at index 0.
			WritableSheet sheet = book.createSheet("对账单", 0);
			// 480 gives a 24-point title row, taller than the 21-point (420) rows that follow.
			sheet.setRowView(row, 480);
			// Column 0 is set to 22 again before nearly every row, and the repeats have no further
			// effect. Columns 0–7 all end up 22 characters wide.
			sheet.setColumnView(0, 22);
			// The merge lets the title span the eight-column bill table below; only the top-left
			// cell carries the text.
			sheet.mergeCells(0, row, 7, row);
			sheet.addCell(new Label(0, row, bean.getTitle(), arial14AccountNoBGformat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, row, 7, row);
			sheet.addCell(new Label(0, row, bean.getCsrName(), arial12BoldLeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, row, 7, row);
			sheet.addCell(new Label(0, row, bean.getDate(), arial12BoldLeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			// Row 3 holds five summary headers. Four of the texts come from getAccountShareBean()
			// and the quantity header in column 1 is a fixed string.
			sheet.addCell(new Label(0, row, bean.getAccountShareBean().getCurrentBalanceLabelName(), arial14HasBorderBGformat));
			sheet.setColumnView(1, 22);
			sheet.addCell(new Label(1, row, "本期数量", arial14HasBorderBGformat));
			sheet.setColumnView(2, 22);
			sheet.addCell(new Label(2, row, bean.getAccountShareBean().getReceivableAmountLabelName(), arial14HasBorderBGformat));
			sheet.setColumnView(3, 22);
			sheet.addCell(new Label(3, row, bean.getAccountShareBean().getReceiveAmountLabelName(), arial14HasBorderBGformat));
			sheet.setColumnView(4, 22);
			sheet.addCell(new Label(4, row, bean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), arial14HasBorderBGformat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			// Money values are formatted with Constant.DEFAULT_DECIMAL_FORMAT, while the quantity
			// is concatenated as it is.
			sheet.addCell(new Label(0, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat));
			sheet.setColumnView(1, 22);
			sheet.addCell(new Label(1, row, bean.getAccountShareBean().getQty() + "", arial12HasBorderCenterormat));
			sheet.setColumnView(2, 22);
			sheet.addCell(new Label(2, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat));
			sheet.setColumnView(3, 22);
			// A non-zero total free amount is written into the received cell as received + "+优惠" +
			// free amount. A zero total shows only the received amount.
			if (bean.getAccountShareBean().getTotalFreeAmount() != 0)
				sheet.addCell(
						new Label(3, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceiveAmount()) + "+优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getTotalFreeAmount()),
								arial12HasBorderCenterormat));
			else
				sheet.addCell(new Label(3, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceiveAmount()), arial12HasBorderCenterormat));
			sheet.setColumnView(4, 22);
			sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));

			row++;
			sheet.setRowView(row, 450);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, row, 7, row);
			// A merged section heading over columns 0–7, 22.5 points high.
			sheet.addCell(new Label(0, row, "单据明细", arial12BoldLeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			// Eight column headers for the bill table, covering columns 0–7, all bordered on the
			// grey fill.
			sheet.addCell(new Label(0, row, "日期", arial14HasBorderBGformat));
			sheet.setColumnView(1, 22);
			sheet.addCell(new Label(1, row, "单号", arial14HasBorderBGformat));
			sheet.setColumnView(2, 22);
			sheet.addCell(new Label(2, row, "类型", arial14HasBorderBGformat));
			sheet.setColumnView(3, 22);
			sheet.addCell(new Label(3, row, "数量", arial14HasBorderBGformat));
			sheet.setColumnView(4, 22);
			sheet.addCell(new Label(4, row, "应收金额", arial14HasBorderBGformat));
			sheet.setColumnView(5, 22);
			sheet.addCell(new Label(5, row, "实收金额", arial14HasBorderBGformat));
			sheet.setColumnView(6, 22);
			sheet.addCell(new Label(6, row, "本单应收余额", arial14HasBorderBGformat));
			sheet.setColumnView(7, 22);
			sheet.addCell(new Label(7, row, "累计应收金额", arial14HasBorderBGformat));

			// With a null bill list no bill rows are written, and the timestamp and footer follow
			// directly after the header row.
			if (bean.getAccountShareBean().getProcessAccountSeqPageDTOList() != null) {
				List<AccountShareItem> processAccountSeqPageDTOList = bean.getAccountShareBean().getProcessAccountSeqPageDTOList();
				for (int i = 0, size = processAccountSeqPageDTOList.size(); i < size; i++) {
					AccountShareItem m = processAccountSeqPageDTOList.get(i);
					row++;
					// row is advanced before each bill is written, so the first bill lands on row
					// 7 directly under the headers.
					sheet.setRowView(row, 480);

					sheet.addCell(new Label(0, row, m.getCreateDate(), arial12HasBorderCenterormat));

					// payType 0 and 1 add a second line to the bill number and colour it red or
					// orange. Any other value writes the bare number with the plain bordered
					// format.
					if (m.getPayType() == 0) {
						sheet.addCell(new Label(1, row, m.getBillNo() + "\n未核销", arial12HasBorderCenterormatRed));
					} else if (m.getPayType() == 1) {
						sheet.addCell(new Label(1, row, m.getBillNo() + "\n未核完", arial12HasBorderCenterormatOrange));
					} else {
						sheet.addCell(new Label(1, row, m.getBillNo(), arial12HasBorderCenterormat));
					}
					// Return and refund bills put type, quantity, receivable and bill balance in
					// green, while the paid cell and the running total in column 7 stay plain.
					if ("退货单".equals(m.getBillType()) || "退款单".equals(m.getBillType())) {
						sheet.addCell(new Label(2, row, m.getBillType(), arial12GreenCenterormat));
						sheet.addCell(new Label(3, row, m.getQty() + "", arial12GreenCenterormat));
						sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getReceivableAmount()), arial12GreenCenterormat));
						// A positive free amount appends "+", the item's label name and
						// Tools.get2Number of the amount to the paid cell. Zero or a negative
						// amount shows only the paid amount.
						if (m.getFreeAmount() > 0)
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()) + "+" + m.getFreeLableName() + Tools.get2Number(m.getFreeAmount()), arial12HasBorderCenterormat));
						else
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()), arial12HasBorderCenterormat));
						sheet.addCell(new Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getSurplusaAmount()), arial12GreenCenterormat));
						sheet.addCell(new Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
					} else if ("收款单".equals(m.getBillType())) {
						// "收款单" bills colour only the type cell and the paid cell orange; the
						// other cells keep the plain bordered format.
						sheet.addCell(new Label(2, row, m.getBillType(), arial12OrangeCenterormat));
						sheet.addCell(new Label(3, row, m.getQty() + "", arial12HasBorderCenterormat));
						sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getReceivableAmount()), arial12HasBorderCenterormat));

						if (m.getFreeAmount() > 0)
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()) + "+" + m.getFreeLableName() + Tools.get2Number(m.getFreeAmount()), arial12OrangeCenterormat));
						else
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()), arial12OrangeCenterormat));
						sheet.addCell(new Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getSurplusaAmount()), arial12HasBorderCenterormat));
						sheet.addCell(new Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
					} else {
						// Every other bill type is written entirely with the plain bordered
						// format.
						sheet.addCell(new Label(2, row, m.getBillType(), arial12HasBorderCenterormat));

						sheet.addCell(new Label(3, row, m.getQty() + "", arial12HasBorderCenterormat));
						sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getReceivableAmount()), arial12HasBorderCenterormat));
						if (m.getFreeAmount() > 0)
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()) + "+" + m.getFreeLableName() + Tools.get2Number(m.getFreeAmount()), arial12HasBorderCenterormat));
						else
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()), arial12HasBorderCenterormat));
						sheet.addCell(new Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getSurplusaAmount()), arial12HasBorderCenterormat));
						sheet.addCell(new Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
					}
				}
			}

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, row, 7, row);
			// The timestamp is the device clock at export time, formatted by DateUtil as
			// year-month-day hours:minutes:seconds.
			sheet.addCell(new Label(0, row, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			// The footer merges columns 0–7 over four rows, from row to row + 3, and holds the
			// fixed support text.
			sheet.mergeCells(0, row, 7, row + 3);
			sheet.addCell(new Label(0, row, "示例软件提供技术支持 Android " + "    示例客服微信:example_support", arial12LeftCenterormat));

			book.write();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (book != null)
				try {
					book.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	}

    /**
     * Writes a receivable statement whose bill section lists each bill's goods lines, one row per
     * BillClothingDetailDTO. The bill's date, number, paid amount and balance are merged down
     * across those rows. A totals row follows, then a collection section with its own totals, the
     * timestamp and the footer. Summary rows 3 and 4 pair columns 0–1, 2–3, 4–5 and 6–7 into four
     * merged cells.
     */
    public static void initExcelDetailAccount(String filePath, AccountShareExcelBean accountShareExcelBean) {

        format();
        WritableWorkbook workbook = null;
        int mRow = 0;
        try {
            File targetFile = new File(filePath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            workbook = Workbook.createWorkbook(targetFile);

            // Same GRAY_25 remap as the other exports, so the grey header fill matches across all
            // statements.
            workbook.setColourRGB(Colour.GRAY_25,214,214,214);

            WritableSheet sheet = null;
            sheet = workbook.createSheet("对账单", 0);

            //标题
            sheet.setRowView(0, 480); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, 0, 7, 0); //合并单元格
            sheet.addCell(new Label(0, 0, accountShareExcelBean.getTitle(), arial14AccountNoBGformat));

            //客户名
            sheet.setRowView(1, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, 1, 7, 1); //合并单元格
            sheet.addCell(new Label(0, 1, accountShareExcelBean.getCsrName(), arial12BoldLeftCenterormat));
            //对账时间
            sheet.setRowView(2, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, 2, 7, 2); //合并单元格
            sheet.addCell(new Label(0, 2, accountShareExcelBean.getDate(), arial12BoldLeftCenterormat));

            //对账 Tab1
            sheet.setRowView(3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            // Each summary cell spans two columns, so the four labels line up with the
            // eight-column table below.
            sheet.mergeCells(0, 3, 1, 3); //合并单元格
            sheet.addCell(new Label(0, 3, accountShareExcelBean.getAccountShareBean().getCurrentBalanceLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);     // 列宽
            sheet.mergeCells(2, 3, 3, 3); //合并单元格
            sheet.addCell(new Label(2, 3, accountShareExcelBean.getAccountShareBean().getReceivableAmountLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);     // 列宽
            sheet.mergeCells(4, 3, 5, 3); //合并单元格
            sheet.addCell(new Label(4, 3, accountShareExcelBean.getAccountShareBean().getReceiveAmountLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(6, 22);     // 列宽
            sheet.mergeCells(6, 3, 7, 3); //合并单元格
            sheet.addCell(new Label(6, 3, accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), arial14HasBorderBGformat));

            //对账二 value
            sheet.setRowView(4, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, 4, 1, 4); //合并单元格
            sheet.addCell(new Label(0, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentBalance()) + "", arial12HasBorderCenterormat));
            sheet.setColumnView(2, 22);     // 列宽
            sheet.mergeCells(2, 4, 3, 4); //合并单元格
            sheet.addCell(new Label(2, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceivableAmount()) + "", arial12HasBorderCenterormat));
            sheet.setColumnView(4, 22);     // 列宽
            sheet.mergeCells(4, 4, 5, 4); //合并单元格
            // Only a zero total free amount shows the bare received value. Otherwise the text is
            // received + "+优惠 " + free amount, with a space after the word.
            if (accountShareExcelBean.getAccountShareBean().getTotalFreeAmount() == 0) {
                sheet.addCell(new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()), arial12HasBorderCenterormat));
            } else {
                sheet.addCell(new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getTotalFreeAmount()), arial12HasBorderCenterormat));
            }
            sheet.setColumnView(6, 22);     // 列宽
            sheet.mergeCells(6, 4, 7, 4); //合并单元格
            sheet.addCell(new Label(6, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));

            sheet.setRowView(5, 450); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, 5, 7, 5); //合并单元格
            // Section heading for the bill table, merged over columns 0–7.
            sheet.addCell(new Label(0, 5, "拿货与退货明细", arial12BoldLeftCenterormat));

            sheet.setRowView(6, 420); // 行高
            //拿货与退货明细
            sheet.setColumnView(0, 22);     // 列宽
            sheet.addCell(new Label(0, 6, "日期", arial14HasBorderBGformat));
            sheet.setColumnView(1, 22);     // 列宽
            sheet.addCell(new Label(1, 6, "单号", arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);     // 列宽
            sheet.addCell(new Label(2, 6, "款号", arial14HasBorderBGformat));
            sheet.setColumnView(3, 22);     // 列宽
            sheet.addCell(new Label(3, 6, "数量", arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);     // 列宽
            sheet.addCell(new Label(4, 6, "价格", arial14HasBorderBGformat));
            sheet.setColumnView(5, 22);     // 列宽
            sheet.addCell(new Label(5, 6, "应收金额", arial14HasBorderBGformat));
            sheet.setColumnView(6, 22);     // 列宽
            sheet.addCell(new Label(6, 6, "实收金额", arial14HasBorderBGformat));
            sheet.setColumnView(7, 22);     // 列宽
            sheet.addCell(new Label(7, 6, "本单应收金额", arial14HasBorderBGformat));
            // mRow2 is the first row of the current bill, so bills start at row 7, right under the
            // column headers.
            int mRow2 = 7;
            if (accountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                List<AccountShareItem> accountShareItemList = accountShareExcelBean.getAccountShareBean().getBillDetailDTOList();

                for (int i = 0, size = accountShareItemList.size(); i < size; i++) {
                    AccountShareItem item = accountShareItemList.get(i);
                    // detailSize is the bill's number of goods rows. A null detail list throws
                    // here, and the outer catch ends the export before write().
                    int detailSize = item.getBillClothingDetailDTOList().size();
                    for (int j = 0; j < detailSize; j++) {
                        // Heights are set for every goods row of the bill before the merges and
                        // cells, so a tall bill keeps 24-point rows throughout.
                        sheet.setRowView(mRow2 + j, 480); // 行高
                    }
                    //单据类型为1 拿货, 其余用绿色格式
                    if ("1".equals(item.getBillType())) {
                        // Only the exact string "1" takes the plain bordered format; any other
                        // bill type, including null, takes the green branch. Columns 0, 1, 6 and 7
                        // are merged from mRow2 to mRow2 + detailSize - 1. For example, 3 goods
                        // rows at row 7 merge rows 7–9. With zero goods rows the range ends above
                        // its start and mRow2 does not advance, so the next bill starts on the
                        // same row.
                        sheet.mergeCells(0, mRow2, 0, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(1, mRow2, 1, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(6, mRow2, 6, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(7, mRow2, 7, mRow2 + detailSize - 1); //合并单元格
                        sheet.addCell(new Label(0, mRow2, item.getBillDate(), arial12HasBorderCenterormat));
                        if (item.getPayType() == 0) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核销", arial12HasBorderCenterormatRed));
                        } else if (item.getPayType() == 1) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核完", arial12HasBorderCenterormatOrange));
                        } else {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo(), arial12HasBorderCenterormat));
                        }
                        List<BillClothingDetailDTO> mList = item.getBillClothingDetailDTOList();
                        // Columns 2–5 get one row per goods line: item code, quantity, price and
                        // amount.
                        for (int j = 0; j < detailSize; j++) {
                            BillClothingDetailDTO detailDTO = mList.get(j);
                            sheet.addCell(new Label(2, mRow2 + j, detailDTO.getClothingNo(), arial12HasBorderCenterormat));
                            sheet.addCell(new Label(3, mRow2 + j, "" + detailDTO.getQty(), arial12HasBorderCenterormat));
                            sheet.addCell(new Label(4, mRow2 + j, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getPrice()), arial12HasBorderCenterormat));
                            sheet.addCell(new Label(5, mRow2 + j, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()), arial12HasBorderCenterormat));
                        }
                        if (item.getFreeAmount() > 0) {
                            sheet.addCell(new Label(6, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()) + "+" + item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()), arial12HasBorderCenterormat));
                        } else {
                            sheet.addCell(new Label(6, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()), arial12HasBorderCenterormat));
                        }
                        // When the bill has an extra-charge name, the balance cell gets a second
                        // line "(附加费:" + extra amount + ")". The extra amount is concatenated
                        // without the decimal format.
                        if (StringUtil.isNotEmpty(item.getExtraName())) {
                            sheet.addCell(new Label(7, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()) + "\n(附加费:" + item.getExtraAmount() + ")", arial12HasBorderCenterormat));
                        } else {
                            sheet.addCell(new Label(7, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()), arial12HasBorderCenterormat));
                        }
                    } else {
                        sheet.mergeCells(0, mRow2, 0, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(1, mRow2, 1, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(6, mRow2, 6, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(7, mRow2, 7, mRow2 + detailSize - 1); //合并单元格
                        // Bills of any type other than "1" write date, goods lines, paid amount
                        // and balance in green. A payType of 0 or 1 still marks the bill number
                        // red or orange as in the other branch.
                        sheet.addCell(new Label(0, mRow2, item.getBillDate(), arial12GreenCenterormat));
                        if (item.getPayType() == 0) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核销", arial12HasBorderCenterormatRed));
                        } else if (item.getPayType() == 1) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核完", arial12HasBorderCenterormatOrange));
                        } else {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo(), arial12GreenCenterormat));
                        }
                        List<BillClothingDetailDTO> mList = item.getBillClothingDetailDTOList();
                        for (int j = 0; j < detailSize; j++) {
                            BillClothingDetailDTO detailDTO = mList.get(j);
                            sheet.addCell(new Label(2, mRow2 + j, detailDTO.getClothingNo(), arial12GreenCenterormat));
                            sheet.addCell(new Label(3, mRow2 + j, "" + detailDTO.getQty(), arial12GreenCenterormat));
                            sheet.addCell(new Label(4, mRow2 + j, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getPrice()), arial12GreenCenterormat));
                            sheet.addCell(new Label(5, mRow2 + j, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()), arial12GreenCenterormat));
                        }
                        if (item.getFreeAmount() > 0) {
                            sheet.addCell(new Label(6, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()) + "+" + item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()), arial12GreenCenterormat));
                        } else {
                            sheet.addCell(new Label(6, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getRealAmount()), arial12GreenCenterormat));
                        }
                        if (StringUtil.isNotEmpty(item.getExtraName())) {
                            sheet.addCell(new Label(7, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()) + "\n(附加费:" + item.getExtraAmount() + ")", arial12GreenCenterormat));
                        } else {
                            sheet.addCell(new Label(7, mRow2, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()), arial12GreenCenterormat));
                        }
                    }
                    // Moving down by detailSize keeps the next bill below this one. For example,
                    // bills with 2 and 3 lines use rows 7–8 and 9–11, leaving mRow2 at 12 for the
                    // totals row.
                    mRow2 += detailSize;
                }
            }
            mRow = mRow2;
            //合计
            sheet.setRowView(mRow, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow, 2, mRow); //合并单元格
            // The totals label spans columns 0–2 so that the quantity lands under the quantity
            // column (3).
            sheet.addCell(new Label(0, mRow, "合计", arial14BoldHasBorderNOBGformat));
            sheet.addCell(new Label(3, mRow, accountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));
            // The empty string still gets the bordered format, so the totals row has lines in
            // every column.
            sheet.addCell(new Label(4, mRow, "", arial14BoldHasBorderNOBGformat));
            sheet.addCell(new Label(5, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceivableAmount()), arial14BoldHasBorderNOBGformat));
            // As in the summary row, a non-zero bill free amount is appended to the received total
            // with "+优惠 ".
            if (accountShareExcelBean.getAccountShareBean().getBillFreeAmount() != 0) {
                sheet.addCell(new Label(6, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillFreeAmount()), arial14BoldHasBorderNOBGformat));
            } else {
                sheet.addCell(new Label(6, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()), arial14BoldHasBorderNOBGformat));
            }
            sheet.addCell(new Label(7, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillSurplusaAmount()), arial14BoldHasBorderNOBGformat));

            //收款与退款明细
            mRow++;
            // mRow now sits directly under the totals row, and the collection section heading goes
            // there.
            sheet.setRowView(mRow, 450); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow, 7, mRow); //合并单元格
            sheet.addCell(new Label(0, mRow, "收款与退款明细", arial12BoldLeftCenterormat));

            mRow++;
            sheet.setRowView(mRow, 420); // 行高
            // Collection rows use three two-column cells (0–1, 2–3, 4–5), and columns 6 and 7 stay
            // empty in this section.
            sheet.mergeCells(0, mRow, 1, mRow); //合并单元格
            sheet.addCell(new Label(0, mRow, "日期时间", arial14HasBorderBGformat));
            sheet.setRowView(mRow, 420); // 行高
            sheet.mergeCells(2, mRow, 3, mRow); //合并单元格
            sheet.addCell(new Label(2, mRow, "付款金额", arial14HasBorderBGformat));
            sheet.setRowView(mRow, 420); // 行高
            sheet.mergeCells(4, mRow, 5, mRow); //合并单元格
            sheet.addCell(new Label(4, mRow, "付款方式", arial14HasBorderBGformat));
            mRow++;
            // mRow3 walks the collection rows from the row after the headers. For example, with
            // totals on 12, the heading is on 13, the headers on 14, two collections on 15 and 16,
            // the totals on 17, the timestamp on 18 and the footer on 19–22.
            int mRow3 = mRow;
            if (accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
                List<CollectionDetailDTO> collectionDetailDTOList = accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList();
                for (int i = 0, size = collectionDetailDTOList.size(); i < size; i++) {
                    CollectionDetailDTO detailDTO = collectionDetailDTOList.get(i);
                    sheet.setRowView(mRow3, 420); // 行高
                    sheet.mergeCells(0, mRow3, 1, mRow3); //合并单元格
                    sheet.mergeCells(2, mRow3, 3, mRow3); //合并单元格
                    sheet.mergeCells(4, mRow3, 5, mRow3); //合并单元格
                    sheet.addCell(new Label(0, mRow3, detailDTO.getBillDate(), arial12HasBorderCenterormat));
                    // A non-zero favourable amount is shown after the paid amount with "+优惠 "; a
                    // zero amount shows the paid amount alone.
                    if (detailDTO.getFavourableAmount() != 0) {
                        sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getFavourableAmount()), arial12HasBorderCenterormat));
                    } else {
                        sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()), arial12HasBorderCenterormat));
                    }
                    sheet.addCell(new Label(4, mRow3, detailDTO.getPayName(), arial12HasBorderCenterormat));
                    mRow3++;
                }
            }
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow3, 1, mRow3); //合并单元格
            sheet.addCell(new Label(0, mRow3, "合计", arial14BoldHasBorderNOBGformat));

            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(2, mRow3, 3, mRow3); //合并单元格
            // The collection total follows the same rule as each collection row, using the bean's
            // collection free amount.
            if (accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount() != 0) {
                sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount()), arial14BoldHasBorderNOBGformat));
            } else {
                sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()), arial14BoldHasBorderNOBGformat));
            }
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(4, mRow3, 5, mRow3); //合并单元格
            // An empty bordered cell closes the totals row under the payment-method column.
            sheet.addCell(new Label(4, mRow3, "", arial14BoldHasBorderNOBGformat));

            mRow3++;
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow3, 7, mRow3); //合并单元格
            sheet.addCell(new Label(0, mRow3, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));


            mRow3++;
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            // The footer spans four rows, as in the other statements, and appends the value of
            // KuaiShouAppHolder.getmKfwx() to the fixed text.
            sheet.mergeCells(0, mRow3, 7, mRow3 + 3); //合并单元格
            sheet.addCell(new Label(0, mRow3, "快售软件提供技术支持 Android     快售客服微信: "+KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //***关流***
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes one sheet of sales for a single garment. Stores go in column 0, customers in column
     * 1, each customer's total in column 2, and from column 3 one column per colour-and-size pair,
     * followed by a final totals row. Header rows 0–2 give the garment, the colours and the sizes,
     * laid out colour-major: all sizes of the first colour, then all sizes of the next.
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
                // block is the header height in rows: columns 0–2 are merged down through rows 0
                // to block - 1, and the data starts at row 3. coltop is the number of colours and
                // rowtop the number of sizes, so coltop * rowtop is the number of colour-size
                // columns. For example, 2 colours and 3 sizes give 6 columns, 3–8.
                int coltop=cdlist.size();
                int rowtop=csdlist.size();

                // Create a new sheet. The first parameter is the name of the sheet. The second parameter indicates the index position of the sheet.
                WritableSheet sheet = workBook.createSheet("销量情况", 0);
                //第一行
                sheet.setRowView(0,420);
                sheet.setColumnView(0,16);
                // Columns 0, 1 and 2 each span the three header rows, so their labels sit beside
                // all three levels of the colour-size header.
                sheet.mergeCells(0,0,0,0+block-1);
                sheet.addCell(new Label(0,0,"门店",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(1,16);
                sheet.mergeCells(1,0,1,0+block-1);
                sheet.addCell(new Label(1,0,"客户",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(2,16);
                sheet.mergeCells(2,0,2,0+block-1);
                sheet.addCell(new Label(2,0,"合计",arial14BoldNoBorderNOBGformat));
                sheet.setColumnView(3,13);
                // The garment number and name span all colour-size columns; with 6 of them the
                // merge covers columns 3–8 of row 0.
                sheet.mergeCells(3,0,3+coltop*rowtop-1,0);
                sheet.addCell(new Label(3,0,exportClothingSaleDetailDTO.getClothingNo()+" "+exportClothingSaleDetailDTO.getClothingName(),arial14BoldNoBorderNOBGformat));

                //第二行
                sheet.setRowView(1,420);
                sheet.setColumnView(3,13);
                int off=3;
                for(ClothingColorDTO cn:cdlist){
                    // Each colour name spans rowtop columns, and off moves past them. For example,
                    // with 3 sizes the first colour covers 3–5 and the second 6–8.
                    sheet.mergeCells(off,1,off+rowtop-1,1);
                    sheet.addCell(new Label(off,1,cn.getColorName(),arial14BoldNoBorderNOBGformat));
                    off=off+rowtop;
                }

                //第三行
                sheet.setRowView(2,420);
                int coxx=3;

                // Size names repeat once per colour, so row 2 lines up with the colour blocks of
                // row 1.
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
                // In this first pass, toal counts customers across all shops to size allqty, and
                // totolZhe sums every customer's getQty() for the grand total in column 2.
                for(ExportClothingShopDTO exportClothingShopDTO :exportClothingShopDTOS){
                    List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOS = exportClothingShopDTO.getExportClothingCsrCustomerDTOList();
                    toal=toal+exportClothingCsrCustomerDTOS.size();
                    for(ExportClothingCsrCustomerDTO exportClothingCsrCustomerDTO : exportClothingCsrCustomerDTOS){

                        Integer kk = exportClothingCsrCustomerDTO.getQty();
                        totolZhe = totolZhe+kk;
                    }
                }

                // allqty holds one row per customer and one column per colour-size pair, so the
                // totals row can sum each column after the grid is written.
                int [][] allqty = new int[toal][coltop*rowtop];


                int hcount=0;
                int lcount=0;
                int row=3;
                for(ExportClothingShopDTO e:exportClothingShopDTOS){
                    List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOS=e.getExportClothingCsrCustomerDTOList();
                    int db=exportClothingCsrCustomerDTOS.size();
                    sheet.setRowView(row,420);
                    sheet.setColumnView(0,16);
                    // The shop name is merged down over its db customer rows. With db = 0 the
                    // range ends above its start and row does not advance, so the next shop or the
                    // totals row is written on that same row.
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
                        // SKU quantities are written left to right from column 3 in list order,
                        // which has to match the colour-major order of the headers. A customer
                        // with more SKUs than coltop * rowtop runs past the end of allqty, and the
                        // exception ends the export before write().
                        for(ExportClothingSkuDTO esku:exportClothingSkuDTOS){

                            sheet.setColumnView(sku,13);
                            // A zero quantity is written as an empty cell but is still stored as 0
                            // in allqty, so it adds nothing to the column sum.
                            sheet.addCell(new Label(sku,row,esku.getQty()==0?"":esku.getQty()+"",arial14BoldNoBorderNOBGNOBOLDformat));
                            sku++;
                            allqty[hcount][lcount]=esku.getQty();
                            lcount++;

                        }
                        // lcount restarts for each customer and hcount moves to the next allqty
                        // row, in step with row++ on the sheet.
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
                // The grand total comes from the customers' own getQty() values summed in the
                // first pass, not from the SKU cells, so it can differ from the sum of the column
                // totals.
                sheet.addCell(new Label(2,row,totolZhe+"",arial14BoldNoBorderNOBGformat));

                //各尺码列合计
                int xx4=0;
                // Each colour-size column is summed over all customers; columns a customer never
                // filled stay 0. For example, two customers with 2 and 0 in the first column write
                // 2 at column 3. The width of 16 set here replaces the 13 set earlier for these
                // columns.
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

                // As in the other exports, nothing reaches the file until this single write().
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
            // The inner catch and finally handle every Exception from the workbook code, so this
            // only sees throwables that are not Exceptions, plus any RuntimeException from
            // format(). rethrow$ throws them on unchanged, with no wrapping and no throws clause.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Writes the payable version of the flat statement. The layout is that of initExcelAccount,
     * but the bill rows come from getDataList(dataType), the headers speak of payable amounts,
     * bill numbers carry no settlement marks, and column 7 is plain on every row.
     */
    public static void initExcelProAccount(int dataType, String absolutePath, AccountShareExcelBean accountShareExcelBean) {
        ExcelUtilFactory.format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(absolutePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            workbook = Workbook.createWorkbook(file);
            workbook.setColourRGB(Colour.GRAY_25, 214, 214, 214);
            WritableSheet sheet = workbook.createSheet("对账单", 0);

            int row;
            int column;

            row = 0;
            sheet.setRowView(row, 480);
            // column = 0 inside the call both sets the width and records the column that the next
            // Label uses.
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, 0, 7, 0);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getTitle(), arial14AccountNoBGformat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            // The merges use the literal rows 1, 2 and 5. These match row at those points because
            // the first seven rows are fixed.
            sheet.mergeCells(0, 1, 7, 1);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getCsrName(), arial12BoldLeftCenterormat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, 2, 7, 2);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getDate(), arial12BoldLeftCenterormat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getAccountShareBean().getCurrentBalanceLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(column = 1, 22);
            sheet.addCell(new jxl.write.Label(column, row, "本期数量", arial14HasBorderBGformat));
            sheet.setColumnView(column = 2, 22);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getAccountShareBean().getReceivableAmountLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(column = 3, 22);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getAccountShareBean().getReceiveAmountLabelName(), arial14HasBorderBGformat));
            sheet.setColumnView(column = 4, 22);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), arial14HasBorderBGformat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 1, 22);
            sheet.addCell(new jxl.write.Label(column, row, "" + accountShareExcelBean.getAccountShareBean().getQty(), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 2, 22);
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 3, 22);
            // The free-amount suffix is added inside one expression: "+" + "优惠" + amount when the
            // total is non-zero, and an empty string otherwise.
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()) + (accountShareExcelBean.getAccountShareBean().getTotalFreeAmount() != 0 ? ("+" + "优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getTotalFreeAmount())) : ""), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 4, 22);
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));
            row++;

            sheet.setRowView(row, 450);
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, 5, 7, 5);
            sheet.addCell(new jxl.write.Label(0, row, "单据明细", arial12BoldLeftCenterormat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.addCell(new jxl.write.Label(column, row, "日期", arial14HasBorderBGformat));
            sheet.setColumnView(column = 1, 22);
            sheet.addCell(new jxl.write.Label(column, row, "单号", arial14HasBorderBGformat));
            sheet.setColumnView(column = 2, 22);
            sheet.addCell(new jxl.write.Label(column, row, "类型", arial14HasBorderBGformat));
            sheet.setColumnView(column = 3, 22);
            sheet.addCell(new jxl.write.Label(column, row, "数量", arial14HasBorderBGformat));
            sheet.setColumnView(column = 4, 22);
            sheet.addCell(new jxl.write.Label(column, row, "应付金额", arial14HasBorderBGformat));
            sheet.setColumnView(column = 5, 22);
            sheet.addCell(new jxl.write.Label(column, row, "实付金额", arial14HasBorderBGformat));
            sheet.setColumnView(column = 6, 22);
            sheet.addCell(new jxl.write.Label(column, row, "本单应付余额", arial14HasBorderBGformat));
            sheet.setColumnView(column = 7, 22);
            sheet.addCell(new jxl.write.Label(column, row, "累计应付金额", arial14HasBorderBGformat));
            row++;

            // getDataList is called twice with the same dataType. A null result skips the bill
            // rows, and the timestamp follows the headers on row 7.
            if (accountShareExcelBean.getAccountShareBean().getDataList(dataType) != null) {
                List<AccountShareItem> dataList = accountShareExcelBean.getAccountShareBean().getDataList(dataType);
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    AccountShareItem accountShareItem = dataList.get(i);

                    sheet.setRowView(row, 420);
                    sheet.addCell(new jxl.write.Label(0, row, accountShareItem.getCreateDate(), arial12HasBorderCenterormat));
                    sheet.addCell(new jxl.write.Label(1, row, accountShareItem.getBillNo(), arial12HasBorderCenterormat));
                    // "采购退货单" and "退款单" bills put type, quantity, payable and bill balance in
                    // green, while the paid cell stays plain.
                    if ("采购退货单".equals(accountShareItem.getBillType()) || "退款单".equals(accountShareItem.getBillType())) {
                        sheet.addCell(new jxl.write.Label(2, row, accountShareItem.getBillType(), arial12GreenCenterormat));
                        sheet.addCell(new jxl.write.Label(3, row, accountShareItem.getQty() + "", arial12GreenCenterormat));
                        sheet.addCell(new jxl.write.Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getReceivableAmount()), arial12GreenCenterormat));
                        if (accountShareItem.getFreeAmount() > 0) {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12HasBorderCenterormat));
                        } else {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()), arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new jxl.write.Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12GreenCenterormat));
                    } else if ("收款单".equals(accountShareItem.getBillType()) || "付款单".equals(accountShareItem.getBillType())) {
                        // "收款单" and "付款单" bills colour the type cell and the paid cell orange.
                        sheet.addCell(new jxl.write.Label(2, row, accountShareItem.getBillType(), arial12OrangeCenterormat));
                        sheet.addCell(new jxl.write.Label(3, row, accountShareItem.getQty() + "", arial12HasBorderCenterormat));
                        sheet.addCell(new jxl.write.Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getReceivableAmount()), arial12HasBorderCenterormat));
                        if (accountShareItem.getFreeAmount() > 0) {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12OrangeCenterormat));
                        } else {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()), arial12OrangeCenterormat));
                        }
                        sheet.addCell(new jxl.write.Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12HasBorderCenterormat));
                    } else {
                        sheet.addCell(new jxl.write.Label(2, row, accountShareItem.getBillType(), arial12HasBorderCenterormat));
                        sheet.addCell(new jxl.write.Label(3, row, accountShareItem.getQty() + "", arial12HasBorderCenterormat));
                        sheet.addCell(new jxl.write.Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getReceivableAmount()), arial12HasBorderCenterormat));
                        if (accountShareItem.getFreeAmount() > 0) {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12HasBorderCenterormat));
                        } else {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()), arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new jxl.write.Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12HasBorderCenterormat));
                    }
                    // Column 7 is written after the branch, so every bill type gets the same plain
                    // bordered running total.
                    sheet.addCell(new jxl.write.Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
                    row++;
                }
            }

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, row, 7, row);
            sheet.addCell(new jxl.write.Label(0, row, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, row, 7, row + 3);
            // The footer merges columns 0–7 over four rows, row to row + 3, and appends
            // KuaiShouAppHolder.getmKfwx() to the fixed text.
            sheet.addCell(new jxl.write.Label(0, row, "示例软件提供技术支持 Android " + "    " + "示例客服微信: " + KuaiShouAppHolder.getmKfwx() + "", arial12LeftCenterormat));


            workbook.write();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Writes the payable detail statement with the layout of initExcelDetailAccount. orderMode
     * chooses the label of column 2 and, when it is 3, adds a piece count to quantities. Bill
     * numbers carry no settlement marks, and the receivable and running-total columns are replaced
     * by payable ones.
     */
    public static void initExcelProDetailAccount(int orderMode, String saveFile,
                                                 AccountShareExcelBean mAccountShareExcelBean) {
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(saveFile);
            if (!file.exists()) {
                file.createNewFile();
            }

            workbook = Workbook.createWorkbook(file);

            // 0xd6 is 214, the same grey the other exports set for GRAY_25.
            workbook.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);

            WritableSheet excelSheet = workbook.createSheet("对账单", 0);

            // 第一行
            excelSheet.setRowView(0, 480);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 0, 7, 0);

            excelSheet.addCell(new Label(0, 0, mAccountShareExcelBean.getTitle(),
                    arial14AccountNoBGformat));

            // 第二行
            excelSheet.setRowView(1, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 1, 7, 1);
            String csrNameStr = mAccountShareExcelBean.getCsrName();
            excelSheet
                    .addCell(new Label(0, 1, csrNameStr, arial12BoldLeftCenterormat));

            excelSheet.setRowView(2, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 2, 7, 2);
            String dataStr = mAccountShareExcelBean.getDate();
            excelSheet
                    .addCell(new Label(0, 2, dataStr, arial12BoldLeftCenterormat));

            // 第四行
            excelSheet.setRowView(3, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 3, 1, 3);
            String currentBalanceName = mAccountShareExcelBean.getAccountShareBean()
                    .getCurrentBalanceLabelName();
            excelSheet.addCell(new Label(0, 3, currentBalanceName,
                    arial14HasBorderBGformat));

            excelSheet.setColumnView(2, 22);
            excelSheet.mergeCells(2, 3, 3, 3);
            String receivableAmount = mAccountShareExcelBean.getAccountShareBean()
                    .getReceivableAmountLabelName();
            excelSheet.addCell(new Label(2, 3, receivableAmount,
                    arial14HasBorderBGformat));

            excelSheet.setColumnView(4, 22);
            excelSheet.mergeCells(4, 3, 5, 3);
            String receiveAmount = mAccountShareExcelBean.getAccountShareBean()
                    .getReceiveAmountLabelName();
            excelSheet
                    .addCell(new Label(4, 3, receiveAmount, arial14HasBorderBGformat));

            excelSheet.setColumnView(6, 22);
            excelSheet.mergeCells(6, 3, 7, 3);
            String currentBalance = mAccountShareExcelBean.getAccountShareBean()
                    .getCurrentSurplusBalanceLabelName();
            excelSheet.addCell(new Label(6, 3, currentBalance,
                    arial14HasBorderBGformat));

            // 第五行
            excelSheet.setRowView(4, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 4, 1, 4);
            String currentBalanceV = Constant.DEFAULT_DECIMAL_FORMAT
                    .format(mAccountShareExcelBean.getAccountShareBean().getCurrentBalance());
            excelSheet.addCell(new Label(0, 4, currentBalanceV,
                    arial12HasBorderCenterormat));

            excelSheet.setColumnView(2, 22);
            excelSheet.mergeCells(2, 4, 3, 4);
            String receivableAmountV = Constant.DEFAULT_DECIMAL_FORMAT
                    .format(mAccountShareExcelBean.getAccountShareBean().getReceivableAmount());
            excelSheet.addCell(new Label(2, 4, receivableAmountV,
                    arial12HasBorderCenterormat));

            excelSheet.setColumnView(4, 22);
            excelSheet.mergeCells(4, 4, 5, 4);
            // label is filled by one of the two branches below, so a single addCell writes the
            // received summary cell.
            Label label = null;

            if (mAccountShareExcelBean.getAccountShareBean().getTotalFreeAmount() != 0) {
                String receiveAmountV = Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean().getReceiveAmount())
                        + "+优惠 "
                        + Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean()
                                .getTotalFreeAmount());
                label = new Label(4, 4, receiveAmountV,
                        arial12HasBorderCenterormat);
            } else {
                String receiveAmountV = Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean()
                                .getReceiveAmount());
                label = new Label(4, 4, receiveAmountV,
                        arial12HasBorderCenterormat);
            }

            excelSheet.addCell(label);

            excelSheet.setColumnView(6, 22);
            excelSheet.mergeCells(6, 4, 7, 4);
            String currentSurplusBalance = Constant.DEFAULT_DECIMAL_FORMAT
                    .format(mAccountShareExcelBean.getAccountShareBean()
                            .getCurrentSurplusBalance());
            excelSheet.addCell(new Label(6, 4, currentSurplusBalance,
                    arial12HasBorderCenterormat));

            // 第六行
            excelSheet.setRowView(5, 450);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, 5, 7, 5);
            excelSheet.addCell(new Label(0, 5, "拿货与退货明细", arial12BoldLeftCenterormat));

            // 第七行
            excelSheet.setRowView(6, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.addCell(new Label(0, 6, "日期", arial14HasBorderBGformat));
            excelSheet.setColumnView(1, 22);
            excelSheet.addCell(new Label(1, 6, "单号", arial14HasBorderBGformat));
            excelSheet.setColumnView(2, 22);
            String styleSn = "款号";
            // orderMode 3 and 4 rename the item-code column; any other value keeps "款号".
            if (orderMode == 3) {
                styleSn = "布料";
            } else if (orderMode == 4) {
                styleSn = "辅料";
            }
            excelSheet.addCell(new Label(2, 6, styleSn, arial14HasBorderBGformat));
            excelSheet.setColumnView(3, 22);
            excelSheet.addCell(new Label(3, 6, "数量", arial14HasBorderBGformat));
            excelSheet.setColumnView(4, 22);
            excelSheet.addCell(new Label(4, 6, "价格", arial14HasBorderBGformat));
            excelSheet.setColumnView(5, 22);
            excelSheet.addCell(new Label(5, 6, "应付金额",
                    arial14HasBorderBGformat));
            excelSheet.setColumnView(6, 22);
            excelSheet.addCell(new Label(6, 6, "实付金额",
                    arial14HasBorderBGformat));
            excelSheet.setColumnView(7, 22);
            excelSheet.addCell(new Label(7, 6, "本单应付余额",
                    arial14HasBorderBGformat));

            // 每一行依次填写
            int currentRowNum = 7;// 当前要填写的行数
            // Bills start at row 7 under the headers. A null list leaves currentRowNum at 7, and
            // the totals row is written there.
            if (mAccountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                // 先算出真实需要的行数
                List<AccountShareItem> billDetailDTOList = mAccountShareExcelBean.getAccountShareBean().getBillDetailDTOList();
                int accountFlow = billDetailDTOList.size();// 流水笔数
                AccountShareItem shareItem;
                for (int i = 0; i < accountFlow; i++) {
                    shareItem = billDetailDTOList.get(i);
                    // realRow is the bill's number of goods rows. Zero rows make the merges end
                    // above their start and leave currentRowNum unchanged, so the next bill starts
                    // on the same row.
                    int realRow = shareItem.getBillClothingDetailDTOList().size();
                    for (int j = 0; j < realRow; j++) {
                        excelSheet.setRowView(currentRowNum + j, 420);
                    }
                    // Only the exact string "1" takes the bordered plain branch; any other bill
                    // type, including null, is written in green.
                    if ("1".equals(shareItem.getBillType())) {
                        // 日期
                        excelSheet.mergeCells(0, currentRowNum, 0, currentRowNum + realRow - 1);
                        // 单号
                        excelSheet.mergeCells(1, currentRowNum, 1, currentRowNum + realRow - 1);
                        // 实付
                        excelSheet.mergeCells(6, currentRowNum, 6, currentRowNum + realRow - 1);
                        // 余额
                        excelSheet.mergeCells(7, currentRowNum, 7, currentRowNum + realRow - 1);

                        excelSheet.addCell(new Label(0, currentRowNum,
                                shareItem.getBillDate(), arial12HasBorderCenterormat));
                        excelSheet.addCell(new Label(1, currentRowNum,
                                shareItem.getBillNo(), arial12HasBorderCenterormat));

                        // One format serves every goods and summary cell of the bill. The branch
                        // decides which: bordered plain here, green in the other branch.
                        WritableCellFormat myCellFormat = arial12HasBorderCenterormat;

                        List<BillClothingDetailDTO> billClothingDetailDTOList = shareItem.getBillClothingDetailDTOList();
                        BillClothingDetailDTO billClothingDetailDTO;
                        for (int j = 0; j < realRow; j++) {
                            billClothingDetailDTO = billClothingDetailDTOList.get(j);
                            excelSheet.addCell(new Label(2, currentRowNum + j,
                                    billClothingDetailDTO.getClothingNo(), myCellFormat));
                            String qty;
                            // For orderMode 3, a positive pNum is appended in parentheses with
                            // "匹". For example, qty 30 with pNum 2 gives "30(2匹)", and pNum 0
                            // gives "30".
                            if (orderMode == 3) {

                                if (billClothingDetailDTO.getpNum() > 0) {
                                    qty = billClothingDetailDTO.getQty() + "(" + billClothingDetailDTO.getpNum() + "匹)";
                                } else {
                                    qty = billClothingDetailDTO.getQty() + "";
                                }

                            } else {
                                qty = billClothingDetailDTO.getQty() + "";
                            }
                            excelSheet.addCell(new Label(3, currentRowNum + j, qty, myCellFormat));
                            // Prices of type "1" bills go through Tools.getPointStrThree, while
                            // the green branch uses Constant.DEFAULT_DECIMAL_FORMAT, so the two
                            // branches can print the same price differently.
                            excelSheet.addCell(new Label(4, currentRowNum + j,
                                    Tools.getPointStrThree(billClothingDetailDTO.getPrice()), myCellFormat));
                            excelSheet.addCell(new Label(5, currentRowNum + j,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getAmount()), myCellFormat));
                        }

                        if (shareItem.getFreeAmount() > 0) {// 优惠的
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()) + "+" + shareItem.getFreeLableName() + Tools.get2Number(shareItem.getFreeAmount()), myCellFormat));
                        } else {
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()), myCellFormat));
                        }

                        if (StringUtil.isNotEmpty(shareItem.getExtraName())) {
                            excelSheet.addCell(new Label(7, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getSurplusaAmount()) + "\n(附加费:" + shareItem.getExtraAmount() + ")", myCellFormat));
                        } else {
                            excelSheet.addCell(new Label(7, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getSurplusaAmount()), myCellFormat));
                        }

                    } else {
                        // 日期
                        excelSheet.mergeCells(0, currentRowNum, 0, currentRowNum + realRow - 1);
                        // 单号
                        excelSheet.mergeCells(1, currentRowNum, 1, currentRowNum + realRow - 1);
                        // 实付
                        excelSheet.mergeCells(6, currentRowNum, 6, currentRowNum + realRow - 1);
                        // 余额
                        excelSheet.mergeCells(7, currentRowNum, 7, currentRowNum + realRow - 1);

                        excelSheet.addCell(new Label(0, currentRowNum,
                                shareItem.getBillDate(), arial12GreenCenterormat));
                        excelSheet.addCell(new Label(1, currentRowNum,
                                shareItem.getBillNo(), arial12GreenCenterormat));

                        // Green branch: dates and bill numbers share the green format with the
                        // goods lines, since no payType colouring is applied here.
                        WritableCellFormat myCellFormat = arial12GreenCenterormat;

                        List<BillClothingDetailDTO> billClothingDetailDTOList = shareItem.getBillClothingDetailDTOList();
                        BillClothingDetailDTO billClothingDetailDTO;
                        for (int j = 0; j < realRow; j++) {
                            billClothingDetailDTO = billClothingDetailDTOList.get(j);
                            excelSheet.addCell(new Label(2, currentRowNum + j,
                                    billClothingDetailDTO.getClothingNo(), myCellFormat));

                            String qty;
                            if (orderMode == 3) {

                                if (billClothingDetailDTO.getpNum() > 0) {
                                    qty = billClothingDetailDTO.getQty() + "(" + billClothingDetailDTO.getpNum() + "匹)";
                                } else {
                                    qty = billClothingDetailDTO.getQty() + "";
                                }

                            } else {
                                qty = billClothingDetailDTO.getQty() + "";
                            }

                            excelSheet.addCell(new Label(3, currentRowNum + j, qty, myCellFormat));
                            // Price and amount in this branch both use
                            // Constant.DEFAULT_DECIMAL_FORMAT.
                            excelSheet.addCell(new Label(4, currentRowNum + j,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getPrice()), myCellFormat));
                            excelSheet.addCell(new Label(5, currentRowNum + j,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getAmount()), myCellFormat));

                        }

                        if (shareItem.getFreeAmount() > 0) {// 优惠的
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()) + "+" + shareItem.getFreeLableName() + Tools.get2Number(shareItem.getFreeAmount()), myCellFormat));

                        } else {// 普通
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()), myCellFormat));
                        }

                        if (StringUtil.isNotEmpty(shareItem.getExtraName())) {
                            excelSheet.addCell(new Label(7, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getSurplusaAmount()) + "\n(附加费:" + shareItem.getExtraAmount() + ")", myCellFormat));
                        } else {
                            excelSheet.addCell(new Label(7, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getSurplusaAmount()), myCellFormat));
                        }
                    }
                    // Moving down by realRow puts the next bill under this one. For example, bills
                    // of 2 and 3 lines take rows 7–8 and 9–11, and the totals row lands on 12.
                    currentRowNum += realRow;
                }
            }
            // 这是合计行
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.setColumnView(0, 22);

            // The totals label spans columns 0–2, so the quantity total sits under the quantity
            // column.
            excelSheet.mergeCells(0, currentRowNum, 2, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "合计", arial14BoldHasBorderNOBGformat));
            excelSheet.addCell(new Label(3, currentRowNum, mAccountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));
            excelSheet.addCell(new Label(4, currentRowNum, "", arial14BoldHasBorderNOBGformat));
            String bAmount = Constant.DEFAULT_DECIMAL_FORMAT.format(mAccountShareExcelBean.getAccountShareBean().getBillReceivableAmount());

            excelSheet.addCell(new Label(5, currentRowNum, bAmount, arial14BoldHasBorderNOBGformat));

            if (mAccountShareExcelBean.getAccountShareBean().getBillFreeAmount() != 0) {// 优惠的

                excelSheet.addCell(new Label(6, currentRowNum, Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean().getBillReceiveAmount())
                        + "+优惠 "
                        + Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean()
                                .getBillFreeAmount()), arial14BoldHasBorderNOBGformat));

            } else {
                excelSheet.addCell(new Label(6, currentRowNum, Constant.DEFAULT_DECIMAL_FORMAT
                        .format(mAccountShareExcelBean.getAccountShareBean().getBillReceiveAmount()), arial14BoldHasBorderNOBGformat));
            }

            excelSheet.addCell(new Label(7, currentRowNum, Constant.DEFAULT_DECIMAL_FORMAT
                    .format(mAccountShareExcelBean.getAccountShareBean().getBillSurplusaAmount()), arial14BoldHasBorderNOBGformat));

            // The pre-increment moves to the row below the totals before the section heading is
            // written.
            excelSheet.setRowView(++currentRowNum, 450);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "收款与退款明细", arial12BoldLeftCenterormat));


            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.mergeCells(0, currentRowNum, 1, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "日期时间", arial14HasBorderBGformat));
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.mergeCells(2, currentRowNum, 3, currentRowNum);
            excelSheet.addCell(new Label(2, currentRowNum, "付款金额", arial14HasBorderBGformat));
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.mergeCells(4, currentRowNum, 5, currentRowNum);
            excelSheet.addCell(new Label(4, currentRowNum, "付款方式", arial14HasBorderBGformat));


            // currentRowNum now points at the first collection row, directly below the column
            // headers.
            currentRowNum++;

            // 每一行依次填写
            if (mAccountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
                List<CollectionDetailDTO> collectionDetailDTOList = mAccountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList();
                int cFlow = collectionDetailDTOList.size();
                CollectionDetailDTO collectionDetailDTO;
                for (int i = 0; i < cFlow; i++) {
                    collectionDetailDTO = collectionDetailDTOList.get(i);

                    // Each collection row merges the same three column pairs as its headers, so
                    // the values line up with them.
                    excelSheet.setRowView(currentRowNum, 420);
                    excelSheet.mergeCells(0, currentRowNum, 1, currentRowNum);

                    excelSheet.mergeCells(2, currentRowNum, 3, currentRowNum);

                    excelSheet.mergeCells(4, currentRowNum, 5, currentRowNum);

                    excelSheet.addCell(new Label(0, currentRowNum, collectionDetailDTO.getBillDate(), arial12HasBorderCenterormat));
                    if (collectionDetailDTO.getFavourableAmount() != 0) {//优惠的
                        excelSheet.addCell(new Label(2, currentRowNum,
                                Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getFavourableAmount()), arial12HasBorderCenterormat));
                    } else {
                        excelSheet.addCell(new Label(2, currentRowNum,
                                Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()), arial12HasBorderCenterormat));
                    }
                    excelSheet.addCell(new Label(4, currentRowNum, collectionDetailDTO.getPayName(), arial12HasBorderCenterormat));
                    currentRowNum++;
                }
            }

            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, currentRowNum, 1, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "合计", arial14BoldHasBorderNOBGformat));


            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(2, currentRowNum, 3, currentRowNum);
            if (mAccountShareExcelBean.getAccountShareBean().getCollectionFreeAmount() != 0) {//优惠的
                excelSheet.addCell(new Label(2, currentRowNum,
                        Constant.DEFAULT_DECIMAL_FORMAT.format(mAccountShareExcelBean.getAccountShareBean().getCollectionAmount())
                                + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(mAccountShareExcelBean.getAccountShareBean().getCollectionFreeAmount()), arial14BoldHasBorderNOBGformat));
            } else {
                excelSheet.addCell(new Label(2, currentRowNum,
                        Constant.DEFAULT_DECIMAL_FORMAT.format(mAccountShareExcelBean.getAccountShareBean().getCollectionAmount()), arial14BoldHasBorderNOBGformat));
            }

            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(4, currentRowNum, 5, currentRowNum);
            excelSheet.addCell(new Label(4, currentRowNum, "", arial14BoldHasBorderNOBGformat));

            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.setColumnView(0, 22);

            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum,
                    "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));


            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.setColumnView(0, 22);
            // The footer merges columns 0–7 over four rows, from currentRowNum to currentRowNum +
            // 3.
            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum + 3);

            excelSheet.addCell(new Label(0, currentRowNum,
                    "示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 写入Excel
     *
     * @param objList  :数据源
     * @param fileName :文件名
     * @param c        :上下文
     */
    @SuppressWarnings("unchecked")
    public static <T> void writeObjListToExcel(List<ExcelDTO> objList,
                                               String fileName, Context c) {
        // A null list does nothing. Otherwise the file must already hold a readable workbook with
        // at least one sheet per ExcelDTO. jxl reads it through fis, and createWorkbook(file,
        // workbook_old) builds a writable copy that write() saves to the same path.
        if (objList != null) {
            WritableWorkbook book = null;
            InputStream fis = null;
            try {
                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setEncoding("UTF-8");
                // A missing file throws FileNotFoundException here, and the catch below only
                // prints it.
                fis = new FileInputStream(new File(fileName));
                // The old workbook is read in full from fis before the writable copy for the same
                // path is made.
                Workbook workbook_old = Workbook.getWorkbook(fis);
                book = Workbook.createWorkbook(new File(fileName), workbook_old);

                WritableSheet sheet;
                int sheetnumber = 0;
                for (ExcelDTO excelDTO : objList) {
                    // Sheets are matched by position, so the nth ExcelDTO writes into the nth
                    // existing sheet and its sheet name is not used.
                    sheet = book.getSheet(sheetnumber++);
                    for (int j = 0; j < excelDTO.getRowList().size(); j++) {
                        List<String> strings = excelDTO.getRowList().get(j).getCellList();
                        for (int i = 0; i < strings.size(); i++) {
                            // Rows are shifted down by one (j + 1), so row 0 of the existing sheet
                            // is left as it is. This method does not call format(), so it uses
                            // whatever arial12format the last export built, or null if none has
                            // run.
                            Label label = new Label(i, j+1,strings.get(i) , arial12format);
                            sheet.addCell(label);

                            // The width follows the text length: up to 4 characters adds 8, longer
                            // text adds 5. For example, a 3-character value gives 11 and a
                            // 12-character value gives 17. The last row written decides each
                            // column.
                            if(strings.get(i).length() <= 4){
                                sheet.setColumnView(i,strings.get(i).length()+8);
                            } else{
                                sheet.setColumnView(i,strings.get(i).length()+5);
                            }
                        }
                        // Each written row is 17.5 points high (350); row 0 keeps the height it
                        // had in the file.
                        sheet.setRowView(j + 1, 350);
                    }
                }
                book.write();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The writable copy is closed before the input stream, each in its own try so that
                // one failure does not stop the other.
                if (book != null) {
                    try {
                        book.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // fis stays open until here, after the copy has been written and closed.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Throws t as it is, checked or not, without wrapping it and without a throws clause. Declared
     * to return an exception only so callers can write "throw rethrow$(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        // The unchecked cast is erased at run time, so no ClassCastException occurs and t leaves
        // with its own runtime type. The compiler infers T as an unchecked exception at the call
        // site, which is why callers need no throws clause.
        throw (T) t;
    }
}
