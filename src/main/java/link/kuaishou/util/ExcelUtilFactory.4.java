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
 * Builds the statement spreadsheet with jxl. The cell formats are static fields shared by every
 * call, and the method reassigns nothing else between calls.
 */
public class ExcelUtilFactory {
    private static WritableCellFormat arial12BoldLeftCenterormat;
    private static WritableCellFormat arial12GreenCenterormat;
    private static WritableCellFormat arial12HasBorderCenterormat;
    private static WritableCellFormat arial12HasBorderCenterormatOrange;
    private static WritableCellFormat arial12HasBorderCenterormatRed;
    private static WritableCellFormat arial12LeftCenterormat;
    private static WritableCellFormat arial14AccountNoBGformat;
    private static WritableCellFormat arial14BoldHasBorderNOBGformat;
    private static WritableCellFormat arial14HasBorderBGformat;

    /**
     * Writes a single sheet to filePath with eight columns, 0 to 7. The rows are: title, customer,
     * date, summary labels, summary values, then the bill detail section with its totals, then the
     * payment section with its totals, a timestamp and a footer. The bean and its share bean must
     * be non-null. The two lists may be null, in which case their sections show only headers and
     * totals.
     */
    public static void initExcelDetailAccount(String filePath, AccountShareExcelBean accountShareExcelBean) {

        format();
        WritableWorkbook workbook = null;
        int mRow = 0;
        try {
            File targetFile = new File(filePath);
            // createNewFile() fails if the parent directory does not exist. That exception goes to
            // the catch below and no workbook is created.
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            workbook = Workbook.createWorkbook(targetFile);

            // This redefines the GRAY_25 palette entry for this workbook only. Any format that
            // uses GRAY_25 renders as RGB 214,214,214.
            workbook.setColourRGB(Colour.GRAY_25,214,214,214);

            WritableSheet sheet = null;
            sheet = workbook.createSheet("对账单", 0);

            //标题
            sheet.setRowView(0, 480); // 行高
            // Column width is in characters, so each column is 22 characters wide.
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
            // The discount is appended only when it is non-zero, so a plain amount stays a single
            // number.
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
            int mRow2 = 7;
            if (accountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                List<AccountShareItem> accountShareItemList = accountShareExcelBean.getAccountShareBean().getBillDetailDTOList();

                // Each item's clothing detail list must be non-null, because its size is read
                // without a check.
                for (int i = 0, size = accountShareItemList.size(); i < size; i++) {
                    AccountShareItem item = accountShareItemList.get(i);
                    // Each bill fills one row per clothing line, so detailSize sets how many rows
                    // it takes and how far the row counter moves at the end of this pass. The
                    // bill-level columns are merged across all of those rows.
                    int detailSize = item.getBillClothingDetailDTOList().size();
                    for (int j = 0; j < detailSize; j++) {
                        sheet.setRowView(mRow2 + j, 480); // 行高
                    }
                    //单据类型为1 拿货, 其余用绿色格式
                    if ("1".equals(item.getBillType())) {
                        // Columns 0, 1, 6 and 7 hold one value per bill, so they are merged down
                        // the bill's rows. For example, a bill with 3 lines starting at row 7
                        // merges rows 7 to 9, and the next bill starts at row 10.
                        sheet.mergeCells(0, mRow2, 0, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(1, mRow2, 1, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(6, mRow2, 6, mRow2 + detailSize - 1); //合并单元格
                        sheet.mergeCells(7, mRow2, 7, mRow2 + detailSize - 1); //合并单元格
                        sheet.addCell(new Label(0, mRow2, item.getBillDate(), arial12HasBorderCenterormat));
                        // A payType of 0 or 1 adds a status line under the bill number and
                        // switches to the red or orange format. Any other value shows just the
                        // number.
                        if (item.getPayType() == 0) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核销", arial12HasBorderCenterormatRed));
                        } else if (item.getPayType() == 1) {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo() + "\n未核完", arial12HasBorderCenterormatOrange));
                        } else {
                            sheet.addCell(new Label(1, mRow2, item.getBillNo(), arial12HasBorderCenterormat));
                        }
                        List<BillClothingDetailDTO> mList = item.getBillClothingDetailDTOList();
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
                    // Advancing by detailSize keeps the bills stacked with no gap. The totals row
                    // is then placed directly after the last detail row.
                    mRow2 += detailSize;
                }
            }
            // When the bill list is null, mRow2 is still 7, so the totals row sits right under the
            // column headers.
            mRow = mRow2;
            //合计
            sheet.setRowView(mRow, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            // The word "合计" spans columns 0 to 2 so that the quantity total lines up under the
            // quantity column (3).
            sheet.mergeCells(0, mRow, 2, mRow); //合并单元格
            sheet.addCell(new Label(0, mRow, "合计", arial14BoldHasBorderNOBGformat));
            sheet.addCell(new Label(3, mRow, accountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));
            // The empty label gives column 4 the bordered bold format, so the totals row has no
            // gap in its border.
            sheet.addCell(new Label(4, mRow, "", arial14BoldHasBorderNOBGformat));
            sheet.addCell(new Label(5, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceivableAmount()), arial14BoldHasBorderNOBGformat));
            if (accountShareExcelBean.getAccountShareBean().getBillFreeAmount() != 0) {
                sheet.addCell(new Label(6, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillFreeAmount()), arial14BoldHasBorderNOBGformat));
            } else {
                sheet.addCell(new Label(6, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()), arial14BoldHasBorderNOBGformat));
            }
            sheet.addCell(new Label(7, mRow, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillSurplusaAmount()), arial14BoldHasBorderNOBGformat));

            //收款与退款明细
            mRow++;
            sheet.setRowView(mRow, 450); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow, 7, mRow); //合并单元格
            sheet.addCell(new Label(0, mRow, "收款与退款明细", arial12BoldLeftCenterormat));

            mRow++;
            sheet.setRowView(mRow, 420); // 行高
            sheet.mergeCells(0, mRow, 1, mRow); //合并单元格
            sheet.addCell(new Label(0, mRow, "日期时间", arial14HasBorderBGformat));
            sheet.setRowView(mRow, 420); // 行高
            sheet.mergeCells(2, mRow, 3, mRow); //合并单元格
            sheet.addCell(new Label(2, mRow, "付款金额", arial14HasBorderBGformat));
            sheet.setRowView(mRow, 420); // 行高
            sheet.mergeCells(4, mRow, 5, mRow); //合并单元格
            sheet.addCell(new Label(4, mRow, "付款方式", arial14HasBorderBGformat));
            mRow++;
            // The payment rows start just below their header. If the bill totals are at row r, the
            // section title is at r+1, the header at r+2 and the first payment at r+3.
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
                    if (detailDTO.getFavourableAmount() != 0) {
                        sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getFavourableAmount()), arial12HasBorderCenterormat));
                    } else {
                        sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getAmount()), arial12HasBorderCenterormat));
                    }
                    sheet.addCell(new Label(4, mRow3, detailDTO.getPayName(), arial12HasBorderCenterormat));
                    mRow3++;
                }
            }
            // The payment totals row follows the last payment row. With a null payment list it
            // lands directly under the header.
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow3, 1, mRow3); //合并单元格
            sheet.addCell(new Label(0, mRow3, "合计", arial14BoldHasBorderNOBGformat));

            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(2, mRow3, 3, mRow3); //合并单元格
            if (accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount() != 0) {
                sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionFreeAmount()), arial14BoldHasBorderNOBGformat));
            } else {
                sheet.addCell(new Label(2, mRow3, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCollectionAmount()), arial14BoldHasBorderNOBGformat));
            }
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(4, mRow3, 5, mRow3); //合并单元格
            // The empty label gives the payment method column of the totals row the same border as
            // its neighbours.
            sheet.addCell(new Label(4, mRow3, "", arial14BoldHasBorderNOBGformat));

            mRow3++;
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            sheet.mergeCells(0, mRow3, 7, mRow3); //合并单元格
            // The timestamp is taken from the clock when the file is built, not from the bean's
            // date.
            sheet.addCell(new Label(0, mRow3, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));


            mRow3++;
            sheet.setRowView(mRow3, 420); // 行高
            sheet.setColumnView(0, 22);     // 列宽
            // The footer is merged over four rows, mRow3 to mRow3 + 3, but only the first row's
            // height is set.
            sheet.mergeCells(0, mRow3, 7, mRow3 + 3); //合并单元格
            sheet.addCell(new Label(0, mRow3, "快售软件提供技术支持 Android     快售客服微信: "+KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));
            // Nothing reaches the file until write(), which has to come before close() in the
            // finally block.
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

}
