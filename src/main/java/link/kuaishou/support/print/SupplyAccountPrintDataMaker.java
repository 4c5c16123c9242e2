/*
 * Builds the ESC-style byte stream for a supplier payment, refund or adjustment slip on a 110 mm
 * printer, using the bill DTO passed to the constructor. getPrintData creates a fresh writer in
 * the inherited printer field and appends output to a list in chunks. A chunk is taken each time a
 * block is finished, including between the inherited header and footer helpers, which write into
 * the same printer and list. Pay type decides every type-dependent label, with 2 and 3 treated
 * specially and any other value falling back to the default wording.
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
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class SupplyAccountPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    private Context mContext;
    private CsrSeqDetailDto mCsrSeqDetailDto;
    PrintDetailBean detailBean = new PrintDetailBean();
    /**
     * The value 8 is handed unchanged to the base class, and the DTO is kept for getPrintData to
     * read.
     */
    public SupplyAccountPrintDataMaker(Context context, CsrSeqDetailDto csrSeqDetailBean) {
        super(8);
        this.mContext = context;
        this.mCsrSeqDetailDto = csrSeqDetailBean;
    }
    @Override
    public List<byte[]> getPrintData(int i) {
        // The argument i is not used; the bean is fetched again from Tools on every call,
        // replacing the one created with the field.
        detailBean = Tools.getPrintData(5);
        ArrayList<byte[]> printDataList = new ArrayList<byte[]>();
        try {
            printer = new PrinterWriter110mm();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            String billType = "收款单";
            // Pay type 3 and 2 pick the alternative labels; any other value, including 1, keeps
            // the initial label.
            if (mCsrSeqDetailDto.getPayType() == 3) {
                billType = "欠款调整单";
            } else if (mCsrSeqDetailDto.getPayType() == 2) {
                billType = "退款单";
            }
            // right-align the bill type on the line
            int pos = 67 - PrintUtils.getStringCharacterLength(billType);
            printer.print(PrintUtils.getSpace(pos) + billType);
            printer.printLineFeed();
            printer.setAlignCenter();
            // Each getDataAndReset closes one block as a separate byte array, so the list order
            // matches the order in which the slip prints.
            printDataList.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.printLineFeed();
            // The large title is printed only when the settings bean has no bill title, and pay
            // types other than 2 get the same wording.
            if(StringUtil.isEmpty(detailBean.getBillTitle())) {
                if (mCsrSeqDetailDto.getPayType() == 1)
                    printer.print("付款单");
                else if (mCsrSeqDetailDto.getPayType() == 2)
                    printer.print("退款单");
                else
                    printer.print("付款单");
            }
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            printDataList.add(printer.getDataAndReset());
            printer.setAlignLeft();
            // The shared header is written by the base class into the same printer and list, so it
            // must run after the title chunk has been taken.
            printHeaderSale(printDataList, 1);
            printer.printSmallLineFeed();
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            // The trailing spaces pad the supplier name to width 40, and the contact line below
            // pads to 32 so the bill number lines up in a second column.
            printer.print("供 应 商: " + mCsrSeqDetailDto.getSupplyName() + PrintUtils.getSpace(40 - PrintUtils.getStringCharacterLength("供 应 商:" + mCsrSeqDetailDto.getSupplyName())));
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.print("联系方式: " + mCsrSeqDetailDto.getSupplyMobile() + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("联系方式: " + mCsrSeqDetailDto.getSupplyMobile())));
            printer.print("单据编号: " + mCsrSeqDetailDto.getBillNo());
            printer.printLineFeed();
            printer.print((mCsrSeqDetailDto.getPayType() == 2 ? "退款" : (mCsrSeqDetailDto.getPayType() == 3 ? "调整" : "付款")) + "时间: " + mCsrSeqDetailDto.getBillDate() + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("收款时间: " + mCsrSeqDetailDto.getBillDate())));
            printer.print("操 作 人: " + mCsrSeqDetailDto.getCustomerName());
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printDataList.add(printer.getDataAndReset());
            // Each amount string goes through StringUtil.doubleValueOf and the app's default
            // decimal format, with the label text taken from the DTO rather than fixed here.
            printer.print(mCsrSeqDetailDto.getCurrentBalanceLabelName()+": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getCurrentBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("本次" + (mCsrSeqDetailDto.getPayType() == 2 ? "退款" : (mCsrSeqDetailDto.getPayType() == 3 ? "调整" : "付款")) + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getPayAmount())) + "(" + mCsrSeqDetailDto.getPayName() + ")");
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            // Only pay type 2 changes this label; types 1 and 3 share the discount wording.
            printer.print("本次" + (mCsrSeqDetailDto.getPayType() == 2 ? "免退" : "优惠") + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getFavourableAmount())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.print(mCsrSeqDetailDto.getCurrentSurplusBalanceLabelName()+": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getCurrentSurplusBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.print(mCsrSeqDetailDto.getAccountBalanceLabelName()+": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getAccountBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.print("备    注: " + mCsrSeqDetailDto.getRemark());
            printer.printLineFeed();
            printer.printLineFeed();
            printFooterSale(printDataList);
            // getDataAndClose takes the last block after the footer and ends the writer, so no
            // further output can go into this printer.
            printDataList.add(printer.getDataAndClose());
        } catch (IOException e) {
            // On an I/O failure every chunk built so far is discarded, and the caller receives an
            // empty list instead of a partial slip.
            printDataList = new ArrayList<byte[]>();
        }
        return printDataList;
    }
}
