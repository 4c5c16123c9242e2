/*
 * Writes the shared title, header text, footer text, QR code block and printed-time line of a bill
 * through a PrinterWriter, using print settings loaded once for the bill type. The printer field
 * is never assigned in this class, so it must be set before any print method runs. The header
 * methods begin the output and the footer methods end it. Each method writes into the printer's
 * buffer and moves finished chunks into previewDataList with getDataAndReset. QR command bytes go
 * into that list directly, and some text is left in the buffer for the caller to flush. The bill
 * type in fromView chooses between fixed rules for a few types and the configured header and
 * footer source.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter;
import am.util.printer.rd.BarcodeSetting;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * Description: 数据处理
 */
public class BasePrintDataMaker {
    //    公共顶部数据组装、打印
//    打印接口
    protected PrinterWriter printer;

    //    打印的数据
    protected PrintDetailBean detailBean;

    /**
     * Holds the bill type exactly as passed in, even when the settings are borrowed from another
     * type, so the title and header/footer rules still follow the real type. For example, type 17
     * loads type 15's settings but still takes the fixed-footer branch in printFooter.
     */
    private int fromView;

    /**
     * Loads the settings once per maker. Type 15 reads type 12's settings, type 17 reads type
     * 15's, and every other type reads its own.
     */
    public BasePrintDataMaker(int viewType) {
        this.fromView = viewType;
        // 部分单据类型沿用其他类型的打印设置
        if (viewType == 15) {
            detailBean = Tools.getPrintData(12);
        } else if (viewType == 17) {
            detailBean = Tools.getPrintData(15);
        } else {
            detailBean = Tools.getPrintData(viewType);
        }

    }

    /**
     * Writes the bill title and then the header text. The title goes into previewDataList as its
     * own chunk, but the header text stays in the printer buffer for the caller to flush along
     * with the following content.
     */
    protected void printHeader(ArrayList<byte[]> previewDataList) throws IOException {
        // Type 12 always gets the fixed title, whatever the bean's bill title says. Other types
        // print no title when the bill title is empty, but an empty chunk is still added below.
        if (fromView == 12) {
            printer.setAlignCenter();
            printer.setFontSize(2);
            printer.setEmphasizedOn();
            printer.print("调拨单");
            printer.printSmallLineFeed();
            printer.setFontSize(0);
        } else {
            if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
                printer.setAlignCenter();
                printer.setFontSize(2);
                printer.setEmphasizedOn();
                printer.print(detailBean.getBillTitle());
                printer.printSmallLineFeed();
                printer.setFontSize(0);
            }
        }

