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
 * Builds the statement spreadsheet with jxl. All cell styles are static fields shared by every
 * call, so exports running at the same time use the same format objects.
 */
public class ExcelUtilFactory {

    private static WritableCellFormat arial12LeftCenterormat;
    private static WritableCellFormat arial12GreenCenterormat;
    private static WritableCellFormat arial12HasBorderCenterormat;

    private static WritableCellFormat arial12BoldLeftCenterormat;
    private static WritableCellFormat arial14AccountNoBGformat;
    private static WritableCellFormat arial14HasBorderBGformat;

    private static WritableCellFormat arial14BoldHasBorderNOBGformat;

    /**
     * Writes one sheet laid out top to bottom: title, customer name, date, four summary labels
     * over their values, the bill table, the bill totals, the payment table, the payment totals, a
     * timestamp and a footer. orderMode 3 and 4 change the column 2 heading, and orderMode 3 also
     * changes the quantity text. Any exception is printed and swallowed, so the method returns
     * normally even when the file is missing or incomplete.
     */
    public static void initExcelProDetailAccount(int orderMode, String saveFile,
                                                 AccountShareExcelBean mAccountShareExcelBean) {
        // Runs before any Label is built, because every cell below reads one of the static format
        // fields when it is constructed.
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(saveFile);
            // createNewFile only creates the file itself. A missing parent directory makes it
            // throw, the catch below takes over, and no sheet is written.
            if (!file.exists()) {
                file.createNewFile();
            }

            workbook = Workbook.createWorkbook(file);

            // Replaces the GRAY_25 palette slot for this workbook only. Any format that uses
            // GRAY_25 renders as RGB(214, 214, 214) in this file.
            workbook.setColourRGB(Colour.GRAY_25, 0xd6, 0xd6, 0xd6);

            WritableSheet excelSheet = workbook.createSheet("对账单", 0);

            // 第一行
            excelSheet.setRowView(0, 480);
            // Column widths are in characters, and every column 0–7 gets 22 somewhere, so the
            // repeated calls for column 0 below just reapply the same width. Row heights are in
            // twentieths of a point: 480 is 24 pt, 420 is 21 pt and 450 is 22.5 pt.
            excelSheet.setColumnView(0, 22);
            // mergeCells takes (firstCol, firstRow, lastCol, lastRow), column first. Columns 0–7
            // match the eight columns of the tables below. Only the top-left cell of a merge shows
            // content, so the Label goes in column 0.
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
            // Rows 3 and 4 split the width into four two-column blocks (0–1, 2–3, 4–5, 6–7). Each
            // label in row 3 sits directly above its value in row 4, at the same starting column.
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
            Label label = null;

            // Any nonzero total discount, including a negative one, is appended after "+优惠 ". For
            // example, received 800 and discount 50 give "800+优惠 50", with the digits shaped by
            // DEFAULT_DECIMAL_FORMAT.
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
            // orderMode 3 gives "布料", 4 gives "辅料", and any other value keeps "款号".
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
            // Data rows start at row 7, right after the column headings. When the list is null,
            // the totals row lands at row 7.
            if (mAccountShareExcelBean.getAccountShareBean().getBillDetailDTOList() != null) {
                // 先算出真实需要的行数
                List<AccountShareItem> billDetailDTOList = mAccountShareExcelBean.getAccountShareBean().getBillDetailDTOList();
                int accountFlow = billDetailDTOList.size();// 流水笔数
                AccountShareItem shareItem;
                for (int i = 0; i < accountFlow; i++) {
                    shareItem = billDetailDTOList.get(i);
                    // Each bill takes one row per detail entry. A null detail list throws here and
                    // ends the export through the catch block.
                    int realRow = shareItem.getBillClothingDetailDTOList().size();
                    for (int j = 0; j < realRow; j++) {
                        // Every row of the block gets the height, because the merged cells below
                        // span all of these rows.
                        excelSheet.setRowView(currentRowNum + j, 420);
                    }
                    // Only bill type "1" gets the plain bordered style. Any other value, null
                    // included, turns the whole block green. Calling equals on the literal keeps a
                    // null type from throwing.
                    if ("1".equals(shareItem.getBillType())) {
                        // 日期
                        excelSheet.mergeCells(0, currentRowNum, 0, currentRowNum + realRow - 1);
                        // 单号
                        excelSheet.mergeCells(1, currentRowNum, 1, currentRowNum + realRow - 1);
                        // 实付
                        excelSheet.mergeCells(6, currentRowNum, 6, currentRowNum + realRow - 1);
                        // 余额
                        excelSheet.mergeCells(7, currentRowNum, 7, currentRowNum + realRow - 1);

                        // Columns 0, 1, 6 and 7 are merged down the block, so their values are
                        // written once at its top row. For example, a bill at row 7 with 3 details
                        // fills rows 7–9, and the next bill starts at row 10.
                        excelSheet.addCell(new Label(0, currentRowNum,
                                shareItem.getBillDate(), arial12HasBorderCenterormat));
                        excelSheet.addCell(new Label(1, currentRowNum,
                                shareItem.getBillNo(), arial12HasBorderCenterormat));

                        WritableCellFormat myCellFormat = arial12HasBorderCenterormat;

                        List<BillClothingDetailDTO> billClothingDetailDTOList = shareItem.getBillClothingDetailDTOList();
                        BillClothingDetailDTO billClothingDetailDTO;
                        for (int j = 0; j < realRow; j++) {
                            billClothingDetailDTO = billClothingDetailDTOList.get(j);
                            excelSheet.addCell(new Label(2, currentRowNum + j,
                                    billClothingDetailDTO.getClothingNo(), myCellFormat));
                            String qty;
                            if (orderMode == 3) {

                                // In mode 3 a positive pNum adds a count in 匹, so qty 50 with pNum
                                // 2 gives "50(2匹)". A zero or negative pNum shows the quantity
                                // alone.
                                if (billClothingDetailDTO.getpNum() > 0) {
                                    qty = billClothingDetailDTO.getQty() + "(" + billClothingDetailDTO.getpNum() + "匹)";
                                } else {
                                    qty = billClothingDetailDTO.getQty() + "";
                                }

                            } else {
                                qty = billClothingDetailDTO.getQty() + "";
                            }
                            excelSheet.addCell(new Label(3, currentRowNum + j, qty, myCellFormat));
                            // Prices here go through Tools.getPointStrThree, while the other bill
                            // type uses DEFAULT_DECIMAL_FORMAT, so the two kinds of rows can
                            // format prices differently.
                            excelSheet.addCell(new Label(4, currentRowNum + j,
                                    Tools.getPointStrThree(billClothingDetailDTO.getPrice()), myCellFormat));
                            excelSheet.addCell(new Label(5, currentRowNum + j,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(billClothingDetailDTO.getAmount()), myCellFormat));
                        }

                        // Per bill, only a positive discount is shown, whereas the summary and
                        // totals rows show any nonzero one. The wording comes from
                        // getFreeLableName rather than the fixed "+优惠 ".
                        if (shareItem.getFreeAmount() > 0) {// 优惠的
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()) + "+" + shareItem.getFreeLableName() + Tools.get2Number(shareItem.getFreeAmount()), myCellFormat));
                        } else {
                            excelSheet.addCell(new Label(6, currentRowNum,
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(shareItem.getRealAmount()), myCellFormat));
                        }

                        // The extra charge note appears only when getExtraName is non-empty. The
                        // "\n" puts the balance and the charge on two lines of the same cell, and
                        // the extra amount is joined unformatted.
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
                    // Moves past the whole block so the next bill starts directly below it.
                    currentRowNum += realRow;
                }
            }
            // 这是合计行
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.setColumnView(0, 22);

            // "合计" spans columns 0–2, so the quantity total lines up under the 数量 heading in
            // column 3.
            excelSheet.mergeCells(0, currentRowNum, 2, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "合计", arial14BoldHasBorderNOBGformat));
            excelSheet.addCell(new Label(3, currentRowNum, mAccountShareExcelBean.getAccountShareBean().getQty() + "", arial14BoldHasBorderNOBGformat));
            // The empty Label only gives column 4 the border and bold style of the totals row.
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

            // The pre-increment moves past the totals row before the section heading is placed.
            excelSheet.setRowView(++currentRowNum, 450);
            excelSheet.setColumnView(0, 22);
            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "收款与退款明细", arial12BoldLeftCenterormat));


            // The payment table reuses three two-column blocks (0–1, 2–3, 4–5). Columns 6–7 stay
            // empty in this section.
            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.mergeCells(0, currentRowNum, 1, currentRowNum);
            excelSheet.addCell(new Label(0, currentRowNum, "日期时间", arial14HasBorderBGformat));
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.mergeCells(2, currentRowNum, 3, currentRowNum);
            excelSheet.addCell(new Label(2, currentRowNum, "付款金额", arial14HasBorderBGformat));
            excelSheet.setRowView(currentRowNum, 420);
            excelSheet.mergeCells(4, currentRowNum, 5, currentRowNum);
            excelSheet.addCell(new Label(4, currentRowNum, "付款方式", arial14HasBorderBGformat));


            // The first payment row goes directly below its heading row.
            currentRowNum++;

            // 每一行依次填写
            if (mAccountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList() != null) {
                List<CollectionDetailDTO> collectionDetailDTOList = mAccountShareExcelBean.getAccountShareBean().getCollectionDetailDTOList();
                int cFlow = collectionDetailDTOList.size();
                CollectionDetailDTO collectionDetailDTO;
                for (int i = 0; i < cFlow; i++) {
                    collectionDetailDTO = collectionDetailDTOList.get(i);

                    excelSheet.setRowView(currentRowNum, 420);
                    excelSheet.mergeCells(0, currentRowNum, 1, currentRowNum);

                    excelSheet.mergeCells(2, currentRowNum, 3, currentRowNum);

                    excelSheet.mergeCells(4, currentRowNum, 5, currentRowNum);

                    excelSheet.addCell(new Label(0, currentRowNum, collectionDetailDTO.getBillDate(), arial12HasBorderCenterormat));
                    // A nonzero discount turns, for example, amount 300 with discount 20 into
                    // "300+优惠 20".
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

            // The payment totals row follows the last payment directly. When the list is null, it
            // sits right under the heading row.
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
            // The empty Label draws the border across the merged columns 4–5 of the totals row.
            excelSheet.addCell(new Label(4, currentRowNum, "", arial14BoldHasBorderNOBGformat));

            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.setColumnView(0, 22);

            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum);
            // The timestamp is the moment of export, not the date of any bill.
            excelSheet.addCell(new Label(0, currentRowNum,
                    "对账时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), arial12LeftCenterormat));


            excelSheet.setRowView(++currentRowNum, 420);
            excelSheet.setColumnView(0, 22);
            // The footer merge covers four rows (currentRowNum through currentRowNum + 3) across
            // all eight columns. Only its first row gets an explicit height.
            excelSheet.mergeCells(0, currentRowNum, 7, currentRowNum + 3);

            excelSheet.addCell(new Label(0, currentRowNum,
                    "示例软件提供技术支持 Android     示例客服微信: " + KuaiShouAppHolder.getmKfwx(), arial12LeftCenterormat));

            // jxl puts nothing on disk until write(), so this must follow every addCell and come
            // before close().
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when building the sheet failed. workbook
            // stays null when createWorkbook itself threw.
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
