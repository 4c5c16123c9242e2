/*
 * Formats sales-receipt sections for an ESC-style printer through a PrinterWriter: summary rows, a
 * title line beside a QR code, and rows of one to four QR codes with their remark lines. Text is
 * laid out by padding with spaces against a fixed line width, measured with
 * PrintUtils.getStringCharacterLength. Methods that mix text and images take a commandData list.
 * Before each bitmap is appended, they move the printer's buffered bytes into that list with
 * getDataAndReset, so the text and images stay in print order. The printRemark overloads are
 * private helpers that the QR methods pick according to how many codes sit side by side.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterCpclSDK;
import am.util.printer.PrinterWriter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.libcore.util.QRCodeUtil;
import link.libcore.util.StringUtil;

/**
 * 打印机打印工具类
 */

public class EscPrintUtils {
    private static final String TAG = "Utils";
    /**
     * Width of one receipt line in the units returned by getStringCharacterLength. Every padded
     * row is sized against it.
     */
    public static final int PageWidth = 68;
    public static final String nameAndNum = "款号/商品";
    private static PrinterCpclSDK zpSDK;
    /**
     * Money is shown with thousands grouping and two decimals. For example, 1234.5 becomes
     * "1,234.50".
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT = new DecimalFormat("#,##0.00");

    /**
     * Prints each remark on its own centred line after a blank line. The printer's centre
     * alignment does the layout, so no padding is computed here.
     */
    private static void printRemark(PrinterWriter printer, String[] remarks) throws IOException {
        printer.printLineFeed();
        printer.setAlignCenter();
        for (String remark : remarks) {
            printer.print(remark);
            printer.printLineFeed();
        }
    }

