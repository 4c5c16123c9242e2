/*
 * Builds 110 mm printer bytes for a reconciliation statement. The output opens with a centred bold
 * title and the shop address and phone. The date, account, operator and counterparty follow, then
 * a large balance with income and expenditure. Each entry gets a block with its bill type and
 * signed amount, then come a support line and the print time. Any exception while building returns
 * an empty list.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter110mm;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.m.statis.ReconcileSeqForPrintDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;

public class ReconcileDetailPrintDataMaker implements PrintDataMaker {
    private PrinterWriter110mm printer;
    private Context context;
    private ReconcileSeqForPrintDTO reconcileSeqForPrintDTO;

    public ReconcileDetailPrintDataMaker(Context context, ReconcileSeqForPrintDTO reconcileSeqForPrintDTO) {
        this.context = context;
        this.reconcileSeqForPrintDTO = reconcileSeqForPrintDTO;
    }

    @Override
    public List<byte[]> getPrintData(int copies) {
        List<byte[]> dataList = new ArrayList<>();
        try {
            // A fresh writer on each call, so no earlier output carries over.
            printer = new PrinterWriter110mm();
            printer.setEmphasizedOn();
            printer.setAlignCenter();
            printer.setFontSize(1);
            printer.print(reconcileSeqForPrintDTO.getTitle());
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLineFeed();


            printer.printLineFeed();
            printer.setAlignLeft();

            String addrStr = "档口地址：" + reconcileSeqForPrintDTO.getShopAddress();
            printer.print(addrStr);
            printer.printLineFeed();
            String phoneStr = "档口电话：" + reconcileSeqForPrintDTO.getShopTel();
            printer.print(phoneStr);
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setEmphasizedOn();
            String s = "对账日期：" + reconcileSeqForPrintDTO.getReconcileDate();
            printer.print(s);
            printer.printLineFeed();
            String s1 = "结算账户：" + reconcileSeqForPrintDTO.getSettlementAccounts();
            printer.print(s1);
            printer.printLineFeed();
            printer.setEmphasizedOff();
            String s2 = "操作人：" + reconcileSeqForPrintDTO.getOperator() + "       交易方：" + reconcileSeqForPrintDTO.getCounterparty();
            printer.print(s2);
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.printLine();
            printer.setFontSize(1);
            printer.print("结余：" + reconcileSeqForPrintDTO.getBalance());
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.print("总收入：" + reconcileSeqForPrintDTO.getTotalIncome() + "         总支出：" + reconcileSeqForPrintDTO.getTotalExpenditure());
            printer.printLineFeed();

            List<ReconcileSeqPageDTO> reconcileSeqPageDTOList = reconcileSeqForPrintDTO.getReconcileSeqPageDTOList();
            // A null entry list makes this loop throw; the catch then returns an empty list
            // instead of partial output.
            for (ReconcileSeqPageDTO dto : reconcileSeqPageDTOList) {
                printer.setEmphasizedOn();
                printer.printLine();
                printer.printLineFeed();
                String num = getNum(dto.getAmount());
                printer.print("【" + dto.getBillType() + "】 " + num);
                printer.setEmphasizedOff();
                printer.printLineFeed();
                String s3 = "交易方：" + dto.getCsrCustomerName();
                String s4 = "操作人：" + dto.getCustomerName();
                // Justifies each two-part line to 68 columns: if s3+s4 measures 40, 28 spaces go
                // between them.
                String space = PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(s3 + s4));
                printer.print(s3 + space + s4);
                printer.printLineFeed();
                String s5 = dto.getBillNo();
                String time = dto.getCreateDate();
                String space1 = PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(s5 + time));
                printer.print(s5 + space1 + time);
                printer.printLineFeed();
            }
            // Ends emphasis after the last entry block, before the closing rule.
            printer.setEmphasizedOff();
            printer.printLine();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print("技术支持:示例科技");
            printer.printLineFeed();
            // The print time is the device's current clock, formatted to the second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(new Date(System.currentTimeMillis()));
            printer.print("打印时间：" + format);
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();

            // All content goes into the first chunk; getDataAndClose then adds the second chunk
            // and closes the writer.
            dataList.add(printer.getDataAndReset());
            dataList.add(printer.getDataAndClose());
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Positive amounts get a "+" prefix, and zero and negatives keep toString as is: 12.5 gives
     * "+12.5", -3 gives "-3", 0 gives "0". A null amount throws, and the exception falls into the
     * caller's catch.
     */
    private String getNum(Number amount) {
        String num;
        if (amount.doubleValue() > 0.00) {
            num = "+" + amount.toString();
        } else {
            num = "" + amount.toString();
        }
        return num;
    }
}
