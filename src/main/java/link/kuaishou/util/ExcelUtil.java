/*
 * Builds .xls workbooks with the jxl library. It offers a table exporter that lays out ExcelDTO
 * rows by a numeric type code, four account-statement layouts built from an AccountShareExcelBean,
 * a colour-by-size sales matrix, and a writer that fills an existing workbook used as a template.
 * All of them share the static fonts and cell formats declared below. format() rebuilds them at
 * the start of every public method, so the fields stay null until one of those methods has run.
 * Each writer takes the same path: make sure the file exists, create a workbook on it, remap the
 * GRAY_25 palette slot to RGB 214,214,214, add labels, merges, row heights and column widths, then
 * write() and close(). Every value goes in as a text Label. Exceptions raised while building or
 * writing are printed and swallowed, so callers get no return value or exception that tells
 * success from failure.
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
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;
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
 * Keeps shared jxl fonts and cell formats in static fields. Every field is null until format() has
 * run.
 *
 * Static helper that builds report workbooks with jxl. The cell formats are static fields, so
 * every call uses the same format objects.
 *
 * Writes the customer statement workbook with jxl. The cell formats are static and shared by every
 * call.
 *
 * Writes a one-sheet statement workbook with a title, a summary block, a detail table and a
 * footer.
 *
 * Builds the statement workbook with jxl. Every section spans columns 0 to 7, and merged cells
 * carry their text and format in the top-left cell.
 */
public class ExcelUtil {
    /**
     * Sheet-title format: a 14-point bold light-blue 等线 font, centred, with a thin border on all
     * four sides and a very light yellow fill. initExcel writes each sheet's name into cell (0,0)
     * with it before the rows of that sheet are laid down.
     */
    private static WritableCellFormat arial14format = null;//EXCEL文件标题样式
	/** 表格标题(无边界)样式为11号,等线,粗体,居中,无边框，背景灰色 **/
	private static WritableCellFormat arial14BGformat = null;
	/** 表格标题(有边界)样式为11号,等线,粗体,居中,有边框，背景灰色 **/
	private static WritableCellFormat arial14HasBorderBGformat = null;
	/** 表格标题(无边界)样式为11号,等线,粗体,右对齐,无边框，背景灰色 **/
	private static WritableCellFormat arial14Rightformat = null;
    /**
     * Uses the same 11-point bold font as arial14BGformat, centred both ways, with every border
     * set to NONE and no fill. initExcel uses it for column 0 of a borderless caption row. These
     * are row 0 of types 5, 8 and 16, and row 0 of type 1 sheets after the first.
     */
    private static WritableCellFormat arial14NoBGformat = null;
    /**
     * Right-aligned twin of arial14NoBGformat. The other cells of those same caption rows use it,
     * so the caption in column 0 sits centred while the figures beside it line up on the right
     * edge.
     */
    private static WritableCellFormat arial14RightNoBgormat = null;
    /**
     * Left-aligned twin of arial14NoBGformat. Only type 14 uses it, for column 0 of rows 0 to 2 on
     * every sheet after the first, where those rows act as labelled summary lines.
     */
    private static WritableCellFormat arial14LeftNoBGformat = null;
	/** 表格内容开头样式为11号,等线,加粗,居中,有边框，背景灰色 **/
	private static WritableCellFormat arial10format = null;
	/** 表格内容样式为11号,等线 **/
	private static WritableCellFormat arial12format = null;
	/** 表格内容样式为11号,等线,居中 **/
	private static WritableCellFormat arial12Centerormat = null;
	/** 表格内容样式(有边框)为11号,等线,居中 **/
	private static WritableCellFormat arial12HasBorderCenterormat = null;
	/** 表格内容样式(有边框)为11号,等线,居中,红色 **/
	private static WritableCellFormat arial12HasBorderCenterormatRed = null;

	/** 表格内容样式(有边框)为11号,等线,居中,橙色 **/
	private static WritableCellFormat arial12HasBorderCenterormatOrange = null;
	/** 表格内容样式为11号,等线,右对齐 **/
	private static WritableCellFormat arial12RightCenterormat = null;
	/** 表格内容样式为11号,等线,左对齐 **/
	private static WritableCellFormat arial12LeftCenterormat = null;
	/** 表格内容样式为11号,等线,右对齐,红色 **/
	private static WritableCellFormat arial12RightCenterormatRed = null;
	/** 表格内容样式为11号,等线,左对齐,红色 **/
	private static WritableCellFormat arial12LeftCenterormatRed = null;
	/** 表格内容样式为11号,等线,右对齐,绿色 **/
	private static WritableCellFormat arial12RightCenterormatGreen = null;
	/** 表格内容样式为11号,等线,左对齐,绿色 **/
	private static WritableCellFormat arial12LeftCenterormatGreen = null;
	/** 表格内容样式(有边框)为11号,等线,居中,绿色 **/
	private static WritableCellFormat arial12GreenCenterormat = null;
	/** 表格内容样式(有边框)为11号,等线,居中,橙色 **/
	private static WritableCellFormat arial12OrangeCenterormat = null;
	/** 表格内容样式为11号,等线,右对齐,橙色 **/
	private static WritableCellFormat arial12RightCenterormatOrange = null;
	/** 表格内容样式为11号,等线,右对齐 **/
	private static WritableCellFormat arial12Rightformat = null;
	/** 表格内容样式为14号,等线,粗体,居中 (无背景无边线) **/
	private static WritableCellFormat arial14AccountNoBGformat = null;
	/** 表格内容粗体样式为11号,等线 (无背景无边线左对齐) **/
	private static WritableCellFormat arial12BoldLeftCenterormat = null;
	/** 表格内容粗体样式为11号,等线,居中 (无背景黑色边线) **/
	private static WritableCellFormat arial14BoldHasBorderNOBGformat = null;
	/** 表格内容粗体样式为11号,等线,居中 (无背景无边线) **/
	private static WritableCellFormat arial14BoldNoBorderNOBGformat = null;
	/** 表格内容样式为11号,等线,居中 (无背景无边线无粗体) **/
	private static WritableCellFormat arial14BoldNoBorderNOBGNOBOLDformat = null;

	/** 表格标题为11号,等线,粗体 **/
	private static WritableFont arial14BGfont = null;
	/** 表格标题为14号,等线,粗体,浅蓝色 **/
	private static WritableFont arial14font = null;
	/** 表格标题为11号,等线,粗体 **/
	private static WritableFont arial10font = null;
	/** 表格内容为11号,等线 **/
	private static WritableFont arial12font = null;
	/** 表格内容为11号,等线-红色 **/
	private static WritableFont arial12fontRed = null;
	/** 表格内容为11号,等线-绿色 **/
	private static WritableFont arial12fontGreen = null;
	/** 表格内容为11号,等线-橙色 **/
	private static WritableFont arial12fontOrange = null;
	/** 表格标题为14号,等线,粗体(账户信息) **/
	private static WritableFont arialAccount14BGfont = null;

	private static final String UTF8_ENCODING = "UTF-8";

	/**
	 * 单元格的格式设置 字体大小 颜色 对齐方式、背景颜色等...
	 */
	private static void format() {
		// Each cell format wraps a font made a few statements earlier, so a font must be built
		// before any WritableCellFormat that uses it. Several formats share a single WritableFont
		// object. If a setter throws WriteException, control jumps to the catch below. Every field
		// after the failing statement then keeps the object from the previous call, or null on the
		// very first call.
		try {
			// Fonts are made with WritableFont.createFont and the font name "等线", not with one of
			// jxl's built-in font constants. Size 14 with BOLD, coloured LIGHT_BLUE, gives the
			// sheet-title look used in cell (0,0).
			arial14font = new WritableFont(WritableFont.createFont("等线"), 14, WritableFont.BOLD);// 生成一个字体
			arial14font.setColour(Colour.LIGHT_BLUE);
			arial14format = new WritableCellFormat(arial14font);
			arial14format.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);// 边框
			arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);// 背景颜色

			// arial14BGfont (11-point bold) backs nine formats below: the grey headers (plain,
			// bordered, right-aligned), the three borderless caption formats, and the bold left,
			// bordered and borderless formats. Changing its size or weight changes every one of
			// them at once.
			arial14BGfont = new WritableFont(WritableFont.createFont("等线"), 11, WritableFont.BOLD);// 生成一个字体
			arial14BGformat = new WritableCellFormat(arial14BGfont);
			arial14BGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			// Border.NONE names no side, so no side takes the THIN style here. The grey header
			// cell is marked by its fill alone, while arial14HasBorderBGformat below is the same
			// cell with black lines.
			arial14BGformat.setBorder(Border.NONE, BorderLineStyle.THIN);// 边框
			arial14BGformat.setBackground(Colour.GRAY_25);// 背景颜色

			// Same grey, centred, bold header as arial14BGformat, but with thin black lines on all
			// four sides. The four statement writers use it for their summary captions and column
			// headers, so those headers join the bordered detail grid.
			arial14HasBorderBGformat = new WritableCellFormat(arial14BGfont);
			arial14HasBorderBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14HasBorderBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14HasBorderBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框
			arial14HasBorderBGformat.setBackground(Colour.GRAY_25);// 背景颜色

			// Grey bold cell aligned right, with no border. In initExcel it holds the figures of a
			// total row at the bottom of a sheet (i == total - 1), while column 0 of that row
			// keeps the centred grey header look.
			arial14Rightformat = new WritableCellFormat(arial14BGfont);
			arial14Rightformat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial14Rightformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14Rightformat.setBorder(Border.NONE, BorderLineStyle.THIN);// 边框
			arial14Rightformat.setBackground(Colour.GRAY_25);// 背景颜色

