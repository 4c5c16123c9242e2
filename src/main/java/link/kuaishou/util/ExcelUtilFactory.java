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
 * Static cell fonts and formats used for Excel output, and the method that
 * builds them.
 */
public class ExcelUtilFactory {

	private static final String UTF8_ENCODING = "UTF-8";

	/**
	 * These fields are not final because format() assigns them. They stay null until it has run
	 * without a WriteException.
	 */
	private static WritableFont arial14font;
	private static WritableCellFormat arial14format;
	private static WritableFont arial14BGfont;
	private static WritableFont arial12font;
	private static WritableFont arial10font;
	private static WritableCellFormat arial12format;
	private static WritableCellFormat arial12GreenCenterormat;

	private static WritableCellFormat arial12OrangeCenterormat;
	private static WritableFont arial12fontRed;
	private static WritableFont arial12fontGreen;
	private static WritableFont arial12fontOrange;
	private static WritableCellFormat arial10format;
	private static WritableCellFormat arial12Rightformat;
	private static WritableCellFormat arial12BoldLeftCenterormat;
	private static WritableCellFormat arial12Centerormat;
	private static WritableCellFormat arial14BGformat;
	private static WritableCellFormat arial14HasBorderBGformat;
	private static WritableCellFormat arial14Rightformat;
	private static WritableCellFormat arial14RightNoBgormat;

	private static WritableCellFormat arial14NoBGformat;
	private static WritableCellFormat arial14LeftNoBGformat;
	private static WritableCellFormat arial12HasBorderCenterormat;
	private static WritableCellFormat arial12HasBorderCenterormatRed;
	private static WritableCellFormat arial12HasBorderCenterormatOrange;
	private static WritableCellFormat arial12RightCenterormat;
	private static WritableCellFormat arial12LeftCenterormat;
	private static WritableCellFormat arial12RightCenterormatRed;
	private static WritableCellFormat arial12LeftCenterormatRed;
	private static WritableCellFormat arial12RightCenterormatOrange;
	private static WritableFont arialAccount14BGfont;
	private static WritableCellFormat arial12RightCenterormatGreen;
	private static WritableCellFormat arial12LeftCenterormatGreen;
	private static WritableCellFormat arial14AccountNoBGformat;
	private static WritableCellFormat arial14BoldHasBorderNOBGformat;

	private static WritableCellFormat arial14BoldNoBorderNOBGNOBOLDformat;

	private static WritableCellFormat arial14BoldNoBorderNOBGformat;

	/**
	 * 初始化font和format
	 */
	private static void format() {
		// One try block covers the whole sequence, so a WriteException from any setter skips every
		// font and format built after that point.
		try {
			// 标题字体
			arial14font = new WritableFont(
					WritableFont.createFont("等线"), 14, WritableFont.BOLD);
			// arial14font is the only bold font given a colour, and arial14format is the only
			// format built on it.
			arial14font.setColour(Colour.LIGHT_BLUE);
			// 标题格式
			arial14format = new WritableCellFormat(arial14font);
			arial14format.setAlignment(Alignment.CENTRE);
			arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);
			// 标题字体
			arial14BGfont = new WritableFont(
					WritableFont.createFont("等线"), 11, WritableFont.BOLD);
			// 标题格式
			arial14BGformat = new WritableCellFormat(arial14BGfont);
			// arial14BGfont is 11-point bold. This format and every other format built on it share
			// that one font object.
			arial14BGformat.setAlignment(Alignment.CENTRE);
			arial14BGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BGformat.setBorder(Border.NONE, BorderLineStyle.THIN);
			arial14BGformat.setBackground(Colour.GRAY_25);
			// 标题格式有边框
			arial14HasBorderBGformat = new WritableCellFormat(arial14BGfont);
			// This uses the same font, alignment and grey background as arial14BGformat and
			// differs only in the thin black border on all edges.
			arial14HasBorderBGformat.setAlignment(Alignment.CENTRE);
			arial14HasBorderBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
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
			// With line style NONE on every edge, no border line is drawn, so the GRAY_25 border
			// colour has no visible effect.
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
			// arial10font has the same settings as arial14BGfont, 11-point bold, but it is a
			// separate object.
			arial10format.setAlignment(Alignment.CENTRE);
			arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial10format.setBackground(Colour.GRAY_25);
			// 单元格字体
			arial12font = new WritableFont(WritableFont.createFont("等线"), 11);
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
			// The HasBorder formats draw a thin black line on all edges. The plain 11-point
			// formats use line style NONE instead.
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
			// Like arial12OrangeCenterormat, this format gets the thin black border on all edges
			// that the HasBorder formats use.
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
			// Apart from arial14font, arialAccount14BGfont is the only 14-point font here.
			arial14AccountNoBGformat.setAlignment(Alignment.CENTRE);
			arial14AccountNoBGformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14AccountNoBGformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
			// 单元格格式
			arial12BoldLeftCenterormat = new WritableCellFormat(arial14BGfont);
			// This is built on arial14BGfont, so its text is 11-point bold.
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
			// This uses arial12font, so its text is 11-point and not bold.
			arial14BoldNoBorderNOBGNOBOLDformat.setAlignment(Alignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial14BoldNoBorderNOBGNOBOLDformat.setBorder(Border.ALL, BorderLineStyle.NONE, Colour.GRAY_25);
		} catch (WriteException e) {
			// Only the stack trace is printed. Every field assigned after the failing call keeps
			// its previous value, which is null on a first run, so callers can be handed null
			// formats.
			e.printStackTrace();
		}
	}
}
