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
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;

/**
 * Writes a one-sheet statement workbook with a title, a summary block, a detail table and a
 * footer.
 */
public class ExcelUtil {
    private static WritableCellFormat arial12LeftCenterormat;
    private static WritableCellFormat arial12Centerormat;
    private static WritableCellFormat arial12BoldLeftCenterormat;
    private static WritableCellFormat arial12GreenCenterormat;
    private static WritableCellFormat arial12OrangeCenterormat;
    private static WritableCellFormat arial14AccountNoBGformat;
    private static WritableCellFormat arial14HasBorderBGformat;
    private static WritableCellFormat arial12HasBorderCenterormat;

    /**
     *
     * @Title initExcelProAccount
     * @Description 对账单Excel
     * @param path
     * @param accountBean
     * @return void
     */
    public static void initExcelProAccount(String path, AccountShareExcelBean accountBean) {
        // Runs before any cell is built, since every Label below takes one of the static formats.
        format();
        WritableWorkbook book = null;
        try {
            File f = new File(path);
            // An existing file is reused, and createWorkbook replaces whatever it held.
            if (!f.exists()) {
                f.createNewFile();
            }
            book = Workbook
                    .createWorkbook(f);
            // This remaps GRAY_25 in this workbook's palette to RGB 214, 214, 214, so any cell
            // format using that colour shows this gray.
            book.setColourRGB(Colour.GRAY_25, 214, 214, 214);

            WritableSheet sheet1 = book.createSheet("对账单", 0);

            // jxl row heights are in 1/20 of a point, so 30 * 16 = 480 gives 24 pt. The 30 * 14
            // rows are 21 pt.
            sheet1.setRowView(0, 30 * 16);
            sheet1.setColumnView(0, 22);
            // Merging columns 0 to 7 spans the same eight columns as the detail table below.
            sheet1.mergeCells(0, 0, 7, 0);
            // A null accountBean or share bean throws inside the try. It is only printed, and
            // book.write() is skipped.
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
            // Any non-zero total free amount is appended after the received amount as "+优惠" and
            // the formatted total, in the same cell.
            sheet1.addCell(new Label(3, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getReceiveAmount()) + (accountBean.getAccountShareBean().getTotalFreeAmount() != 0.0D  ? "+优惠" +Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getTotalFreeAmount()) : ""), arial12HasBorderCenterormat));
            sheet1.setColumnView(4, 22);
            sheet1.addCell(new Label(4, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountBean.getAccountShareBean().getCurrentSurplusBalance()), arial12HasBorderCenterormat));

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
            if(accountBean.getAccountShareBean().getSupplyAccountSeqPageDTOList() != null) {
                List<AccountShareItem> listDb = accountBean.getAccountShareBean().getSupplyAccountSeqPageDTOList();
                int listSize = listDb.size();
                // Detail rows start at row 7, directly under the header in row 6. Three items fill
                // rows 7, 8 and 9.
                index = 7;
                // index advances with i, so after the loop it equals 7 + listSize, the first free
                // row. Three items leave it at 10, where the footer goes.
                for (int i = 0; i < listSize; i++, index++) {
                    AccountShareItem item = listDb.get(i);
                    sheet1.setRowView(index, 30 * 14);
                    sheet1.addCell(new Label(0, index, item.getCreateDate(), arial12HasBorderCenterormat));
                    sheet1.addCell(new Label(1, index, item.getBillNo(), arial12HasBorderCenterormat));
                    // Return and refund bill types get the green format, receipt and payment types
                    // the orange one, and all others the plain bordered format. Bill types are
                    // matched by exact string.
                    if ("采购退货单".equals(item.getBillType()) || "退款单".equals(item.getBillType())) {
                        sheet1.addCell(new Label(2, index, item.getBillType(), arial12GreenCenterormat));
                        sheet1.addCell(new Label(3, index, item.getQty() + "", arial12GreenCenterormat));
                        sheet1.addCell(new Label(4, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount()), arial12GreenCenterormat));
                        // The free amount is appended only when strictly positive. Zero or
                        // negative shows the bare amount. The summary row instead appends on any
                        // non-zero total.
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
                    sheet1.addCell(new Label(7, index, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getCurrentSurplusaAmount()), arial12HasBorderCenterormat));

                }
            } else {
                // With a null list the footer sits right under the header in row 7. An empty list
                // reaches the same row through the loop.
                index = 7;
            }

            sheet1.setRowView(index, 30 * 14);
            sheet1.setColumnView(0, 22);
            sheet1.mergeCells(0,  index, 7, index);
            // Stamped with the time of export, not the statement date shown in row 2.
            sheet1.addCell(new Label(0, index, "对账时间：" +  DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));

            index++;
            sheet1.setRowView(index, 30 * 14);
            sheet1.setColumnView(0, 22);
            // This merge covers four rows (index to index + 3) across all eight columns. It must
            // stay the last region written, or later rows would overlap it.
            sheet1.mergeCells(0,  index, 7, index + 3);
            sheet1.addCell(new Label(0, index, "云帆软件提供技术支持 Android     云帆客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

            // Nothing reaches the file until write(), which must come before close().
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // book stays null when the file or workbook could not be created, so there is nothing
            // to close.
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