        // This flush closes the large, centered, emphasized title block. The align and emphasis
        // resets after it apply only to text written later; the font size was already set back to
        // 0 inside the branch.
        previewDataList.add(printer.getDataAndReset());
        printer.setAlignLeft();
        printer.setEmphasizedOff();
        // These four types ignore the system print source setting and use only the bean's
        // configured header.
        if (fromView == 17 || fromView == 7 || fromView == 9 || fromView == 12) {
            if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                printer.print(detailBean.getPrintHeader());
                printer.printLineFeed();
            }
        } else {
            // The print source value decides which header is printed, or both and in which order.
            // For "3" the system header comes before the salesperson header; for "4" the order is
            // reversed. Any value not listed prints no header.
            switch (Tools.getPrintSys()) {
                case "": //不设置
                case "1": //系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "2": //销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "3": //系统设置+销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "4": //销售人员+系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    break;
            }
        }
    }



    //微订货样式打印头部
    protected void printHeader(ArrayList<byte[]> previewDataList, int isCaoGao) throws IOException {
        // Works like the one-argument printHeader, with two differences: a draft marker is
        // appended to the title when isCaoGao is 0, and type 17 is not among the fixed-header
        // types, so it follows the print source setting.
        if (fromView == 12) {
            printer.setAlignCenter();
            printer.setFontSize(2);
            printer.setEmphasizedOn();
            printer.print("调拨单");
            printer.printSmallLineFeed();
            printer.setFontSize(0);
        } else {
            if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
                printer.setAlignCenter();
                printer.setFontSize(2);
                printer.setEmphasizedOn();
                // Only the value 0 marks a draft. Any other value, for example 1, prints the plain
                // bill title.
                if (isCaoGao == 0) {
                    printer.print(detailBean.getBillTitle() + "(草稿)");
                } else {
                    printer.print(detailBean.getBillTitle());
                }
                printer.printSmallLineFeed();
                printer.setFontSize(0);
            }
        }
        previewDataList.add(printer.getDataAndReset());
        printer.setAlignLeft();
        printer.setEmphasizedOff();

        if (fromView == 7 || fromView == 9 || fromView == 12) {
            if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                printer.print(detailBean.getPrintHeader());
                printer.printLineFeed();
            }
        } else {
            switch (Tools.getPrintSys()) {
                case "": //不设置
                case "1": //系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "2": //销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "3": //系统设置+销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    break;
                case "4": //销售人员+系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                        printer.print(detailBean.getPersonHeader());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                        printer.print(detailBean.getPrintHeader());
                        printer.printLineFeed();
                    }
                    break;
            }
        }
    }


    /**
     * Prints only a title block, taking the text from the argument instead of the bean, and no
     * header text follows. Type 12 still replaces it with the fixed title.
     */
    protected void printHeaderName(ArrayList<byte[]> previewDataList, String title) throws IOException {
        if (fromView == 12) {
            printer.setAlignCenter();
            printer.setFontSize(2);
            printer.setEmphasizedOn();
            printer.print("调拨单");
            printer.printSmallLineFeed();
            printer.setFontSize(0);
        } else {
            if (StringUtil.isNotEmpty(title)) {
                printer.setAlignCenter();
                printer.setFontSize(2);
                printer.setEmphasizedOn();
                printer.print(title);
                printer.printSmallLineFeed();
                printer.setFontSize(0);
            }
        }

        previewDataList.add(printer.getDataAndReset());
        printer.setAlignLeft();
        printer.setEmphasizedOff();
    }



    //微订货样式打印头部
    protected void printHeaderSale(ArrayList<byte[]> previewDataList, int isCaoGao) throws IOException {
        // Builds the title the same way as the draft-aware printHeader. Outside types 7, 9 and 12,
        // though, the header source comes from the bean's printHf value instead of the system
        // print source setting.
        if (fromView == 12) {
            printer.setAlignCenter();
            printer.setFontSize(2);
            printer.setEmphasizedOn();
            printer.print("调拨单");
            printer.printSmallLineFeed();
            printer.setFontSize(0);
        } else {
            if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
                printer.setAlignCenter();
                printer.setFontSize(2);
                printer.setEmphasizedOn();
                if (isCaoGao == 0) {
                    printer.print(detailBean.getBillTitle() + "(草稿)");
                } else {
                    printer.print(detailBean.getBillTitle());
                }
                printer.printSmallLineFeed();
                printer.setFontSize(0);
            }
        }
        previewDataList.add(printer.getDataAndReset());
        printer.setAlignLeft();
        printer.setEmphasizedOff();

        if (fromView == 7 || fromView == 9 || fromView == 12) {
            if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                printer.print(detailBean.getPrintHeader());
                printer.printLineFeed();
            }
        } else {
            // A printHf of 1 selects only the salesperson header; any other value selects only the
            // system header, so this method never prints both.
            if (detailBean.getPrintHf() == 1) {
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    printer.print(detailBean.getPersonHeader());
                    printer.printLineFeed();
                }
            } else {
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    printer.print(detailBean.getPrintHeader());
                    printer.printLineFeed();
                }
            }

        }
    }

    /**
     * Writes the footer text, then the QR code block and the closing time line, depending on the
     * printer driver setting. Footer text is chosen by the same type and print source rules as
     * printHeader.
     */
    protected void printFooter(ArrayList<byte[]> previewDataList) throws IOException {
        LogUtil.d("test31", "leixing" + detailBean.getCompatibleType());

        if (fromView == 17 || fromView == 7 || fromView == 9 || fromView == 12) {
            if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                printer.print(detailBean.getPrintFooter());
                printer.printLineFeed();
            }
        } else {
            switch (Tools.getPrintSys()) {
                case "": //不设置
                case "1": //系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                        printer.print(detailBean.getPrintFooter());
                        printer.printLineFeed();
                    }
                    break;
                case "2": //销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                        printer.print(detailBean.getPersonFooter());
                        printer.printLineFeed();
                    }
                    break;
                case "3": //系统设置+销售人员
                    if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                        printer.print(detailBean.getPrintFooter());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                        printer.print(detailBean.getPersonFooter());
                        printer.printLineFeed();
                    }
                    break;
                case "4": //销售人员+系统设置
                    if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                        printer.print(detailBean.getPersonFooter());
                        printer.printLineFeed();
                    }
                    if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                        printer.print(detailBean.getPrintFooter());
                        printer.printLineFeed();
                    }
                    break;
            }
        }
        // Type 12 gets two extra blank lines between the footer text and the codes.
        if (fromView == 12) {
            printer.printLineFeed();
            printer.printLineFeed();
        }
        // The driver checks form an if/else-if chain, so at most one of the driver 2 and driver 3
        // QR blocks runs.
        if (detailBean.isDriverWith(PrintConstant.PRINT_DRIVER_2)) {
            // For type 1 with the qrcodeSetting system value "2", only the personal code is
            // considered and the goods-lookup code is never a fallback. In every other case the
            // regular code wins, and the goods-lookup code prints only when the regular one is
            // off.
            if (fromView == 1) {
                //移动微订货二维码
                String qrcodeSetting = Tools.getSysSetting("qrcodeSetting");
                if (StringUtil.isNotEmpty(qrcodeSetting) && "2".equals(qrcodeSetting)) {
                    if (detailBean.isPrintQrcode())
                        EscPrintUtils.printPersonQrcode(printer, previewDataList, detailBean);
                } else {
                    //打印二维码
                    if (detailBean.isPrintQrcode())
                        EscPrintUtils.printQrcode(printer, previewDataList, detailBean);
                    else if (detailBean.isPrintHuochacha()) {
                        //打印货查查二维码
                        EscPrintUtils.printQrcodeHcc(printer, previewDataList, detailBean);
                    }
                }
            } else {
                //打印二维码
                if (detailBean.isPrintQrcode())
                    EscPrintUtils.printQrcode(printer, previewDataList, detailBean);
                else if (detailBean.isPrintHuochacha()) {
                    //打印货查查二维码
                    EscPrintUtils.printQrcodeHcc(printer, previewDataList, detailBean);
                }
            }
        } else if (detailBean.isDriverWith(PrintConstant.PRINT_DRIVER_3)) {

            // Starts as a new empty list, so when QR printing is off the size check and the
            // goods-lookup add below work on a fresh list.
            List<UpdatePrintSettingQrcodeDTO> printQrcodeList = new ArrayList<>();
            int space = 0;
            if (fromView == 1) {
                String qrcodeSetting = Tools.getSysSetting("qrcodeSetting");
                if (StringUtil.isNotEmpty(qrcodeSetting) && "2".equals(qrcodeSetting)) {
                    if (detailBean.isPrintQrcode()) {
                        printQrcodeList = detailBean.getPersonQrcodeDTOList();
                    }

                } else {
                    if (detailBean.isPrintQrcode()) {
                        printQrcodeList = detailBean.getQrcodeDTOList();
                    }
                }

            } else {
                //打印二维码
                if (detailBean.isPrintQrcode()) {
                    printQrcodeList = detailBean.getQrcodeDTOList();
                }

            }
            // A blank line separates the footer from the codes only when regular codes are
            // present. A lone goods-lookup code added below does not get one.
            if (printQrcodeList.size() > 0) {
                printer.printLineFeed();
            }
            UpdatePrintSettingQrcodeDTO huochaDTO = new UpdatePrintSettingQrcodeDTO();

            if (detailBean.isPrintHuochacha()) {
                //打印货查查二维码
                huochaDTO.setQrcodeConnent(detailBean.getHuochachaQrcode());
                huochaDTO.setRemark("扫码查货");
                printQrcodeList.add(huochaDTO);
            }

            // 按二维码个数确定左侧留白
            switch (printQrcodeList.size()) {
                // Counts of 0 or above 4 match no case and leave space at 0; for example, five
                // codes print with no left padding.
                case 1:
                    space = 27;
                    break;
                case 2:
                    space = 12;
                    break;
                case 3:
                    space = 6;
                    break;
                case 4:
                    space = 2;
                    break;
            }
            // For each code, the padding spaces are flushed first so that the preview list holds
            // them before that code's QR command bytes. The command itself is built by PrintUtils,
            // not through the printer buffer, so it is added to the list directly.
            for (UpdatePrintSettingQrcodeDTO qrcodeDTO : printQrcodeList) {

                printer.print(PrintUtils.getSpace(space));
                previewDataList.add(printer.getDataAndReset());
                BarcodeSetting barcodeSetting = new BarcodeSetting();
                barcodeSetting.setQrcodeDotSize(4);
                // The code content is padded with getStringWithSpace to PrintConstant.StringLength
                // before the command is built, and each code uses a dot size of 4.
                previewDataList.add(PrintUtils.getBarcodeCmd(barcodeSetting, PrintUtils.getStringWithSpace(qrcodeDTO.getQrcodeConnent(), PrintConstant.StringLength)));

            }
            // The remark texts under the codes are written into the printer buffer and flushed a
            // few lines below.
            EscPrintUtils.printQrcodeRemark(printer, previewDataList, printQrcodeList);
            if (detailBean.isPrintHuochacha()) {
                // Undoes the temporary goods-lookup add. When the list was obtained from
                // detailBean, this keeps the extra entry from staying in it for a later print.
                printQrcodeList.remove(huochaDTO);
            }
            previewDataList.add(printer.getDataAndReset());
        }
        // Drivers 2 and 3 always end with a separator line, the time and support line, and three
        // blank lines.
        if (detailBean.isDriverWith(PrintConstant.PRINT_DRIVER_2) || detailBean.isDriverWith(PrintConstant.PRINT_DRIVER_3)) {
            printer.printLine(0);
            printer.printLineFeed();
            printDateWx();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();
        } else if (detailBean.isDriverWith(PrintConstant.PRINT_DRIVER_1)) {
            // Under driver 1 this method prints no QR codes. It builds the same list only to
            // decide on the closing lines, which are skipped when any regular code is selected;
            // the goods-lookup setting is not checked here.
            List<UpdatePrintSettingQrcodeDTO> printQrcodeList = new ArrayList<>();
            if (fromView == 1) {
                String qrcodeSetting = Tools.getSysSetting("qrcodeSetting");
                if (StringUtil.isNotEmpty(qrcodeSetting) && "2".equals(qrcodeSetting)) {
                    if (detailBean.isPrintQrcode()) {
                        printQrcodeList = detailBean.getPersonQrcodeDTOList();
                    }

                } else {
                    if (detailBean.isPrintQrcode()) {
                        printQrcodeList = detailBean.getQrcodeDTOList();
                    }
                }

            } else {
                //打印二维码
                if (detailBean.isPrintQrcode()) {

                    printQrcodeList = detailBean.getQrcodeDTOList();
                }

            }
            if (printQrcodeList.size() == 0) {
                printer.printLine(0);
                printer.printLineFeed();
                printDateWx();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();

            }
        }

    }


    /**
     * 不打印二维码的底部公用
     */
    protected void printFooterNoQrcode(ArrayList<byte[]> previewDataList) throws IOException {
        // Always uses the system footer, whatever the type or print source setting. It then prints
        // a full date-time stamp, 20 spaces and the support text, all left in the printer buffer
        // for the caller.
        if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
            printer.print(detailBean.getPrintFooter());
            printer.printLineFeed();
        }
        printer.printLine(0);
        printer.printLineFeed();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = "打印时间：" + simpleDateFormat.format(new Date().getTime());

        printer.print(time + PrintUtils.getSpace(20));
        printer.print("技术支持:示例软件");
        printer.printLineFeed();
        printer.printLineFeed();
        printer.printLineFeed();
    }

