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
 * Writes the customer statement workbook with jxl. The cell formats are static and shared by every
 * call.
 */
public class ExcelUtil {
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
     * 对账单Excel
     *
     * @param file
     */
    public static void initExcelDetailAccount(String file, AccountShareExcelBean accountShareExcelBean) {
        // Runs before any Label is built, since every Label below takes one of the static formats.
        // Layout: rows 0-2 hold the title, customer and date. Rows 3-4 hold the four balance
        // figures in merged column pairs. Row 5 holds the goods section title, row 6 its column
        // headers, and bill rows start at row 7.
        format();
        WritableWorkbook workbook = null;
        try {
            File fileExcel = new File(file);
            // createNewFile throws if the parent directory does not exist, which lands in the
            // catch below. An existing file is replaced by the new workbook.
            if (!fileExcel.exists()) {
                fileExcel.createNewFile();
            }
            workbook = Workbook.createWorkbook(fileExcel);
            // Redefines the GRAY_25 palette entry for this workbook only. Any format that uses
            // GRAY_25 renders as RGB 214,214,214.
            workbook.setColourRGB(Colour.GRAY_25, 214, 214, 214);

            // 创建工作表
            WritableSheet ws = workbook.createSheet("对账单", 0);
            // 合并第一行中的单元格
            ws.setRowView(0, 480);
            // 设置列宽
            ws.setColumnView(0, 22);
            // mergeCells takes (firstCol, firstRow, lastCol, lastRow). The sheet is eight columns
            // wide, 0 to 7.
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
            Label currentBalance = new Label(0, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getCurrentBalance()), arial12HasBorderCenterormat);
            ws.addCell(currentBalance);

            ws.setColumnView(2, 22);
            ws.mergeCells(2, 4, 3, 4);
            Label receivableAmount1 = new Label(2, 4, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getReceivableAmount()), arial12HasBorderCenterormat);
            ws.addCell(receivableAmount1);

            ws.setColumnView(4, 22);
            ws.mergeCells(4, 4, 5, 4);
            Label receiveAmount1;
            // The discount text is appended only when the total free amount is non-zero. For
            // example, it reads "<received>+优惠 <free>".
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

