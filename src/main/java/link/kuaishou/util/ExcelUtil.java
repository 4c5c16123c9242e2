package link.kuaishou.util;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * Keeps shared jxl fonts and cell formats in static fields. Every field is null until format() has
 * run.
 */
public class ExcelUtil {
	/** 表格标题样式为14号,等线,粗体,居中,有边框，背景蛋黄色 **/
	private static WritableCellFormat arial14format = null;
	/** 表格标题(无边界)样式为11号,等线,粗体,居中,无边框，背景灰色 **/
	private static WritableCellFormat arial14BGformat = null;
	/** 表格标题(有边界)样式为11号,等线,粗体,居中,有边框，背景灰色 **/
	private static WritableCellFormat arial14HasBorderBGformat = null;
	/** 表格标题(无边界)样式为11号,等线,粗体,右对齐,无边框，背景灰色 **/
	private static WritableCellFormat arial14Rightformat = null;
	/** 表格标题(无背景)样式为11号,等线,粗体,居中,无边框 **/
	private static WritableCellFormat arial14NoBGformat = null;
	/** 表格标题(无背景)样式为11号,等线,粗体,右对齐,无边框 **/
	private static WritableCellFormat arial14RightNoBgormat = null;
	/** 表格标题(无背景)样式为11号,等线,粗体,左对齐,无边框 **/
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
		// Builds every format in a fixed order. If any jxl call throws WriteException, the rest of
		// this block is skipped, so formats set up to that point keep their values and later ones
		// stay null.
		try {
			// Each font is made from the family name "等线" at a point size (here 14) and a weight.
			// This one is also coloured light blue, unlike the 14-point account font further down.
			arial14font = new WritableFont(WritableFont.createFont("等线"), 14, WritableFont.BOLD);// 生成一个字体
			arial14font.setColour(Colour.LIGHT_BLUE);
			// Like arial10format, this title format has a thin border on every side and a pale
			// background. Content formats that set no background keep the cell default.
			arial14format = new WritableCellFormat(arial14font);
			arial14format.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);// 边框
			arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);// 背景颜色

			arial14BGfont = new WritableFont(WritableFont.createFont("等线"), 11, WritableFont.BOLD);// 生成一个字体
			arial14BGformat = new WritableCellFormat(arial14BGfont);
			arial14BGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BGformat.setBorder(Border.NONE, BorderLineStyle.THIN);// 边框
			arial14BGformat.setBackground(Colour.GRAY_25);// 背景颜色

			// This format and the ones below that pass arial14BGfont all use the same 11-point
			// bold font object, even though the names say 14.
			arial14HasBorderBGformat = new WritableCellFormat(arial14BGfont);
			arial14HasBorderBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14HasBorderBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14HasBorderBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框
			arial14HasBorderBGformat.setBackground(Colour.GRAY_25);// 背景颜色

			arial14Rightformat = new WritableCellFormat(arial14BGfont);
			arial14Rightformat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial14Rightformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14Rightformat.setBorder(Border.NONE, BorderLineStyle.THIN);// 边框
			arial14Rightformat.setBackground(Colour.GRAY_25);// 背景颜色

			arial14NoBGformat = new WritableCellFormat(arial14BGfont);
			arial14NoBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14NoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			// With Border.ALL and BorderLineStyle.NONE, no side gets a line style, so the GRAY_25
			// colour draws nothing visible. The "NoBG" formats also never call setBackground.
			arial14NoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial14RightNoBgormat = new WritableCellFormat(arial14BGfont);
			arial14RightNoBgormat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial14RightNoBgormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14RightNoBgormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial14LeftNoBGformat = new WritableCellFormat(arial14BGfont);
			arial14LeftNoBGformat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial14LeftNoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14LeftNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// This is another 11-point bold font, matching arial14BGfont, but kept as its own
			// object. arial10format gets a thin border and a gray background, where
			// arial14BGformat has neither border.
			arial10font = new WritableFont(WritableFont.createFont("等线"), 11, WritableFont.BOLD);// 生成一个字体
			arial10format = new WritableCellFormat(arial10font);
			arial10format.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);// 边框
			arial10format.setBackground(Colour.GRAY_25);// 背景颜色

			arial12font = new WritableFont(WritableFont.createFont("等线"), 11);
			// The red text uses its own font object, so setting its colour leaves arial12font
			// unchanged. The same holds for the green and orange fonts below.
			arial12fontRed = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontRed.setColour(Colour.RED);
			arial12format = new WritableCellFormat(arial12font);

			arial12fontGreen = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontGreen.setColour(Colour.GREEN);
			arial12fontOrange = new WritableFont(WritableFont.createFont("等线"), 11);
			arial12fontOrange.setColour(Colour.ORANGE);
			// This sets the border of arial12format, which was created above. The coloured font
			// setup in between does not touch it, so the two steps can be reordered freely.
			arial12format.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12Rightformat = new WritableCellFormat(arial12font);
			arial12Rightformat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12Rightformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12Centerormat = new WritableCellFormat(arial12font);
			arial12Centerormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12Centerormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12Centerormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12HasBorderCenterormat = new WritableCellFormat(arial12font);
			arial12HasBorderCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			arial12HasBorderCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12HasBorderCenterormatRed.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatRed.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			arial12HasBorderCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12HasBorderCenterormatOrange.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12HasBorderCenterormatOrange.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12HasBorderCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			arial12RightCenterormat = new WritableCellFormat(arial12font);
			arial12RightCenterormat.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12LeftCenterormat = new WritableCellFormat(arial12font);
			arial12LeftCenterormat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框
			// The red, green and orange formats below differ only in their font and alignment. The
			// right- and left-aligned ones draw no border, while the centred ones use a thin black
			// border.
			arial12RightCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12RightCenterormatRed.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12LeftCenterormatRed = new WritableCellFormat(arial12fontRed);
			arial12LeftCenterormatRed.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormatRed.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormatRed.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12RightCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12RightCenterormatGreen.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatGreen.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12LeftCenterormatGreen = new WritableCellFormat(arial12fontGreen);
			arial12LeftCenterormatGreen.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12LeftCenterormatGreen.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12LeftCenterormatGreen.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial12GreenCenterormat = new WritableCellFormat(arial12fontGreen);
			arial12GreenCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12GreenCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12GreenCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			// This has the same font, alignment and border as arial12HasBorderCenterormatOrange.
			arial12OrangeCenterormat = new WritableCellFormat(arial12fontOrange);
			arial12OrangeCenterormat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial12OrangeCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12OrangeCenterormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			arial12RightCenterormatOrange = new WritableCellFormat(arial12fontOrange);
			arial12RightCenterormatOrange.setAlignment(jxl.format.Alignment.RIGHT);// 单元格内容右对齐
			arial12RightCenterormatOrange.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12RightCenterormatOrange.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// This 14-point bold font keeps the default colour. That is how the account title
			// differs from arial14font, which is light blue.
			arialAccount14BGfont = new WritableFont(WritableFont.createFont("等线"), 14, WritableFont.BOLD);// 生成一个字体

			arial14AccountNoBGformat = new WritableCellFormat(arialAccount14BGfont);
			arial14AccountNoBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14AccountNoBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14AccountNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Despite the "12" in the name, this uses the bold 11-point arial14BGfont, not the
			// plain arial12font.
			arial12BoldLeftCenterormat = new WritableCellFormat(arial14BGfont);
			arial12BoldLeftCenterormat.setAlignment(jxl.format.Alignment.LEFT);// 单元格内容左对齐
			arial12BoldLeftCenterormat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial12BoldLeftCenterormat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			arial14BoldHasBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldHasBorderNOBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldHasBorderNOBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldHasBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);// 边框

			arial14BoldNoBorderNOBGformat = new WritableCellFormat(arial14BGfont);
			arial14BoldNoBorderNOBGformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldNoBorderNOBGformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框

			// Despite the "14Bold" in the name, this uses the plain, non-bold arial12font.
			arial14BoldNoBorderNOBGNOBOLDformat = new WritableCellFormat(arial12font);
			arial14BoldNoBorderNOBGNOBOLDformat.setAlignment(jxl.format.Alignment.CENTRE);// 单元格内容居中
			arial14BoldNoBorderNOBGNOBOLDformat.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);// 边框
		} catch (WriteException e) {
			// The exception is only printed and not rethrown. The caller cannot tell that some
			// formats may still be null.
			e.printStackTrace();
		}
	}


}
