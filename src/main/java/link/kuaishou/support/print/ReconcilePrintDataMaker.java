/*
 * Builds the printable byte data for a reconciliation receipt from a ReconcileAllPrintDTO. The
 * constructor stores the DTO, and getPrintData writes through a PrinterWriter110mm in this order:
 * title, shop details, totals, one line per payment method, then a footer. It then returns the
 * writer's buffered bytes. Any exception while writing yields an empty list rather than partial
 * data.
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

import link.kuaishou.m.statis.ReconcileAllPrintDTO;
import link.kuaishou.m.statis.StatisPayDTO;

public class ReconcilePrintDataMaker implements PrintDataMaker {

    private Context context;

    /**
     * Replaced by a new writer on every getPrintData call, so no formatting state carries over
     * between calls.
     */
    private PrinterWriter110mm printer;

    /**
     * Supplies every value printed on the receipt apart from the print time.
     */
    private ReconcileAllPrintDTO reconcileDTO;


    public ReconcilePrintDataMaker(Context context, ReconcileAllPrintDTO reconcileDTO) {

        this.context = context;
        this.reconcileDTO = reconcileDTO;
    }

    @Override
    public List<byte[]> getPrintData(int width) {
        ArrayList list = new ArrayList();

        try
        {
            printer = new PrinterWriter110mm();
            printer.setEmphasizedOn();
            printer.setAlignCenter();
            printer.setFontSize(1);
            printer.print(reconcileDTO.getTitle());

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLineFeed();
            printer.printLineFeed();

            /*
             * 以下为正文设置
             * */

            printer.setAlignLeft();
            printer.print("档口地址："+reconcileDTO.getShopAddress());
            printer.printLineFeed();
            printer.print("档口电话："+reconcileDTO.getShopTel());
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.print("对账日期："+reconcileDTO.getReconcileDate());
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.printLine();
            printer.setFontSize(1);
            printer.print("实收总额："+reconcileDTO.getBalance());
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.print("总收入："+reconcileDTO.getTotalIncome()+"         "+"总支出："+
                    reconcileDTO.getTotalExpenditure());
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.printLine();
            printer.printLineFeed();
            printer.setEmphasizedOn();

            printer.setFontSize(1);
            for (StatisPayDTO statisPayDTO : reconcileDTO.getPayDTOList()){
                // Right-align the pay name and amount columns
                String spaceName = PrintUtils.getSpace(24-PrintUtils.getStringCharacterLength(statisPayDTO.getPayName()+":"));
                // Pads the amount to 10 columns so the amounts line up on the right; for example,
                // an amount of "12.5" gets 10 - 4 = 6 leading spaces. The name and its colon are
                // padded the same way to 24 columns.
                String spaceAmount = PrintUtils.getSpace(10-PrintUtils.getStringCharacterLength(statisPayDTO.getPayAmount()+""));
                printer.print(spaceName+statisPayDTO.getPayName()+":"+spaceAmount+statisPayDTO.getPayAmount());
                printer.printLineFeed();
            }

            printer.setFontSize(0);

            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.printLine();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setEmphasizedOff();

            printer.print("技术支持:示例科技");
            printer.printLineFeed();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Stamps the current device time, formatted in the default time zone.
            printer.print("打印时间："+formatter.format(new Date().getTime()));
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();

            // 打印结束   end

            list.add(printer.getDataAndReset());
            list.add(printer.getDataAndClose());
            return list;
        }
        catch(Exception e)
        {
            // A null DTO or a null payment list also ends here, so the caller receives nothing to
            // print.
            return new ArrayList();
        }
    }

    /**
     * Prefixes "+" only for positive values: 5 becomes "+5", while -3 stays "-3" and 0 stays "0".
     */
    private String getNum(Number number){
        if (number.doubleValue()>0){
            return "+"+number.toString();
        }
        return ""+number.toString();
    }
}