            ws.setRowView(5, 450);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, 5, 7, 5);
            Label takeGoods = new Label(0, 5, "拿货与退货明细", arial12BoldLeftCenterormat);
            ws.addCell(takeGoods);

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

            // Bill rows start just below the header row 6. With a null bill list, the totals row
            // lands on row 7.
            int current = 7;

            if (accountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                List<AccountShareItem> billDetailDTOList = accountShareExcelBean.getAccountShareBean().getBillDetailDTOList();
                int size = billDetailDTOList.size();
                BillClothingDetailDTO billClothingDetailDTO;
                for (int i = 0; i < size; i++) {
                    AccountShareItem accountShareItem = billDetailDTOList.get(i);
                    for (int j = 0; j < accountShareItem.getBillClothingDetailDTOList().size(); j++) {
                        // Row heights are set for every clothing line of the bill before its cells
                        // are filled.
                        ws.setRowView(current + j, 480);
                    }
                    // Bills with type "1" use the bordered style. Every other type, including
                    // null, uses the green style, but the red and orange payType styles still
                    // override the bill-number cell.
                    if ("1".equals(accountShareItem.getBillType())) {
                        // Each bill takes one row per clothing line, and columns 0, 1, 6 and 7 are
                        // merged down those rows so date, bill number, paid amount and remaining
                        // amount appear once per bill. A bill with 3 lines starting at row 7
                        // merges rows 7 to 9, and the next bill starts at row 10. The clothing
                        // list is read without a null check, so every bill needs a non-null list.
                        ws.mergeCells(0, current, 0, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(1, current, 1, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(6, current, 6, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(7, current, 7, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        Label day1 = new Label(0, current, accountShareItem.getBillDate(), arial12HasBorderCenterormat);
                        ws.addCell(day1);
                        // A payType of 0 adds a red "未核销" note and 1 adds an orange "未核完" note.
                        // Any other value shows the bare bill number in the same style as the rest
                        // of the row.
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
                        // Per-bill rows test freeAmount > 0, while the totals rows test != 0. A
                        // negative free amount is therefore left out here but would still show in
                        // a total.
                        if (accountShareItem.getFreeAmount() > 0) {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()) + "+" + accountShareItem.getFreeLableName() + Tools.get2Number(accountShareItem.getFreeAmount()), arial12HasBorderCenterormat);
                            ws.addCell(realAmount1);
                        } else {
                            Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getRealAmount()), arial12HasBorderCenterormat);
                            ws.addCell(realAmount1);
                        }

                        if (StringUtil.isNotEmpty(accountShareItem.getExtraName())) {
                            // Only the name decides whether the extra charge is shown, but the
                            // amount is printed. The amount is joined by plain string
                            // concatenation, not through DEFAULT_DECIMAL_FORMAT, so its digits can
                            // differ from the other money cells.
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()) + "\n(附加费:" + accountShareItem.getExtraAmount() + ")", arial12HasBorderCenterormat);
                            ws.addCell(currentData1);
                        } else {
                            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareItem.getSurplusaAmount()), arial12HasBorderCenterormat);
                            ws.addCell(currentData1);
                        }
                    } else {
                        ws.mergeCells(0, current, 0, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(1, current, 1, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(6, current, 6, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
                        ws.mergeCells(7, current, 7, current + accountShareItem.getBillClothingDetailDTOList().size() - 1);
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

                    // Moves to the bill's first free row. This is the only place current advances
                    // inside the loop, so a bill with an empty clothing list leaves current
                    // unchanged.
                    current += accountShareItem.getBillClothingDetailDTOList().size();
                }
            }

            // The goods totals row sits directly below the last bill row. The label spans columns
            // 0-2, so the totals line up with the quantity and money columns 3-7.
            ws.setRowView(current, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, current, 2, current);
            Label totalLabel = new Label(0, current, "合计", arial14BoldHasBorderNOBGformat);
            ws.addCell(totalLabel);

            Label qty = new Label(3, current, accountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat);
            ws.addCell(qty);

            // The empty cell keeps the bordered, bold style running across the price column of the
            // totals row.
            Label price1 = new Label(4, current, "", arial14BoldHasBorderNOBGformat);
            ws.addCell(price1);

            Label totalAmount1 = new Label(5, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceivableAmount()), arial14BoldHasBorderNOBGformat);
            ws.addCell(totalAmount1);

            if (accountShareExcelBean.getAccountShareBean().getBillFreeAmount() != 0) {
                Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillFreeAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(realAmount1);
            } else {
                Label realAmount1 = new Label(6, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillReceiveAmount()), arial14BoldHasBorderNOBGformat);
                ws.addCell(realAmount1);
            }

            Label currentData1 = new Label(7, current, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareExcelBean.getAccountShareBean().getBillSurplusaAmount()), arial14BoldHasBorderNOBGformat);
            ws.addCell(currentData1);


            // The payment section follows the goods totals row, with a title row and then a header
            // row.
            current = current + 1;
            ws.setRowView(current, 450);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, current, 7, current);
            Label takeGoods1 = new Label(0, current, "收款与退款明细", arial12BoldLeftCenterormat);
            ws.addCell(takeGoods1);

            current = current + 1;

            ws.setRowView(current, 420);
            // Payment rows use three merged column pairs (0-1, 2-3, 4-5), and columns 6-7 stay
            // empty. setRowView is repeated on the same row with the same height.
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

            // fi is the first payment row, directly below the payment header. If the collection
            // list is null, the payment totals row follows the header at once.
            int fi = current + 1;
            if (accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
                List<CollectionDetailDTO> collectionDetailDTOS = accountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList();
                int size = collectionDetailDTOS.size();
                for (int j = 0; j < size; j++) {
                    CollectionDetailDTO collectionDetailDTO = collectionDetailDTOS.get(j);
                    ws.setRowView(fi, 420);
                    ws.mergeCells(0, fi, 1, fi);
                    ws.mergeCells(2, fi, 3, fi);
                    ws.mergeCells(4, fi, 5, fi);
                    Label dataLabel1 = new Label(0, fi, collectionDetailDTO.getBillDate(), arial12HasBorderCenterormat);
                    ws.addCell(dataLabel1);
                    // A non-zero favourable amount is shown after the paid amount in the same
                    // cell, not in a separate column.
                    if (collectionDetailDTO.getFavourableAmount() != 0) {
                        Label number3 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getFavourableAmount()), arial12HasBorderCenterormat);
                        ws.addCell(number3);
                    } else {
                        Label number3 = new Label(2, fi, Constant.DEFAULT_DECIMAL_FORMAT.format(collectionDetailDTO.getAmount()), arial12HasBorderCenterormat);
                        ws.addCell(number3);
                    }

                    Label x1 = new Label(4, fi, collectionDetailDTO.getPayName(), arial12HasBorderCenterormat);
                    ws.addCell(x1);
                    fi += 1;
                }
            }


            // The payment totals row is written even when there are no payments. With no bills and
            // no payments it lands on row 10.
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, fi, 1, fi);
            Label number4 = new Label(0, fi, "合计", arial14BoldHasBorderNOBGformat);
            ws.addCell(number4);

            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(2, fi, 3, fi);
            // The total discount is shown only when non-zero, matching the rule used for single
            // payments.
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
            // An empty bordered cell fills the payment-method pair so the totals row border is
            // unbroken.
            Label x1 = new Label(4, fi, "", arial14BoldHasBorderNOBGformat);
            ws.addCell(x1);

            fi = fi + 1;
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            ws.mergeCells(0, fi, 7, fi);
            // The statement time is the moment of export, not a date taken from the bean.
            Label time = new Label(0, fi, "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat);
            ws.addCell(time);

            fi = fi + 1;
            ws.setRowView(fi, 420);
            ws.setColumnView(0, 22);
            // The footer is merged over four rows, fi to fi+3, and is the last content on the
            // sheet. With no bills or payments it covers rows 12 to 15.
            ws.mergeCells(0, fi, 7, fi + 3);
            Label end = new Label(0, fi, "示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat);
            ws.addCell(end);
            // Cells are only persisted by write(), which must come before close(). Any exception
            // is printed and swallowed, so the method returns normally even when the file was not
            // written or is incomplete.
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    // Closing in finally releases the file even when building a cell failed. A
                    // failure during close is also only printed.
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