//    订单打印底部公用

    protected void printFooterSale(ArrayList<byte[]> previewDataList) throws IOException {
        // This footer picks its text by printHf, as printHeaderSale does. It chooses QR codes from
        // the bean's own flags and lists instead of the qrcodeSetting system value, and tests
        // drivers with checkDriverWith instead of isDriverWith.
        LogUtil.d("test31", "leixing" + detailBean.getCompatibleType());

        if (fromView == 17 || fromView == 7 || fromView == 9 || fromView == 12) {
            if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                printer.print(detailBean.getPrintFooter());
                printer.printLineFeed();
            }
        } else {

            if (detailBean.getPrintHf() == 1) {
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    printer.print(detailBean.getPersonFooter());
                    printer.printLineFeed();
                }
            } else {
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    printer.print(detailBean.getPrintFooter());
                    printer.printLineFeed();
                }
            }
        }
        if (fromView == 12) {
            printer.printLineFeed();
            printer.printLineFeed();
        }
        // Under driver 2, the personal code prints when printPersonQrCode is 1, otherwise the
        // regular code prints. Unlike printFooter, isPrintQrcode is not checked first.
        if (detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_2)) {
            if (detailBean.getPrintPersonQrCode() == 1) {
                //移动微订货二维码
                EscPrintUtils.printPersonQrcode(printer, previewDataList, detailBean);

            } else {
                //打印二维码
                EscPrintUtils.printQrcode(printer, previewDataList, detailBean);

            }
        } else if (detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_3)) {

            //   打印二维码
            List<UpdatePrintSettingQrcodeDTO> printQrcodeList = new ArrayList<>();
            int space = 0;

            // The empty list created above is replaced by the bean's prepared list, so the codes
            // and their order come entirely from getPrintQrcodeList.
            printQrcodeList = detailBean.getPrintQrcodeList();

            if (printQrcodeList.size() > 0) {
                printer.printLineFeed();
            }
            UpdatePrintSettingQrcodeDTO huochaDTO = new UpdatePrintSettingQrcodeDTO();

            if (detailBean.isPrintHuochacha()) {
                //打印货查查二维码
                huochaDTO.setQrcodeConnent(detailBean.getHuochachaQrcode());
                huochaDTO.setRemark("扫码查货");
                printQrcodeList.add(huochaDTO);
            }

            // 按二维码个数确定左侧留白
            switch (printQrcodeList.size()) {
                case 1:
                    space = 27;
                    break;
                case 2:
                    space = 12;
                    break;
                case 3:
                    space = 6;
                    break;
                case 4:
                    space = 2;
                    break;
            }
            for (UpdatePrintSettingQrcodeDTO qrcodeDTO : printQrcodeList) {
                printer.print(PrintUtils.getSpace(space));
                previewDataList.add(printer.getDataAndReset());
                BarcodeSetting barcodeSetting = new BarcodeSetting();
                barcodeSetting.setQrcodeDotSize(4);
                previewDataList.add(PrintUtils.getBarcodeCmd(barcodeSetting, PrintUtils.getStringWithSpace(qrcodeDTO.getQrcodeConnent(), PrintConstant.StringLength)));
            }
            EscPrintUtils.printQrcodeRemark(printer, previewDataList, printQrcodeList);
            if (detailBean.isPrintHuochacha()) {
                // Undoes the temporary goods-lookup add, as in printFooter, so the entry does not
                // stay in the list obtained from detailBean.
                printQrcodeList.remove(huochaDTO);
            }
            previewDataList.add(printer.getDataAndReset());

        }
        if (detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_2) || detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_3)) {

            printer.printLine(0);
            printer.printLineFeed();
            printDateWx();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();
        } else if (detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_1)) {

            // Under driver 1 the closing lines print only when there are no regular codes and the
            // goods-lookup code is off, so either setting suppresses them.
            List<UpdatePrintSettingQrcodeDTO> printQrcodeList = new ArrayList<>();

//                打印二维码
            printQrcodeList = detailBean.getPrintQrcodeList();


            if (printQrcodeList.size() == 0 && !detailBean.isPrintHuochacha()) {
                printer.printLine(0);
                printer.printLineFeed();
                printDateWx();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();

            }
        }

    }


    /**
     * Prints a short time stamp on the left and right-aligns the support text, with the contact id
     * from KuaiShouAppHolder, on the same line within a 68-character width.
     */
    protected void printDateWx() throws IOException {
        String time = "打印：";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        time = time + simpleDateFormat.format(new Date().getTime());
        printer.print(time);
        String wxkf = "技术支持:示例软件(微信:" + KuaiShouAppHolder.getmKfwx() + ")";
        int length = PrintUtils.getStringCharacterLength(wxkf);
        // The gap is whatever remains of 68 after both texts, as measured by
        // getStringCharacterLength. For example, if the time text measures 20 and the support text
        // 40, 8 spaces are inserted and the line totals 68.
        int spaceLength = 68 - (PrintUtils.getStringCharacterLength(time) + length);
        printer.print(PrintUtils.getSpace(spaceLength) + wxkf);
    }

//    打印联系信息

    protected String linkNameAndNum(String mobile,String unitContact){
        // Joins contact then mobile with a slash, so ("123", "A") gives "A/123". A null argument
        // appears as the text "null" through string concatenation.
        return unitContact+"/"+mobile;
    }
}
