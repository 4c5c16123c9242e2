/*
 * Builds the byte chunks for printing a customer payment record on a 110 mm printer writer. The
 * output is a title chosen by pay type, the shared sale header, customer and bill lines, balances
 * and amounts, the remark and the shared footer. `getPrintData` writes each section into the
 * inherited `printer` and takes its bytes with `getDataAndReset`, so the list holds chunks in
 * print order. The last chunk comes from `getDataAndClose`. An `IOException` makes the method
 * return an empty list, dropping any chunks already built.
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

public class AccountPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {

    PrintDetailBean detailBean = new PrintDetailBean();
    private Context mContext;
    private CsrSeqDetailDto mCsrSeqDetailDto;

    public AccountPrintDataMaker(Context context, CsrSeqDetailDto csrSeqDetailDto) {
        // Print template code 5, the same code `getPrintData` passes to `Tools.getPrintData`.
        super(5);
        this.mContext = context;
        this.mCsrSeqDetailDto = csrSeqDetailDto;

    }

    @Override
    public List<byte[]> getPrintData(int type) {
        // Settings are reloaded on every call, so changes made after construction apply to the
        // next print.
        detailBean = Tools.getPrintData(5);
        ArrayList<byte[]> list = new ArrayList<>();
        try {
            printer = new PrinterWriter110mm();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            String bicName = "收款单";
            // Pay type 3 maps to 欠款调整单, 2 to 退款单, and any other value to 收款单.
            if (mCsrSeqDetailDto.getPayType() == 3) {
                bicName = "欠款调整单";
            } else if (mCsrSeqDetailDto.getPayType() == 2) {
                bicName = "退款单";
            }
            // Right-aligns the small title within 67 columns. A title measuring 6 columns gets 61
            // leading spaces.
            printer.print(PrintUtils.getSpace(67 - PrintUtils.getStringCharacterLength(bicName)) + bicName);
            printer.printLineFeed();
            printer.setAlignCenter();
            list.add(printer.getDataAndReset());

            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.printLineFeed();
            // The large title prints only when no bill title is configured, and only for pay types
            // 1 and 2; type 3 gets no large title here.
            if (StringUtil.isEmpty(detailBean.getBillTitle())) {
                if (mCsrSeqDetailDto.getPayType() == 1) {
                    printer.print("收款单");
                    printer.printLineFeed();
                }
                if (mCsrSeqDetailDto.getPayType() == 2) {
                    printer.print("退款单");
                    printer.printLineFeed();
                }
            }

            printer.setEmphasizedOff();
            printer.setFontSize(0);
            list.add(printer.getDataAndReset());

            printer.setAlignLeft();

            // The header shared with other slips is written between the title chunk and the
            // customer lines.
            printHeaderSale(list, 1);

            printer.printSmallLineFeed();

            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("客    户: " + mCsrSeqDetailDto.getCsrCustomerName()
                    + PrintUtils.getSpace(40 - PrintUtils.getStringCharacterLength("客    户:" + mCsrSeqDetailDto.getCsrCustomerName())));
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            // Padding to 32 columns puts 单据编号 on the same line, in the right-hand half.
            printer.print("联系方式: " + mCsrSeqDetailDto.getCsrCustomerTel()
                    + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("联系方式: " + mCsrSeqDetailDto.getCsrCustomerTel())));
            printer.print("单据编号: " + mCsrSeqDetailDto.getBillNo());
            printer.printLineFeed();

            // The padding is measured with the 收款时间 label even for refunds. 退款 has the same
            // length, so the column still lines up.
            printer.print((mCsrSeqDetailDto.getPayType() == 2 ? "退款" : "收款") + "时间: " + mCsrSeqDetailDto.getBillDate()
                    + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("收款时间: " + mCsrSeqDetailDto.getBillDate())));
            printer.print("收 款 员: " + mCsrSeqDetailDto.getCustomerName());
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();

            list.add(printer.getDataAndReset());
            // Amounts arrive as strings, are parsed by `StringUtil.doubleValueOf` and are
            // formatted with `DEFAULT_DECIMAL_FORMAT`.
            printer.print(mCsrSeqDetailDto.getCurrentBalanceLabelName() + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getCurrentBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();

            printer.setEmphasizedOn();
            // Only the amount line is emphasized and enlarged; font, emphasis and line height are
            // reset right after so the following lines print normally.
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("本次" + (mCsrSeqDetailDto.getPayType() == 2 ? "退款" : "收款") + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getPayAmount())) + "(" + mCsrSeqDetailDto.getPayName() + ")");
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            // The label switches to 免退 for refunds and 优惠 otherwise.
            printer.print("本次" + (mCsrSeqDetailDto.getPayType() == 2 ? "免退" : "优惠") + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getFavourableAmount())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.print(mCsrSeqDetailDto.getCurrentSurplusBalanceLabelName() + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getCurrentSurplusBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();

            printer.print(mCsrSeqDetailDto.getAccountBalanceLabelName() + ": ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCsrSeqDetailDto.getAccountBalance())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();

            printer.print("备    注: " + mCsrSeqDetailDto.getRemark());
            printer.printLineFeed();
            printer.printLineFeed();

            // The footer is written after the remark. Whatever bytes remain in the writer are then
            // taken with `getDataAndClose` and added as the final chunk.
            printFooterSale(list);

            byte[] data = printer.getDataAndClose();
            list.add(data);
            return list;
        } catch (IOException e) {

        }
        return new ArrayList<>();
    }

}