    /**
     * Lays out two remark columns, 28 units wide each, behind a 6-space left margin. Row i takes
     * the i-th line from each array, and the shorter array is filled with blanks. Example: remark1
     * of width 10 gets (28-10)/2 = 9 spaces on each side, with 6 more on the left (15 + 10 + 9). A
     * remark2 of width 4 then gets 12 spaces before it. The row totals 50 and is padded out to 68.
     */
    private static void printRemark(PrinterWriter printer, String[] remarks1, String[] remarks2) throws IOException {
        printer.printLineFeed();
        // A null array stands for a column with no remark, so the other column still prints and
        // the index loop below needs no null checks.
        if (remarks1 == null) {
            remarks1 = new String[]{""};
        }
        if (remarks2 == null) {
            remarks2 = new String[]{""};
        }
        for (int i = 0; i < Math.max(remarks1.length, remarks2.length); i++) {
            String remark1 = remarks1.length <= i ? "" : remarks1[i];
            String remark2 = remarks2.length <= i ? "" : remarks2[i];
            // Text wider than a column is cut to the column width so the next column keeps its
            // place.
            if (PrintUtils.getStringCharacterLength(remark1) > 28) {
                remark1 = PrintUtils.substringToWidth(remark1, 28);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 28) {
                remark2 = PrintUtils.substringToWidth(remark2, 28);
            }
            int remarkSpace1 = (28 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkSpace2 = (28 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            //左边加六个空格
            printer.setAlignLeft();
            String remark = PrintUtils.getSpace(remarkSpace1 + 6) + remark1 + PrintUtils.getSpace(remarkSpace1) +
                    PrintUtils.getSpace(remarkSpace2) + remark2;
            // A row that is blank in every column prints only a line feed, which keeps the rows
            // from the other columns aligned vertically.
            if (remark.trim().length() == 0) {
                printer.printLineFeed();
            } else {
                // Pads the row to the full PageWidth so the row always fills one whole line.
                printer.print(remark + PrintUtils.getSpace(PageWidth - PrintUtils.getStringCharacterLength(remark)));
                printer.printLineFeed();
            }
        }
    }

    /**
     * Three-column version of the layout above, with no left margin. Each text is cut at width 22.
     * The centring spans are 23, 22 and 21 (66 in all), so the middle column sits slightly right
     * of centre. Example: remark1 of width 5 gets (23-5)/2 = 9 spaces on each side.
     */
    private static void printRemark(PrinterWriter printer, String[] remarks1, String[] remarks2, String[] remarks3) throws IOException {
        printer.printLineFeed();
        if (remarks1 == null) {
            remarks1 = new String[]{""};
        }
        if (remarks2 == null) {
            remarks2 = new String[]{""};
        }
        if (remarks3 == null) {
            remarks3 = new String[]{""};
        }
        for (int i = 0; i < Math.max(Math.max(remarks1.length, remarks2.length), remarks3.length); i++) {
            String remark1 = remarks1.length <= i ? "" : remarks1[i];
            String remark2 = remarks2.length <= i ? "" : remarks2[i];
            String remark3 = remarks3.length <= i ? "" : remarks3[i];
            if (PrintUtils.getStringCharacterLength(remark1) > 22) {
                remark1 = PrintUtils.substringToWidth(remark1, 22);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 22) {
                remark2 = PrintUtils.substringToWidth(remark2, 22);
            }
            if (PrintUtils.getStringCharacterLength(remark3) > 22) {
                remark3 = PrintUtils.substringToWidth(remark3, 22);
            }
            // Integer division rounds odd leftovers down. A width-6 remark in the 23 span gets 8
            // spaces per side, which fills 22 of the 23.
            int remarkSpace1 = (23 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkSpace2 = (22 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            int remarkSpace3 = (21 - PrintUtils.getStringCharacterLength(remark3)) / 2;

            printer.setAlignLeft();
            String remark = PrintUtils.getSpace(remarkSpace1) + remark1 + PrintUtils.getSpace(remarkSpace1) +
                    PrintUtils.getSpace(remarkSpace2) + remark2 + PrintUtils.getSpace(remarkSpace2) +
                    PrintUtils.getSpace(remarkSpace3) + remark3;
            if (remark.trim().length() == 0) {
                printer.printLineFeed();
            } else {
                printer.print(remark + PrintUtils.getSpace(PageWidth - PrintUtils.getStringCharacterLength(remark)));
                printer.printLineFeed();
            }
        }
    }

    /**
     * Four-column version. Each text is cut at width 17 and centred in spans of 17, 18, 18 and 17.
     * Example: a width-5 remark in an 18 span gets (18-5)/2 = 6 spaces per side, which fills 17.
     */
    private static void printRemark(PrinterWriter printer, String[] remarks1, String[] remarks2, String[] remarks3, String[] remarks4) throws IOException {
        printer.printLineFeed();
        if (remarks1 == null) {
            remarks1 = new String[]{""};
        }
        if (remarks2 == null) {
            remarks2 = new String[]{""};
        }
        if (remarks3 == null) {
            remarks3 = new String[]{""};
        }
        if (remarks4 == null) {
            remarks4 = new String[]{""};
        }
        for (int i = 0; i < Math.max(Math.max(Math.max(remarks1.length, remarks2.length), remarks3.length), remarks4.length); i++) {
            String remark1 = remarks1.length <= i ? "" : remarks1[i];
            String remark2 = remarks2.length <= i ? "" : remarks2[i];
            String remark3 = remarks3.length <= i ? "" : remarks3[i];
            String remark4 = remarks4.length <= i ? "" : remarks4[i];
            if (PrintUtils.getStringCharacterLength(remark1) > 17) {
                remark1 = PrintUtils.substringToWidth(remark1, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 17) {
                remark2 = PrintUtils.substringToWidth(remark2, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark3) > 17) {
                remark3 = PrintUtils.substringToWidth(remark3, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark4) > 17) {
                remark4 = PrintUtils.substringToWidth(remark4, 17);
            }

            int remarkSpace1 = (17 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkSpace2 = (18 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            int remarkSpace3 = (18 - PrintUtils.getStringCharacterLength(remark3)) / 2;
            int remarkSpace4 = (17 - PrintUtils.getStringCharacterLength(remark4)) / 2;
            printer.setAlignLeft();
            String remark = PrintUtils.getSpace(remarkSpace1) + remark1 + PrintUtils.getSpace(remarkSpace1) +
                    PrintUtils.getSpace(remarkSpace2) + remark2 + PrintUtils.getSpace(remarkSpace2) +
                    PrintUtils.getSpace(remarkSpace3) + remark3 + PrintUtils.getSpace(remarkSpace3) +
                    PrintUtils.getSpace(remarkSpace4) + remark4;
            if (remark.trim().length() == 0) {
                printer.printLineFeed();
            } else {
                printer.print(remark + PrintUtils.getSpace(PageWidth - PrintUtils.getStringCharacterLength(remark)));
                printer.printLineFeed();
            }
        }
    }

    /**
     * 略帐(总数量+RMB+合计)
     *
     * @param printer
     * @param sumTitle 总数量
     * @param itemsNum 数量
     * @param itemsSum 合计
     * @param pieceNum 件数
     * @param colWidth
     * @param haveLine
     * @param isTwoFontSize
     * @throws IOException
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     double itemsSum, int pieceNum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize) throws IOException {
        // Formats the double with a leading yuan sign and DEFAULT_DECIMAL_FORMAT, then hands off
        // to the String overload.
        printSumPrice(printer, sumTitle, itemsNum, "￥" + DEFAULT_DECIMAL_FORMAT.format(itemsSum), pieceNum, colWidth,
                haveLine, isTwoFontSize);
    }


    /**
     * 略帐(总数量+RMB+合计)
     *
     * @param printer
     * @param sumTitle      总数量
     * @param itemsNum      数量
     * @param itemsSum      合计
     * @param pieceNum      件数
     * @param colWidth
     * @param haveLine
     * @param isTwoFontSize
     * @throws IOException
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     String itemsSum, int pieceNum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize) throws IOException {
        printer.setEmphasizedOn();
        // Selects font size (0, 1) when the taller variant is asked for, otherwise size 0. Size 0
        // is restored after the line feed, so later rows are unaffected.
        if (isTwoFontSize) {
            printer.setFontSize(0, 1);
        } else {
            printer.setFontSize(0);
        }
        int WidthHalf = 0;
        int totalsWidth = 0;
        // Example: trailing columns 10, 12 and 14 give totalsWidth 36. itemsNum "5" and itemsSum
        // "100.00" then get 36 - 7 = 29 spaces between them.
        totalsWidth = colWidth[colWidth.length - 2] + colWidth[colWidth.length - 3] + colWidth[colWidth.length - 1];
        WidthHalf = totalsWidth - PrintUtils.getStringCharacterLength((itemsNum + itemsSum));
        String totalsText = itemsNum + PrintUtils.getSpace(WidthHalf) + itemsSum;

        String sumLabel = sumTitle + "：";
        // The gap between the label and the totals is whatever PageWidth leaves after the label
        // and the totals block.
        WidthHalf = PageWidth - PrintUtils.getStringCharacterLength(sumLabel + totalsText);

        if (pieceNum > 0) {
            String pieceNumStr = pieceNum + "款";
            // The piece count needs room, so the gap shrinks by 10. The count is then padded to 9
            // characters using String.length(), not display width.
            WidthHalf = WidthHalf - 10;
            printer.print(sumTitle + "：" + PrintUtils.getSpace(WidthHalf) + pieceNumStr + PrintUtils.getSpace
                    (9 - pieceNumStr.length()) + totalsText);
        } else {
            printer.print(sumTitle + "：" + PrintUtils.getSpace(WidthHalf) + totalsText);
        }

        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        // Optionally follows the row with a separator line.
        if (haveLine) {
            printer.printLine(0);
        }
    }


    /**
     * 略帐(总数量+合计)
     *
     * @param printer
     * @param sumTitle 总数量
     * @param itemsNum 数量
     * @param itemsSum 合计
     * @param colWidth
     * @param haveLine
     * @param isTwoFontSize
     * @throws IOException
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     double itemsSum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize) throws IOException {
        // Defaults showMoney to true.
        printSumPrice(printer, sumTitle, itemsNum, itemsSum, colWidth, haveLine, isTwoFontSize, true);
    }

    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     double itemsSum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize, boolean showMoney) throws IOException {
        printSumPrice(printer, sumTitle, itemsNum, "￥" + DEFAULT_DECIMAL_FORMAT.format(itemsSum), colWidth,
                haveLine, isTwoFontSize, showMoney);
    }

    /**
     * Same as the overload above but with the amount already formatted as text. Defaults showMoney
     * to true.
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     String itemsSum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize) throws IOException {
        printSumPrice(printer, sumTitle, itemsNum, itemsSum, colWidth, haveLine, isTwoFontSize, true);
    }

    /**
     * 略帐(总数量+合计)
     *
     * @param printer
     * @param sumTitle      总数量
     * @param itemsNum      数量
     * @param itemsSum      合计
     * @param colWidth
     * @param haveLine
     * @param isTwoFontSize
     * @throws IOException
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     String itemsSum, int[] colWidth,
                                     boolean haveLine, boolean isTwoFontSize, boolean showMoney) throws IOException {
        if (!showMoney) {
            itemsSum = "";
        }

        printer.setEmphasizedOn();
        if (isTwoFontSize) {
            printer.setFontSize(0, 1);
        } else {
            printer.setFontSize(0);
        }
        int WidthHalf = 0;
        int totalsWidth = 0;
        totalsWidth = colWidth[colWidth.length - 2] + colWidth[colWidth.length - 3] + colWidth[colWidth.length - 1];
        WidthHalf = totalsWidth - PrintUtils.getStringCharacterLength((itemsNum + itemsSum));
        String totalsText = itemsNum + PrintUtils.getSpace(WidthHalf) + itemsSum;
        // Rebuilds totalsText against the last column alone. Since itemsSum is now empty, the
        // spaces come before the quantity and push it to the right edge of that column.
        if (!showMoney) {
            WidthHalf = colWidth[colWidth.length - 1] - PrintUtils.getStringCharacterLength((itemsNum + itemsSum));
            totalsText = itemsNum + PrintUtils.getSpace(WidthHalf) + itemsSum;
        }


        String sumLabel = sumTitle + "：";
        WidthHalf = PageWidth - PrintUtils.getStringCharacterLength(sumLabel + totalsText);
        printer.print(sumTitle + "：" + PrintUtils.getSpace(WidthHalf) + totalsText);

        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        if (haveLine) {
            printer.printLine(0);
        }
    }

    /**
     * 略帐(总数量)
     *
     * @param printer
     * @param sumTitle
     * @param itemsNum
     * @param colWidth
     * @param haveLine
     * @throws IOException
     */

    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     int[] colWidth, boolean haveLine) throws IOException {
        int WidthHalf = 0;
        printer.setEmphasizedOn();
        String totalsText = itemsNum;
        String sumLabel = sumTitle + "：";
        WidthHalf = PageWidth - PrintUtils.getStringCharacterLength(sumLabel + totalsText);
        printer.print(sumTitle + "：" + PrintUtils.getSpace(WidthHalf) + totalsText);


        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        if (haveLine) {
            printer.printLine(0);
        }
    }

    /**
     * 略帐(总数量)
     *
     * @param printer
     * @param sumTitle
     * @param itemsNum
     * @param colWidth
     * @param haveLine
     * @param isTwoFontSize
     * @throws IOException
     */
    public static void printSumPrice(PrinterWriter printer, String sumTitle, String itemsNum,
                                     int[] colWidth, boolean haveLine, boolean isTwoFontSize) throws IOException {
        int WidthHalf = 0;
        printer.setEmphasizedOn();
        if (isTwoFontSize) {
            printer.setFontSize(0, 1);
        } else {
            printer.setFontSize(0);
        }
        String totalsText = itemsNum;
        WidthHalf = 23;
        String sumLabel = sumTitle + "：";
        WidthHalf = PageWidth - PrintUtils.getStringCharacterLength(sumLabel + totalsText) - WidthHalf;
        printer.print(sumTitle + "：" + PrintUtils.getSpace(WidthHalf) + totalsText);


        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        if (haveLine) {
            printer.printLine(0);
        }
    }

    /**
     * 标题
     *
     * @param printer
     * @param title
     * @param qrcodePayment
     */
    public static void printTitle(PrinterWriter printer, ArrayList<byte[]> commandData, String title, String qrcodePayment) throws IOException {
        printer.setAlignRight();
        commandData.add(printer.getDataAndReset());
        commandData.addAll(printer.getImageByte(QRCodeUtil.createQRCodeBitmap(qrcodePayment, 80, 90, 90)));
        commandData.add(printer.getDataAndReset());
        String[] titles = title.split("\n");
        int i = 0;
        for (String s : titles) {
            if (i == 0) {
                // The first line prints at font size 1, so its measured width is doubled to get
                // the space it takes on the page.
                int len = PrintUtils.getStringCharacterLength(s) * 2;
                // A wide first line (22 units or more when doubled) has no room for the label
                // beside it. The label goes on its own row, 54 spaces in, and the title is centred
                // by the printer below it.
                if (len >= 22) {
                    printer.setAlignLeft();
                    printer.print(PrintUtils.getSpace(54) + "扫码查货");
                    printer.printLineFeed();
                    printer.setAlignCenter();
                    printer.setFontSize(1);
                    printer.setEmphasizedOn();
                    printer.print(s);
                } else {
                    printer.setAlignLeft();
                    // A short title is centred by hand so the label can follow on the same row.
                    // Example: a title of width 8 doubles to 16, giving (68-16)/2 = 26 leading
                    // spaces. The label then follows after 26 - 14 = 12 spaces at normal size.
                    int spcLen = (PageWidth - len) / 2;
                    String spc = PrintUtils.getSpace(spcLen);
                    printer.print(spc);
                    printer.setFontSize(1);
                    printer.setEmphasizedOn();
                    printer.print(s);
                    printer.setFontSize(0);
                    printer.setEmphasizedOff();
                    printer.print(PrintUtils.getSpace(spcLen - 14) + "扫码查货");
                }
            } else {
                printer.print(s);
            }
            // After every line, the alignment, large font and bold are set again. Later title
            // lines print large, bold and centred, and this state stays in effect for whatever the
            // caller prints next.
            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setFontSize(1);
            printer.setEmphasizedOn();
            i++;
        }
    }


    /**
     * 二维码
     *
     * @param printer
     * @param printBean
     */
    public static void printQrcode(PrinterWriter printer, ArrayList<byte[]> commandData, PrintDetailBean printBean) throws IOException {
        List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = null;
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        qrcodeDTOList = new ArrayList<>();
        // The list belongs to the bean, so the optional entry is added to it directly and removed
        // at the end.
        qrcodeDTOList = printBean.getQrcodeDTOList();
        if (printBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(printBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            qrcodeDTOList.add(qrcodeDTO);
        }
        printer.setAlignCenter();
        commandData.add(printer.getDataAndReset());
        if (qrcodeDTOList.size() == 1) {
            // Each content string goes through getStringWithSpace with PrintConstant.StringLength
            // before bitmap generation. A null image list is skipped, but the buffer is still
            // flushed so the remarks follow in order.
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            // With one code, a remark is printed only if one exists, and each of its
            // newline-separated lines is centred on its own row.
            if (StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark())) {
                printRemark(printer, qrcodeDTOList.get(0).getRemark().split("\n"));
            }
        } else if (qrcodeDTOList.size() == 2) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            // A code without a remark passes null, which printRemark turns into a blank column so
            // the other remarks keep their positions.
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 3) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(2).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 4) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(2).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(3).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(3).getRemark()) ? qrcodeDTOList.get(3).getRemark().split("\n") : null);
        }
        // Removes the added entry by identity so the bean's list is back to its earlier contents
        // after a normal return.
        if (printBean.isPrintHuochacha()) {
            qrcodeDTOList.remove(qrcodeDTO);
        }
    }

    /**
     * 二维码
     *
     * @param printer
     * @param printBean
     */
    public static void printPersonQrcode(PrinterWriter printer, ArrayList<byte[]> commandData, PrintDetailBean printBean) throws IOException {
        List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = null;
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        qrcodeDTOList = new ArrayList<>();
        qrcodeDTOList = printBean.getPersonQrcodeDTOList();
        if (printBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(printBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            qrcodeDTOList.add(qrcodeDTO);
        }
        printer.setAlignCenter();
        commandData.add(printer.getDataAndReset());
        if (qrcodeDTOList.size() == 1) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            if (StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark())) {
                printRemark(printer, qrcodeDTOList.get(0).getRemark().split("\n"));
            }
        } else if (qrcodeDTOList.size() == 2) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 3) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(2).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 4) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(1).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(2).getQrcodeConnent(), PrintConstant.StringLength),
                    PrintUtils.getStringWithSpace(qrcodeDTOList.get(3).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(3).getRemark()) ? qrcodeDTOList.get(3).getRemark().split("\n") : null);
        }
        // Restores the person list by removing the temporary entry.
        if (printBean.isPrintHuochacha()) {
            qrcodeDTOList.remove(qrcodeDTO);
        }
    }

    /**
     * 二维码-货查查
     *
     * @param printer
     * @param printBean
     */
    public static void printQrcodeHcc(PrinterWriter printer, ArrayList<byte[]> commandData, PrintDetailBean printBean) throws IOException {
        List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = null;
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        qrcodeDTOList = new ArrayList<>();
        if (printBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(printBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            qrcodeDTOList.add(qrcodeDTO);
        }

        printer.setAlignCenter();
        commandData.add(printer.getDataAndReset());
        if (qrcodeDTOList.size() == 1) {
            ArrayList<byte[]> imgData = printer.getImageByte(QRCodeUtil.createQRCodeBitmap(PrintUtils.getStringWithSpace(qrcodeDTOList.get(0).getQrcodeConnent(), PrintConstant.StringLength), 180, 180));
            if (imgData != null) {
                commandData.addAll(imgData);
            }
            commandData.add(printer.getDataAndReset());
            if (StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark())) {
                printRemark(printer, qrcodeDTOList.get(0).getRemark().split("\n"));
            }
        }
        // The list is local here, so this removal changes no shared state.
        if (printBean.isPrintHuochacha()) {
            qrcodeDTOList.remove(qrcodeDTO);
        }
    }


    /**
     * 二维码备注
     *
     * @param printer
     * @param qrcodeDTOList
     * @throws IOException
     */
    public static void printQrcodeRemark(PrinterWriter printer, ArrayList<byte[]> commandData, List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList) throws IOException {
        if (qrcodeDTOList.size() == 1) {
            commandData.add(printer.getDataAndReset());
            // A single code's remark prints as centred lines, and nothing is printed when it is
            // empty.
            if (StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark())) {
                printRemark(printer, qrcodeDTOList.get(0).getRemark().split("\n"));
            }
        } else if (qrcodeDTOList.size() == 2) {
            commandData.add(printer.getDataAndReset());
            // For two or more codes, missing remarks become null, which leaves a blank column, and
            // the remaining remarks are laid out by the matching printRemark overload.
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 3) {
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null);
        } else if (qrcodeDTOList.size() == 4) {
            commandData.add(printer.getDataAndReset());
            printRemark(printer,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(0).getRemark()) ? qrcodeDTOList.get(0).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(1).getRemark()) ? qrcodeDTOList.get(1).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(2).getRemark()) ? qrcodeDTOList.get(2).getRemark().split("\n") : null,
                    StringUtil.isNotEmpty(qrcodeDTOList.get(3).getRemark()) ? qrcodeDTOList.get(3).getRemark().split("\n") : null);
        }
    }
}
