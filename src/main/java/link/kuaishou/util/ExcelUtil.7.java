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
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.m.mine.customer.BillClothingDetailDTO;
import link.kuaishou.m.mine.customer.CollectionDetailDTO;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;

/**
 * Builds the statement workbook with jxl. Every section spans columns 0 to 7, and merged cells
 * carry their text and format in the top-left cell.
 */
public class ExcelUtil {
	private static WritableCellFormat arial12BoldLeftCenterormat;
	private static WritableCellFormat arial12GreenCenterormat;
	private static WritableCellFormat arial12HasBorderCenterormat;
	private static WritableCellFormat arial12LeftCenterormat;
	private static WritableCellFormat arial14AccountNoBGformat;
	private static WritableCellFormat arial14BoldHasBorderNOBGformat;
	private static WritableCellFormat arial14HasBorderBGformat;

	/**
	 * Writes the statement to filePath. Any exception, including a null bean or list, is caught
	 * and printed, so the caller gets no signal that the file was not written.
	 */
	public static void initExcelProDetailAccount(String filePath, AccountShareExcelBean excelBean) {
		// Runs before any cell is built, because every Label below takes one of the static
		// formats.
		format();
		WritableWorkbook book = null;
		try {
			File file = new File(filePath);
			// createWorkbook writes the sheet over any existing content of the file.
			if (!file.exists())
				file.createNewFile();
			book = Workbook.createWorkbook(file);
			// Redefines the GRAY_25 palette entry for this workbook only, so formats using GRAY_25
			// show as RGB 214,214,214.
			book.setColourRGB(Colour.GRAY_25, 214, 214, 214);
			WritableSheet sheet = book.createSheet("对账单", 0);
			// 设置行高
			sheet.setRowView(0, 480);
			// Later setColumnView calls on the same column repeat width 22, so they change
			// nothing.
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
			// The summary uses four two-column blocks (0-1, 2-3, 4-5, 6-7): labels on row 3 and
			// values under them on row 4.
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
			// A nonzero discount is appended after the received amount. For example, received 100
			// with discount 5 gives formatted 100, then "+优惠 ", then formatted 5.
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
			// Bill rows start directly under the header on row 6. From here on, startRow always
			// holds the next free row.
			int startRow = 7;
			if (excelBean.getAccountShareBean().getBillDetailDTOList() != null) {
				List<AccountShareItem> itemList = excelBean.getAccountShareBean().getBillDetailDTOList();
				int size = itemList.size();
				for (int i = 0; i < size; i++) {
					AccountShareItem bean = itemList.get(i);
					// Each bill takes one row per clothing line. For example, a bill with 3 lines
					// starting at row 7 fills rows 7 to 9, and the next bill starts at row 10.
					int rows = bean.getBillClothingDetailDTOList().size();
					for (int k = 0; k < rows; k++) {
						sheet.setRowView(startRow + k, 420);
					}
					// Only bill type "1" gets the bordered format. Every other value, including
					// null, gets the green format. The layout of the two branches is the same.
					if ("1".equals(bean.getBillType())) {
						// 合并单元格
						sheet.mergeCells(0, startRow, 0, (startRow + rows) - 1);
						sheet.mergeCells(1, startRow, 1, (startRow + rows) - 1);
						sheet.mergeCells(6, startRow, 6, (startRow + rows) - 1);
						sheet.mergeCells(7, startRow, 7, (startRow + rows) - 1);

						sheet.addCell(new Label(0, startRow, bean.getBillDate(), arial12HasBorderCenterormat));
						sheet.addCell(new Label(1, startRow, bean.getBillNo(), arial12HasBorderCenterormat));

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

						// Only a positive per-bill discount is shown. The totals below test for
						// nonzero instead.
						if (bean.getFreeAmount() > 0) {
							sheet.addCell(new Label(6, startRow, Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount())
									+ "+" + bean.getFreeLableName() + Tools.get2Number(bean.getFreeAmount()),
									arial12HasBorderCenterormat));
						} else {
							sheet.addCell(new Label(6, startRow,
									Constant.DEFAULT_DECIMAL_FORMAT.format(bean.getRealAmount()), arial12HasBorderCenterormat));
						}

						// The extra fee goes on a second line inside the merged cell. extraAmount
						// is concatenated as-is, not through DEFAULT_DECIMAL_FORMAT.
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
					startRow = startRow + rows;
				}
			}
			// The bill total row follows the last bill. With a null bill list it lands on row 7.
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 2, startRow);
			sheet.addCell(new Label(0, startRow, "合计", arial14BoldHasBorderNOBGformat));

			sheet.addCell(new Label(3, startRow, excelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));

			// An empty cell is written so the bordered format also covers the price column.
			sheet.addCell(new Label(4, startRow, "", arial14BoldHasBorderNOBGformat));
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

			// The collection section heading goes on the row after the bill total.
			startRow = startRow + 1;
			sheet.setRowView(startRow, 450);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 7, startRow);
			sheet.addCell(new Label(0, startRow, "收款与退款明细", arial12BoldLeftCenterormat));

			startRow = startRow + 1;
			sheet.setRowView(startRow, 420);
			sheet.mergeCells(0, startRow, 1, startRow);
			sheet.addCell(new Label(0, startRow, "日期时间", arial14HasBorderBGformat));

			// Repeating setRowView on the same row keeps the same height.
			sheet.setRowView(startRow, 420);
			sheet.mergeCells(2, startRow, 3, startRow);
			sheet.addCell(new Label(2, startRow, "付款金额", arial14HasBorderBGformat));

			sheet.setRowView(startRow, 420);
			sheet.mergeCells(4, startRow, 5, startRow);
			sheet.addCell(new Label(4, startRow, "付款方式", arial14HasBorderBGformat));

			// Each collection row merges columns 0-1, 2-3 and 4-5. Columns 6 and 7 stay empty.
			startRow = startRow + 1;
			if (excelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
				List<CollectionDetailDTO> colleList = excelBean.getAccountShareBean().getCollectionDetailDTOList();
				int size = colleList.size();
				for (int i = 0; i < size; i++) {
					CollectionDetailDTO bean = colleList.get(i);

					sheet.setRowView(startRow, 420);
					sheet.mergeCells(0, startRow, 1, startRow);
					sheet.mergeCells(2, startRow, 3, startRow);
					sheet.mergeCells(4, startRow, 5, startRow);

					sheet.addCell(new Label(0, startRow, bean.getBillDate(), arial12HasBorderCenterormat));

					// Any nonzero favourable amount, including a negative one, is shown after the
					// amount.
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
			sheet.mergeCells(4, startRow, 5, startRow);
			// An empty cell is written so the merged payment-method column keeps its border on the
			// total row.
			sheet.addCell(new Label(4, startRow, "", arial14BoldHasBorderNOBGformat));

			// 对账时间
			startRow = startRow + 1;
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			sheet.mergeCells(0, startRow, 7, startRow);
			// The timestamp is the time the export runs, not a date taken from the data.
			sheet.addCell(new Label(0, startRow,
					"对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

			startRow = startRow + 1;
			sheet.setRowView(startRow, 420);
			sheet.setColumnView(0, 22);
			// The footer merges columns 0 to 7 across four rows, from startRow to startRow + 3.
			sheet.mergeCells(0, startRow, 7, startRow + 3);
			sheet.addCell(new Label(0, startRow,
					"示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

			// Nothing reaches the file until write(), and write() must be called before close().
			book.write();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when building the sheet fails. A close
			// failure is caught on its own, so it cannot mask the earlier exception.
			try {
				if (null != book) {
					book.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
