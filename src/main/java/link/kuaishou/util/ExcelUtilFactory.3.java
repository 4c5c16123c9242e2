package link.kuaishou.util;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import link.kuaishou.Constant;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;

/**
 * Writes an account statement to a single-sheet .xls file with jxl. The cell formats are static,
 * so every call shares the formats that format() builds.
 */
public class ExcelUtilFactory {
	private static WritableCellFormat arial14AccountNoBGformat, arial12BoldLeftCenterormat, arial12Centerormat,
			arial12LeftCenterormat, arial12GreenCenterormat, arial12HasBorderCenterormat,
			arial14HasBorderBGformat, arial12OrangeCenterormat, arial12HasBorderCenterormatRed,
			arial12HasBorderCenterormatOrange;

	/**
	 *
	 * @param excelFile
	 *            表格存储路径和名字
	 */
	public static void initExcelAccount(String excelFile, AccountShareExcelBean bean) {
		// format() must run first. Every Label below uses one of the static formats it sets up.
		format();
		WritableWorkbook book = null;
		try {

			int row = 0;
			File file = new File(excelFile);
			// An existing file is not appended to. createWorkbook starts a new workbook, and
			// write() replaces whatever the file held.
			if (!file.exists()) {
				file.createNewFile();
			}
			book = Workbook.createWorkbook(file);
			// Redefines the GRAY_25 palette entry for this workbook only. Any format that uses
			// GRAY_25 shows the 0xd6 grey.
			book.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);

			WritableSheet sheet = book.createSheet("对账单", 0);
			// jxl row heights are in twentieths of a point, so 480 is 24pt and 420 below is 21pt.
			// Column widths of 22 are in characters.
			sheet.setRowView(row, 480);
			sheet.setColumnView(0, 22);
			// Merging columns 0 to 7 makes the title span the eight detail columns written further
			// down.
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
			// The summary rows fill only columns 0 to 4.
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
			sheet.addCell(new Label(0, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat));
			sheet.setColumnView(1, 22);
			sheet.addCell(new Label(1, row, bean.getAccountShareBean().getQty() + "", arial12HasBorderCenterormat));
			sheet.setColumnView(2, 22);
			sheet.addCell(new Label(2, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat));
			sheet.setColumnView(3, 22);
			// Any non-zero discount is appended, negative ones included. The detail rows below
			// append only when the free amount is above 0.
			if (bean.getAccountShareBean().getTotalFreeAmount() != 0)
				sheet.addCell(
						new Label(3, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceiveAmount()) + "+优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getTotalFreeAmount()),
								arial12HasBorderCenterormat));
			else
				sheet.addCell(new Label(3, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getReceiveAmount()), arial12HasBorderCenterormat));
			sheet.setColumnView(4, 22);
			sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));

			// Layout: title is row 0 and summary values are row 4. This section label is row 5,
			// the detail header is row 6, and items start at row 7. With n items, the timestamp
			// lands on row 7+n.
			row++;
			sheet.setRowView(row, 450);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, row, 7, row);
			sheet.addCell(new Label(0, row, "单据明细", arial12BoldLeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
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

			// A null list writes no detail rows, but the header row above is still written.
			if (bean.getAccountShareBean().getProcessAccountSeqPageDTOList() != null) {
				List<AccountShareItem> processAccountSeqPageDTOList = bean.getAccountShareBean().getProcessAccountSeqPageDTOList();
				for (int i = 0, size = processAccountSeqPageDTOList.size(); i < size; i++) {
					AccountShareItem m = processAccountSeqPageDTOList.get(i);
					row++;
					sheet.setRowView(row, 480);

					sheet.addCell(new Label(0, row, m.getCreateDate(), arial12HasBorderCenterormat));

					// The "\n" puts the status on a second line inside the cell. Pay type 0 is
					// red, 1 is orange, and any other value shows only the bill number.
					if (m.getPayType() == 0) {
						sheet.addCell(new Label(1, row, m.getBillNo() + "\n未核销", arial12HasBorderCenterormatRed));
					} else if (m.getPayType() == 1) {
						sheet.addCell(new Label(1, row, m.getBillNo() + "\n未核完", arial12HasBorderCenterormatOrange));
					} else {
						sheet.addCell(new Label(1, row, m.getBillNo(), arial12HasBorderCenterormat));
					}
					// Return and refund bills are green and receipts are orange. Matching is exact
					// on these strings, and any other type uses the plain bordered format.
					if ("退货单".equals(m.getBillType()) || "退款单".equals(m.getBillType())) {
						sheet.addCell(new Label(2, row, m.getBillType(), arial12GreenCenterormat));
						sheet.addCell(new Label(3, row, m.getQty() + "", arial12GreenCenterormat));
						sheet.addCell(new Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getReceivableAmount()), arial12GreenCenterormat));
						if (m.getFreeAmount() > 0)
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()) + "+" + m.getFreeLableName() + Tools.get2Number(m.getFreeAmount()), arial12Centerormat));
						else
							sheet.addCell(new Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getAmount()), arial12HasBorderCenterormat));
						sheet.addCell(new Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getSurplusaAmount()), arial12GreenCenterormat));
						sheet.addCell(new Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(m.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
					} else if ("收款单".equals(m.getBillType())) {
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
			sheet.addCell(new Label(0, row, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

			row++;
			sheet.setRowView(row, 420);
			sheet.setColumnView(0, 22);
			// Merges four rows, row to row+3. row is not advanced after this, so nothing may be
			// written below it without moving past row+3.
			sheet.mergeCells(0, row, 7, row + 3);
			sheet.addCell(new Label(0, row, "示例软件提供技术支持 Android " + "    示例客服微信:example_support", arial12LeftCenterormat));

			// write() must come before close(). The finally block only closes and never writes.
			book.write();

		} catch (Exception e) {
			// Failures are only printed, so the caller gets no signal that the file is incomplete.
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

}
