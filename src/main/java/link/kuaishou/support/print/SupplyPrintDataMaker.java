/*
 * Builds the printer byte chunks for a purchase-order slip from one PurchaseInfoSingleDTO on a
 * PrinterWriter110mm. getPrintData writes a header block, then one of three goods-table layouts
 * chosen by detailBean.getMouldName(), then fee, payment, balance and remark blocks and the
 * footer, flushing the writer into a new list entry after each block. The table methods fill
 * allCount and allSumPrice, and getPrintData reads them afterwards to work out the amount due, so
 * the table must be printed before the totals. Every layout fits its shared column widths to a
 * 68-unit line by spreading the surplus or shortfall over its leading columns. The methods ending
 * in 2 and printTablesMode32 build the same layouts for returned goods, with negated amounts and
 * totals kept in allBackCount and allBackSumPrice.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter110mm;
import am.util.printer.Table;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.libcore.util.StringUtil;

/**
 * The record to print and the running totals live in fields, so an instance prints the one order
 * given to its constructor, while each getPrintData call builds a fresh writer.
 */
public class SupplyPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    /**
     * Only used to reach the Activity window when posting the layout toast; the cast there
     * requires this to be an Activity.
     */
    private Context context;
    private PurchaseInfoSingleDTO saleOrderDetailDTO;
    /**
     * Purchase quantity and amount, zeroed and refilled by prePrint or printTablesMode3 and read
     * by getPrintData once the table is printed.
     */
    private Integer allCount = 0;
    private Double allSumPrice = 0d;
    /**
     * Return quantity and amount kept by prePrint2 and printTablesMode32; prePrint2 stores the
     * amount as a negative value.
     */
    private Integer allBackCount = 0;
    private Double allBackSumPrice = 0d;
    /**
     * Copied from detailBean.getPrintSmallCount() at the start of getPrintData; a value of 1 turns
     * on per-style subtotal rows in the default and row-per-size layouts and their return
     * versions.
     */
    private int printXj = 0;

    /**
     * Only stores the context and the purchase record; nothing is printed until getPrintData runs.
     */
    public SupplyPrintDataMaker(Context context, PurchaseInfoSingleDTO saleOrderDetailDTO) {
        super(7);
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
    }


    @Override
    public List<byte[]> getPrintData(int i) {
        ArrayList<byte[]> list = new ArrayList<>();
        try {
            // Read before any table method runs, because those methods consult printXj when
            // deciding on subtotal rows.
            printXj = detailBean.getPrintSmallCount();
            // A new writer per call, so a second call does not continue the buffer of an earlier
            // one.
            printer = new PrinterWriter110mm();
            // The header block uses the purchase status and stays in the buffer until the flush
            // after the contact lines.
            printHeader(list, saleOrderDetailDTO.getPurchaseStatus());

            printer.printSmallLineFeed();

            // Supplier line in bold with its own font size and line height, padded with spaces to
            // 40 width units as measured by PrintUtils.getStringCharacterLength; the settings are
            // put back to normal right after.
            printer.setEmphasizedOn();//粗体
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("供应商: " + saleOrderDetailDTO.getSupplyName()
                    + PrintUtils.getSpace(40 -
                    PrintUtils.getStringCharacterLength("供应商:" + saleOrderDetailDTO.getSupplyName())));
            printer.printLineFeed();

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();

            // The contact text is padded to 32 width units, and the purchase time on the next line
            // is padded the same way, so the document number and the handler label start in the
            // same column.
            printer.print("联系方式: " + saleOrderDetailDTO.getSupplyMobile()
                    + PrintUtils.getSpace(32 -
                    PrintUtils.getStringCharacterLength("联系方式: " + saleOrderDetailDTO.getSupplyMobile())));
            printer.print("单据编号: " + saleOrderDetailDTO.getPurchaseNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
            printer.printLineFeed();

            printer.print("采购时间:" + saleOrderDetailDTO.getPurchaseDate()
                    + PrintUtils.getSpace(32 -
                    PrintUtils.getStringCharacterLength("采购时间:" + saleOrderDetailDTO.getPurchaseDate())));
            printer.print("经 手 人: " + saleOrderDetailDTO.getCustomerName());
            printer.printLineFeed();

            printer.printSmallLineFeed();
            // The header and contact block is flushed as its own chunk before any table output.
            list.add(printer.getDataAndReset());


            // Mould 1 prints a title per style and colour rows across the sizes, mould 2 prints
            // one row per style, colour and size, and any other value prints the colour-by-size
            // grid with the style in the first column.
            switch (detailBean.getMouldName()) {
                case 1: //款号（名称）、颜色、尺码
                    printTablesGroupByName(printer, list);
                    break;
                case 2: //款号、款名、颜色、尺码
                    printTablesMode3(printer, list);
                    break;
                default:
                    printTablesDefault(printer, list);
                    break;
            }
            // Also collects whatever the chosen table method left in the writer after its last
            // flush, which for printTablesGroupByName and printTablesDefault includes the
            // grand-total call.
            list.add(printer.getDataAndReset());

            printer.setEmphasizedOn();//粗体
            printer.setFontSize(0, 1);
            printer.printLineFeed();
            // Left indent for the right-hand fee block on the 68-unit line; with 42 the fee text
            // has 68 - 42 = 26 units before it must be split.
            int left = 0;
            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                left = 42;
            } else {
                left = 44;
            }

            // Amount due: purchases, minus the magnitude of any return amount, plus the extra fee.
            // Example: allSumPrice 500, allBackSumPrice -120 and an extra fee of 20 give 500 - 120
            // + 20 = 400. A negative result is treated below as a full return and switches every
            // label to refund wording.
            double realAmount = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount();
            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                // Fee text with the fee name in brackets; when it is wider than the 26 units right
                // of the indent, substringToWidthWithoutDot splits it and at most the first two
                // pieces are printed, each under the same indent.
                String str = "附 加 费:" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount())
                        + "(" + saleOrderDetailDTO.getExtraName() + ")";
                int dddd = PrintUtils.getStringCharacterLength(str);
                if (dddd > 68 - left) {
                    String[] substring = PrintUtils.substringToWidthWithoutDot(str, 68 - left);
                    printer.print(PrintUtils.getSpace(left) + substring[0]);
                    if (substring.length > 1) {
                        printer.printLineFeed();
                        printer.print(PrintUtils.getSpace(left) + substring[1]);
                    }
                } else {
                    printer.print(PrintUtils.getSpace(left) + str);
                }
                printer.printLineFeed();
                // The order total line is printed only in this branch, that is, only when there is
                // an extra fee.
                printer.print(PrintUtils.getSpace(left) + "本单合计:" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(realAmount));
                printer.printLineFeed();
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            // Flush the bold fee block so the following payment lines start from normal weight in
            // a new chunk.
            list.add(printer.getDataAndReset());

            // Any nonzero getNotCount is printed, labelled as a waived refund on a full return and
            // as a discount otherwise.
            if (saleOrderDetailDTO.getNotCount() != 0) {
                if (realAmount < 0) { //完退
                    printer.print("免退金额:" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
                } else {
                    printer.print("优惠金额:" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
                }
                printer.printLineFeed();
            }

            List<SaleOrderPayDTO> payDTOList = saleOrderDetailDTO.getPayDTOList();

            // The three labels are fixed once from the sign of realAmount so the payment lines,
            // the remark and the total all use the same refund or payment wording.
            final String payTitle, payRemarkTitle, sumMoneyLabel;

            if (realAmount < 0) {  //完退
                payTitle = "退款金额";
                payRemarkTitle = "退款备注";
                sumMoneyLabel = "实退合计";
            } else {
                payTitle = "付款金额";
                payRemarkTitle = "付款备注";
                sumMoneyLabel = "实付合计";
            }
            // One line per payment record; the combined line appears only with two or more records
            // and takes its value from the DTO's getRealAmount, not from the realAmount computed
            // above.
            if (payDTOList.size() > 0) { //有付款记录
                for (SaleOrderPayDTO payDTO : payDTOList) {
                    printer.print(payTitle + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(payDTO.getPayAmount()) + "(" + payDTO.getPayName() + ")");
                    printer.printLineFeed();
                }
                if (payDTOList.size() > 1) {  //多种付款方式
                    printer.print(sumMoneyLabel + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                    printer.printLineFeed();
                }
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) { //付款备注
                    printer.print(payRemarkTitle + ":" + saleOrderDetailDTO.getPayRemark());
                    printer.printLineFeed();
                }
            } else {
                // With no payment records a zero total is printed, marked as not refunded or not
                // paid, followed by the debt reason under the remark label when it is not empty.
                if (realAmount < 0) { //完退
                    printer.print(sumMoneyLabel + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未退)");
                } else {
                    printer.print(sumMoneyLabel + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未付)");
                }
                printer.printLineFeed();
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) { //欠款备注
                    printer.print(payRemarkTitle + ":" + saleOrderDetailDTO.getDebtReason());
                    printer.printLineFeed();
                }
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();

            // A rule line and a flush close the payment block.
            printer.printLine();
            printer.printLineFeed();

            list.add(printer.getDataAndReset());

            // Balance block only when showBalance is 1: two lines of two labelled amounts with
            // labels from the DTO, where each left item is padded to 35 width units so the right
            // items line up.
            if (detailBean.getShowBalance() == 1) {
                printer.setEmphasizedOn();//粗体
                String str = saleOrderDetailDTO.getPreBalanceName() + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getPreBalance());
                str = str + PrintUtils.getSpace(35 - PrintUtils.getStringCharacterLength(str));
                printer.print(str);
                str = saleOrderDetailDTO.getCurrentBalanceName() + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance());
                printer.print(str);
                printer.printLineFeed();

                str = saleOrderDetailDTO.getAddupBalanceName() + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAddupBalance());
                str = str + PrintUtils.getSpace(35 - PrintUtils.getStringCharacterLength(str));
                printer.print(str);

                str = saleOrderDetailDTO.getAccountBalanceLabelName() + ":" + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance());
                printer.print(str);
                printer.printLineFeed();

                printer.setEmphasizedOff();
                printer.printLine();

                list.add(printer.getDataAndReset());

                // This small feed stays in the buffer and goes out with the remark chunk.
                printer.printSmallLineFeed();
            }

            // Remark line only when the remark is not empty.
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
                printer.print("备注:" + saleOrderDetailDTO.getRemark());
                printer.printLineFeed();
            }
            printer.printSmallLineFeed();

            list.add(printer.getDataAndReset());

            printFooter(list);

            // getDataAndClose collects the rest of the buffer and closes the writer, so
            // printFooter has to run before it.
            list.add(printer.getDataAndClose());
        } catch (Exception e) {
            // Any exception during the build, for example from a null list in the DTO or a context
            // that is not an Activity on the toast path, yields an empty list rather than a
            // partial slip.
            return new ArrayList<>();
        }
        return list;
    }


    /**
     * Turns the detail list into one SaleBean per style and zeroes, then refills, allCount and
     * allSumPrice. Within a style, lines are grouped under a key of colour name, ♠ and unit price,
     * so one colour at two prices gives two rows; the table methods split the key on ♠ to recover
     * both parts. Each size's quantity is stored as text under the size name, and the style's
     * quantity and amount are summed over all of its lines.
     */
    private ArrayList<SaleBean> prePrint() {
        ArrayList<SaleBean> beans = new ArrayList<>();
        allCount = 0;
        allSumPrice = 0d;

        for (SaleOrderShowDetailClothingDTO dto : saleOrderDetailDTO.getDetailClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(dto.getClothingName()).setNum(dto.getClothingNo());
            beans.add(saleBean);

            Double price = 0d;
            Integer count = 0;
            for (SaleOrderDetailClothingDTO clothingDetailDto : dto.getDetailClothingDTOList()) {
                String mColor = clothingDetailDto.getColorName() + "♠" + clothingDetailDto.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(mColor);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(mColor);
                    saleBean.putSaleColorBean(mColor, saleColorBean);
                }
                saleColorBean.putSizeMapValue(clothingDetailDto.getSizeName(), String.valueOf(clothingDetailDto.getQty()));
                count += clothingDetailDto.getQty();
                price += clothingDetailDto.getPrice() * clothingDetailDto.getQty();
                // Each size carries the order value sizeIndex + sizeGroupIndex * 100000, so while
                // size indexes stay below 100000 every size in a higher group ranks after every
                // size in a lower one; group 2, size 3 gives 200003.
                saleBean.addSize(new IndexSize(clothingDetailDto.getSizeName(), clothingDetailDto.getSizeIndex() + clothingDetailDto.getSizeGroupIndex() * 100000));
            }
            allCount += count;
            allSumPrice += price;
            // The style amount is kept as formatted text because the title and subtotal lines
            // print it as a string.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(price)).setCount(count.toString());
        }
        return beans;
    }

    /**
     * Layout for mould 1: for each style a bold title with name, quantity and, when prices are
     * shown, amount, followed by a table of colour rows across the sizes. All tables share one
     * width array so the columns line up down the slip. Widths are first grown to fit every header
     * and cell, then fitted to exactly 68 units, and only then are the tables rendered.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        // A printPriceAmount of 1 adds the unit-price and subtotal columns and puts the amount
        // into titles and totals.
        boolean isShowPirce = detailBean.getPrintPriceAmount() == 1;

        ArrayList<SaleBean> beans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();

        // The widest size range over all styles fixes the number of size columns in every table;
        // styles with fewer sizes get blank header and row cells.
        int sizeMaxLength = 0;
        for (SaleBean saleBean : beans) {
            sizeMaxLength = Math.max(sizeMaxLength, saleBean.getSizeList().size());
        }

        // Column order is colour, one column per size, quantity, then unit price and subtotal when
        // shown; the last two are addressed from the array end.
        int[] tableColWidths;
        if (isShowPirce) {
            tableColWidths = new int[sizeMaxLength + 4]; //颜色 + 尺码  + 数量 + 单价 + 小计
        } else {
            tableColWidths = new int[sizeMaxLength + 2]; //颜色 + 尺码  + 数量
        }
        for (SaleBean saleBean : beans) {
            // Minimum widths are 8 for colour, 6 for quantity and 8 each for price and subtotal;
            // every width taken from text is its character length plus 1.
            if (tableColWidths[0] < 8) {
                tableColWidths[0] = 8;
            }
            // The header is a ;-separated string that Table splits into cells, with two leading
            // spaces before each size name.
            String text = "颜色  ";
            int j = 1;
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    text += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidths[j] < width) {
                        tableColWidths[j] = width;
                    }
                } else {
                    text += ";  ";
                }
                j++;
            }

            if (isShowPirce) {
                text += ";数量  ;单价    ;    小计    ";
            } else {
                text += ";数量  ";
            }
            // After the size loop j points at the quantity column whatever the style's own size
            // count, and the price and subtotal columns follow it.
            if (tableColWidths[j] < 6) {
                tableColWidths[j] = 6;
            }
            if (isShowPirce) {
                j++;
                if (tableColWidths[j] < 8) {
                    tableColWidths[j] = 8;
                }
                j++;
                if (tableColWidths[j] < 8) {
                    tableColWidths[j] = 8;
                }
            }

            Table table = new Table(text, ";");
            tables.add(table);

            // One row per colour-price key; the ♠ split gives the colour in part 0 and the unit
            // price text written by prePrint in part 1.
            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();

                int totalQty = 0;
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];
                int length = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }

                int priceL = PrintUtils.getStringCharacterLength(price) + 1;
                if (isShowPirce && tableColWidths[tableColWidths.length - 2] < priceL) {
                    tableColWidths[tableColWidths.length - 2] = priceL;
                }

                // Quantities are looked up by size name in the order of the style's size list; a
                // missing size gives a blank cell and adds nothing to totalQty.
                for (int t = 0; t < sizeMaxLength; t++) {
                    if (t < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(t);

                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            int qtyLength = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidths[t + 1] < qtyLength) {
                                tableColWidths[t + 1] = qtyLength;
                            }
                            color += ";" + qty;
                            totalQty += Integer.valueOf(qty);
                        } else {
                            color += ";  ";
                        }
                    } else {
                        color += ";  ";
                    }
                }
                // The row subtotal is recomputed from the parsed price text and the row quantity;
                // a price of 35.5 with quantities 2 and 3 gives 5 × 35.5 = 177.5 before
                // formatting.
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * totalQty);
                int length1 = PrintUtils.getStringCharacterLength(price1) + 1;
                if (isShowPirce && tableColWidths[tableColWidths.length - 1] < length1) {
                    tableColWidths[tableColWidths.length - 1] = length1;
                }

                if (isShowPirce) {
                    color += ";" + totalQty + " ;" + price + " ;" + price1;
                } else {
                    color += ";" + totalQty;
                }

                table.addRow(color);
            }
        }

        //表头列数量 += 1
        sizeMaxLength += 1;
        // From here sizeMaxLength counts the columns that absorb the fit, the colour column plus
        // every size column; quantity, price and subtotal keep their widths.
        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        // Too wide: with more than 9 adjustable columns a toast suggesting another template is
        // posted 100 ms later on the Activity's decor view, and the excess is then taken from the
        // adjustable columns.
        if (lengthCount > 68) {
            if (sizeMaxLength > 9) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            // The excess is split evenly and the first cut % n columns lose one more unit.
            // Example: a total of 75 over 4 columns gives cut 7, toCut 1 and toCutR 3, so columns
            // 0 to 2 shrink by 2 and column 3 by 1, removing exactly 7.
            int cut = lengthCount - 68;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                // No column ends below 3 units; the units added back are taken from the colour
                // column while it is wider than 6, so the line stays near 68. A column cut to 1
                // costs the colour column 2 units.
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6) {
                        tableColWidths[0] -= (3 - tableColWidths[i]);
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else {
            // Too narrow or exact: spare units are spread the same way, and a total of exactly 68
            // gives a cut of 0 and leaves widths unchanged. Example: a total of 60 over 3 columns
            // gives cut 8, toCut 2 and toCutR 2, so columns 0 and 1 gain 3 and column 2 gains 2.
            int cut = 68 - lengthCount;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);

            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        // Tables and beans were filled in the same order, so k pairs each table with its style.
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean saleBean = beans.get(k++);
            String str = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            if (!isShowPirce) {
                str = "数量：" + saleBean.getCount();
            }
            String name = linkNameAndNum(saleBean.getName(), saleBean.getNum());
            // The style text is cut to what is left of 68 units after the summary plus 4 more, and
            // spaces fill the gap so the summary ends at the right edge.
            name = PrintUtils.substringToWidth(name, 68 - PrintUtils.getStringCharacterLength(str) - 4);
            printer.print(name);
            int le = 68 - PrintUtils.getStringCharacterLength(name + str);
            // The summary is printed at normal size but still bold, since emphasis is switched off
            // only after it.
            printer.setFontSize(0);

            printer.print(PrintUtils.getSpace(le) + str);

            printer.setEmphasizedOff();
            printer.setLineHeightDefault();

            printer.printLineFeed();

            printer.printLineFeed();
            printer.print(table.getTableText());

            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();

            // Each style's title, table and rule line together form one chunk.
            list.add(printer.getDataAndReset());
        }

        // The grand-total row is not flushed here; it stays in the writer for the flush in
        // getPrintData right after this method returns.
        EscPrintUtils.printSumPrice(printer, "采购合计", allCount.toString(), allSumPrice, tableColWidths, true, true, isShowPirce);
    }

    /**
     * Default layout: the style name and number fill the first column of every row, followed by
     * colour, the sizes, quantity and, when shown, unit price and subtotal. Width fitting works as
     * in printTablesGroupByName, except that the style and colour columns both take part. There is
     * no title line; instead a subtotal row can follow each style's table.
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        boolean isShowPirce = detailBean.getPrintPriceAmount() == 1;

        ArrayList<SaleBean> beans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();

        int sizeMaxLength = 0;
        for (SaleBean saleBean : beans) {
            sizeMaxLength = Math.max(sizeMaxLength, saleBean.getSizeList().size());
        }

        int[] tableColWidths;
        if (isShowPirce) {
            tableColWidths = new int[sizeMaxLength + 5]; //款号 + 颜色 + 尺码  + 数量 + 单价 + 小计
        } else {
            tableColWidths = new int[sizeMaxLength + 3]; //款号 + 颜色 + 尺码  + 数量
        }

        for (SaleBean saleBean : beans) {
            // Minimums are 12 for the style column and 5 for colour, plus 6 for quantity and 8
            // each for price and subtotal set below.
            if (tableColWidths[0] < 12) {
                tableColWidths[0] = 12;
            }
            if (tableColWidths[1] < 5) {
                tableColWidths[1] = 5;
            }
            String text = "款号/商品  ;颜色  ";
            // Size columns start at index 2 here, after the style and colour columns, and the cell
            // loop below writes to t + 2 for the same reason.
            int j = 2;
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    text += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidths[j] < width) {
                        tableColWidths[j] = width;
                    }
                    j++;
                } else {
                    text += ";  ";
                    j++;
                }
            }

            if (isShowPirce) {
                text += ";数量  ;单价    ;    小计    ";
            } else {
                text += ";数量";
            }
            if (tableColWidths[j] < 6) {
                tableColWidths[j] = 6;
            }
            if (isShowPirce) {
                j++;
                if (tableColWidths[j] < 8) {
                    tableColWidths[j] = 8;
                }
                j++;
                if (tableColWidths[j] < 8) {
                    tableColWidths[j] = 8;
                }
            }

            Table table = new Table(text, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();

                int totalQty = 0;
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];

                // The style text is cut to 32 width units before it sizes the first column, so
                // content alone cannot push that column past 33.
                String name = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                name = PrintUtils.substringToWidth(name, 32);
                int length = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }

                int length1 = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidths[1] < length1) {
                    tableColWidths[1] = length1;
                }

                int length7 = PrintUtils.getStringCharacterLength(price) + 1;
                if (isShowPirce && tableColWidths[tableColWidths.length - 2] < length7) {
                    tableColWidths[tableColWidths.length - 2] = length7;
                }
                // Each row string starts with the style text and the colour, and the size cells
                // are appended after them.
                color = name + ";" + color;

                for (int t = 0; t < sizeMaxLength; t++) {
                    if (t < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(t);

                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            int qtyLength = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidths[t + 2] < qtyLength) {
                                tableColWidths[t + 2] = qtyLength;
                            }
                            color += ";" + qty;
                            totalQty += Integer.parseInt(qty);
                        } else {
                            color += ";  ";
                        }
                    } else {
                        color += ";  ";
                    }
                }
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * totalQty);
                int length9 = PrintUtils.getStringCharacterLength(price1) + 1;
                if (isShowPirce && tableColWidths[tableColWidths.length - 1] < length9) {
                    tableColWidths[tableColWidths.length - 1] = length9;
                }

                if (isShowPirce) {
                    color += ";" + totalQty + " ;" + price + " ;" + price1;
                } else {
                    color += ";" + totalQty;
                }
                table.addRow(color);
            }
        }

        // The style and colour columns join the size columns in the fit, hence + 2, and the toast
        // threshold of 8 still means more than 6 size columns, the same as in the grouped layout.
        sizeMaxLength += 2;
        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        if (lengthCount > 68) {
            if (sizeMaxLength > 8) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int cut = lengthCount - 68;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                // A column pushed back up to 3 is paid for by the wider of the style and colour
                // columns, as long as either of them is wider than 6.
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6 || tableColWidths[1] > 6) {
                        if (tableColWidths[0] > tableColWidths[1]) {
                            tableColWidths[0] -= (3 - tableColWidths[i]);
                        } else {
                            tableColWidths[1] -= (3 - tableColWidths[i]);
                        }
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else {
            int cut = 68 - lengthCount;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);

            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);

            SaleBean saleBean = beans.get(k++);
            // The table goes out as its own chunk; the optional subtotal, the rule line and the
            // feed form the next chunk.
            printer.print(table.getTableText());
            list.add(printer.getDataAndReset());

            // Subtotal row only when printXj is 1 and getTableRows() reports more than two rows,
            // using the style's count and amount text from prePrint.
            if (table.getTableRows().size() > 2 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), tableColWidths, false, false, isShowPirce);
            }

            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }

        // Left in the writer for the flush in getPrintData that follows the table.
        EscPrintUtils.printSumPrice(printer, "采购合计", allCount.toString(), allSumPrice, tableColWidths, true, true, isShowPirce);
    }

    /**
     * Layout for mould 2: one row per detail line with style, colour, size, quantity and, when
     * shown, unit price and subtotal. Only the first style's table carries the header, so the
     * styles read as one continuous table divided by rule lines. It keeps its own running totals
     * instead of calling prePrint and stores each style's count and amount on the DTO for the
     * subtotal rows.
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        boolean isShowPirce = detailBean.getPrintPriceAmount() == 1;

        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getDetailClothingDTOList();

        ArrayList<Table> tables = new ArrayList<>();

        int[] tableColWidths;
        if (isShowPirce) {
            // These starting widths are minimums; each only grows to fit content before the fit
            // step.
            tableColWidths = new int[]{16, 5, 5, 8, 6, 10};
        } else {
            tableColWidths = new int[]{16, 5, 5, 8};
        }

        // Zeroed here because this layout does not go through prePrint.
        allCount = 0;
        allSumPrice = 0d;
        boolean isHeader = true;
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : detailClothingDTOList) {
            String header;
            if (!isShowPirce) { //不打印单价和小计
                header = "款号/商品  ;颜色;尺码;数量  ";
            } else {
                header = "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ";
            }
            Integer count = 0;
            Double sumPrice = 0d;
            Table table;
            if (isHeader) {
                table = new Table(header, ";");
                isHeader = false;
            } else {
                table = new Table(";");
            }
            tables.add(table);

            for (SaleOrderDetailClothingDTO clothingDetailDto : showDetailClothingDTO.getDetailClothingDTOList()) {
                String name = linkNameAndNum(showDetailClothingDTO.getClothingName(), showDetailClothingDTO.getClothingNo());
                //款号/商品名称
                name = PrintUtils.substringToWidth(name, 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDetailDto.getPrice());
                // Row subtotal is quantity times unit price, formatted like the price, e.g. 4 at
                // 25 gives 100.
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDetailDto.getQty() * clothingDetailDto.getPrice());

                String str = name + ";" + clothingDetailDto.getColorName() + ";" + clothingDetailDto.getSizeName() + ";"
                        + clothingDetailDto.getQty() + " ;" + price + " ;" + price1;
                if (!isShowPirce) {
                    str = name + ";" + clothingDetailDto.getColorName() + ";" + clothingDetailDto.getSizeName() + ";"
                            + clothingDetailDto.getQty();
                }

                int length = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }
                int length1 = PrintUtils.getStringCharacterLength(clothingDetailDto.getColorName()) + 1;
                if (tableColWidths[1] < length1) {
                    tableColWidths[1] = length1;
                }
                int length2 = PrintUtils.getStringCharacterLength(clothingDetailDto.getSizeName()) + 1;
                if (tableColWidths[2] < length2) {
                    tableColWidths[2] = length2;
                }
                int length3 = PrintUtils.getStringCharacterLength(String.valueOf(clothingDetailDto.getQty())) + 1;
                if (tableColWidths[3] < length3) {
                    tableColWidths[3] = length3;
                }

                if (isShowPirce) {
                    int length4 = PrintUtils.getStringCharacterLength(price) + 1;
                    if (tableColWidths[4] < length4) {
                        tableColWidths[4] = length4;
                    }

                    // The subtotal column uses the bare text length, without the extra unit the
                    // other columns get.
                    int length5 = PrintUtils.getStringCharacterLength(price1);
                    if (tableColWidths[5] < length5) {
                        tableColWidths[5] = length5;
                    }
                }
                table.addRow(str);
                count += clothingDetailDto.getQty();
                sumPrice += clothingDetailDto.getQty() * clothingDetailDto.getPrice();
            }
            // Style totals are stored on the DTO for the subtotal line below. In this layout
            // allSumPrice and allCount are zeroed before the loop and added to here.
            showDetailClothingDTO.setCount(count);
            showDetailClothingDTO.setSumPrice(sumPrice);
            allSumPrice += sumPrice;
            allCount += count;
        }

        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        // Only the style, colour and size columns (indexes 0 to 2) absorb the fit, in thirds, and
        // an exact 68 leaves widths untouched. Example with prices: 16+5+5+8+6+10 = 50 gives cut
        // 18 and toCut 6 with no remainder, so widths become 22, 11, 11, 8, 6, 10 = 68; without
        // prices 34 becomes 28, 16, 16, 8.
        if (lengthCount > 68) {
            int cut = lengthCount - 68;
            int toCut = cut / (3);
            int toCutR = cut % (3);
            for (int i = 0; i < 3; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6 || tableColWidths[1] > 6) {
                        if (tableColWidths[0] > tableColWidths[1]) {
                            tableColWidths[0] -= (3 - tableColWidths[i]);
                        } else {
                            tableColWidths[1] -= (3 - tableColWidths[i]);
                        }
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else if (lengthCount < 68) {
            int cut = 68 - lengthCount;
            int toCut = cut / (3);
            int toCutR = cut % (3);

            for (int i = 0; i < 3; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);

            table.getTableText();
            printer.print(table.getTableText());
            // Tables were built in the order of the DTO list, so k finds the matching style and
            // the count and amount stored on it.
            SaleOrderShowDetailClothingDTO saleBean = detailClothingDTOList.get(k++);
            // The subtotal uses the count and amount set on the DTO at the end of the build loop.
            if (saleBean.getDetailClothingDTOList().size() > 1 && printXj == 1) { //大于一行款
                EscPrintUtils.printSumPrice(printer, "小计",
                        String.valueOf(saleBean.getCount()),
                        saleBean.getSumPrice(),
                        tableColWidths, false, false, isShowPirce);
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);

            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }

        EscPrintUtils.printSumPrice(printer, "采购合计", allCount.toString(), allSumPrice, tableColWidths, true, true, isShowPirce);
        // Unlike the other purchase layouts, this one flushes its grand total itself.
        list.add(printer.getDataAndReset());
    }


    /**
     * Return version of prePrint, with the same grouping by colour-price key and the same size
     * order, but with amounts negated, so the style sumPrice text and allBackSumPrice come out
     * negative while counts stay positive; 3 pieces at 40 give -120. It zeroes allBackCount and
     * allBackSumPrice first.
     */
    private ArrayList<SaleBean> prePrint2() {
        allBackCount = 0;
        allBackSumPrice = 0d;
        ArrayList<SaleBean> saleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailDTO.getDetailClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(saleOrderDetailClothingDTO.getClothingName()).setNum(saleOrderDetailClothingDTO.getClothingNo());
            saleBeans.add(saleBean);

            Double price = 0d;
            Integer count = 0;

            for (SaleOrderDetailClothingDTO clothingDetailDto : saleOrderDetailClothingDTO.getDetailClothingDTOList()) {
                String mColor = clothingDetailDto.getColorName() + "♠" + clothingDetailDto.getPrice();

                SaleColorBean saleColorBean = saleBean.getSaleColorBean(mColor);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(mColor);
                    saleBean.putSaleColorBean(mColor, saleColorBean);
                }
                saleColorBean.putSizeMapValue(clothingDetailDto.getSizeName(), String.valueOf(clothingDetailDto.getQty()));
                count += clothingDetailDto.getQty();

                price += clothingDetailDto.getPrice() * clothingDetailDto.getQty() * -1;

                saleBean.addSize(new IndexSize(clothingDetailDto.getSizeName(), clothingDetailDto.getSizeIndex() + clothingDetailDto.getSizeGroupIndex() * 100000));
            }
            allBackCount += count;
            allBackSumPrice += price;
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(price)).setCount(count.toString());
        }
        return saleBeans;
    }


    /**
     * Return version of printTablesGroupByName with the price columns always present. The row
     * quantity carries the return marker 退, row subtotals are negated, and the grand total uses
     * allBackCount and allBackSumPrice through the printSumPrice overload without a price flag.
     */
    private void printTablesGroupByName2(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {

        ArrayList<SaleBean> beans = prePrint2();

        ArrayList<Table> tables = new ArrayList<>();

        int sizeMaxLength = 0;
        for (SaleBean saleBean : beans) {
            sizeMaxLength = Math.max(sizeMaxLength, saleBean.getSizeList().size());
        }

        // Four columns beyond the sizes: colour, quantity, unit price and subtotal, with no option
        // to hide prices.
        int[] tableColWidths = new int[sizeMaxLength + 4]; //颜色 + 尺码  + 数量 + 单价 + 小计
        for (SaleBean saleBean : beans) {
            if (tableColWidths[0] < 8) {
                tableColWidths[0] = 8;
            }
            String text = "颜色  ";

            int j = 1;
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    text += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidths[j] < width) {
                        tableColWidths[j] = width;
                    }
                } else {
                    text += ";  ";
                }
                j++;
            }

            text += ";数量  ;单价    ;    小计    ";
            if (tableColWidths[j] < 6) {
                tableColWidths[j] = 6;
            }
            j++;
            if (tableColWidths[j] < 8) {
                tableColWidths[j] = 8;
            }
            j++;
            if (tableColWidths[j] < 8) {
                tableColWidths[j] = 8;
            }

            Table table = new Table(text, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();

                int totalQty = 0;
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];
                int length = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }

                int length1 = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidths[tableColWidths.length - 2] < length1) {
                    tableColWidths[tableColWidths.length - 2] = length1;
                }

                for (int t = 0; t < sizeMaxLength; t++) {
                    if (t < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(t);

                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            int length2 = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidths[t + 1] < length2) {
                                tableColWidths[t + 1] = length2;
                            }
                            color += ";" + qty;
                            totalQty += Integer.valueOf(qty);
                        } else {
                            color += ";  ";
                        }
                    } else {
                        color += ";  ";
                    }
                }
                // Negated so a return row shows a negative subtotal, matching the negative style
                // amounts from prePrint2; price 40 and quantity 3 give -120.
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * totalQty * -1);

                int length1111 = PrintUtils.getStringCharacterLength(price1) + 1;
                if (tableColWidths[tableColWidths.length - 1] < length1111) {
                    tableColWidths[tableColWidths.length - 1] = length1111;
                }

                color += ";退" + totalQty + " ;" + price + " ;" + price1;
                table.addRow(color);
            }
        }

        // Colour plus size columns are adjusted, with the same fit, floor of 3 and toast threshold
        // as the purchase version.
        sizeMaxLength += 1;
        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        if (lengthCount > 68) {
            if (sizeMaxLength > 9) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int cut = lengthCount - 68;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6) {
                        tableColWidths[0] -= (3 - tableColWidths[i]);
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else {
            int cut = 68 - lengthCount;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);

            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();

            SaleBean saleBean = beans.get(k++);
            String str = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            String name = linkNameAndNum(saleBean.getName(), saleBean.getNum());
            name = PrintUtils.substringToWidth(name, 68 - PrintUtils.getStringCharacterLength(str) - 4);
            printer.print(name);
            int le = 68 - PrintUtils.getStringCharacterLength(name + str);
            printer.setFontSize(0);

            printer.print(PrintUtils.getSpace(le) + str);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();

            printer.printLineFeed();
            printer.printLineFeed();

            printer.print(table.getTableText());

            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }

        // The return count is shown with the 退 prefix; the row stays in the writer for whoever
        // flushes next.
        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, tableColWidths, true, true);
    }


    /**
     * Return version of printTablesDefault, always with price columns, with 退 before each row
     * quantity and negated row subtotals; widths are fitted over the style, colour and size
     * columns exactly as in the purchase version.
     */
    private void printTablesDefault2(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        ArrayList<SaleBean> beans = prePrint2();
        ArrayList<Table> tables = new ArrayList<>();
        int sizeMaxLength = 0;

        for (SaleBean saleBean : beans) {
            sizeMaxLength = Math.max(sizeMaxLength, saleBean.getSizeList().size());
        }

        int[] tableColWidths = new int[sizeMaxLength + 5]; //款号 + 颜色 + 尺码  + 数量 + 单价 + 小计

        for (SaleBean saleBean : beans) {
            if (tableColWidths[0] < 12) {
                tableColWidths[0] = 12;
            }
            if (tableColWidths[1] < 5) {
                tableColWidths[1] = 5;
            }
            String text = "款号/商品  ;颜色  ";
            int j = 2;
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    text += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidths[j] < width) {
                        tableColWidths[j] = width;
                    }
                    j++;
                } else {
                    text += ";  ";
                    j++;
                }
            }

            text += ";数量  ;单价    ;    小计    ";
            if (tableColWidths[j] < 6) {
                tableColWidths[j] = 6;
            }
            j++;
            if (tableColWidths[j] < 8) {
                tableColWidths[j] = 8;
            }
            j++;
            if (tableColWidths[j] < 8) {
                tableColWidths[j] = 8;
            }

            Table table = new Table(text, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();
                int totalQty = 0;
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];

                String name = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                name = PrintUtils.substringToWidth(name, 32);
                int length = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }
                int length1 = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidths[1] < length1) {
                    tableColWidths[1] = length1;
                }
                int length2 = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidths[tableColWidths.length - 2] < length2) {
                    tableColWidths[tableColWidths.length - 2] = length2;
                }
                color = name + ";" + color;

                for (int t = 0; t < sizeMaxLength; t++) {
                    if (t < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(t);

                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            int qtyLength = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidths[t + 2] < qtyLength) {
                                tableColWidths[t + 2] = qtyLength;
                            }
                            color += ";" + qty;
                            totalQty += Integer.parseInt(qty);
                        } else {
                            color += ";  ";
                        }
                    } else {
                        color += ";  ";
                    }
                }
                // Negated row subtotal, so it agrees in sign with the style amount written by
                // prePrint2.
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * totalQty * -1);
                int qtyLength2 = PrintUtils.getStringCharacterLength(price1) + 1;
                if (tableColWidths[tableColWidths.length - 1] < qtyLength2) {
                    tableColWidths[tableColWidths.length - 1] = qtyLength2;
                }

                color += ";退" + totalQty + " ;" + price + " ;" + price1;

                table.addRow(color);
            }
        }

        // Style and colour columns take part in the fit alongside the sizes, as in
        // printTablesDefault.
        sizeMaxLength += 2;
        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        if (lengthCount > 68) {
            if (sizeMaxLength > 8) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int cut = lengthCount - 68;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);
            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6 || tableColWidths[1] > 6) {
                        if (tableColWidths[0] > tableColWidths[1]) {
                            tableColWidths[0] -= (3 - tableColWidths[i]);
                        } else {
                            tableColWidths[1] -= (3 - tableColWidths[i]);
                        }
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else {
            int cut = 68 - lengthCount;
            int toCut = cut / (sizeMaxLength);
            int toCutR = cut % (sizeMaxLength);

            for (int i = 0; i < sizeMaxLength; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);

            SaleBean saleBean = beans.get(k++);
            printer.print(table.getTableText());
            list.add(printer.getDataAndReset());

            // Same subtotal rule as the purchase layout, fed with the negative style amount text
            // from prePrint2.
            if (table.getTableRows().size() > 2 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), tableColWidths, false, false);
            }

            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);

            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }
        // Grand return total from prePrint2's fields, left in the writer for the next flush.
        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, tableColWidths, true, true);
    }

    /**
     * Return version of printTablesMode3 with price columns always on and no header on any table.
     * Rows show 退 before the quantity and a negated subtotal, and each style's count and amount go
     * onto the DTO. The style totals are added to allBackCount and allBackSumPrice without zeroing
     * them first, so those fields must already hold the starting totals wanted when this is
     * called.
     */
    private void printTablesMode32(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getDetailClothingDTOList();
        ArrayList<Table> tables = new ArrayList<>();
        int[] tableColWidths = {16, 5, 5, 8, 6, 10};

        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : detailClothingDTOList) {
            Integer count = 0;
            Double sumPrice = 0d;

            Table table = new Table(";");
            tables.add(table);

            for (SaleOrderDetailClothingDTO clothingDetailDto : showDetailClothingDTO.getDetailClothingDTOList()) {
                String name = linkNameAndNum(showDetailClothingDTO.getClothingName(), showDetailClothingDTO.getClothingNo());
                //款号名称
                name = PrintUtils.substringToWidth(name, 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDetailDto.getPrice());
                // Negated line amount, e.g. 2 at 30 gives -60, which is also what sumPrice
                // accumulates below.
                String price1 = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDetailDto.getQty() * clothingDetailDto.getPrice() * -1);

                String str = name + ";" + clothingDetailDto.getColorName() + ";" + clothingDetailDto.getSizeName() + ";退" +
                        clothingDetailDto.getQty() + " ;" + price + " ;" + price1;

                int length = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidths[0] < length) {
                    tableColWidths[0] = length;
                }
                int length1 = PrintUtils.getStringCharacterLength(clothingDetailDto.getColorName()) + 1;
                if (tableColWidths[1] < length1) {
                    tableColWidths[1] = length1;
                }
                int length2 = PrintUtils.getStringCharacterLength(clothingDetailDto.getSizeName()) + 1;
                if (tableColWidths[2] < length2) {
                    tableColWidths[2] = length2;
                }
                int length3 = PrintUtils.getStringCharacterLength(String.valueOf(clothingDetailDto.getQty())) + 1;
                if (tableColWidths[3] < length3) {
                    tableColWidths[3] = length3;
                }
                int length4 = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidths[4] < length4) {
                    tableColWidths[4] = length4;
                }
                int length5 = PrintUtils.getStringCharacterLength(price1);
                if (tableColWidths[5] < length5) {
                    tableColWidths[5] = length5;
                }

                table.addRow(str);
                count += clothingDetailDto.getQty();
                sumPrice += clothingDetailDto.getQty() * clothingDetailDto.getPrice() * -1;
            }
            showDetailClothingDTO.setCount(count);
            showDetailClothingDTO.setSumPrice(sumPrice);
            allBackSumPrice += sumPrice;
            allBackCount += count;
        }

        int lengthCount = 0;
        for (int i : tableColWidths) {
            lengthCount += i;
        }

        // The fit works over the first three columns as in printTablesMode3; the starting widths
        // sum to 50, so short content grows them to 22, 11, 11.
        if (lengthCount > 68) {
            int cut = lengthCount - 68;
            int toCut = cut / (3);
            int toCutR = cut % (3);
            for (int i = 0; i < 3; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] - toCut - 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] - toCut;
                }
                if (tableColWidths[i] <= 3) {
                    if (tableColWidths[0] > 6 || tableColWidths[1] > 6) {
                        if (tableColWidths[0] > tableColWidths[1]) {
                            tableColWidths[0] -= (3 - tableColWidths[i]);
                        } else {
                            tableColWidths[1] -= (3 - tableColWidths[i]);
                        }
                    }
                    tableColWidths[i] = 3;
                }
            }
        } else if (lengthCount < 68) {
            int cut = 68 - lengthCount;
            int toCut = cut / (3);
            int toCutR = cut % (3);

            for (int i = 0; i < 3; i++) {
                if (i < toCutR) {
                    tableColWidths[i] = tableColWidths[i] + toCut + 1;
                } else {
                    tableColWidths[i] = tableColWidths[i] + toCut;
                }
            }
        }

        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableColWidths);

            printer.print(table.getTableText());

            SaleOrderShowDetailClothingDTO saleBean = detailClothingDTOList.get(k++);
            // Subtotal uses the count and negative amount stored on the DTO in the build loop
            // above.
            if (saleBean.getDetailClothingDTOList().size() > 1 && printXj == 1) { //大于一行款
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), tableColWidths, false, false);
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);

            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }

        // Flushes its own grand-total row, as printTablesMode3 does.
        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, tableColWidths, true, true);
        list.add(printer.getDataAndReset());
    }

}
