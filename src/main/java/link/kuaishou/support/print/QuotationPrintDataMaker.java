/*
 * Builds 110 mm printer bytes for a quotation. The output runs in order: a title, the inherited
 * header, a customer block, one block per clothing item, a style-count total, the remark and the
 * inherited footer. Output is split into byte chunks at getDataAndReset, and the last chunk closes
 * the writer. Any IOException makes the whole result an empty list.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter110mm;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.Tools;

/**
 * 报价单打印
 */

public class QuotationPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    private Context mContext;
    private QuotationSingleDTO mCsrSeqDetailDto;
    /**
     * getPrintData replaces this empty bean with settings type 15.
     */
    PrintDetailBean detailBean = new PrintDetailBean();

    public QuotationPrintDataMaker(Context context, QuotationSingleDTO quotationSingleDTO) {
        super(17);
        this.mContext = context;
        this.mCsrSeqDetailDto = quotationSingleDTO;
    }

    @Override
    public List<byte[]> getPrintData(int copies) {
        detailBean = Tools.getPrintData(15);
        ArrayList<byte[]> dataList = new ArrayList<>();
        try {
            // The inherited printer field gets a new writer on each call, so a call never reuses
            // earlier output.
            printer = new PrinterWriter110mm();
            // Pushes the title right by padding to 67 columns minus its measured width.
            printer.print(PrintUtils.getSpace(67 - PrintUtils.getStringCharacterLength("报价单")) + "报价单");
            printer.printLineFeed();
            printHeader(dataList);
            printer.printSmallLineFeed();


            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("客户: " + mCsrSeqDetailDto.getCsrCustomerName());
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();

            printer.setLineHeightDefault();
            String s = "联系方式: " + mCsrSeqDetailDto.getCsrCustomerMobile();
            // Pads the left field to 32 columns so the second field starts at column 32; a field
            // measuring 20 gets 12 spaces.
            printer.print(s + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength(s)));
            printer.print("单据编号: " + mCsrSeqDetailDto.getQuotationNo());
            printer.printLineFeed();
            String s1 = "开单时间: " + mCsrSeqDetailDto.getQuotationDate();
            printer.print(s1 + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength(s1)));
            printer.print("报 价 员: " + mCsrSeqDetailDto.getCustomerName());

            printer.printLineFeed();
            // Closes the header as its own chunk before the item list is written.
            dataList.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printData();

            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            List<QuotationClothingDTO> clothingList = mCsrSeqDetailDto.getClothingDTOList();
            // The style count is the item list size, or 0 when the list is null, matching
            // printData, which prints no items then.
            printer.print("合计" + PrintUtils.getSpace(15) + (clothingList == null ? 0 : clothingList.size()) + "款");
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();

            printer.printLine();
            printer.printLineFeed();

            printer.print("备  注:" + mCsrSeqDetailDto.getRemark());
            printer.printLineFeed();
            printer.printLineFeed();
            printFooter(dataList);

            dataList.add(printer.getDataAndClose());
        } catch (IOException e) {
            return new ArrayList<>();
        }
        return dataList;
    }

    private void printData() throws IOException {
        List<QuotationClothingDTO> dtoList = mCsrSeqDetailDto.getClothingDTOList();
        if (dtoList != null) {
            for (QuotationClothingDTO ossd : dtoList) {
                printer.setFontSize(0, 1);
                String s = linkNameAndNum(ossd.getClothingName(), ossd.getClothingNo());
                // Pads name and number to 40 columns so each unit price lines up.
                printer.print(s + PrintUtils.getSpace(40 - PrintUtils.getStringCharacterLength(s)));
                printer.print("单价: " + Tools.get2Number(ossd.getPrice()));

                printer.setFontSize(0);
                printer.printLineFeed();

                printer.print("颜色: " + ossd.getColorStr());
                printer.printLineFeed();
                printer.print("尺码: " + ossd.getSizeStr());

                printer.printLineFeed();

                printer.printLine();
                printer.printLineFeed();
            }
        }
    }

}
