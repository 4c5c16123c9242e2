package link.kuaishou.util;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;

/**
 * Builds account-statement spreadsheets with jxl. The cell formats are static fields, so every
 * call shares the same set.
 */
public class ExcelUtilFactory {

    private static WritableCellFormat arial14AccountNoBGformat;
    private static WritableCellFormat arial14HasBorderBGformat;
    private static WritableCellFormat arial12BoldLeftCenterormat;
    private static WritableCellFormat arial12LeftCenterormat;
    private static WritableCellFormat arial12Centerormat;
    private static WritableCellFormat arial12GreenCenterormat;
    private static WritableCellFormat arial12OrangeCenterormat;
    private static WritableCellFormat arial12HasBorderCenterormat;

    /**
     * Writes one statement sheet to absolutePath. The sheet holds three header rows, a five-column
     * summary, an eight-column detail table for the list chosen by dataType, then a timestamp row
     * and a support line.
     */
    public static void initExcelProAccount(int dataType, String absolutePath, AccountShareExcelBean accountShareExcelBean) {
        // Runs before any cell is written, because every cell below takes one of the static
        // formats.
        ExcelUtilFactory.format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(absolutePath);
            // A missing file is created first. An existing file is replaced by the new workbook.
            if (!file.exists()) {
                file.createNewFile();
            }

            workbook = Workbook.createWorkbook(file);
            // Redefines the GRAY_25 palette entry for the whole workbook, so any format using that
            // colour renders as RGB 214, 214, 214.
            workbook.setColourRGB(Colour.GRAY_25, 214, 214, 214);
            WritableSheet sheet = workbook.createSheet("对账单", 0);

            int row;
            int column;

            row = 0;
            // Row heights are in twentieths of a point: 480 is 24 pt and 420 is 21 pt.
            sheet.setRowView(row, 480);
            sheet.setColumnView(column = 0, 22);
            // Merge ranges name their rows by literal index (0, 1, 2, 5), while the cells use the
            // running row counter. Inserting or removing a row above moves the cells but not the
            // merges. Columns 0 to 7 match the eight-column detail table.
            sheet.mergeCells(0, 0, 7, 0);
            sheet.addCell(new jxl.write.Label(column, row, accountShareExcelBean.getTitle(), arial14AccountNoBGformat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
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
            // Every cell, numbers included, is written as a text Label. The sheet therefore holds
            // formatted strings that the spreadsheet cannot sum.
            sheet.addCell(new jxl.write.Label(column, row, "" + accountShareExcelBean.getAccountShareBean().getQty(), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 2, 22);
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 3, 22);
            // The discount suffix is added whenever the total free amount is non-zero, negative
            // values included, giving "<receive>+优惠<free>". Detail rows below add theirs only when
            // the amount is above zero.
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceiveAmount()) + (accountShareExcelBean.getAccountShareBean().getTotalFreeAmount() != 0 ? ("+" + "优惠" + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getTotalFreeAmount())) : ""), arial12HasBorderCenterormat));
            sheet.setColumnView(column = 4, 22);
            sheet.addCell(new jxl.write.Label(column, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));
            row++;

            sheet.setRowView(row, 450);
            sheet.setColumnView(column = 0, 22);
            // The literal 5 must equal row here. Title, name, date, summary header and summary
            // values take rows 0 to 4.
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

            // A null list writes no detail rows, so the timestamp row comes straight after the
            // detail header. An empty list gives the same layout.
            if (accountShareExcelBean.getAccountShareBean().getDataList(dataType) != null) {
                List<AccountShareItem> dataList = accountShareExcelBean.getAccountShareBean().getDataList(dataType);
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    AccountShareItem accountShareItem = dataList.get(i);

                    sheet.setRowView(row, 420);
                    sheet.addCell(new jxl.write.Label(0, row, accountShareItem.getCreateDate(), arial12HasBorderCenterormat));
                    sheet.addCell(new jxl.write.Label(1, row, accountShareItem.getBillNo(), arial12HasBorderCenterormat));
                    // Returns and refunds show type, quantity, payable and balance in green.
                    // Receipts and payments show type and paid amount in orange. Every other type
                    // uses the plain bordered format. Column 5 picks its own format in each
                    // branch.
                    if ("采购退货单".equals(accountShareItem.getBillType()) || "退款单".equals(accountShareItem.getBillType())) {
                        sheet.addCell(new jxl.write.Label(2, row, accountShareItem.getBillType(), arial12GreenCenterormat));
                        sheet.addCell(new jxl.write.Label(3, row, accountShareItem.getQty() + "", arial12GreenCenterormat));
                        sheet.addCell(new jxl.write.Label(4, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getReceivableAmount()), arial12GreenCenterormat));
                        if (accountShareItem.getFreeAmount() > 0) {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12Centerormat));
                        } else {
                            sheet.addCell(new jxl.write.Label(5, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getAmount()), arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new jxl.write.Label(6, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12GreenCenterormat));
                    } else if ("收款单".equals(accountShareItem.getBillType()) || "付款单".equals(accountShareItem.getBillType())) {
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
                    sheet.addCell(new jxl.write.Label(7, row, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));
                    row++;
                }
            }

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            sheet.mergeCells(0, row, 7, row);
            // The timestamp records the moment of export, not the statement period shown in row 2.
            sheet.addCell(new jxl.write.Label(0, row, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));
            row++;

            sheet.setRowView(row, 420);
            sheet.setColumnView(column = 0, 22);
            // The support line is merged over four rows (row to row + 3). It is the last content,
            // so row is not advanced afterwards.
            sheet.mergeCells(0, row, 7, row + 3);
            sheet.addCell(new jxl.write.Label(0, row, "示例软件提供技术支持 Android " + "    " + "示例客服微信: " + KuaiShouAppHolder.getmKfwx() + "", arial12LeftCenterormat));


            // Nothing reaches the file until write(). The close() in the finally block runs after
            // it, and also runs when adding a cell throws.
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

}
