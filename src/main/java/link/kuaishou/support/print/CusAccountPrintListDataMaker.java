/*
 * Builds the print data for a per-bill customer statement on a 110 mm printer, as a list of byte
 * chunks. getPrintData writes the same title, header and customer balance block as the detailed
 * maker. It then prints one row per bill from getCsrCustomerAccountSeqPageDTOList through
 * printData, and finishes with the inherited footer. Chunks are cut with getDataAndReset at fixed
 * points, and the last one comes from getDataAndClose. The helper methods write through the
 * inherited printer field that getPrintData creates, so they rely on it being set first.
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
import link.kuaishou.m.mine.customer.CollectionDetailDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.Tools;

/**
 * 功能描述: 打印打印数据处理
 */
public class CusAccountPrintListDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    private Context mContext;
    /**
     * Statement data that is set once in the constructor and read by every print step.
     */
    private AccountShareBean mCsrSeqDetailDto;
    PrintDetailBean detailBean = new PrintDetailBean();
    private boolean printHj;

    public CusAccountPrintListDataMaker(Context context, AccountShareBean dto) {
        // 14 is also the value that getPrintData passes to Tools.getPrintData.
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
            // A fresh writer is created on each call, so nothing buffered by an earlier call
            // carries over.
            printer = new PrinterWriter110mm();

            //标题
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            String title = "客户对账单(按单)";
            // Left-pads the title so that it ends at measured column 67.
            printer.print(PrintUtils.getSpace(67 - PrintUtils.getStringCharacterLength(title)) + title);
            printer.printLineFeed();
            printer.setAlignCenter();
            list.add(printer.getDataAndReset());

            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            list.add(printer.getDataAndReset());

            printer.setAlignLeft();
            //印头
            printHeader(list);
            printer.printSmallLineFeed();

            //客户信息
            printer.setEmphasizedOn();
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
            // The left field is padded to 32 measured columns so the right field lines up; for
            // example, a left part measuring 20 gets 12 spaces.
            printer.print(mCsrSeqDetailDto.getCurrentBalanceLabelName() + ": " + str + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength((mCsrSeqDetailDto.getCurrentBalanceLabelName() + ": " + str))));
            printer.print(mCsrSeqDetailDto.getReceivableAmountLabelName() + ": " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceivableAmount()));
            printer.printLineFeed();
            String receivableAmounts;
            // A non-zero discount total is added after the received amount with "+优惠 ".
            if (mCsrSeqDetailDto.getTotalFreeAmount() != 0) {
                receivableAmounts = Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceiveAmount()) + "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getTotalFreeAmount());
            } else {
                receivableAmounts = Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getReceiveAmount());
            }
            printer.print(mCsrSeqDetailDto.getReceiveAmountLabelName() + ": " + receivableAmounts + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength((mCsrSeqDetailDto.getReceiveAmountLabelName() + ": " + receivableAmounts))));
            printer.print(mCsrSeqDetailDto.getCurrentSurplusBalanceLabelName() + ": " + Constant.DEFAULT_DECIMAL_FORMAT.format(mCsrSeqDetailDto.getCurrentSurplusBalance()));
            printer.printLineFeed();
            // The customer block becomes its own chunk, and the bill table and footer follow it.
            list.add(printer.getDataAndReset());

            //拿货与退货明细
            printer.printLineFeed();
            printer.print("拿货与退货明细");
            printer.printLineFeed();
            printer.printLine();
            //列名
            printer.print("日期" + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength("日期")) +
                    "数量" + PrintUtils.getSpace(14 - PrintUtils.getStringCharacterLength("数量")) +
                    "金额" + PrintUtils.getSpace(13 - PrintUtils.getStringCharacterLength("金额")) +
                    "实收" + PrintUtils.getSpace(15 - PrintUtils.getStringCharacterLength("实收")) + "欠款");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            //数据1
            printData();
            printer.printLineFeed();

            //印尾
            printFooter(list);
            list.add(printer.getDataAndClose());

        } catch (IOException e) {
            // Any write failure drops the collected chunks and returns an empty list.
            return new ArrayList<>();
        }
        return list;
    }


    /**
     * Prints one row per bill (date, quantity, receivable, received and outstanding amounts), each
     * followed by a separator. A null list prints no rows, and unlike the detailed maker, no
     * totals line is printed.
     */
    private void printData() throws IOException {
        List<AccountShareItem> dtoList = mCsrSeqDetailDto.getCsrCustomerAccountSeqPageDTOList();
        if (dtoList != null) {
            for (AccountShareItem item : dtoList) {
                //1. 第1列
                String qty = item.getQty() + "";
                // The receivable amount is formatted with Constant.DEFAULT_DECIMAL_FORMAT, while
                // the received and outstanding amounts go through Tools.getPointStr.
                String receivableAmount = Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount());

                printer.print(item.getCreateDate() + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(item.getCreateDate())));
                printer.print(qty + PrintUtils.getSpace(14 - PrintUtils.getStringCharacterLength(qty)));
                printer.print(receivableAmount + PrintUtils.getSpace(13 - PrintUtils.getStringCharacterLength(receivableAmount)));
                String amount;
                // Only a positive discount is added, using the item's own label; for example,
                // amount 100 with free amount 5 prints the amount, "+", the label and then 5,
                // while a free amount of 0 or less prints the amount alone.
                if (item.getFreeAmount() > 0) {
                    amount = Tools.getPointStr(item.getAmount()) + "+" + item.getFreeLableName() + Tools.getPointStr(item.getFreeAmount());
                } else {
                    amount = Tools.getPointStr(item.getAmount());
                }
                // The outstanding amount is the last column, so it is printed without padding.
                printer.print(amount + PrintUtils.getSpace(15 - PrintUtils.getStringCharacterLength(amount)));

                String surplusaAmount = Tools.getPointStr(item.getSurplusaAmount());
                printer.print(surplusaAmount);
                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
            }
        }
    }

    /**
     * Prints payment rows with the date and amount in 22-column fields, followed by the payment
     * name. The rows and their separator print only for a non-empty list, while the bold total
     * line always prints.
     */
    private void printCollectData() throws IOException {
        List<CollectionDetailDTO> collectionDetailDTOList = mCsrSeqDetailDto.getCollectionDetailDTOList();
        if (collectionDetailDTOList != null && collectionDetailDTOList.size() > 0) {
            for (CollectionDetailDTO item : collectionDetailDTOList) {
                printer.print(item.getBillDate() + PrintUtils.getSpace(22 - PrintUtils.getStringCharacterLength(item.getBillDate())));
                String payAmount;
                // Any non-zero discount, positive or negative, is added as "+优惠" after the amount.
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
        // The total shows the collection discount only when it is non-zero.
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