			// The three borderless caption formats that follow differ only in horizontal alignment
			// (centre, right, left). All share arial14BGfont and vertical centring.
			arial14NoBGformat = new WritableCellFormat(arial14BGfont);
			arial14NoBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14NoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			// BorderLineStyle.NONE on all sides, in colour GRAY_25, leaves the cell with no
			// visible lines. The same call recurs in every borderless format below, both bold and
			// plain.
			arial14NoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial14RightNoBgormat = new WritableCellFormat(arial14BGfont);
			arial14RightNoBgormat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial14RightNoBgormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14RightNoBgormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial14LeftNoBGformat = new WritableCellFormat(arial14BGfont);
			arial14LeftNoBGformat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial14LeftNoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14LeftNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// arial10font repeats arial14BGfont's settings (11-point bold) as a separate object.
			// arial10format, a grey bordered header, is the only format built on it.
			arial10font = new WritableFont(WritableFont.createFont("等线"), 11, WritableFont.BOLD);// 生成一个字体
			arial10format = new WritableCellFormat(arial10font);
			arial10format.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);// 边框
			arial10format.setBackground(Colour.GRAY_25);// 背景颜色

			// Four plain 11-point fonts follow: default colour, red, green and orange. In jxl
			// colour is a property of the font while alignment and borders belong to the cell
			// format. Each coloured content format therefore needs one of these coloured fonts
			// underneath.
			arial12font = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontRed = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontRed.setColour(Colour.RED);
			arial12format = new WritableCellFormat(arial12font);

			arial12fontGreen = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontGreen.setColour(Colour.GREEN);
			arial12fontOrange = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontOrange.setColour(Colour.ORANGE);
			// arial12format keeps the default horizontal alignment. Since every value is written
			// as a text Label, its cells read left-aligned. It is the plain body cell for many
			// initExcel types and the only format writeObjListToExcel uses.
			arial12format.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Plain body cell aligned right and borderless. initExcel uses it for amount columns
			// so that figures line up on the right edge next to left-aligned text columns.
			arial12Rightformat = new WritableCellFormat(arial12font);
			arial12Rightformat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12Rightformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Centred both ways and borderless. It is the body cell of initExcel types 7, 9, 12
			// and 19 and of the non-amount columns of type 10. The statement writers also use it
			// in column 5 for return rows that carry a free amount.
			arial12Centerormat = new WritableCellFormat(arial12font);
			arial12Centerormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12Centerormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12Centerormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Thin black lines on all sides, centred. The statement writers use it for ordinary
			// detail and summary values, so the tables there read as a ruled grid.
			arial12HasBorderCenterormat = new WritableCellFormat(arial12font);
			arial12HasBorderCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Bordered and centred in red. The statement writers use it for a bill number whose
			// pay type is 0, which also carries a second line of text.
			arial12HasBorderCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12HasBorderCenterormatRed.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatRed.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Orange counterpart of the red bordered format, used for a bill number whose pay type
			// is 1.
			arial12HasBorderCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12HasBorderCenterormatOrange.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormatOrange.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Right-aligned, vertically centred and borderless. Together with its left-aligned
			// sibling below, initExcel types 10, 11, 13, 14, 15, 17 and 20 choose between them
			// column by column.
			arial12RightCenterormat = new WritableCellFormat(arial12font);
			arial12RightCenterormat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Left-aligned, borderless body cell. Besides initExcel, every statement writer uses
			// it for the check-time line and the merged footer at the bottom of the sheet.
			arial12LeftCenterormat = new WritableCellFormat(arial12font);
			arial12LeftCenterormat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框
			// Red right/left pair. Type 11 uses it for every body cell of a row whose column 1
			// equals "采购退货单". Type 15 uses it for rows whose column 4 parses as a negative
			// integer. Type 14 uses the right-aligned one for row 0, column 1 of later sheets.
			arial12RightCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12RightCenterormatRed.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12LeftCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12LeftCenterormatRed.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Green right/left pair. Type 14 uses it on its first sheet for rows whose column 1
			// reads "退货单" or "退款单", and the right-aligned one for row 2, column 1 of later sheets.
			arial12RightCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12RightCenterormatGreen.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatGreen.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12LeftCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12LeftCenterormatGreen.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormatGreen.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Bordered, centred, green. Statement rows of return and refund types are drawn with
			// it, and the detail statements use it for every cell of a bill whose type is not "1".
			arial12GreenCenterormat = new WritableCellFormat(arial12fontGreen);
			arial12GreenCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12GreenCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12GreenCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Bordered, centred, orange. Statement rows whose type is "收款单" (and "付款单" on the
			// payable side) use it for the type column and the paid-amount column.
			arial12OrangeCenterormat = new WritableCellFormat(arial12fontOrange);
			arial12OrangeCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12OrangeCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12OrangeCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Right-aligned orange without a border. Only type 14 uses it, for row 1, column 1 on
			// sheets after the first.
			arial12RightCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12RightCenterormatOrange.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatOrange.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// A 14-point bold font in the default colour. arial14AccountNoBGformat, built on it,
			// is the merged title row of each statement workbook.
			arialAccount14BGfont = new WritableFont(WritableFont.createFont("等线"), 14, WritableFont.BOLD);// 生成一个字体

			// Centred both ways, no visible border, no fill. It is the format of row 0 in all four
			// statement writers, merged across columns 0 to 7.
			arial14AccountNoBGformat = new WritableCellFormat(arialAccount14BGfont);
			arial14AccountNoBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14AccountNoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14AccountNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Built on the 11-point bold arial14BGfont, left-aligned and borderless. The
			// statements use it for the customer name, the date and the section captions that span
			// the full width.
			arial12BoldLeftCenterormat = new WritableCellFormat(arial14BGfont);
			arial12BoldLeftCenterormat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12BoldLeftCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12BoldLeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Bold, centred, with thin black lines and no fill. It is used for the "合计" total rows
			// of the detail statements, including the empty cells of those rows, so the ruling
			// runs unbroken.
			arial14BoldHasBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldHasBorderNOBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldHasBorderNOBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldHasBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// Bold, centred and borderless. initExcelGoodsSale uses it for its three header rows
			// and its closing total row.
			arial14BoldNoBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldNoBorderNOBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldNoBorderNOBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Built on the plain arial12font, so it is not bold. initExcelGoodsSale uses it for
			// shop names, customer names and per-customer quantities between the header and the
			// total row.
			arial14BoldNoBorderNOBGNOBOLDformat = new WritableCellFormat(arial12font);
			arial14BoldNoBorderNOBGNOBOLDformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldNoBorderNOBGNOBOLDformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}


    /**
     * Writes one sheet per ExcelDTO, in list order, into a new workbook at fileName. Cell formats,
     * row heights and column widths are chosen by type. Every case runs the same skeleton: create
     * the sheet at index sheetNum, put the sheet name at (0,0), then walk rows i and cells j. Each
     * cell becomes a Label, with values that StringUtil.isEmpty rejects replaced by "". The cases
     * differ in which rows act as header, caption or total, which columns are right-aligned or
     * coloured, and the widths. Type 16 shares type 8's branch. A type not listed adds no sheet
     * before write().
     */
    public static void initExcel(String fileName, List<ExcelDTO> dtoList, int type) {
        // format() rebuilds every static font and format before the workbook exists, so this run
        // writes with newly made objects. The fields are null until format() has run once.
        format();
        WritableWorkbook workbook = null;
        try {
            // createNewFile only runs when the path is absent, and its boolean result is ignored.
            // A missing parent directory makes it throw IOException, which the catch below prints,
            // and no workbook is made.
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // createWorkbook(File) ties the workbook to the file and overwrites any content
            // already there. Sheets live in memory until workbook.write() near the end, and
            // close() in finally runs whether or not write() was reached.
            workbook = Workbook.createWorkbook(file);
            Colour grayBG = Colour.GRAY_25;
            // Redefines this workbook's GRAY_25 palette slot as RGB 214,214,214. Every format that
            // uses GRAY_25, as a fill or as a border colour, shows that grey in this file only.
            workbook.setColourRGB(grayBG, 214, 214, 214);
            switch (type) {
            // Type 20: row 0 is the grey header and every later row is body. Columns 0 and 1 are
            // 23 wide and all others 19.
            case 20:
                    int sheetNum = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum);
                        // Cell (0,0) receives the sheet name first. When row 0 of rowList has a
                        // first cell, the loop below writes that label to the same position
                        // afterwards; the same holds in every case.
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // setRowView takes the height in twentieths of a point, so 390 gives
                            // 19.5-point rows. The height is set even for a row whose cellList is
                            // null.
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            // A null cellList leaves that row empty, but it still counts in total
                            // and in i, so later rows keep their positions.
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    // Only row 0 is a header here. Body cells with j >= 11 are
                                    // right-aligned and lower columns left-aligned. Example: a
                                    // 14-cell row puts columns 11, 12 and 13 on the right edge.
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j >= 11) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }
                                    }
                                    // setColumnView takes a width in characters. Widths are set
                                    // inside the cell loop, so a column takes its width from the
                                    // last row that reaches it, and a column no row reaches keeps
                                    // jxl's default.
                                    if (j == 0 || j == 1) {
                                        wsheet.setColumnView(j, 23);
                                    } else {
                                        wsheet.setColumnView(j, 19);
                                    }
                                }
                            }
                        }
                        // sheetNum is the index passed to createSheet. It equals the number of
                        // sheets already made, so each new sheet goes after the others and the
                        // workbook keeps dtoList order.
                        sheetNum++;
                    }
                    break;
                // Type 1 treats the first sheet differently from the rest. Sheet 0 has a grey
                // header in row 0, a total row at the end and body text right-aligned from column
                // 2. Later sheets have a borderless caption in row 0, a grey header in row 1 and
                // body text right-aligned from column 4.
                case 1:
                    int sheetNum1 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum1);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        // col starts at 0 and is never changed, so the j == col test below picks
                        // column 0 of a later sheet's row 0.
                        int col = 0;
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    // The branches are tested top to bottom: sheet 0 row 0, then
                                    // later sheets' rows 0 and 1, then sheet 0's last row, then
                                    // body. A sheet 0 with a single row takes the header branch
                                    // and never the total branch.
                                    if (sheetNum1 == 0 && i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (sheetNum1 != 0 && i == 0) {
                                            if (j == col) {
                                                wsheet.addCell(
                                                        new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                        arial14RightNoBgormat));

                                            }
                                        } else if (sheetNum1 != 0 && i == 1) {
                                            wsheet
                                                    .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else if (sheetNum1 == 0 && i == total - 1) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                            }
                                        } else {
                                            // Body rows: sheet 0 right-aligns from column 2, later
                                            // sheets from column 4. Example: on sheet 1, a 7-cell
                                            // row leaves columns 0 to 3 left and puts 4, 5 and 6
                                            // on the right.
                                            if (sheetNum1 == 0) {
                                                if (j >= 2) {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                                } else {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                                }
                                            } else {
                                                if (j >= 4) {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                                } else {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                                }
                                            }

                                        }
                                    }
                                    // Sheet 0 widths are fixed by index: columns 0 and 4 get 13,
                                    // columns 1, 5 and 6 get 21, others 10. Later sheets give 16
                                    // to columns 1 and 2 and to the columns one and three from the
                                    // end. Example: cellTotal 9 widens columns 1, 2, 6 and 8; rows
                                    // of different length can disagree, and the last row wins.
                                    if (sheetNum1 == 0) {
                                        if (j == 0 || j == 4) {
                                            wsheet.setColumnView(j, 13);
                                        } else if (j == 1 || j == 5 || j == 6) {
                                            wsheet.setColumnView(j, 21);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 1 || j == 2 || j == cellTotal - 1 || j == cellTotal - 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum1++;
                    }
                    break;
                // Type 2, like types 3, 4, 6 and 18, has a grey header in row 0 and a total row at
                // total - 1. In that total row, column 0 is grey and centred and the rest grey and
                // right-aligned. Rows are 450 high, which is 22.5 points.
                case 2:
                    int sheetNum2 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum2);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        // Body rows reach this point with i between 1 and total -
                                        // 2. The choice then rests on the sheet: sheet 0
                                        // right-aligns from column 2, and later sheets right-align
                                        // every column except column 0.
                                        if (sheetNum2 == 0 && i != 0) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }

                                        } else {
                                            if (j == 0) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }

                                    // Sheet 0 widths: 19, 27, 15, 15 and 14 for columns 0 to 4,
                                    // then 10 beyond. Later sheets: 19 for column 0 and 15 for
                                    // every other column.
                                    if (sheetNum2 == 0) {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 3) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 4) {
                                            wsheet.setColumnView(j, 14);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            wsheet.setColumnView(j, 15);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum2++;
                    }
                    break;
                // Type 3 writes exactly the same cell formats as type 2; only the column widths
                // differ.
                case 3:
                    int sheetNum3 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum3);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        if (sheetNum3 == 0 && i != 0) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }

                                        } else {
                                            if (j == 0) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }

                                    // Effective sheet 0 widths: 19 for columns 0 and 1, 15 for 2
                                    // and 4, 16 for 3, 10 from 5 on. Later sheets: 19 for 0 and 1,
                                    // 15 for 2, 3, 4 and 6, 16 for 5, 10 for the rest.
                                    if (sheetNum3 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 5) {
                                            wsheet.setColumnView(j, 10);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 4 || j == 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 5) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum3++;
                    }
                    break;
                // Type 4 keeps type 2's header and total rows but uses one body rule on every
                // sheet: columns 0 and 1 left-aligned, all others right-aligned.
                case 4:
                    int sheetNum4 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum4);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        // Unlike types 2 and 3, the sheet index plays no part
                                        // here, so every sheet's body looks the same.
                                        if (j < 2) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                        }
                                    }

                                    // Sheet 0 widths match type 3's sheet 0. Later sheets narrow
                                    // column 0 to 11 and use 19 for column 1, 15 for columns 2, 3,
                                    // 4 and 6, 16 for column 5 and 10 for the rest.
                                    if (sheetNum4 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 5) {
                                            wsheet.setColumnView(j, 10);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 4 || j == 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 5) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum4++;
                    }
                    break;
                // Type 5 has a borderless caption in row 0, with column 0 centred and the rest
                // right-aligned. Row 1 is the grey header and rows from 2 are body. There is no
                // total row, and every sheet is laid out the same way.
                case 5:
                    int sheetNum5 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum5);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    // Rows 0 and 1 are matched by index alone, so a sheet with
                                    // fewer than three rows has no body rows at all.
                                    if (i == 0) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                    arial14RightNoBgormat));

                                        }
                                    } else if (i == 1) {
                                        wsheet
                                                .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // j - cellTotal <= -4 means j <= cellTotal - 4. All but
                                        // the last three columns are therefore left-aligned and
                                        // those three right-aligned. Example: cellTotal 10 keeps
                                        // columns 0 to 6 left and puts 7, 8 and 9 on the right.
                                        if (j - cellTotal <= -4) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                        } else {
                                            wsheet
                                                    .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                        }
                                    }

                                    // Every sheet gets the same widths: 21 for column 0, 18 for
                                    // columns 4, 6 and 9, and 13 for the rest.
                                    if (j == 0) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 4 || j == 6 || j == 9) {
                                        wsheet.setColumnView(j, 18);
                                    } else {
                                        wsheet.setColumnView(j, 13);
                                    }
                                }
                            }
                        }
                        sheetNum5++;
                    }
                    break;
                // Type 6 uses type 2's header and total rows. Body rows right-align from column 2
                // on sheet 0 and from column 4 on later sheets.
                case 6:
                    int sheetNum6 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum6);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        // The split point depends only on whether this is the
                                        // first sheet. Example: a later sheet's 8-cell body row
                                        // puts columns 0 to 3 on the left and 4 to 7 on the right.
                                        if (sheetNum6 == 0) {
                                            if (j < 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        } else {
                                            if (j < 4) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        }

                                    }
                                    // Sheet 0 gets 19 for columns 0 and 1, 15 for 2 and 4, 16 for
                                    // 3 and 10 beyond. Later sheets get 11 for column 0, 19 for 1,
                                    // 15 for 2, 3, 6, 7, 8 and 10, 16 for 9, and 10 for 4, 5 and
                                    // from 11 on.
                                    if (sheetNum6 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 6 || j == 7 || j == 8 || j == 10) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 9) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        sheetNum6++;
                    }
                    break;
                // Type 7: grey header in row 0 and every body cell centred without a border. It
                // has no total row.
                case 7:
                    int sheetNum7 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum7);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // The header row is 450 high (22.5 points), while body rows are 650
                            // (32.5 points).
                            if (i == 0) {
                                wsheet.setRowView(i, 450);
                            } else {
                                wsheet.setRowView(i, 650);
                            }

                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }

                                    // Widths: 11 for column 1, 32 for 3, 47 for 4, 26 for 5, 14
                                    // for 6, 18 for 7, and 10 for columns 0, 2 and from 8 on.
                                    if (j == 1) {
                                        wsheet.setColumnView(j, 11);
                                    } else if (j == 3) {
                                        wsheet.setColumnView(j, 32);
                                    } else if (j == 4) {
                                        wsheet.setColumnView(j, 47);
                                    } else if (j == 5) {
                                        wsheet.setColumnView(j, 26);
                                    } else if (j == 6) {
                                        wsheet.setColumnView(j, 14);
                                    } else if (j == 7) {
                                        wsheet.setColumnView(j, 18);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum7++;
                    }
                    break;
                // Types 16 and 8 share this body. Row 0 is the borderless caption and row 1 the
                // grey header. Body alignment and widths depend on whether the sheet is the second
                // one, sheetNum8 == 1.
                case 16:
                case 8:
                    int sheetNum8 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum8);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                    arial14RightNoBgormat));

                                        }
                                    } else if (i == 1) {
                                        wsheet
                                                .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // The second sheet right-aligns body columns from 9 on.
                                        // Every other sheet right-aligns from column 5. Example: a
                                        // 7-cell row on sheet 0 keeps 0 to 4 left and puts 5 and 6
                                        // right.
                                        if (sheetNum8 == 1) {
                                            if (j >= 9) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }
                                        } else {
                                            if (j >= 5) {
                                                wsheet.addCell(
                                                        new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }
                                        }
                                    }
                                    // On the second sheet, columns 7 and the ones three and one
                                    // from the end get 16, column 2 gets 21, column 1 gets 19,
                                    // columns 0, 4 and 5 get 15, others 10. Example: cellTotal 12
                                    // gives 16 to 7, 9 and 11. On other sheets, column 2 and those
                                    // two end columns get 16, and the rest 10.
                                    if (sheetNum8 == 1) {
                                        if (j == 7 || j == cellTotal - 3 || j == cellTotal - 1) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 2) {
                                            wsheet.setColumnView(j, 21);
                                        } else if (j == 0 || j == 4 || j == 5) {
                                            wsheet.setColumnView(j, 15);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 2 || j == cellTotal - 3 || j == cellTotal - 1) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum8++;
                    }
                    break;
                // Type 9: grey header in row 0 and every other cell centred. It has no total row
                // and no per-sheet differences.
                case 9:
                    int sheetNum9 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum9);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }

                                    // Widths: 16 for column 1, 21 for columns 3 and 4, 14 for
                                    // column 5, and 10 for the rest, including column 0.
                                    if (j == 1) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 3 || j == 4) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 5) {
                                        wsheet.setColumnView(j, 14);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum9++;
                    }
                    break;
                // Type 10 right-aligns columns 8, 9 and 10 of body rows and centres the rest. The
                // header is row 0 only.
                case 10:
                    int sheetNum10 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum10);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // Only these three indexes are right-aligned, so columns
                                        // 11 and beyond in longer rows are centred like the text
                                        // columns.
                                        if (j == 8 || j == 9 || j == 10) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                        }
                                    }
                                    // Widths: 15 for columns 0, 6, 8, 9 and 10, 21 for 1 and 11,
                                    // 12 for 3, 4, 5 and 7, 32 for column 12, and 10 for column 2
                                    // and anything past 12.
                                    if (j == 0 || j == 6 || j == 8 || j == 9 || j == 10) {
                                        wsheet.setColumnView(j, 15);
                                    } else if (j == 1 || j == 11) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 3 || j == 4 || j == 5 || j == 7) {
                                        wsheet.setColumnView(j, 12);
                                    } else if (j == 12) {
                                        wsheet.setColumnView(j, 32);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum10++;
                    }
                    break;
                // Type 11 colours a whole body row red when its column 1 is exactly "采购退货单". The
                // test needs at least two cells, so a one-cell row is never red.
                case 11:
                    int sheetNum11 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum11);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                // isRed is worked out for the header row too, but only the body
                                // branch reads it, so row 0 stays grey whatever its column 1
                                // holds.
                                boolean isRed = false;
                                if (cellTotal > 1) {
                                    String warehouseType = cellList.get(1);
                                    if ("采购退货单".equals(warehouseType)) {
                                        isRed = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        Label label = null;
                                        // Columns 11 and on are right-aligned and lower ones
                                        // left-aligned. isRed only swaps each format for its red
                                        // twin with the same alignment.
                                        if (j >= 11) {
                                            label = isRed ? new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed) :
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                        } else {
                                            label = isRed ? new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatRed) :
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                        }
                                        wsheet.addCell(label);
                                    }
                                    // Fixed widths first: 21 for column 0, 15 for 1, 2, 4, 6, 7
                                    // and 8, and 19 for 5 and 9.
                                    if (j == 0) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 1 || j == 2 || j == 4 || j == 6 || j == 7 || j == 8) {
                                        wsheet.setColumnView(j, 15);
                                    } else if (j == 5 || j == 9) {
                                        wsheet.setColumnView(j, 19);
                                    } else {
                                        // Columns not listed above get 15 when they are among the
                                        // last three (cellTotal - j <= 3) and 10 otherwise.
                                        // Example: cellTotal 14 gives 15 to columns 11, 12 and 13,
                                        // and 10 to columns 3 and 10.
                                        if (cellTotal - j <= 3) {
                                            wsheet.setColumnView(j, 15);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum11++;
                    }
                    break;
                // Type 12: grey header in row 0 and centred, borderless body cells. Every sheet is
                // handled the same way.
                case 12:
                    int sheetNum12 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum12);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }


                                    // Widths: 16 for columns 0, 1, 2, 4 and 8, 21 for 6 and 7, and
                                    // 10 for the rest.
                                    if (j == 0 || j == 1 || j == 2 || j == 4 || j == 8) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 6 || j == 7) {
                                        wsheet.setColumnView(j, 21);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }

                                }
                            }
                        }
                        sheetNum12++;
                    }
                    break;
                // Type 13: grey header in row 0. Body columns 0, 1, 2, 5 and 7 are left-aligned
                // and every other column is right-aligned, including any beyond 7.
                case 13:
                    int sheetNum13 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum13);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // The condition lists the left-aligned columns. Example:
                                        // in an 8-cell row, columns 3, 4 and 6 come out
                                        // right-aligned.
                                        if (j != 0 && j != 1 && j != 2 && j != 5 && j != 7) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }

                                    }

                                    // Widths: 16 for column 3, 25 for column 7, and 13 for all
                                    // others.
                                    if (j == 3) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 7) {
                                        wsheet.setColumnView(j, 25);
                                    } else {
                                        wsheet.setColumnView(j, 13);
                                    }
                                }
                            }
                        }
                        sheetNum13++;
                    }
                    break;
                // Type 14: sheet 0 is a list whose rows turn green when column 1 reads "退货单" or
                // "退款单". Later sheets are a label/value summary with the values in column 1. Rows
                // are 450 high.
                case 14:
                    int sheetNum14 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum14);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                // The green test reads column 1 of every row that has at least two
                                // cells. The first sheet's header row ignores the result because
                                // it takes the grey branch.
                                boolean isGreen = false;
                                if (cellTotal > 1) {
                                    String warehouseType = cellList.get(1);
                                    if ("退货单".equals(warehouseType) || "退款单".equals(warehouseType)) {
                                        isGreen = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    // Sheet 0: columns 3 and 6 are right-aligned and the rest
                                    // left-aligned. A matched row swaps every cell for its green
                                    // twin.
                                    if (sheetNum14 == 0) {
                                        if (i == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            if (j == 3 || j == 6) {
                                                Label label = null;
                                                if (isGreen) {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatGreen);
                                                } else {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                                }
                                                wsheet.addCell(label);
                                            } else {
                                                Label label = null;
                                                if (isGreen) {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatGreen);
                                                } else {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                                }
                                                wsheet.addCell(label);
                                            }
                                        }
                                        // Sheet 0 widths: 21 for column 2, 19 for columns 3 and 6,
                                        // and 15 for the rest.
                                        if (j == 2) {
                                            wsheet.setColumnView(j, 21);
                                        } else if (j == 3 || j == 6) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            wsheet.setColumnView(j, 15);
                                        }
                                    } else {
                                        // Later sheets: column 0 of rows 0 to 2 is bold and
                                        // left-aligned. Column 1 is right-aligned and red on row
                                        // 0, orange on row 1, green on row 2, and plain from row 3
                                        // on. Other columns are plain and left-aligned.
                                        if ((i == 0 || i == 1 || i == 2) && j == 0) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14LeftNoBGformat));
                                        } else {
                                            if (i == 0 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed));
                                            } else if (i == 1 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatOrange));
                                            } else if (i == 2 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatGreen));
                                            } else if (j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                            }

                                        }
                                        // Every column on these later sheets is 19 wide, whatever
                                        // its index.
                                        wsheet.setColumnView(j, 19);
                                    }
                                }
                            }
                        }
                        sheetNum14++;
                    }
                    break;
                // Type 15: rows are 420 high, which is 21 points. Body rows turn red when column 4
                // parses as a negative integer, and columns 3 and beyond are right-aligned.
                case 15:
                    int sheetNum15 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum15);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 420);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                boolean isRed = false;
                                // The test needs at least 5 cells and skips row 0. Integer.valueOf
                                // accepts only a plain integer such as "-3". Text like "-3.5"
                                // throws NumberFormatException, which ends the method in the outer
                                // catch without write().
                                if (i != 0 && cellTotal >= 5) {
                                    String diff = cellList.get(4);
                                    if (StringUtil.isNotEmpty(diff) && Integer.valueOf(diff) < 0) {
                                        isRed = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // Red swaps both alignments for their red twins, so a
                                        // negative row is red across every column.
                                        if (j >= 3) {
                                            Label label = null;
                                            if (isRed) {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed);
                                            } else {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                            }
                                            wsheet.addCell(label);
                                        } else {
                                            Label label = null;
                                            if (isRed) {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatRed);
                                            } else {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                            }
                                            wsheet.addCell(label);
                                        }
                                    }
                                    // Widths: 13 for column 0, 16 for columns 2, 6 and 8, and 10
                                    // for the rest.
                                    if (j == 0) {
                                        wsheet.setColumnView(j, 13);
                                    } else if (j == 2 || j == 6 || j == 8) {
                                        wsheet.setColumnView(j, 16);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum15++;
                    }
                    break;
                // Type 17: grey header in row 0. Body columns 3 and 9 are right-aligned and the
                // rest left-aligned.
                case 17:
                    int sheetNum16 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum16);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // Only these two indexes hold right-aligned values.
                                        // Example: in a 12-cell row, columns 10 and 11 stay
                                        // left-aligned.
                                        if (j == 3 || j == 9) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }

                                    }

                                    // Widths: 14 for columns 0 and 1, 21 for 2 and 3, 15 for 6,
                                    // and 12 for the rest.
                                    if (j == 0 || j == 1) {
                                        wsheet.setColumnView(j, 14);
                                    } else if (j == 2 || j == 3) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 6) {
                                        wsheet.setColumnView(j, 15);
                                    } else {
                                        wsheet.setColumnView(j, 12);
                                    }
                                }
                            }
                        }
                        sheetNum16++;
                    }
                    break;
                // Type 18 matches type 6 in every cell format. Only the later sheets' widths
                // differ, being counted back from the end of each row.
                case 18:
                    int sheetNum18 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum18);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        // As in type 6, sheet 0 right-aligns from column 2 and
                                        // later sheets from column 4.
                                        if (sheetNum18 == 0) {
                                            if (j < 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        } else {
                                            if (j < 4) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }
                                    // Sheet 0 widths are those of type 6's sheet 0: 19 for columns
                                    // 0 and 1, 15 for 2 and 4, 16 for 3, and 10 beyond.
                                    if (sheetNum18 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            // Later sheets: columns 2, 3, the last one and those 3
                                            // to 6 from the end get 15, the second-to-last gets
                                            // 16, and the rest 10. Example: cellTotal 12 gives 15
                                            // to columns 2, 3, 6, 7, 8, 9 and 11, 16 to column 10,
                                            // and 10 to columns 4 and 5.
                                            if (j == 2 || j == 3 || j == cellTotal - 1 || j == cellTotal - 3 || j == cellTotal - 4 || j == cellTotal - 5 || j == cellTotal - 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == cellTotal - 2) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum18++;
                    }
                    break;
                // Type 19: row 0 is merged across columns 0 to 4 and written right-aligned. Row 1
                // is the grey header and other rows are centred. Every column is 15 wide.
                case 19:
                    int sheetNum19 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum19);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            if (i == 0) {
                                // mergeCells takes start column, start row, end column and end
                                // row. A merged block displays only its top-left cell, so any row
                                // 0 labels written at columns 1 to 4 sit hidden under the merge.
                                wsheet.mergeCells(0, 0, 4, 0);
                            }
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    // Here row 1, not row 0, takes the grey header format, because
                                    // row 0 is the merged line above it.
                                    if (i == 1) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (i == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                        }
                                    }
                                    // All columns reached by any row get the same width, so row
                                    // length has no effect on the layout.
                                    wsheet.setColumnView(j, 15);
                                }
                            }
                        }
                        sheetNum19++;
                    }
                    break;
                default:
                    break;
            }
            // write() is reached only when every step above succeeded. Any exception skips it and
            // goes to the catch.
            workbook.write();
        } catch (Exception e) {
            // Every failure ends here. The stack trace is printed and the method returns normally,
            // so the caller gets no signal.
            e.printStackTrace();
        } finally {
            // workbook stays null if createWorkbook failed, so close() is only tried on a workbook
            // that was created. A failing close is printed as well.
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
     * 对账明细
     */
    public static void initExcelAccount(String filePath,AccountShareExcelBean accountShareBean) {
        // Lays out one statement sheet, with rowNum moving down. Rows 0 to 2 hold the title,
        // customer name and date, each merged across columns 0 to 7. Summary captions are in row 3
        // and values in row 4 (columns 0 to 4), a caption in row 5 and the detail header in row 6.
        // From row 7 there is one row per AccountShareItem, then the check time and a footer
        // merged over four rows. Example: three items fill rows 7 to 9, the time goes to row 10
        // and the footer covers rows 11 to 14.
        ExcelUtil.format();
        WritableWorkbook book = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            book = Workbook.createWorkbook(file);
            // The statements remap GRAY_25 the same way as initExcel, so their grey header fills
            // match the other exports.
            book.setColourRGB(Colour.GRAY_25,214,214,214);
            // The workbook gets a single sheet at index 0, named "对账单".
            WritableSheet sheet = book.createSheet ("对账单", 0);
            int rowNum = 0;
            //正常需要合并单元格Merge
            sheet.setRowView(rowNum, 480);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);//合并的参数分别是开始列、开始行、结束列、结束行
            // Text for a merged row must go to its top-left cell, (0, rowNum), to be shown. The
            // title format here is the 14-point bold one.
            sheet.addCell(new Label(0, rowNum, accountShareBean.getTitle(), ExcelUtil.arial14AccountNoBGformat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            sheet.addCell(new Label(0, rowNum, accountShareBean.getCsrName(), ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            sheet.addCell(new Label(0, rowNum, accountShareBean.getDate(), ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            // The summary captions come from the bean, except column 1, which is the fixed text
            // "本期数量". The values row below matches them column by column.
            sheet.addCell(new Label(0, rowNum, accountShareBean.getAccountShareBean().getCurrentBalanceLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, "本期数量", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, accountShareBean.getAccountShareBean().getReceivableAmountLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(3, 22);
            sheet.addCell(new Label(3, rowNum, accountShareBean.getAccountShareBean().getReceiveAmountLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, accountShareBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), ExcelUtil.arial14HasBorderBGformat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            // Amounts are formatted with Constant.DEFAULT_DECIMAL_FORMAT, while the quantity goes
            // in as the plain string of getQty().
            sheet.addCell(new Label(0, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getCurrentBalance()), ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, accountShareBean.getAccountShareBean().getQty()+"", ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(3, 22);
            // When the total free amount is not exactly 0.0, the received amount and the free
            // amount are joined by "+优惠" in one cell. Otherwise the received amount stands alone.
            if (0.0!=accountShareBean.getAccountShareBean().getTotalFreeAmount()){
                sheet.addCell(new Label(3, rowNum,Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceiveAmount())+"+优惠"+Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getTotalFreeAmount()), ExcelUtil.arial12HasBorderCenterormat));
            }else {
                sheet.addCell(new Label(3, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceiveAmount()), ExcelUtil.arial12HasBorderCenterormat));
            }

            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getCurrentSurplusBalance()), ExcelUtil.arial12HasBorderCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 450);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            // The caption row is 450 high and merged across columns 0 to 7. The column headers
            // follow on the next row.
            sheet.addCell(new Label(0,rowNum,"单据明细", ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.addCell(new Label(0, rowNum, "日期", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, "单号", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, "类型", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(3, 22);
            sheet.addCell(new Label(3, rowNum, "数量", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, "应收金额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(5, 22);
            sheet.addCell(new Label(5, rowNum, "实收金额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(6, 22);
            sheet.addCell(new Label(6, rowNum, "本单应收余额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(7, 22);
            sheet.addCell(new Label(7, rowNum, "累计应收金额", ExcelUtil.arial14HasBorderBGformat));
            rowNum++;

            // A null item list skips the loop, so the check-time row falls directly under the
            // header, at row 7.
            if (accountShareBean.getAccountShareBean().getCsrCustomerAccountSeqPageDTOList()!=null) {
                List<AccountShareItem> csrCustomerAccountSeqPageDTOList = accountShareBean.getAccountShareBean().getCsrCustomerAccountSeqPageDTOList();

                //循环添加
                for (int m = 0, len = csrCustomerAccountSeqPageDTOList.size(); m < len; m++) {
                    AccountShareItem model = csrCustomerAccountSeqPageDTOList.get(m);
                    // Detail rows are 480 high (24 points), taller than the 420-high summary rows.
                    sheet.setRowView(rowNum, 480);
                    sheet.addCell(new Label(0, rowNum, model.getCreateDate(), ExcelUtil.arial12HasBorderCenterormat));

                    // Pay type 0 appends the line "未核销" in red and pay type 1 appends "未核完" in
                    // orange. Any other value writes the bare bill number. The \n is part of the
                    // label text.
                    if (model.getPayType() == 0){
                        sheet.addCell(new Label(1, rowNum, model.getBillNo()+"\n未核销", ExcelUtil.arial12HasBorderCenterormatRed));
                    }
                    else if (model.getPayType() == 1){
                        sheet.addCell(new Label(1, rowNum, model.getBillNo()+"\n未核完", ExcelUtil.arial12HasBorderCenterormatOrange));
                    }else {
                        sheet.addCell(new Label(1, rowNum, model.getBillNo(), ExcelUtil.arial12HasBorderCenterormat));
                    }

                    // The bill type decides the colours of columns 2 to 6. "退货单" and "退款单" rows
                    // are green in type, quantity, receivable and balance. Column 7, the running
                    // amount, is always plain and bordered.
                    if ("退货单".equals(model.getBillType()) || "退款单".equals(model.getBillType())) {
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12GreenCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12GreenCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12GreenCenterormat));
                        // A free amount above zero is appended to the paid amount as "+", then
                        // getFreeLableName(), then Tools.get2Number of the free amount. A zero or
                        // negative free amount shows the paid amount alone.
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12Centerormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12GreenCenterormat));
                    }
                    else if ("收款单".equals(model.getBillType())){
                        // For "收款单" rows only the type column and the paid column are orange.
                        // Quantity, receivable and balance stay plain.
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12OrangeCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12OrangeCenterormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12OrangeCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    }
                    else {
                        // Any other bill type is written entirely in the plain bordered format.
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    }

                    // The running amount comes from getCurrentSurplusaAmount() of the item, not
                    // from a sum made here.
                    sheet.addCell(new Label(7, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getCurrentSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    rowNum++;
                }
            }

            // After the loop, rowNum is the first free row below the last item, or row 7 when
            // there were none.
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            // The timestamp is the device clock at the moment of export, formatted by DateUtil as
            // year-month-day hours:minutes:seconds.
            sheet.addCell(new Label(0, rowNum, "对账时间："+DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"), ExcelUtil.arial12LeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            // The footer spans columns 0 to 7 and rows rowNum to rowNum + 3, four rows high. Its
            // text ends with the value of getmKfwx().
            sheet.mergeCells(0,rowNum,7,rowNum+3);
            sheet.addCell(new Label(0,rowNum,"示例软件提供技术支持 Android"+"     示例客服微信:"+ KuaiShouAppHolder.getmKfwx(), ExcelUtil.arial12LeftCenterormat));
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 对账单Excel
     *
     * @param file
     */
    public static void initExcelDetailAccount(String file, AccountShareExcelBean accountShareExcelBean) {
        // Writes a statement with one row per clothing line. Rows 0 to 2 hold the title, name and
        // date. Rows 3 and 4 hold four summary pairs, each merged over two columns (0-1, 2-3, 4-5,
        // 6-7). Row 5 is a caption and row 6 a header, followed by the bills, a bold total row, a
        // collections section with its own header, rows and total, the check time and a four-row
        // footer. current and fi hold the next free row.
        format();
        WritableWorkbook workbook = null;
        try {
            File fileExcel = new File(file);
            if (!fileExcel.exists()) {
                fileExcel.createNewFile();
            }
            workbook = Workbook.createWorkbook(fileExcel);
            workbook.setColourRGB(Colour.GRAY_25, 214, 214, 214);

            // 创建工作表
            WritableSheet ws = workbook.createSheet("对账单", 0);
            // 合并第一行中的单元格
            ws.setRowView(0, 480);
            // 设置列宽
            ws.setColumnView(0, 22);
            // Merging and then writing into the top-left cell is the pattern used for every
            // full-width line in this sheet.
            ws.mergeCells(0, 0, 7, 0);
            Label title = new Label(0, 0, accountShareExcelBean.getTitle(),
                    arial14AccountNoBGformat);
            ws.addCell(title);

            ws.setRowView(1, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, 1, 7, 1);
            Label csrName = new Label(0, 1, accountShareExcelBean.getCsrName(),
                    arial12BoldLeftCenterormat);
            ws.addCell(csrName);

            ws.setRowView(2, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, 2, 7, 2);
            Label date = new Label(0, 2, accountShareExcelBean.getDate(), arial12BoldLeftCenterormat);
            ws.addCell(date);

            ws.setRowView(3, 420);
            ws.setColumnView(0, 22);
            // Unlike initExcelAccount, this summary has no quantity column, so each of the four
            // figures gets two merged columns.
            ws.mergeCells(0, 3, 1, 3);
            Label currentBalanceLabelName = new Label(0, 3, accountShareExcelBean.getAccountShareBean().getCurrentBalanceLabelName(), arial14HasBorderBGformat);
            ws.addCell(currentBalanceLabelName);

            ws.setColumnView(2, 22);
            ws.mergeCells(2, 3, 3, 3);
            Label receivableAmount = new Label(2, 3, accountShareExcelBean.getAccountShareBean().getReceivableAmountLabelName(), arial14HasBorderBGformat);
            ws.addCell(receivableAmount);

            ws.setColumnView(4, 22);
            ws.mergeCells(4, 3, 5, 3);
            Label receiveAmount = new Label(4, 3, accountShareExcelBean.getAccountShareBean().getReceiveAmountLabelName(), arial14HasBorderBGformat);
            ws.addCell(receiveAmount);

            ws.setColumnView(6, 22);
            ws.mergeCells(6, 3, 7, 3);
            Label currentSurplusBalance = new Label(6, 3, accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), arial14HasBorderBGformat);
            ws.addCell(currentSurplusBalance);


            ws.setRowView(4, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, 4, 1, 4);
            // The values row mirrors row 3's pairs. Each figure goes in the left cell of its
            // merged pair and is formatted with Constant.DEFAULT_DECIMAL_FORMAT.
            Label currentBalance = new Label(0, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat);
            ws.addCell(currentBalance);

            ws.setColumnView(2, 22);
            ws.mergeCells(2, 4, 3, 4);
            Label receivableAmount1 = new Label(2, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat);
            ws.addCell(receivableAmount1);

            ws.setColumnView(4, 22);
            ws.mergeCells(4, 4, 5, 4);
            Label receiveAmount1;
            // A non-zero total free amount appends "+优惠 " (with a trailing space) and the
            // formatted free amount after the received amount.
            if (accountShareExcelBean.getAccountShareBean().getTotalFreeAmount() != 0) {
                receiveAmount1 = new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getTotalFreeAmount()), arial12HasBorderCenterormat);
                ws.addCell(receiveAmount1);
            } else {
                receiveAmount1 = new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()), arial12HasBorderCenterormat);
                ws.addCell(receiveAmount1);
            }


            ws.setColumnView(6, 22);
            ws.mergeCells(6, 4, 7, 4);
            Label currentSurplusBalance1 = new Label(6, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat);
            ws.addCell(currentSurplusBalance1);

            // The caption row "拿货与退货明细" is 450 high and spans all eight columns.
            ws.setRowView(5, 450);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, 5, 7, 5);
            Label takeGoods = new Label(0, 5, "拿货与退货明细", arial12BoldLeftCenterormat);
            ws.addCell(takeGoods);

            // The header names eight columns: date, bill number, style number, quantity, price,
            // receivable, paid and per-bill balance. Columns 2 to 5 later hold one value per
            // clothing line.
            ws.setRowView(6, 420);
            ws.setColumnView(0, 22);
            Label day = new Label(0, 6, "日期", arial14HasBorderBGformat);
            ws.addCell(day);

            ws.setColumnView(1, 22);
            Label order = new Label(1, 6, "单号", arial14HasBorderBGformat);
            ws.addCell(order);

            ws.setColumnView(2, 22);
            Label goodsNumber = new Label(2, 6, "款号", arial14HasBorderBGformat);
            ws.addCell(goodsNumber);

            ws.setColumnView(3, 22);
            Label number = new Label(3, 6, "数量", arial14HasBorderBGformat);
            ws.addCell(number);

            ws.setColumnView(4, 22);
            Label price = new Label(4, 6, "价格", arial14HasBorderBGformat);
            ws.addCell(price);

            ws.setColumnView(5, 22);
            Label totalAmount = new Label(5, 6, "应收金额", arial14HasBorderBGformat);
            ws.addCell(totalAmount);

            ws.setColumnView(6, 22);
            Label realAmount = new Label(6, 6, "实收金额", arial14HasBorderBGformat);
            ws.addCell(realAmount);

            ws.setColumnView(7, 22);
            Label currentData = new Label(7, 6, "本单应收金额", arial14HasBorderBGformat);
            ws.addCell(currentData);

            // current starts at row 7, just under the header. Each bill then moves it down by its
            // number of clothing lines.
            int current = 7;

            // A null bill list leaves current at 7, so the total row sits right under the header.
            if (accountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                List<AccountShareItem> billDetailDTOList = accountShareExcelBean.getAccountShareBean().getBillDetailDTOList();
                int size = billDetailDTOList.size();
                BillClothingDetailDTO billClothingDetailDTO;
                for (int i = 0; i < size; i++) {
                    AccountShareItem accountShareItem = billDetailDTOList.get(i);
                    // Every clothing row of the bill gets height 480 before any merge or cell is
                    // written.
                    for (int j = 0; j < accountShareItem.getBillClothingDetailDTOList().size(); j++) {
                        ws.setRowView(current + j, 480);
                    }
                    // Bills of type "1" are drawn with black text and any other type in green.
                    // Both branches merge columns 0, 1, 6 and 7 down the bill's rows, so date,
                    // number, paid and balance show once per bill. Example: a bill at current 7
                    // with 3 lines merges rows 7 to 9, and the next bill starts at row 10.
                    if ("1".equals(accountShareItem.getBillType())) {
                        ws.mergeCells(0, current, 0, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(1, current, 1, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(6, current, 6, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(7, current, 7, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        Label day1 = new Label(0, current, accountShareItem.getBillDate(), arial12HasBorderCenterormat);
                        ws.addCell(day1);
                        // Pay types 0 and 1 add the red or orange second line in both branches. A
                        // green bill shows its number in green only when its pay type is neither 0
                        // nor 1.
                        if (accountShareItem.getPayType() == 0) {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo() + "\n" + "未核销", arial12HasBorderCenterormatRed);
                            ws.addCell(order1);
                        } else if (accountShareItem.getPayType() == 1) {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo() + "\n" + "未核完", arial12HasBorderCenterormatOrange);
                            ws.addCell(order1);
                        } else {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo(), arial12HasBorderCenterormat);
                            ws.addCell(order1);
                        }

                        // Columns 2 to 5 take one row per clothing line at current + k, so k runs
                        // over the same count used for the merges.
                        List<BillClothingDetailDTO> billClothingDetailDTOS = accountShareItem.getBillClothingDetailDTOList();
                        for (int k = 0; k < accountShareItem.getBillClothingDetailDTOList().size(); k++) {
                            billClothingDetailDTO = billClothingDetailDTOS.get(k);
                            Label goodsNumber1 = new Label(2, current + k, billClothingDetailDTO.getClothingNo(), arial12HasBorderCenterormat);
                            ws.addCell(goodsNumber1);

                            Label number1 = new Label(3, current + k, billClothingDetailDTO.getQty() + "", arial12HasBorderCenterormat);
                            ws.addCell(number1);

                            Label price1 = new Label(4, current + k, Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getPrice()), arial12HasBorderCenterormat);
                            ws.addCell(price1);

                            Label totalAmount1 = new Label(5, current + k, Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getAmount()), arial12HasBorderCenterormat);
                            ws.addCell(totalAmount1);

                        }
                        // A free amount above zero is appended to the real amount as "+",
                        // getFreeLableName() and Tools.get2Number(freeAmount). It is written in
                        // the merged cell, once per bill.
                        if (accountShareItem.getFreeAmount() > 0) {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12HasBorderCenterormat);
                            ws.addCell(realAmount1);
                        } else {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()), arial12HasBorderCenterormat);
                            ws.addCell(realAmount1);
                        }

                        // A non-empty extra name adds a second line under the balance: "(附加费:",
                        // then getExtraAmount() as is, not through the decimal format, then ")".
                        if (StringUtil.isNotEmpty(accountShareItem.getExtraName())) {
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()) + "\n(附加费:" + accountShareItem.getExtraAmount() + ")", arial12HasBorderCenterormat);
                            ws.addCell(currentData1);
                        } else {
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12HasBorderCenterormat);
                            ws.addCell(currentData1);
                        }
                    } else {
                        // This branch mirrors the one above merge for merge, only swapping the
                        // plain bordered format for the green one.
                        ws.mergeCells(0, current, 0, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(1, current, 1, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(6, current, 6, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(7, current, 7, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        // The date, clothing cells, paid and balance are all green here. Only the
                        // bill number may switch to red or orange by pay type.
                        Label day1 = new Label(0, current, accountShareItem.getBillDate(), arial12GreenCenterormat);
                        ws.addCell(day1);

                        if (accountShareItem.getPayType() == 0) {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo() + "\n" + "未核销", arial12HasBorderCenterormatRed);
                            ws.addCell(order1);
                        } else if (accountShareItem.getPayType() == 1) {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo() + "\n" + "未核完", arial12HasBorderCenterormatOrange);
                            ws.addCell(order1);
                        } else {
                            Label order1 = new Label(1, current, accountShareItem.getBillNo(), arial12GreenCenterormat);
                            ws.addCell(order1);
                        }
                        List<BillClothingDetailDTO> billClothingDetailDTOS = accountShareItem.getBillClothingDetailDTOList();
                        for (int k = 0; k < accountShareItem.getBillClothingDetailDTOList().size(); k++) {
                            billClothingDetailDTO = billClothingDetailDTOS.get(k);
                            Label goodsNumber1 = new Label(2, current + k, billClothingDetailDTO.getClothingNo(), arial12GreenCenterormat);
                            ws.addCell(goodsNumber1);

                            Label number1 = new Label(3, current + k, billClothingDetailDTO.getQty() + "", arial12GreenCenterormat);
                            ws.addCell(number1);
                            Label price1 = new Label(4, current + k, Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getPrice()), arial12GreenCenterormat);
                            ws.addCell(price1);

                            Label totalAmount1 = new Label(5, current + k, Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getAmount()), arial12GreenCenterormat);
                            ws.addCell(totalAmount1);

                        }
                        if (accountShareItem.getFreeAmount() > 0) {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12GreenCenterormat);
                            ws.addCell(realAmount1);
                        } else {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()), arial12GreenCenterormat);
                            ws.addCell(realAmount1);
                        }

                        if (StringUtil.isNotEmpty(accountShareItem.getExtraName())) {
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()) + "\n(附加费:" + accountShareItem.getExtraAmount() + ")", arial12GreenCenterormat);
                            ws.addCell(currentData1);
                        } else {
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12GreenCenterormat);
                            ws.addCell(currentData1);
                        }

                    }

                    // Moves past the bill's rows. A bill with no clothing lines leaves current
                    // unchanged.
                    current += accountShareItem.getBillClothingDetailDTOList().size();
                }
            }

            // The total row sits at current. Columns 0 to 2 are merged for the "合计" caption.
            ws.setRowView(current, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, current, 2, current);
            Label totalLabel = new Label(0, current, "合计", arial14BoldHasBorderNOBGformat);
            ws.addCell(totalLabel);

            // The total quantity comes from the bean, not from summing the lines above. Column 4
            // gets an empty label in the same bordered format.
            Label qty = new Label(3, current, accountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat);
            ws.addCell(qty);

            Label price1 = new Label(4, current, "", arial14BoldHasBorderNOBGformat);
            ws.addCell(price1);

            Label totalAmount1 = new Label(5, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceivableAmount()), arial14BoldHasBorderNOBGformat);
            ws.addCell(totalAmount1);

            // A non-zero bill free amount joins the received total and the free total with "+优惠 ".
            if (accountShareExcelBean.getAccountShareBean().getBillFreeAmount() != 0) {
                Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillFreeAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(realAmount1);
            } else {
                Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(realAmount1);
            }

            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillSurplusaAmount()), arial14BoldHasBorderNOBGformat);
            ws.addCell(currentData1);


            // Two rows follow the total: the "收款与退款明细" caption and the collection header, each at
            // a newly advanced current.
            current = current + 1;
            ws.setRowView(current, 450);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, current, 7, current);
            Label takeGoods1 = new Label(0, current, "收款与退款明细", arial12BoldLeftCenterormat);
            ws.addCell(takeGoods1);

            current = current + 1;

            ws.setRowView(current, 420);
            // The collection header uses three merged pairs (0-1, 2-3, 4-5). Columns 6 and 7 are
            // left empty in this section.
            ws.mergeCells(0, current, 1, current);
            Label dataLabel = new Label(0, current, "日期时间", arial14HasBorderBGformat);
            ws.addCell(dataLabel);

            ws.setRowView(current, 420);
            ws.mergeCells(2, current, 3, current);
            Label number2 = new Label(2, current, "付款金额", arial14HasBorderBGformat);
            ws.addCell(number2);

            ws.setRowView(current, 420);
            ws.mergeCells(4, current, 5, current);
            Label x = new Label(4, current, "付款方式", arial14HasBorderBGformat);
            ws.addCell(x);

            // fi starts one row below the collection header and moves down one row per collection.
            // Example: a total at row 12 puts the caption at 13, the header at 14 and the first
            // collection at 15.
            int fi = current + 1;
            // A null collection list skips the loop, so the collection total lands right under its
            // header.
            if (accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
                List<CollectionDetailDTO> collectionDetailDTOS = accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList();
                int size = collectionDetailDTOS.size();
                for (int j = 0; j < size; j++) {
                    CollectionDetailDTO collectionDetailDTO = collectionDetailDTOS.get(j);
                    ws.setRowView(fi, 420);
                    // Each collection row repeats the header's merged pairs so its three values
                    // line up under their captions.
                    ws.mergeCells(0, fi, 1, fi);
                    ws.mergeCells(2, fi, 3, fi);
                    ws.mergeCells(4, fi, 5, fi);
                    Label dataLabel1 = new Label(0, fi, collectionDetailDTO.getBillDate(), arial12HasBorderCenterormat);
                    ws.addCell(dataLabel1);
                    // A non-zero favourable amount is added after the amount with "+优惠 " and its
                    // formatted value.
                    if (collectionDetailDTO.getFavourableAmount() != 0) {
                        Label number3 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getFavourableAmount()), arial12HasBorderCenterormat);
                        ws.addCell(number3);
                    } else {
                        Label number3 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()), arial12HasBorderCenterormat);
                        ws.addCell(number3);
                    }

                    // The pay method is written as given by getPayName(), in the plain bordered
                    // format.
                    Label x1 = new Label(4, fi, collectionDetailDTO.getPayName(), arial12HasBorderCenterormat);
                    ws.addCell(x1);
                    fi += 1;
                }
            }


            // After the loop, fi is the collection total row. Columns 0-1 hold the caption, 2-3
            // the collection total and 4-5 an empty bordered cell.
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, fi, 1, fi);
            Label number4 = new Label(0, fi, "合计", arial14BoldHasBorderNOBGformat);
            ws.addCell(number4);

            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(2, fi, 3, fi);
            if (accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount() != 0) {

                Label x1 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(x1);
            } else {
                Label x1 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(x1);
            }
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(4, fi, 5, fi);
            // The empty label only carries the bold bordered format, so the total row is ruled
            // across all three pairs.
            Label x1 = new Label(4, fi, "", arial14BoldHasBorderNOBGformat);
            ws.addCell(x1);

            // Then the check time goes one row down, and the footer occupies fi + 1 to fi + 4.
            fi = fi + 1;
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, fi, 7, fi);
            Label time = new Label(0, fi, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat);
            ws.addCell(time);

            fi = fi + 1;
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            // The footer's merged block is four rows high. Its text ends with getmKfwx().
            ws.mergeCells(0, fi, 7, fi + 3);
            Label end = new Label(0, fi, "示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat);
            ws.addCell(end);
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

	// 按门店、客户和颜色尺码写出单款销量表，末行为各列合计
	public static void initExcelGoodsSale(String select, ExportClothingSaleDetailDTO exportClothingSaleDetailDTO) {
		// Builds one sheet. Columns 0 to 2 are shop, customer and total, followed by one column
		// per colour-and-size pair. Rows 0 to 2 form a three-level header, rows from 3 list
		// customers grouped by shop, and a final row sums each column. Wrapping format() in
		// rethrow$ passes anything it throws through unchanged, before any workbook exists.
		try {
			format();
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
		WritableWorkbook workbook = null;
		try {
			// As in the other writers, the file is created only when absent.
			File file = new File(select);
			if (!file.exists()) {
				file.createNewFile();
			}
			workbook = Workbook.createWorkbook(file);
			// 0xd6 is 214, so this grey matches the one set by the other writers.
			workbook.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);
			
			// Both lists are read without a null check, so a null colour or size list throws and
			// ends in the catch below.
			List<ClothingColorDTO> clothingColorDTOList = exportClothingSaleDetailDTO.getClothingColorDTOList();
			List<ClothingSizeDTO> clothingSizeDTOList = exportClothingSaleDetailDTO.getClothingSizeDTOList();
			int color_number=clothingColorDTOList.size();
			int size_number=clothingSizeDTOList.size();
			// There is one column per colour-and-size pair. Example: 2 colours and 3 sizes give
			// sku_number 6, so the SKU block covers columns 3 to 8.
			int sku_number = color_number*size_number;
			WritableSheet writableSheet = workbook.createSheet("\u9500\u91cf\u60c5\u51b5", 0);
			// 行高列宽
			writableSheet.setRowView(0, 420);
			writableSheet.setColumnView(0, 16);
			// Columns 0, 1 and 2 are each merged down rows 0 to 2, so their captions stand beside
			// all three header rows.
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
			// Row 0, from column 3, spans sku_number columns, ending at column 3 + sku_number - 1.
			// It carries the clothing number and name joined by one space.
			writableSheet.mergeCells(3, 0, sku_number+3-1, 0);
			
			writableSheet.addCell(new Label(3, 0, exportClothingSaleDetailDTO.getClothingNo()+" "+exportClothingSaleDetailDTO.getClothingName(), arial14BoldNoBorderNOBGformat));
			writableSheet.setRowView(1, 420);
			writableSheet.setColumnView(3, 13);
			// second_y walks the colour captions, and each colour merges size_number columns of
			// row 1. Example with 3 sizes: the colours start at columns 3, 6, 9 and so on.
			int second_y = 3;
			for(ClothingColorDTO clothingColorDTO:clothingColorDTOList) {
				writableSheet.mergeCells(second_y, 1, second_y+size_number-1, 1);
				writableSheet.addCell(new Label(second_y, 1, clothingColorDTO.getColorName(), arial14BoldNoBorderNOBGformat));
				second_y = second_y+size_number;
			}
			
			writableSheet.setRowView(2, 420);
			int y = 3;
			// Row 2 repeats the full size list once per colour, in the same order as the colour
			// spans in row 1. Column 3 + c * size_number + s is therefore colour c, size s.
			for(int i=0;i<color_number;i++) {
				for(ClothingSizeDTO clothingSizeDTO:clothingSizeDTOList) {
					writableSheet.setColumnView(y, 13);
					writableSheet.addCell(new Label(y, 2, clothingSizeDTO.getSizeName(), arial14BoldNoBorderNOBGformat));
					y=y+1;
				}
			}
			
			List<ExportClothingShopDTO> exportClothingShopDTOList = exportClothingSaleDetailDTO.getExportClothingShopDTOList();
			// r_number is the sheet row of the next customer, starting under the three header
			// rows.
			int r_number = 3;
			int csrcustomer_total = 0 ;
			int shop_qty_total = 0 ;
			// This first pass only counts. csrcustomer_total sets the height of the totals array,
			// and shop_qty_total sums getQty() of every customer for the grand total in column 2.
			for(ExportClothingShopDTO shopDTO:exportClothingShopDTOList) {
				List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOList = shopDTO.getExportClothingCsrCustomerDTOList();
				csrcustomer_total = csrcustomer_total+exportClothingCsrCustomerDTOList.size();
				for(ExportClothingCsrCustomerDTO export:exportClothingCsrCustomerDTOList) {
					 shop_qty_total=shop_qty_total+export.getQty();
				}
			}
			// 每个客户每个SKU的数量，用于末行合计
			int[][] sku_qty_total = new int[csrcustomer_total][sku_number];
			// tr_number is the customer's row in sku_qty_total, counted across all shops, while
			// r_number is the sheet row. Both advance together, with r_number always 3 ahead.
			int tr_number = 0 ;
			for(ExportClothingShopDTO shopDTO:exportClothingShopDTOList) {
				List<ExportClothingCsrCustomerDTO> exportClothingCsrCustomerDTOList = shopDTO.getExportClothingCsrCustomerDTOList();
				int number = exportClothingCsrCustomerDTOList.size();
				writableSheet.setRowView(r_number, 420);
				writableSheet.setColumnView(0, 16);
				// The shop name is merged down its customers' rows, from r_number to r_number +
				// number - 1, and written in the top-left cell.
				writableSheet.mergeCells(0, r_number, 0, r_number+number-1);
				writableSheet.addCell(new Label(0, r_number, shopDTO.getShopName(), arial14BoldNoBorderNOBGNOBOLDformat));		
				// Each customer takes one row: name in column 1, the customer's own total in
				// column 2, then its SKU quantities.
				for(int i=0;i<number;i++) {
					writableSheet.setRowView(r_number, 420);
					writableSheet.setColumnView(1, 16);
					writableSheet.addCell(new Label(1, r_number, exportClothingCsrCustomerDTOList.get(i).getCsrCustomerName(), arial14BoldNoBorderNOBGNOBOLDformat));
					writableSheet.setColumnView(2, 16);
					writableSheet.addCell(new Label(2, r_number, exportClothingCsrCustomerDTOList.get(i).getQty()+"", arial14BoldNoBorderNOBGNOBOLDformat));
					List<ExportClothingSkuDTO> exportClothingSkuDTOList = exportClothingCsrCustomerDTOList.get(i).getExportClothingSkuDTOList();
					
					int x = 3;
					int sku_number_i = 0 ;
					// SKU quantities are written in list order from column 3. Each customer's SKU
					// list has to follow the header's colour-then-size order for the values to
					// fall under the right captions.
					for(ExportClothingSkuDTO exportClothingSkuDTO:exportClothingSkuDTOList) {
						writableSheet.setColumnView(x, 13);
						// A quantity of 0 shows as an empty cell, but it is still stored as 0 for
						// the totals.
						String v =  exportClothingSkuDTO.getQty() == 0 ? "" : exportClothingSkuDTO.getQty()+"";
						writableSheet.addCell(new Label(x, r_number, v, arial14BoldNoBorderNOBGNOBOLDformat));
						x=x+1;
						// A SKU list longer than sku_number runs past the end of this array row.
						// The exception that results ends the method in the catch without write().
						sku_qty_total[tr_number][sku_number_i]= exportClothingSkuDTO.getQty();
						sku_number_i=sku_number_i+1;
					}
					// Both counters move on only after the customer's whole row is written.
					r_number=r_number+1;
					tr_number=tr_number+1;
				}
			}
			
			// The totals row follows the last customer row: column 0 empty, column 1 "合计", and
			// column 2 the grand total from the first pass.
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(0, 16);
			writableSheet.addCell(new Label(0, r_number, "", arial14BoldNoBorderNOBGformat));	
			
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(1, 16);
			writableSheet.addCell(new Label(1, r_number, "\u5408\u8ba1", arial14BoldNoBorderNOBGformat));
			
			writableSheet.setRowView(r_number, 420);
			writableSheet.setColumnView(2, 16);
			writableSheet.addCell(new Label(2, r_number, shop_qty_total+"", arial14BoldNoBorderNOBGformat));
			
			// Each SKU column total sums that column over all customers. A customer with fewer SKU
			// entries adds 0 for the missing ones, since a new int array starts at zero. Example:
			// two customers with 2 and 5 in one column give 7.
			for(int e = 0 ;e < sku_number ;e++) {
				int allnumber_shop = 0 ;
				for(int t = 0 ;t < csrcustomer_total; t++) {
					allnumber_shop = allnumber_shop+sku_qty_total[t][e];
				}
				writableSheet.setRowView(r_number, 420);
				// This sets each SKU column to 16, so the final widths are 16 rather than the 13
				// used above.
				writableSheet.setColumnView(e+3, 16);
				writableSheet.addCell(new Label(e+3, r_number, allnumber_shop+"", arial14BoldNoBorderNOBGformat));
			}
			// write() runs only after every row, including the totals, has been added.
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
     *
     * @Title initExcelProAccount
     * @Description 对账单Excel
     * @param path
     * @param accountBean
     * @return void
     */
    public static void initExcelProAccount(String path, AccountShareExcelBean accountBean) {
        // Uses the same layout as initExcelAccount, with payable captions and
        // getSupplyAccountSeqPageDTOList() as the item list. Row heights are written as 30 * n: 30
        // * 14 = 420 (21 points), 30 * 15 = 450 and 30 * 16 = 480 (24 points).
        format();
        WritableWorkbook book = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.createNewFile();
            }
            book = Workbook
                    .createWorkbook(f);
            book.setColourRGB(Colour.GRAY_25, 214, 214, 214);

            WritableSheet sheet1 = book.createSheet("对账单", 0);

            // Row 0 is 480 high, the same height the other statements give their title row.
            sheet1.setRowView(0, 30 * 16);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0, 0, 7, 0);
            sheet1.addCell(new Label(0, 0, accountBean.getTitle(),
                    arial14AccountNoBGformat));

            sheet1.setRowView(1, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0, 1, 7, 1);
            sheet1.addCell(new Label(0, 1, accountBean.getCsrName(),
                    arial12BoldLeftCenterormat));

            sheet1.setRowView(2, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0, 2, 7, 2);
            sheet1.addCell(new Label(0, 2, accountBean.getDate(),
                    arial12BoldLeftCenterormat));

            // Summary captions go in row 3 and values in row 4. Column 1 holds the fixed "本期数量"
            // caption and the quantity, as in initExcelAccount.
            sheet1.setRowView(3, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.addCell(new Label(0, 3, accountBean.getAccountShareBean().getCurrentBalanceLabelName(), arial14HasBorderBGformat));
            sheet1.setColumnView(1, 22);
            sheet1.addCell(new Label(1, 3, "本期数量", arial14HasBorderBGformat));
            sheet1.setColumnView(2, 22);
            sheet1.addCell(new Label(2, 3, accountBean.getAccountShareBean().getReceivableAmountLabelName(), arial14HasBorderBGformat));
            sheet1.setColumnView(3, 22);
            sheet1.addCell(new Label(3, 3, accountBean.getAccountShareBean().getReceiveAmountLabelName(), arial14HasBorderBGformat));
            sheet1.setColumnView(4, 22);
            sheet1.addCell(new Label(4, 3,  accountBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), arial14HasBorderBGformat));

            sheet1.setRowView(4, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.addCell(new Label(0, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat));
            sheet1.setColumnView(1, 22);
            sheet1.addCell(new Label(1, 4, accountBean.getAccountShareBean().getQty() + "", arial12HasBorderCenterormat));
            sheet1.setColumnView(2, 22);
            sheet1.addCell(new Label(2, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat));
            sheet1.setColumnView(3, 22);
            // The free part is appended only when getTotalFreeAmount() is not 0.0. Otherwise the
            // conditional adds an empty string, leaving the received amount alone.
            sheet1.addCell(new Label(3, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getReceiveAmount()) + (accountBean.getAccountShareBean().getTotalFreeAmount() != 0.0D  ? "+优惠" +Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getTotalFreeAmount()) : ""), arial12HasBorderCenterormat));
            sheet1.setColumnView(4, 22);
            sheet1.addCell(new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));

            // index takes over from fixed row numbers at the caption row 5, and the header follows
            // at row 6.
            int index=5;
            sheet1.setRowView(index, 30 * 15);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0,  index, 7, index);
            sheet1.addCell(new Label(0,  index, "单据明细", arial12BoldLeftCenterormat));

            index++;
            sheet1.setRowView(index, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.addCell(new Label(0, index, "日期", arial14HasBorderBGformat));
            sheet1.setColumnView(1, 22);
            sheet1.addCell(new Label(1, index, "单号", arial14HasBorderBGformat));
            sheet1.setColumnView(2, 22);
            sheet1.addCell(new Label(2, index, "类型", arial14HasBorderBGformat));
            sheet1.setColumnView(3, 22);
            sheet1.addCell(new Label(3, index, "数量", arial14HasBorderBGformat));
            sheet1.setColumnView(4, 22);
            sheet1.addCell(new Label(4, index, "应付金额", arial14HasBorderBGformat));
            sheet1.setColumnView(5, 22);
            sheet1.addCell(new Label(5, index, "实付金额", arial14HasBorderBGformat));
            sheet1.setColumnView(6, 22);
            sheet1.addCell(new Label(6, index, "本单应付余额", arial14HasBorderBGformat));
            sheet1.setColumnView(7, 22);
            sheet1.addCell(new Label(7, index, "累计应付金额", arial14HasBorderBGformat));
            // index is set to 7, the row under the header, in both branches. The check-time row
            // therefore follows the last item, or the header when there is no list.
            if(accountBean.getAccountShareBean().getSupplyAccountSeqPageDTOList() != null) {
                List<AccountShareItem> listDb = accountBean.getAccountShareBean().getSupplyAccountSeqPageDTOList();
                int listSize = listDb.size();
                index = 7;
                // i and index advance together, so after the loop index is 7 + listSize.
                for (int i = 0; i < listSize; i++, index++) {
                    AccountShareItem item = listDb.get(i);
                    sheet1.setRowView(index, 30 * 14);
                    sheet1.addCell(new Label(0, index, item.getCreateDate(), arial12HasBorderCenterormat));
                    sheet1.addCell(new Label(1, index, item.getBillNo(), arial12HasBorderCenterormat));
                    // "采购退货单" and "退款单" rows are green, while "收款单" and "付款单" rows are orange in
                    // type and paid amount. Unlike initExcelAccount, the bill number gets no pay
                    // mark here.
                    if ("采购退货单".equals(item.getBillType()) || "退款单".equals(item.getBillType())) {
                        sheet1.addCell(new Label(2, index, item.getBillType(), arial12GreenCenterormat));
                        sheet1.addCell(new Label(3, index, item.getQty() + "", arial12GreenCenterormat));
                        sheet1.addCell(new Label(4, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount()), arial12GreenCenterormat));
                        if(item.getFreeAmount() > 0D){
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount())+"+"+item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()), arial12Centerormat));
                        }else {
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()), arial12HasBorderCenterormat));
                        }
                        sheet1.addCell(new Label(6, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()), arial12GreenCenterormat));
                    } else if ("收款单".equals(item.getBillType()) || "付款单".equals(item.getBillType())) {
                        sheet1.addCell(new Label(2, index, item.getBillType(), arial12OrangeCenterormat));
                        sheet1.addCell(new Label(3, index, item.getQty() + "", arial12HasBorderCenterormat));
                        sheet1.addCell(new Label(4, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount()), arial12HasBorderCenterormat));
                        if(item.getFreeAmount() > 0D){
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount())+"+"+item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()), arial12OrangeCenterormat));
                        }else {
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()), arial12OrangeCenterormat));
                        }
                        sheet1.addCell(new Label(6, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()), arial12HasBorderCenterormat));
                    } else {
                        sheet1.addCell(new Label(2, index, item.getBillType(), arial12HasBorderCenterormat));
                        sheet1.addCell(new Label(3, index, item.getQty() + "", arial12HasBorderCenterormat));
                        sheet1.addCell(new Label(4, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount()), arial12HasBorderCenterormat));
                        if(item.getFreeAmount() > 0D){
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount())+"+"+item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()), arial12HasBorderCenterormat));
                        }else {
                            sheet1.addCell(new Label(5, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()), arial12HasBorderCenterormat));
                        }
                        sheet1.addCell(new Label(6, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()), arial12HasBorderCenterormat));
                    }
                    // Column 7 always takes the item's running amount in the plain bordered
                    // format, whatever the bill type.
                    sheet1.addCell(new Label(7, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));

                }
            } else {
                index = 7;
            }

            // The check time is merged across columns 0 to 7 on the first row after the items.
            sheet1.setRowView(index, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0,  index, 7, index);
            sheet1.addCell(new Label(0, index, "对账时间：" +  DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

            index++;
            sheet1.setRowView(index, 30 * 14);
            sheet1.setColumnView(0, 22);
            // The footer block spans columns 0 to 7 and index to index + 3, and its text ends with
            // getmKfwx().
            sheet1.mergeCells(0,  index, 7, index + 3);
            sheet1.addCell(new Label(0, index, "云帆软件提供技术支持 Android     云帆客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

            book.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Payable-side counterpart of initExcelDetailAccount, with the same merged summary,
	 * per-clothing-line detail and collection sections. Here bill numbers carry no pay mark,
	 * detail rows are 420 high and the captions use 应付. startRow plays the role of both current
	 * and fi.
	 */
	public static void initExcelProDetailAccount(String filePath, AccountShareExcelBean excelBean) {
		format();
		WritableWorkbook book = null;
		try {
			File file = new File(filePath);
			if (!file.exists())
				file.createNewFile();
			book = Workbook.createWorkbook(file);
			book.setColourRGB(Colour.GRAY_25, 214, 214, 214);
			WritableSheet sheet = book.createSheet("对账单", 0);
			// 设置行高
			sheet.setRowView(0, 480);
			// Rows 0 to 2 follow the same title, name and date pattern as the other statements,
			// each merged across columns 0 to 7.
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, 0, 7, 0);
			sheet.addCell(new Label(0, 0, excelBean.getTitle(), arial14AccountNoBGformat));

			sheet.setRowView(1, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, 1, 7, 1);
			sheet.addCell(new Label(0, 1, excelBean.getCsrName(), arial12BoldLeftCenterormat));

			sheet.setRowView(2, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, 2, 7, 2);
			sheet.addCell(new Label(0, 2, excelBean.getDate(), arial12BoldLeftCenterormat));

			sheet.setRowView(3, 420);
			sheet.setColumnView(0, 22);
			// The summary uses four merged pairs, as in initExcelDetailAccount, with no quantity
			// column.
			sheet.mergeCells(0, 3, 1, 3);
			sheet.addCell(new Label(0, 3, excelBean.getAccountShareBean().getCurrentBalanceLabelName(),
					arial14HasBorderBGformat));

			sheet.setColumnView(2, 22);
			sheet.mergeCells(2, 3, 3, 3);
			sheet.addCell(new Label(2, 3, excelBean.getAccountShareBean().getReceivableAmountLabelName(),
					arial14HasBorderBGformat));

			sheet.setColumnView(4, 22);
			sheet.mergeCells(4, 3, 5, 3);
			sheet.addCell(new Label(4, 3, excelBean.getAccountShareBean().getReceiveAmountLabelName(),
					arial14HasBorderBGformat));

			sheet.setColumnView(6, 22);
			sheet.mergeCells(6, 3, 7, 3);
			sheet.addCell(new Label(6, 3, excelBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(),
					arial14HasBorderBGformat));

			sheet.setRowView(4, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, 4, 1, 4);
			sheet.addCell(new Label(0, 4,
					Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getCurrentBalance()),
					arial12HasBorderCenterormat));

			sheet.setColumnView(2, 22);
			sheet.mergeCells(2, 4, 3, 4);
			sheet.addCell(new Label(2, 4,
					Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getReceivableAmount()),
					arial12HasBorderCenterormat));

			sheet.setColumnView(4, 22);
			sheet.mergeCells(4, 4, 5, 4);
			Label label1;
			// A non-zero total free amount joins the received amount and the free amount with "+优惠
			// ".
			if (excelBean.getAccountShareBean().getTotalFreeAmount() != 0) {
				label1 = new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT
						.format(excelBean.getAccountShareBean().getReceiveAmount()) + "+优惠 "
						+ Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getTotalFreeAmount()),
						arial12HasBorderCenterormat);
			} else {
				label1 = new Label(4, 4,
						Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getReceiveAmount()),
						arial12HasBorderCenterormat);
			}

			sheet.addCell(label1);

			sheet.setColumnView(6, 22);
			sheet.mergeCells(6, 4, 7, 4);
			sheet.addCell(new Label(6, 4,
					Constant.DEFAULT_DECIMAL_FORMAT
							.format(excelBean.getAccountShareBean().getCurrentSurplusBalance()),
					arial12HasBorderCenterormat));

			// The caption row is 450 high. The column header follows in row 6, and the first bill
			// starts at row 7.
			sheet.setRowView(5, 450);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, 5, 7, 5);
			sheet.addCell(new Label(0, 5, "拿货与退货明细", arial12BoldLeftCenterormat));

			sheet.setRowView(6, 420);
			sheet.setColumnView(0, 22);
			sheet.addCell(new Label(0, 6, "日期", arial14HasBorderBGformat));

			sheet.setColumnView(1, 22);
			sheet.addCell(new Label(1, 6, "单号", arial14HasBorderBGformat));

			sheet.setColumnView(2, 22);
			sheet.addCell(new Label(2, 6, "款号", arial14HasBorderBGformat));

			sheet.setColumnView(3, 22);
			sheet.addCell(new Label(3, 6, "数量", arial14HasBorderBGformat));

			sheet.setColumnView(4, 22);
			sheet.addCell(new Label(4, 6, "价格", arial14HasBorderBGformat));

			sheet.setColumnView(5, 22);
			sheet.addCell(new Label(5, 6, "应付金额", arial14HasBorderBGformat));

			sheet.setColumnView(6, 22);
			sheet.addCell(new Label(6, 6, "实付金额", arial14HasBorderBGformat));

			sheet.setColumnView(7, 22);
			sheet.addCell(new Label(7, 6, "本单应付余额", arial14HasBorderBGformat));
			// startRow begins just under the header and later also walks the total, collection and
			// footer rows.
			int startRow = 7;
			if (excelBean.getAccountShareBean().getBillDetailDTOList() != null) {
				List<AccountShareItem> itemList = excelBean.getAccountShareBean().getBillDetailDTOList();
				int size = itemList.size();
				for (int i = 0; i < size; i++) {
					AccountShareItem bean = itemList.get(i);
					// rows is the clothing-line count. It sets both the merge height and how far
					// startRow moves after the bill.
					int rows = bean.getBillClothingDetailDTOList().size();
					for (int k = 0; k < rows; k++) {
						sheet.setRowView(startRow + k, 420);
					}
					// "1" bills are drawn with black text and all others in green, across every
					// cell the bill writes.
					if ("1".equals(bean.getBillType())) {
						// 合并单元格
						sheet.mergeCells(0, startRow, 0, (startRow + rows) - 1);
						sheet.mergeCells(1, startRow, 1, (startRow + rows) - 1);
						sheet.mergeCells(6, startRow, 6, (startRow + rows) - 1);
						sheet.mergeCells(7, startRow, 7, (startRow + rows) - 1);

						sheet.addCell(new Label(0, startRow, bean.getBillDate(), arial12HasBorderCenterormat));
						// The bill number is written bare, with no pay-type line, so it always
						// keeps the bill's colour.
						sheet.addCell(new Label(1, startRow, bean.getBillNo(), arial12HasBorderCenterormat));

						// Columns 2 to 5 take one row per clothing line, at startRow + j.
						List<BillClothingDetailDTO> packList = bean.getBillClothingDetailDTOList();
						for (int j = 0; j < rows; j++) {
							BillClothingDetailDTO packBean = packList.get(j);
							sheet.addCell(new Label(2, startRow + j, packBean.getClothingNo(), arial12HasBorderCenterormat));
							sheet.addCell(new Label(3, startRow + j, packBean.getQty() + "", arial12HasBorderCenterormat));
							sheet.addCell(new Label(4, startRow + j,
									Constant.DEFAULT_DECIMAL_FORMAT.format(packBean.getPrice()), arial12HasBorderCenterormat));
							sheet.addCell(new Label(5, startRow + j,
									Constant.DEFAULT_DECIMAL_FORMAT.format(packBean.getAmount()), arial12HasBorderCenterormat));
						}

						if (bean.getFreeAmount() > 0) {
							sheet.addCell(new Label(6, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount())
									+ "+" + bean.getFreeLableName() + Tools.get2Number(bean.getFreeAmount()),
									arial12HasBorderCenterormat));
						} else {
							sheet.addCell(new Label(6, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount()), arial12HasBorderCenterormat));
						}

						// A non-empty extra name adds a second line "(附加费:" + getExtraAmount() +
						// ")" under the balance. The extra amount is concatenated as is.
						if (StringUtil.isNotEmpty(bean.getExtraName())) {
							sheet.addCell(new Label(7, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getSurplusaAmount()) + "\n" + "(附加费:"
											+ bean.getExtraAmount() + ")",
									arial12HasBorderCenterormat));
						} else {
							sheet.addCell(new Label(7, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getSurplusaAmount()), arial12HasBorderCenterormat));
						}

					} else {
						// 合并单元格
						sheet.mergeCells(0, startRow, 0, (startRow + rows) - 1);
						sheet.mergeCells(1, startRow, 1, (startRow + rows) - 1);
						sheet.mergeCells(6, startRow, 6, (startRow + rows) - 1);
						sheet.mergeCells(7, startRow, 7, (startRow + rows) - 1);

						// The green branch writes the date and bill number in green, matching the
						// rest of the bill's cells.
						sheet.addCell(new Label(0, startRow, bean.getBillDate(), arial12GreenCenterormat));
						sheet.addCell(new Label(1, startRow, bean.getBillNo(), arial12GreenCenterormat));

						List<BillClothingDetailDTO> packList = bean.getBillClothingDetailDTOList();
						for (int j = 0; j < rows; j++) {
							BillClothingDetailDTO packBean = packList.get(j);
							sheet.addCell(new Label(2, startRow + j, packBean.getClothingNo(), arial12GreenCenterormat));
							sheet.addCell(new Label(3, startRow + j, packBean.getQty() + "", arial12GreenCenterormat));
							sheet.addCell(new Label(4, startRow + j,
									Constant.DEFAULT_DECIMAL_FORMAT.format(packBean.getPrice()), arial12GreenCenterormat));
							sheet.addCell(new Label(5, startRow + j,
									Constant.DEFAULT_DECIMAL_FORMAT.format(packBean.getAmount()), arial12GreenCenterormat));
						}

						if (bean.getFreeAmount() > 0) {
							sheet.addCell(new Label(6, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount())
									+ "+" + bean.getFreeLableName() + Tools.get2Number(bean.getFreeAmount()),
									arial12GreenCenterormat));
						} else {
							sheet.addCell(new Label(6, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount()), arial12GreenCenterormat));
						}

						if (StringUtil.isNotEmpty(bean.getExtraName())) {
							sheet.addCell(new Label(7, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getSurplusaAmount()) + "\n"
											+ "(附加费:" + bean.getExtraAmount() + ")",
									arial12GreenCenterormat));
						} else {
							sheet.addCell(new Label(7, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getSurplusaAmount()), arial12GreenCenterormat));
						}

					}
					// Moves past the bill's rows. Zero clothing lines leave startRow where it was.
					startRow = startRow + rows;
				}
			}
			// The total row uses the bold bordered format. Columns 0 to 2 are merged for the
			// caption.
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 2, startRow);
			sheet.addCell(new Label(0, startRow, "合计", arial14BoldHasBorderNOBGformat));

			sheet.addCell(new Label(3, startRow, excelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));

			sheet.addCell(new Label(4, startRow, "", arial14BoldHasBorderNOBGformat));
			// The totals come from the bean's getBill... values, not from adding up the rows
			// above.
			sheet.addCell(new Label(5, startRow,
					Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getBillReceivableAmount()),
					arial14BoldHasBorderNOBGformat));

			if (excelBean.getAccountShareBean().getBillFreeAmount() != 0) {
				sheet.addCell(new Label(6, startRow,
						Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getBillReceiveAmount())
								+ "+优惠 "
								+ Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getBillFreeAmount()),
						arial14BoldHasBorderNOBGformat));
			} else {
				sheet.addCell(new Label(6, startRow,
						Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getBillReceiveAmount()),
						arial14BoldHasBorderNOBGformat));
			}

			sheet.addCell(new Label(7, startRow,
					Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getBillSurplusaAmount()),
					arial14BoldHasBorderNOBGformat));

			// The caption and the collection header take the next two rows.
			startRow = startRow + 1;
			sheet.setRowView(startRow, 450);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 7, startRow);
			sheet.addCell(new Label(0, startRow, "收款与退款明细", arial12BoldLeftCenterormat));

			// The collection header's three merged pairs match the pairs used by each collection
			// row below.
			startRow = startRow + 1;
			sheet.setRowView(startRow, 420);
			sheet.mergeCells(0, startRow, 1, startRow);
			sheet.addCell(new Label(0, startRow, "日期时间", arial14HasBorderBGformat));

			sheet.setRowView(startRow, 420);
			sheet.mergeCells(2, startRow, 3, startRow);
			sheet.addCell(new Label(2, startRow, "付款金额", arial14HasBorderBGformat));

			sheet.setRowView(startRow, 420);
			sheet.mergeCells(4, startRow, 5, startRow);
			sheet.addCell(new Label(4, startRow, "付款方式", arial14HasBorderBGformat));

			// startRow moves one row below the collection header before the loop, then down once
			// per collection.
			startRow = startRow + 1;
			if (excelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
				List<CollectionDetailDTO> colleList = excelBean.getAccountShareBean().getCollectionDetailDTOList();
				int size = colleList.size();
				for (int i = 0; i < size; i++) {
					CollectionDetailDTO bean = colleList.get(i);

					// Each collection row repeats the three merges so its values sit under their
					// captions.
					sheet.setRowView(startRow, 420);
					sheet.mergeCells(0, startRow, 1, startRow);
					sheet.mergeCells(2, startRow, 3, startRow);
					sheet.mergeCells(4, startRow, 5, startRow);

					sheet.addCell(new Label(0, startRow, bean.getBillDate(), arial12HasBorderCenterormat));

					// A non-zero favourable amount is appended after the amount with "+优惠 ".
					if (bean.getFavourableAmount() != 0) {
						sheet.addCell(new Label(2, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAmount()) + "+优惠 "
								+ Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getFavourableAmount()), arial12HasBorderCenterormat));
					} else {

						sheet.addCell(new Label(2, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAmount()), arial12HasBorderCenterormat));
					}
					sheet.addCell(new Label(4, startRow, bean.getPayName(), arial12HasBorderCenterormat));
					startRow = startRow + 1;
				}
			}

			// 合计
			sheet.setRowView(startRow, 420);
			// After the loop, startRow is the collection total row: caption in 0-1, total in 2-3,
			// and an empty bordered cell in 4-5.
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 1, startRow);

			sheet.addCell(new Label(0, startRow, "合计", arial14BoldHasBorderNOBGformat));

			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(2, startRow, 3, startRow);
			if (excelBean.getAccountShareBean().getCollectionFreeAmount() != 0) {
				sheet.addCell(new Label(2, startRow,
						Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getCollectionAmount()) + "+优惠 "
								+ Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean().getCollectionFreeAmount()),
						arial14BoldHasBorderNOBGformat));
			} else {
				sheet.addCell(
						new Label(2, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(excelBean.getAccountShareBean()
								.getCollectionAmount()), arial14BoldHasBorderNOBGformat));
			}

			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			// The empty label carries only the bordered format, so the total row's ruling reaches
			// column 5.
			sheet.mergeCells(4, startRow, 5, startRow);
			sheet.addCell(new Label(4, startRow, "", arial14BoldHasBorderNOBGformat));

			// 对账时间
			startRow = startRow + 1;
			// The check time and the four-row footer follow, exactly as in initExcelDetailAccount.
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 7, startRow);
			sheet.addCell(new Label(0, startRow,
					"对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

			startRow = startRow + 1;
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			// The footer spans columns 0 to 7 and startRow to startRow + 3.
			sheet.mergeCells(0, startRow, 7, startRow + 3);
			sheet.addCell(new Label(0, startRow,
					"示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

			book.write();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close() sits inside one try behind a null check, because book stays null when
			// createWorkbook failed.
			try {
				if (null != book) {
					book.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * 将list中的数据打印到指定excel的指定sheet中
     *
     * @param list     打印数据
     * @param filePath 指定文件路径以及名称
     */
    public static <T> void writeObjListToExcel(List<ExcelDTO> list, String filePath, Context con) {
        // Fills an existing workbook at filePath that serves as a template. It reads the file,
        // builds a writable copy tied to the same path, and writes list entry k into sheet k from
        // row 1 down, leaving row 0 as the template had it. It then writes and closes. A null list
        // does nothing, and the file must already exist because it is opened for reading first.
        if (list != null) {
            format();
            InputStream is = null;
            WritableWorkbook wwb = null;
            try {
                // 创建工作簿
                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setEncoding("UTF-8");
                is = new FileInputStream(new File(filePath));
                // getWorkbook reads the template. createWorkbook(File, Workbook) builds a writable
                // copy of it, which write() saves over the same path.
                Workbook book =Workbook.getWorkbook(is);
                wwb= Workbook.createWorkbook(new File(filePath),book);
                // Sheets are matched by position, so list entry k goes into the template's sheet
                // k.
                int sheetIndex = 0;
                for (ExcelDTO dto : list) {
                    //读入模板的sheet指定列，如果想在不同的sheel写入不同的内容,需要进行判断
                    //通过jxl提供的Cell接口对单元格进行操作
                    WritableSheet sheet= wwb.getSheet(sheetIndex);
                    // The template needs at least as many sheets as the list has entries, since
                    // getSheet is called with each index in turn.
                    int rowCount = dto.getRowList().size();
                    for (int i = 0; i < rowCount; i++) {
                        List<String> cellList = dto.getRowList().get(i).getCellList();
                        int cellCount = cellList.size();
                        for (int j = 0; j < cellCount; j++) {
                            // Cells go one row below their index (i + 1), so the template's row 0
                            // stays. Values are written as given, with no empty-string
                            // substitution, in arial12format.
                            Label label = new Label(j, i+1, cellList.get(j),arial12format);
                            sheet.addCell(label);
                            // Width follows text length: up to 4 characters add 8, and longer text
                            // adds 5. Example: "abc" gives 11 and "abcdefgh" gives 13. Each row
                            // sets the width again, so the last row decides each column's width.
                            if (cellList.get(j).length() <= 4) {
                                // 第一个参数代表列，第二个参数表示宽度（大小）
                                sheet.setColumnView(j, cellList.get(j).length() + 8);
                            } else {
                                sheet.setColumnView(j, cellList.get(j).length() + 5);
                            }
                        }
                        // Row height 350, which is 17.5 points, is applied to the row just
                        // written, i + 1.
                        int point = i + 1;
                        sheet.setRowView(point, 350);
                    }
                    sheetIndex++;
                }
                // write() saves all filled sheets in one step, after the last entry is done.
                wwb.write();
           }catch(Exception e){
               e.printStackTrace();
            }finally {
                // wwb is closed first, then the input stream the template was read from.
                try {
                    if(wwb!=null)
                        wwb.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        is.close();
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
        // The cast to T is unchecked and erased, so no cast happens at run time and t leaves with
        // its own type. The declared RuntimeException return type is never produced.
        throw (T) t;
    }
}
