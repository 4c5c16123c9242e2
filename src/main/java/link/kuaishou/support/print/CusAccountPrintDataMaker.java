/*
 * Builds the print data for a detailed customer statement on a 110 mm printer from one
 * AccountShareBean, as a list of byte chunks. getPrintData creates the inherited printer and
 * writes the title, the inherited header and the customer balance block. It then calls printData
 * for goods taken and returned, line by line, and printCollectData for payments received, and ends
 * with the inherited footer. Chunks are cut with getDataAndReset at fixed points, and the last one
 * comes from getDataAndClose. Both helpers write through the same printer field, so they rely on
 * getPrintData having created it first.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter110mm;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.m.mine.customer.BillClothingDetailDTO;
import link.kuaishou.m.mine.customer.CollectionDetailDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.Tools;

/**
 * 功能描述: 打印打印数据处理
 */
public class CusAccountPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    private Context mContext;
    /**
     * Statement data that every print step reads; it is set once in the constructor.
     */
    private AccountShareBean mCsrSeqDetailDto;
    /**
     * Replaced on each getPrintData call by the settings that Tools.getPrintData returns.
     */
    PrintDetailBean detailBean = new PrintDetailBean();
    /**
     * True when the settings' pay-total flag equals 1; it makes printData add a subtotal line
     * after each bill.
     */
    private boolean printHj;

    public CusAccountPrintDataMaker(Context context, AccountShareBean dto) {
        // The superclass receives 14, the same value that getPrintData later passes to
        // Tools.getPrintData.
        super(14);
        mContext = context;
        mCsrSeqDetailDto = dto;
    }

    @Override
    public List<byte[]> getPrintData(int copies) {
        detailBean = Tools.getPrintData(14);
        ArrayList<byte[]> list = new ArrayList<>();

        printHj = detailBean.getPrintPayTotal() == 1;
        try {
            // A new writer is created on each call, so every call starts from an empty buffer; the
            // helpers, printHeader and printFooter all write through this inherited field.
            printer = new PrinterWriter110mm();

            //标题
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            String title = "客户对账单(明细)";
            // Left-pads the title so that it ends at measured column 67; for example, a title
            // measuring 16 gets 51 spaces.
            printer.print(PrintUtils.getSpace(67 - PrintUtils.getStringCharacterLength(title)) + title);
            printer.printLineFeed();
            printer.setAlignCenter();
            // Each getDataAndReset closes one chunk into list, and the order of the list is the
            // print order.
            list.add(printer.getDataAndReset());

            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            list.add(printer.getDataAndReset());

            // The header from the base class is written with left alignment and is given list as
            // well.
            printer.setAlignLeft();
            //印头
            printHeader(list);
            printer.printSmallLineFeed();

            //客户信息
            printer.setEmphasizedOn();
            // The customer name and date print emphasized, in the (0, 1) size with line height 6.
            // Both settings are reset right after, so the balance lines print normally.
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("客户: " + mCsrSeqDetailDto.getCsrCustomerName());
            printer.printLineFeed();
            printer.print(mCsrSeqDetailDto.getDate());
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            String str = Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getCurrentBalance());
            // Two fields share each line. The left one is padded to 32 measured columns so the
            // right one starts at a fixed position; for example, a left part measuring 14 gets 18
            // spaces.
            printer.print(mCsrSeqDetailDto.getCurrentBalanceLabelName() + ": " + str + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength((mCsrSeqDetailDto.getCurrentBalanceLabelName() + ": " + str))));
            printer.print(mCsrSeqDetailDto.getReceivableAmountLabelName() + ": " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceivableAmount()));
            printer.printLineFeed();
            String receivableAmounts;
            // A non-zero discount total, positive or negative, is added as "+优惠 " and the amount;
            // a zero discount shows only the received amount.
            if (mCsrSeqDetailDto.getTotalFreeAmount() != 0) {
                receivableAmounts = Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getTotalFreeAmount());
            } else {
                receivableAmounts = Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceiveAmount());
            }
            printer.print(mCsrSeqDetailDto.getReceiveAmountLabelName() + ": " + receivableAmounts + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength((mCsrSeqDetailDto.getReceiveAmountLabelName() + ": " + receivableAmounts))));
            printer.print(mCsrSeqDetailDto.getCurrentSurplusBalanceLabelName() + ": " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getCurrentSurplusBalance()));
            printer.printLineFeed();
            // The customer block becomes its own chunk. The two tables below are not split and
            // stay buffered until the footer step.
            list.add(printer.getDataAndReset());
            printer.printLineFeed();

            //拿货与退货明细
            printer.print("拿货与退货明细");
            printer.printLineFeed();
            printer.printLine();
            //列名1
            printer.print("日期" + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength("日期")) +
                    "款号/商品" + PrintUtils.getSpace(24 - PrintUtils.getStringCharacterLength("款号/商品")) +
                    "数量" + PrintUtils.getSpace(8 - PrintUtils.getStringCharacterLength("数量")) +
                    "单价" + PrintUtils.getSpace(10 - PrintUtils.getStringCharacterLength("单价")) + "小计");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            //数据1
            printData();

            printer.printLineFeed();
            printer.print("收款与退款明细");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            //列名
            printer.print("日期时间" + PrintUtils.getSpace(22-PrintUtils.getStringCharacterLength("日期时间")));
            printer.print("付款金额" + PrintUtils.getSpace(22-PrintUtils.getStringCharacterLength("付款金额")));
            printer.print("付款方式");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            //数据2
            printCollectData();
            //印尾
            printFooter(list);
            list.add(printer.getDataAndClose());

        } catch (IOException e) {
            return new ArrayList<>();
        }
        return list;
    }


    /**
     * Prints one row for each garment line of every bill in getBillDetailDTOList, then a
     * grand-total line from the bean's totals. A null bill list or garment list is skipped, but
     * the grand total always prints, so an empty statement still shows its totals.
     */
    private void printData() throws IOException {
        List<AccountShareItem> dtoList = mCsrSeqDetailDto.getBillDetailDTOList();
        if (dtoList != null) {
            for (AccountShareItem item : dtoList) {
                List<BillClothingDetailDTO> detailList = item.getBillClothingDetailDTOList();
                if (detailList != null) {
                    for (BillClothingDetailDTO billClothingDetailDTO : detailList) {
                        //1. 第1列
                        String clothingNo = billClothingDetailDTO.getClothingNo();
                        // The inherited linkNameAndNum joins the name and clothing number, and the
                        // result is cut to 24 measured columns to fit the 款号/商品 column.
                        String allName = linkNameAndNum(billClothingDetailDTO.getClothingName(), clothingNo);
                        String newName = PrintUtils.substringToWidth(allName,24);

                        printer.print(item.getBillDate() + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(item.getBillDate())));
                        printer.print(newName + PrintUtils.getSpace(24 - PrintUtils.getStringCharacterLength(newName)));
                        // The columns are date 17, name 24, quantity 8 and price 10, followed by
                        // the amount, unpadded, at the end of the line.
                        printer.print(billClothingDetailDTO.getQty() + PrintUtils.getSpace(8 - PrintUtils.getStringCharacterLength(String.valueOf(billClothingDetailDTO.getQty()))));
                        String price = Tools.getPointStr(billClothingDetailDTO.getPrice());
                        printer.print(price + PrintUtils.getSpace(10 - PrintUtils.getStringCharacterLength(price)));
                        String amount = Tools.getPointStr(billClothingDetailDTO.getAmount());
                        printer.print(amount);
                        printer.printLineFeed();
                    }
                }

                // The per-bill subtotal prints in the (0, 1) size: the bill number padded to 21,
                // the received amount with any positive discount, and the bill's outstanding
                // amount.
                if (printHj) {
                    String billNo = item.getBillNo();
                    printer.setFontSize(0, 1);
                    printer.print(
                            billNo
                                    + PrintUtils.getSpace(21 - PrintUtils.getStringCharacterLength(billNo))
                    );
                    // Only a discount above zero is shown here, whereas the collection totals test
                    // for != 0; for example, a free amount of 0 or -5 prints just the received
                    // amount.
                    if (item.getFreeAmount() > 0) {
                        printer.print(
                                "实收金额: " + Tools.getPointStr(item.getRealAmount())
                                        + "+" + item.getFreeLableName() + Tools.getPointStr(item.getFreeAmount())
                                        + PrintUtils.getSpace(4)
                        );
                    }else{
                        printer.print(
                                "实收金额: " + Tools.getPointStr(item.getRealAmount())
                                        + PrintUtils.getSpace(4)
                        );
                    }

                    printer.print(
                            "本单欠款: " + Tools.getPointStr(item.getSurplusaAmount())
                    );
                    printer.setFontSize(0);
                    printer.printLineFeed();
                }
                // A separator follows every bill whether or not the subtotal was printed.
                printer.printLine();
                printer.printLineFeed();
            }
        }
        String totalQty = mCsrSeqDetailDto.getQty() + "";
        String realTotal = Tools.getPointStr(mCsrSeqDetailDto.getBillReceiveAmount()) ;
        String surplusAmountTotal = Tools.getPointStr(mCsrSeqDetailDto.getBillSurplusaAmount());

        printer.setFontSize(0, 1);
        printer.setEmphasizedOn();
        printer.print("合计数量: " + totalQty + PrintUtils.getSpace(4));

        // The same > 0 rule as the per-bill line, applied to the bean's total bill discount.
        if (mCsrSeqDetailDto.getBillFreeAmount() > 0){
            printer.print("合计实收: " + realTotal + "+优惠" + Tools.getPointStr(mCsrSeqDetailDto.getBillFreeAmount())
                    + PrintUtils.getSpace(4));
        }else{
            printer.print("合计实收: " + realTotal + PrintUtils.getSpace(4));
        }

        printer.print("合计未收: " + surplusAmountTotal);

        printer.setEmphasizedOff();
        printer.setFontSize(0);
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();
    }

    /**
     * Lists each payment with its date and amount in 22-column fields, followed by the payment
     * name, and then a bold total. The rows and their closing separator print only for a non-empty
     * list; the total line prints regardless.
     */
    private void printCollectData() throws IOException {
        List<CollectionDetailDTO> collectionDetailDTOList = mCsrSeqDetailDto.getCollectionDetailDTOList();
        if (collectionDetailDTOList != null && collectionDetailDTOList.size() > 0) {
            for (CollectionDetailDTO item : collectionDetailDTOList) {
                printer.print(item.getBillDate() + PrintUtils.getSpace(22 - PrintUtils.getStringCharacterLength(item.getBillDate())));
                String payAmount;
                // Any non-zero discount, including a negative one, is shown as "+优惠" after the
                // amount.
                if (item.getFavourableAmount() != 0) {
                    payAmount = Tools.getPointStr(item.getAmount()) + "+" + "优惠" + Tools.getPointStr(item.getFavourableAmount());
                } else {
                    payAmount = Tools.getPointStr(item.getAmount());
                }
                printer.print(payAmount + PrintUtils.getSpace(22 - PrintUtils.getStringCharacterLength(payAmount)));
                String payName = item.getPayName();
                printer.print(payName);
                printer.printLineFeed();
            }
            printer.printLine();
            printer.printLineFeed();
        }

        printer.setFontSize(0, 1);
        printer.setEmphasizedOn();
        printer.print("合计" + PrintUtils.getSpace(22 - PrintUtils.getStringCharacterLength("合计")));
        // The total uses the same != 0 rule for the collection discount.
        if (mCsrSeqDetailDto.getCollectionFreeAmount() != 0) {
            printer.print(Tools.getPointStr(mCsrSeqDetailDto.getCollectionAmount()) + "+" + "优惠"
                    + Tools.getPointStr(mCsrSeqDetailDto.getCollectionFreeAmount()));
        } else {
            printer.print(Tools.getPointStr(mCsrSeqDetailDto.getCollectionAmount()));
        }

        printer.setEmphasizedOff();
        printer.setFontSize(0);
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();
    }

}
