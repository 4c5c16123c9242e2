/*
 * Builds the printer byte data for a 110 mm slip listing the quantities still to be shipped on one
 * sales order. getPrintData writes the title, shop header and customer block, then picks one of
 * five item layouts from the template settings in the inherited detailBean, and ends with the
 * total count, optional address and remark, and a footer. The layouts all read the same
 * ToBeStockOutDetailDTO and add into the shared allCount and allSumPrice fields, which
 * getPrintData zeroes beforehand and prints afterwards. The two table layouts first group SKUs
 * through prePrint and then fit shared column widths to a 68-column line. Output is a list of byte
 * arrays, one per getDataAndReset call, with getDataAndClose producing the last one.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

/**
 * Holds the order and its running totals in instance fields, so two getPrintData calls on one
 * instance at the same time would mix their totals. The printer, detailBean, printHeaderName,
 * printDateWx and linkNameAndNum members come from BasePrintDataMaker.
 */
public class StockWaitOutPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {

    /**
     * Used only to post the template-change toast. The table layouts cast it to Activity when
     * columns overflow, so in that case it must be an Activity or a ClassCastException is thrown.
     */
    private Context mContext;

    /**
     * Source of every printed value. printTablesMode3, printTablesMode4 and printTablesModeNoSize4
     * also write each clothing entry's count and sumPrice back into it.
     */
    private ToBeStockOutDetailDTO mStockOutSingleDTO;

    /**
     * Sum of price × owed quantity over all printed SKUs. The layouts add to it and the table
     * layouts read it for the 合计 row.
     */
    private Double allSumPrice = 0d;
    /**
     * Total owed quantity across the order. It is filled by whichever layout runs and printed by
     * getPrintData after the switch.
     */
    private Integer allCount = 0;
    /**
     * When true, the table layouts add 单价 and 小计 columns and the list layouts add a 单价 column.
     * getPrintData clears it at the start of each call.
     */
    private boolean showPrice = false;
    /**
     * Controls the per-item subtotal, shown as extra 小计 lines or as a column, and the price part
     * of the mode 4 total line. Like showPrice, it is cleared on each getPrintData call.
     */
    private boolean mShowXj;

    /**
     * Only stores the references. Nothing is read from the DTO until getPrintData runs.
     */
    public StockWaitOutPrintDataMaker(Context context, ToBeStockOutDetailDTO stockOutSingleDTO) {
        super(3);

        this.mContext = context;
        this.mStockOutSingleDTO = stockOutSingleDTO;
    }

    /**
     * Returns the slip as several byte chunks in print order. The printer state set by each call
     * (font, emphasis, line height) carries over to later prints, so the order of the calls below
     * determines the output. If an IOException occurs, the chunks already built are dropped and an
     * empty list is returned.
     */
    @Override
    public List<byte[]> getPrintData(int printType) {
        ArrayList<byte[]> list = new ArrayList<>();

        try {

            // Resets the flags and totals so that a second call on the same instance does not add
            // onto the first call's totals.
            showPrice = false;
            mShowXj = false;
            allCount = 0;
            allSumPrice = 0d;

            // A fresh 110 mm writer is created on each call and assigned to the inherited printer
            // field, which the layout methods also receive as a parameter.
            printer = new PrinterWriter110mm();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();
            // Pads the title on the left with 67 minus its printed width, so the title ends at
            // column 67. Widths come from PrintUtils.getStringCharacterLength rather than
            // String.length().
            printer.print( PrintUtils.getSpace(67 - PrintUtils.getStringCharacterLength("欠货单")) + "欠货单");
            printer.printLineFeed();
            // The first chunk holds only the title.
            list.add(printer.getDataAndReset());

            // The shop name comes from the app-wide base data, so a current shop must be set
            // before printing.
            printHeaderName(list, KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());

            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.setFontSize(0,1);

            // The customer name is padded to column 38 so that 销 售 员 starts at the same place
            // whatever the name's length. The padding is measured on "客户:" plus the name.
            printer.print("客户: " + mStockOutSingleDTO.getCsrCustomerName() +
                    PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength("客户:" +
                            mStockOutSingleDTO.getCsrCustomerName())));
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            // Emphasis and font size are reset before the salesperson text, so only the customer
            // name keeps the (0,1) emphasized style.
            printer.print("销 售 员: " + mStockOutSingleDTO.getCustomerName());
            printer.printLineFeed();

            // Phone and date get the same pad-to-column treatment even though nothing follows them
            // on the line.
            printer.print("客户电话:" + mStockOutSingleDTO.getCsrCustomerMobile() +
                    PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength("客户电话:" +
                            mStockOutSingleDTO.getCsrCustomerMobile())));
            printer.printLineFeed();
            printer.print("销售日期:" + mStockOutSingleDTO.getOrderDate() +
                    PrintUtils.getSpace(39 - PrintUtils.getStringCharacterLength("销售日期:" +
                            mStockOutSingleDTO.getOrderDate())));
            printer.printLineFeed();
            printer.printLineFeed();
            // The second chunk is the customer block, ending with a blank line before the items.
            list.add(printer.getDataAndReset());

            // Template selection: mould 1 gives one table per item with colors as rows, 2 gives
            // one row per SKU, 3 gives a compact line per item (with color-size detail when
            // getTemplatePrintSize() is 1, otherwise color totals only), and any other value gives
            // the default table with name and color columns.
            switch (detailBean.getMouldName()) {
                case 1:
                    printTablesGroupByName(printer, list);
                    break;
                case 2:
                    printTablesMode3(printer, list);
                    break;
                case 3:
                    if (detailBean.getTemplatePrintSize() == 1) {
                        printTablesMode4(printer, list);
                    } else {
                        printTablesModeNoSize4(printer, list);
                    }
                    break;
                default:
                    printTablesDefault(printer, list);
                    break;
            }

            // allCount has been filled by the chosen layout at this point. In
            // printTablesGroupByName and printTablesDefault, prePrint recomputed it from scratch.
            printer.setFontSize(0,1);
            printer.print("欠货总数:" + allCount);

            printer.printLineFeed();
            printer.setFontSize(0);
            printer.printLineFeed();

            printer.setFontSize(0,1);

            printer.setFontSize(0);
            printer.printLineFeed();
            // Address and remark lines are printed only when non-empty, so an order without them
            // leaves no blank labels.
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getSendAdress())){
                printer.print("送货地址:" + mStockOutSingleDTO.getSendAdress());
                printer.printLineFeed();
            }
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getRemark())){
                printer.print("备  注  :" + mStockOutSingleDTO.getRemark());
                printer.printLineFeed();
            }
            printer.printLineFeed();
            printer.printLine(0);
            printer.printLineFeed();
            // printDateWx is inherited. It writes its footer content between the separator line
            // and the trailing feeds.
            printDateWx();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();
            // This final chunk also carries the 合计 row that printTablesGroupByName and
            // printTablesDefault wrote without calling getDataAndReset.
            list.add(printer.getDataAndClose());
            return list;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Groups the order into one SaleBean per clothing item, with one SaleColorBean per
     * color-and-price pair that maps size name to owed quantity as text, and sets item and order
     * totals. Example: red/S qty 2 at 10 and red/M qty 1 at 10 give one red row with S→"2" and
     * M→"1", item count 3, item sum 30, and 3 and 30 added to the totals.
     */
    private ArrayList<SaleBean> prePrint() {
        // Zeroes the totals again so the result does not depend on what getPrintData set before.
        allCount = 0;
        allSumPrice = 0d;
        ArrayList<SaleBean> beanArrayList = new ArrayList<>();
        // The clothing list and each SKU list are iterated directly, so both must be non-null.
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : mStockOutSingleDTO.getToBeStockOutClothingInfoDTOList()) {
            SaleBean saleBean = SaleBean.create()
                    .setName(clothingInfoDTO.getClothingName())
                    .setNum(clothingInfoDTO.getClothingNo());
            beanArrayList.add(saleBean);

            Integer num = 0;
            double sumPrice = 0;
            for (ToBeStockOutSkuInfoDTO skuInfoDTO : clothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                // color and price joined into one key, split again when the table is built
                String color = skuInfoDTO.getColorName() + "♠" + skuInfoDTO.getPrice();
                // Because the price is part of the key, two SKUs of one color with different
                // prices get separate keys and therefore separate rows.
                SaleColorBean colorBean = saleBean.getSaleColorBean(color);
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(color);
                    saleBean.putSaleColorBean(color, colorBean);
                }
                // The quantity is stored as a string. The table builders parse it back with
                // Integer.valueOf and Integer.parseInt.
                colorBean.putSizeMapValue(skuInfoDTO.getSizeName(), String.valueOf(skuInfoDTO.getTobeQty()));
                num += skuInfoDTO.getTobeQty();
                sumPrice += skuInfoDTO.getPrice() * skuInfoDTO.getTobeQty();
                // Records the size so it becomes a column. The column order and count come from
                // getSizeList on the SaleBean.
                saleBean.addSize(new IndexSize(skuInfoDTO.getSizeName(), 0));
            }
            allCount += num;
            allSumPrice += sumPrice;
            // Item totals are stored as formatted strings for the title line and the 小计 row. Only
            // the order-wide totals stay numeric.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice))
                    .setCount(num.toString());
        }

        return beanArrayList;
    }



    /**
     * Prints one small table per clothing item: a color column, one column per size and a quantity
     * column, plus unit price and subtotal when showPrice is on. Each table has the item name and
     * quantity as its title. All tables share one width array so their columns line up, and the
     * order total is written at the end.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        ArrayList<SaleBean> beanArrayList = prePrint();

        ArrayList<Table> tableArrayList = new ArrayList<>();
        // maxCol is the largest size count of any item. Every table gets that many size columns so
        // the shared widths fit every table.
        int maxCol = 0;
        for (SaleBean saleBean : beanArrayList) {
            maxCol = Math.max(maxCol, saleBean.getSizeList().size());
        }

        // Index 0 is color, 1..maxCol are sizes, maxCol+1 is quantity, and maxCol+2 and maxCol+3
        // are unit price and subtotal. Without showPrice the last two stay 0, but they still count
        // toward widthSum.
        int size = maxCol + 4;
        int[] widthList = new int[size];
        for (SaleBean saleBean : beanArrayList) {
            String title = "";
            int j = 0;
            // Column minimums are raised per item and never lowered. The color column is at least
            // 8, each size column at least its name's width plus 1, and quantity at least 6.
            widthList[j] = widthList[j] < 8 ? 8 : widthList[j];

            title += "颜色  ";
            j++;
            // Items with fewer sizes get blank header cells, so every table has the same number of
            // columns.
            for (int i = 0; i < maxCol; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    title += ";  " + indexSize.getSize();
                    int len = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    widthList[j] = widthList[j] < len ? len : widthList[j];
                } else {
                    title += ";  ";
                }
                j++;
            }

            if (showPrice) {
                title += ";数量  ;单价    ;    小计    ";
                widthList[j] = widthList[j] < 6 ? 6 : widthList[j];
                j++;
                widthList[j] = widthList[j] < 8 ? 8 : widthList[j];
                j++;
                widthList[j] = widthList[j] < 8 ? 8 : widthList[j];
            } else {
                title += ";数量   ";
                widthList[j] = widthList[j] < 6 ? 6 : widthList[j];
            }

            Table table = new Table(title, ";");
            tableArrayList.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean = entry.getValue();

                int countSum = 0;

                // Splits the color♠price key built in prePrint back into color and price. The
                // price text is shown as it was concatenated there.
                String[] strArr = colorBean.getColor().split("♠");
                String color = strArr[0];
                String price = strArr[1];

                String rowContent = color;

                int cellWidth = PrintUtils.getStringCharacterLength(color) + 1;

                //颜色长度最大
                widthList[0] = widthList[0] < cellWidth ? cellWidth : widthList[0];

                if (showPrice) {
                    //单价长度最大
                    cellWidth = PrintUtils.getStringCharacterLength(price) + 1;
                    widthList[size - 2] = widthList[size - 2] < cellWidth ? cellWidth : widthList[size - 2];
                }

                // A size with a zero quantity prints "-", and a size the color does not have
                // prints blank. Only present sizes widen their column and add to countSum.
                for (int i = 0; i < maxCol; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String count = colorBean.getSizeMap().get(indexSize.getSize());
                        if (count != null) {
                            cellWidth = PrintUtils.getStringCharacterLength(count) + 1;
                            widthList[i + 1] = widthList[i + 1] < cellWidth ? cellWidth : widthList[i + 1];
                            rowContent += ";" + (Integer.valueOf(count) > 0 ? count : "-");
                            countSum += Integer.valueOf(count);
                        } else {
                            rowContent += ";  ";
                        }
                    } else {
                        rowContent += ";  ";
                    }
                }

                // The row total countSum and its price × count are computed per color row here,
                // not taken from the SaleBean.
                if (showPrice) {
                    String sumPrice2 = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * countSum);
                    cellWidth = PrintUtils.getStringCharacterLength(sumPrice2) + 1;
                    widthList[size - 1] = widthList[size - 1] < cellWidth ? cellWidth : widthList[size - 1];
                    rowContent += ";" + countSum + " ";
                    rowContent += ";" + price + " ";
                    rowContent += ";" + sumPrice2;
                } else {
                    rowContent += ";" + countSum;
                }
                table.addRow(rowContent);
            }
        }

        // The table must fill exactly 68 printed columns. order is the number of columns that
        // absorb the difference: color plus the size columns. Quantity and price columns keep
        // their width.
        int maxWidth = 68;
        //根据指定宽度调整每一列宽度
        int order = maxCol + 1;
        int widthSum = 0;
        for (int i : widthList) {
            widthSum += i;
        }

        // When the content is too wide, a toast asking for a different template is posted 100 ms
        // later on the window's decor view if there are more than 8 size columns. The width
        // shrinking below runs in either case.
        if (widthSum > maxWidth) {
            //总长度大于宽度，修改一些长度，让至少有些字段能完全打印出来
            if (maxCol > 8) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            // The excess is spread evenly, and the first remainder columns give up one extra.
            // Example: widthSum 82 with maxCol 4 gives order 5, diff 14, ave 2 and yushu 4, so
            // columns 0–3 lose 3 and column 4 loses 2.
            int diff = widthSum - maxWidth;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] -= (ave + 1);
                } else {
                    widthList[i] -= ave;
                }

                // No adjustable column goes below 3. The shortfall is taken from the color column,
                // but only while that column is wider than 6.
                if (widthList[i] <= 3) {
                    if (widthList[0] > 6) {
                        widthList[0] -= 3 - widthList[i];
                    }
                    widthList[i] = 3;
                }
            }
        } else {
            // When the content is narrower, the spare width is spread the same way. Example:
            // widths 8,2,2,2,6,0,0 sum to 20, so diff 48 over order 4 gives 20,14,14,14 for color
            // and sizes.
            int diff = maxWidth - widthSum;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] += ave + 1;
                } else {
                    widthList[i] += ave;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        for (Table table : tableArrayList) {
            // Every table gets the same final widths, so columns line up from one item to the
            // next.
            table.setTableColWidth(widthList);

            printer.setLineHeight(6);
            printer.setFontSize(0,1);
            printer.setEmphasizedOn();

            // beanArrayList and tableArrayList were filled in the same order, so k pairs each
            // table with its item.
            SaleBean saleBean = beanArrayList.get(k++);
            String count = "数量：" + saleBean.getCount();
            if (mShowXj) {
                count = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            }
            String name = linkNameAndNum(saleBean.getName(), saleBean.getNum());
            // The name is cut to leave room for the quantity text plus a 4-column gap. The
            // remaining gap is then filled with spaces so the quantity ends at column 68.
            name = PrintUtils.substringToWidth(name, maxWidth - PrintUtils.getStringCharacterLength(count) - 4);
            printer.print(name);
            int space = maxWidth - PrintUtils.getStringCharacterLength(name + count);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(space) + count);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();


            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            // One chunk per item: its title line, table and separator.
            list.add(printer.getDataAndReset());
        }

        // The 合计 row uses the same widths so its cells align with the tables. It is not flushed
        // here; getPrintData's final chunk carries it.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, widthList, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), widthList, true);
        }
    }

    /**
     * Like printTablesGroupByName, but every row repeats the item name and number in a leading
     * column followed by a color column. Each item's table header is split out and framed with
     * lines, and optional per-item subtotal rows appear between items.
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        ArrayList<SaleBean> beanArrayList = prePrint();

        ArrayList<Table> tableArrayList = new ArrayList<>();
        int maxCol = 0;
        for (SaleBean saleBean : beanArrayList) {
            maxCol = Math.max(maxCol, saleBean.getSizeList().size());
        }

        // Index 0 is name/number (at least 12), 1 is color (at least 5), 2..maxCol+1 are sizes,
        // then quantity, unit price and subtotal.
        int size = maxCol + 5;
        int[] widthList = new int[size];

        for (SaleBean saleBean : beanArrayList) {
            String title = "";
            int j = 0;
            widthList[j] = widthList[j] < 12 ? 12 : widthList[j];

            title += "款号/商品  ;";
            j++;
            widthList[j] = widthList[j] < 5 ? 5 : widthList[j];

            title += "颜色  ";
            j++;

            for (int i = 0; i < maxCol; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    title += ";  " + indexSize.getSize();
                    int len = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    widthList[j] = widthList[j] < len ? len : widthList[j];
                } else {
                    title += ";  ";
                }
                j++;
            }

            if (showPrice) {
                title += ";数量  ;单价    ;    小计    ";
                widthList[j] = widthList[j] < 6 ? 6 : widthList[j];
                j++;
                widthList[j] = widthList[j] < 8 ? 8 : widthList[j];
                j++;
                widthList[j] = widthList[j] < 8 ? 8 : widthList[j];
            } else {
                title += ";数量  ";
                widthList[j] = widthList[j] < 6 ? 6 : widthList[j];
            }

            Table table = new Table(title, ";");
            tableArrayList.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean = entry.getValue();

                int countSum = 0;

                String[] strArr = colorBean.getColor().split("♠");
                String color = strArr[0];
                String price = strArr[1];

                // The name is truncated to 32 columns before it is measured, so column 0 never
                // grows past 33 from the content.
                String nameAndNum = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                nameAndNum = PrintUtils.substringToWidth(nameAndNum, 32);

                String rowContent = nameAndNum + ";" + color;

                int cellWidth = PrintUtils.getStringCharacterLength(nameAndNum) + 1;
                //款号商品
                widthList[0] = widthList[0] < cellWidth ? cellWidth : widthList[0];
                //颜色长度最大
                cellWidth = PrintUtils.getStringCharacterLength(color) + 1;
                widthList[1] = widthList[1] < cellWidth ? cellWidth : widthList[1];

                if (showPrice) {
                    //单价长度最大
                    cellWidth = PrintUtils.getStringCharacterLength(price) + 1;
                    widthList[size - 2] = widthList[size - 2] < cellWidth ? cellWidth : widthList[size - 2];
                }

                // The size cells here sit at index i + 2 because of the extra name column.
                for (int i = 0; i < maxCol; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String count = colorBean.getSizeMap().get(indexSize.getSize());
                        if (count != null) {
                            cellWidth = PrintUtils.getStringCharacterLength(count) + 1;
                            widthList[i + 2] = widthList[i + 2] < cellWidth ? cellWidth : widthList[i + 2];
                            rowContent += ";" + (Integer.valueOf(count) > 0 ? count : "-");
                            countSum += Integer.parseInt(count);
                        } else {
                            rowContent += ";  ";
                        }
                    } else {
                        rowContent += ";  ";
                    }
                }

                if (showPrice) {
                    String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(countSum * StringUtil.doubleValueOf(price));
                    cellWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
                    widthList[size - 1] = widthList[size - 1] < cellWidth ? cellWidth : widthList[size - 1];
                    rowContent += ";" + countSum + " ";
                    rowContent += ";" + price + " ";
                    rowContent += ";" + sumPrice;
                } else {
                    rowContent += ";" + countSum;
                }
                table.addRow(rowContent);
            }
        }

        int maxWidth = 68;
        //根据指定宽度调整每一列宽度
        int order = maxCol + 2;
        int widthSum = 0;
        for (int i : widthList) {
            widthSum += i;
        }

        if (widthSum > maxWidth) {
            //总长度大于宽度，修改一些长度，让至少有些字段能完全打印出来
            if (maxCol > 6) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int diff = widthSum - maxWidth;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] -= (ave + 1);
                } else {
                    widthList[i] -= ave;
                }

                // When a column drops to 3 or less, the shortfall is taken from whichever of the
                // name or color column is wider, provided one of them is above 6. That column is
                // then set to 3.
                if (widthList[i] <= 3) {
                    if (widthList[0] > 6 || widthList[1] > 6) {
                        if (widthList[0] > widthList[1]) {
                            widthList[0] -= 3 - widthList[i];
                        } else {
                            widthList[1] -= 3 - widthList[i];
                        }
                    }
                    widthList[i] = 3;
                }
            }
        } else {
            int diff = maxWidth - widthSum;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] += ave + 1;
                } else {
                    widthList[i] += ave;
                }
            }
        }

        printer.setAlignLeft();
        int k = 0;
        for (Table table : tableArrayList) {
            table.setTableColWidth(widthList);
            // the header row is printed separately, framed by lines
            String tableContent = table.getTableText();
            // Each table's text begins with its header row, which ends with 小计 when prices are
            // shown and 数量 otherwise. The header is printed up to and including that word,
            // followed by a rule and then the text after the word's first occurrence, which is the
            // data rows.
            if (StringUtil.isNotEmpty(tableContent) && tableContent.contains("款号/商品")) {
                String splitStr = showPrice ? "小计" : "数量";
                String[] strArr = tableContent.split(splitStr);
                // Only the first table gets a rule above its header. Later headers follow the
                // previous item's separator line directly.
                if(k == 0) {
                    printer.printLine();
                    printer.printLineFeed();
                }
                printer.print(tableContent.substring(0, tableContent.indexOf(splitStr) + splitStr.length()));
                printer.printLineFeed();
                printer.printLine();
                printer.print(strArr[1]);
            } else {
                printer.print(table.getTableText());
            }

            SaleBean saleBean = beanArrayList.get(k++);
            // Per-item 小计 rows appear only when there is more than one item, since with one item
            // the 合计 row already shows the same figures.
            if (tableArrayList.size() > 1 && mShowXj) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), widthList, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), widthList, false);
                }
            }

            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }
        // The order total is written into the printer buffer and sent with getPrintData's final
        // chunk.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, widthList, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), widthList, true);
        }

    }

    /**
     * Prints one line per clothing item without a table: name padded to 25 columns, quantity, and
     * optionally unit price and subtotal. When getTemplatePrintColor() is 1, it also prints
     * wrapped color-size:quantity detail lines. It accumulates totals and writes each item's count
     * and sum back into its DTO.
     */
    private void printTablesMode4(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        List<ToBeStockOutClothingInfoDTO> stockOutClothingInfoDTOList = mStockOutSingleDTO.getToBeStockOutClothingInfoDTOList();
        printer.printLine();
        printer.printLineFeed();

        // The header uses fixed padding that matches the per-item widths below: 25 for the name,
        // then 17 for each number column.
        printer.print("款号/商品" + PrintUtils.getSpace(16));
        printer.print("数量" + PrintUtils.getSpace(13));
        if (showPrice) {
            printer.print("单价" + PrintUtils.getSpace(13));
        }
        if (mShowXj) {
            printer.print("小计");
        }
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();

        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : stockOutClothingInfoDTOList) {
            Integer countSum = 0;
            double price = 0;
            Double priceSum = (double) 0;

            List<ToBeStockOutSkuInfoDTO> skuInfoDTOList = clothingInfoDTO.getToBeStockOutSkuInfoDTOList();

            String name = linkNameAndNum(clothingInfoDTO.getClothingName(), clothingInfoDTO.getClothingNo());
            name = PrintUtils.substringToWidth(name, 32);

            printer.setFontSize(0,1);
            // getSpace receives 25 minus the name's width. The name was already cut to 32, so this
            // value can be negative for long names.
            int space = 25 - PrintUtils.getStringCharacterLength(name);
            printer.print(name + PrintUtils.getSpace(space));
            StringBuilder s = new StringBuilder();
            boolean isChlid = true;
            List<String> colorList = new ArrayList<>();
            // Builds "color-size:qty" entries separated by two spaces. A zero quantity is shown as
            // "-".
            for (ToBeStockOutSkuInfoDTO saleInfoRecordDTO : skuInfoDTOList) {
                int count = saleInfoRecordDTO.getTobeQty();

                // price is overwritten on each SKU, so the unit price printed for the item is that
                // of its last SKU.
                price = saleInfoRecordDTO.getPrice();
                countSum += count;
                priceSum += (count * saleInfoRecordDTO.getPrice());

                if (isChlid) {
                    isChlid = false;
                } else {
                    s.append("  ");
                }
                s.append(saleInfoRecordDTO.getColorName() + "-");
                s.append(saleInfoRecordDTO.getSizeName() + ":");
                s.append(count > 0 ? count : "-");
                // A line is closed once it exceeds 55 columns after an entry is appended, so lines
                // can be somewhat longer than 55.
                if (PrintUtils.getStringCharacterLength(s.toString()) > 55) {
                    colorList.add(s.toString());
                    s.setLength(0);
                    isChlid = true;
                }
            }
            // Adds the unfinished line. If the last entry had just closed a line, this entry is
            // empty and prints as a blank line.
            colorList.add(s.toString());


            printer.print(countSum + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(countSum.toString())));
            if (showPrice) {
                printer.print(Tools.get2Number(price) + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(Tools.get2Number(price))));
            }
            if(mShowXj){
                printer.print( Tools.get2Number(priceSum));

            }

            printer.setFontSize(0);
            printer.printLineFeed();

            // The detail lines are printed in the normal font size under the item's line, only
            // when the template's color flag is 1.
            if (detailBean.getTemplatePrintColor() == 1) {
                for (String str : colorList) {
                    printer.print(str);
                    printer.printLineFeed();
                }
            }
            // The counts are stored back on the DTO, so the input object is changed by printing.
            clothingInfoDTO.setCount(countSum);
            clothingInfoDTO.setSumPrice(priceSum);

            allSumPrice += priceSum;
            allCount += countSum;
            printer.printLine();
            printer.printLineFeed();
        }


        printer.setEmphasizedOn();
        printer.setFontSize(0,1);

        // Builds the emphasized 合计 line. The label is padded as if it were 销售, and both labels are
        // two characters. The quantity and price are then arranged so they end near column 43 (28
        // + 15).
        String countSumStr = allCount.toString();
        int space2;
        if (showPrice){
            String priceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            int order = 28 + 15;
            space2 = order - PrintUtils.getStringCharacterLength(countSumStr + priceStr);

            if(mShowXj) {
                printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
                printer.print(countSumStr + PrintUtils.getSpace(space2) + priceStr );
            }else{
                printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
                printer.print(countSumStr + PrintUtils.getSpace(space2) + priceStr );
            }
        } else if(mShowXj){
            // With only subtotals shown, the quantity is padded to 16 and the ￥ total follows
            // directly.
            String priceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            space2 = 28 + 15 - PrintUtils.getStringCharacterLength(countSumStr + priceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countSumStr + PrintUtils.getSpace(16 - PrintUtils.getStringCharacterLength(countSumStr)) + priceStr);
        } else {
            // With neither prices nor subtotals, only the quantity is printed, padded out to
            // column 43.
            space2 = 28 + 15 - PrintUtils.getStringCharacterLength(countSumStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countSumStr + PrintUtils.getSpace(space2));
        }
        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        // The whole list, including the 合计 line, is one chunk.
        list.add(printer.getDataAndReset());
    }

    /**
     * Same line-per-item layout as printTablesMode4, but the detail lines show one quantity per
     * color, summed over its sizes, instead of one entry per color and size.
     */
    private void printTablesModeNoSize4(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        List<ToBeStockOutClothingInfoDTO> stockOutClothingInfoDTOList = mStockOutSingleDTO.getToBeStockOutClothingInfoDTOList();
        printer.printLine();
        printer.printLineFeed();

        printer.print("款号/商品" + PrintUtils.getSpace(16));
        printer.print("数量" + PrintUtils.getSpace(13));
        if (showPrice) {
            printer.print("单价" + PrintUtils.getSpace(13));
        }
        if (mShowXj) {
            printer.print("小计");
        }
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();

        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : stockOutClothingInfoDTOList) {
            Integer countSum = 0;
            double price = 0;
            Double priceSum = (double) 0;

            List<ToBeStockOutSkuInfoDTO> skuInfoDTOList = clothingInfoDTO.getToBeStockOutSkuInfoDTOList();

            String name = linkNameAndNum(clothingInfoDTO.getClothingName(), clothingInfoDTO.getClothingNo());
            name = PrintUtils.substringToWidth(name, 32);

            printer.setFontSize(0,1);
            int space = 25 - PrintUtils.getStringCharacterLength(name);
            printer.print(name + PrintUtils.getSpace(space));
            StringBuilder s = new StringBuilder();
            boolean isChlid = true;
            List<String> colorList = new ArrayList<>();

            // LinkedHashMap keeps the colors in the order they first appear. Example: red/S 2,
            // red/M 1, blue/S 0 gives "red:3  blue:-".
            Map<String, Integer> map = new LinkedHashMap<>();
            for (ToBeStockOutSkuInfoDTO saleInfoRecordDTO : skuInfoDTOList) {
                int count = saleInfoRecordDTO.getTobeQty();

                price = saleInfoRecordDTO.getPrice();
                countSum += count;
                priceSum += (count * saleInfoRecordDTO.getPrice());

                if (map.containsKey(saleInfoRecordDTO.getColorName())) {
                    map.put(saleInfoRecordDTO.getColorName(), map.get(saleInfoRecordDTO.getColorName()) + count);
                } else {
                    map.put(saleInfoRecordDTO.getColorName(), count);
                }
            }

            // Wraps the color entries into lines past 55 columns, the same way as in
            // printTablesMode4.
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                String color = entry.getKey();
                int count = entry.getValue();
                if (isChlid) {
                    isChlid = false;
                } else {
                    s.append("  ");
                }
                s.append(color + ":");
                s.append(count > 0 ? count : "-");
                if (PrintUtils.getStringCharacterLength(s.toString()) > 55) {
                    colorList.add(s.toString());
                    s.setLength(0);
                    isChlid = true;
                }
            }

            colorList.add(s.toString());


            // The quantity, last-SKU price and subtotal columns use the same 17-column padding as
            // in printTablesMode4.
            printer.print(countSum + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(countSum.toString())));
            if (showPrice) {
                printer.print(Tools.get2Number(price) + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(Tools.get2Number(price))));
            }
            if(mShowXj){
                printer.print( Tools.get2Number(priceSum));

            }

            printer.setFontSize(0);
            printer.printLineFeed();

            if (detailBean.getTemplatePrintColor() == 1) {
                for (String str : colorList) {
                    printer.print(str);
                    printer.printLineFeed();
                }
            }
            // The counts are written back onto the DTO here as well.
            clothingInfoDTO.setCount(countSum);
            clothingInfoDTO.setSumPrice(priceSum);

            allSumPrice += priceSum;
            allCount += countSum;
            printer.printLine();
            printer.printLineFeed();
        }


        printer.setEmphasizedOn();
        printer.setFontSize(0,1);

        // The total line follows the same three cases as in printTablesMode4.
        String countSumStr = allCount.toString();
        int space2;
        if (showPrice){
            String priceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            int order = 28 + 15;
            space2 = order - PrintUtils.getStringCharacterLength(countSumStr + priceStr);

            if(mShowXj) {
                printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
                printer.print(countSumStr + PrintUtils.getSpace(space2) + priceStr );
            }else{
                printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
                printer.print(countSumStr + PrintUtils.getSpace(space2) + priceStr );
            }
        } else if(mShowXj){
            String priceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            space2 = 28 + 15 - PrintUtils.getStringCharacterLength(countSumStr + priceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countSumStr + PrintUtils.getSpace(16 - PrintUtils.getStringCharacterLength(countSumStr)) + priceStr);
        } else {
            space2 = 28 + 15 - PrintUtils.getStringCharacterLength(countSumStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countSumStr + PrintUtils.getSpace(space2));
        }
        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        list.add(printer.getDataAndReset());
    }

    /**
     * Prints one table row per SKU with fixed columns: name/number, color, size, quantity, unit
     * price and subtotal. All items share one column set, and only the first table carries the
     * header.
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
        List<ToBeStockOutClothingInfoDTO> stockOutClothingInfoDTOList = mStockOutSingleDTO.getToBeStockOutClothingInfoDTOList();
        ArrayList<Table> tableArrayList = new ArrayList<>();
        // The six minimum widths add up to 50. These are raised by content, and the price and
        // subtotal columns keep their widths in the sum even when showPrice is off.
        int size = 6;
        int[] widthList = new int[6];
        widthList[0] = 16;
        widthList[1] = 5;
        widthList[2] = 5;
        widthList[3] = 8;
        widthList[4] = 6;
        widthList[5] = 10;
        int k = 0;
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : stockOutClothingInfoDTOList) {
            String title = "款号/商品  ;颜色;尺码;数量  ";
            if (showPrice) {
                title += ";单价  ;小计  ";
            }

            Integer countSum = 0;
            Double priceSum = (double) 0;


            Table table;
            // Only the first item's table is built with the header text. The others have data rows
            // only, so the header appears once for the whole list.
            if (k++ == 0) {
                table = new Table(title, ";");
            } else {
                table = new Table(";");
            }
            tableArrayList.add(table);

            List<ToBeStockOutSkuInfoDTO> skuInfoDTOList = clothingInfoDTO.getToBeStockOutSkuInfoDTOList();

            for (ToBeStockOutSkuInfoDTO skuInfoDTO : skuInfoDTOList) {
                // The name is repeated on every SKU row and cut to 32 columns.
                String name = PrintUtils.substringToWidth(linkNameAndNum(clothingInfoDTO.getClothingName(), clothingInfoDTO.getClothingNo()), 32);

                String priceStr = Constant.DEFAULT_DECIMAL_FORMAT.format(skuInfoDTO.getPrice());
                String priceSumStr = Constant.DEFAULT_DECIMAL_FORMAT.format((double) skuInfoDTO.getTobeQty() * skuInfoDTO.getPrice());
                String rowContent = name + ";" + skuInfoDTO.getColorName() +
                        ";" + skuInfoDTO.getSizeName() +
                        ";" + (skuInfoDTO.getTobeQty() > 0 ? skuInfoDTO.getTobeQty() : "-");
                if (showPrice) {
                    rowContent = name + ";" + skuInfoDTO.getColorName() +
                            ";" + skuInfoDTO.getSizeName() +
                            ";" + (skuInfoDTO.getTobeQty() > 0 ? skuInfoDTO.getTobeQty() : "-") +
                            " ;" + priceStr + " ;" + priceSumStr;
                }
                // Each column grows to its widest cell plus 1. The subtotal column is measured
                // without the extra 1.
                int i = PrintUtils.getStringCharacterLength(name) + 1;
                widthList[0] = widthList[0] < i ? i : widthList[0];
                i = PrintUtils.getStringCharacterLength(skuInfoDTO.getColorName()) + 1;
                widthList[1] = widthList[1] < i ? i : widthList[1];
                i = PrintUtils.getStringCharacterLength(skuInfoDTO.getSizeName()) + 1;
                widthList[2] = widthList[2] < i ? i : widthList[2];
                i = PrintUtils.getStringCharacterLength(String.valueOf(skuInfoDTO.getTobeQty() > 0 ? skuInfoDTO.getTobeQty() : "-")) + 1;
                widthList[3] = widthList[3] < i ? i : widthList[3];
                if (showPrice) {
                    i = PrintUtils.getStringCharacterLength(priceStr) + 1;
                    widthList[4] = widthList[4] < i ? i : widthList[4];
                    i = PrintUtils.getStringCharacterLength(priceSumStr);
                    widthList[5] = widthList[5] < i ? i : widthList[5];
                }

                table.addRow(rowContent);

                // Item totals are summed here and stored on the DTO below, where the 小计 rows later
                // read them back.
                countSum += skuInfoDTO.getTobeQty();
                priceSum += (skuInfoDTO.getTobeQty() * skuInfoDTO.getPrice());
            }

            clothingInfoDTO.setCount(countSum);
            clothingInfoDTO.setSumPrice(priceSum);

            allSumPrice += priceSum;
            allCount += countSum;
        }

        int maxWidth = 68;
        //根据指定宽度调整每一列宽度
        int order = 3;
        int widthSum = 0;
        for (int i = 0; i < size; i++) {
            widthSum += widthList[i];
        }

        if (widthSum > maxWidth) {
            int diff = widthSum - maxWidth;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] -= (ave + 1);
                } else {
                    widthList[i] -= ave;
                }

                if (widthList[i] <= 3) {
                    if (widthList[0] > 6 || widthList[1] > 6) {
                        if (widthList[0] > widthList[1]) {
                            widthList[0] -= 3 - widthList[i];
                        } else {
                            widthList[1] -= 3 - widthList[i];
                        }
                    }
                    widthList[i] = 3;
                }
            }
        } else if (widthSum < maxWidth) {
            // Example: with no cell above its minimum, the sum is 50, so the spare 18 gives ave 6
            // and yushu 0. Name, color and size become 22, 11 and 11.
            int diff = maxWidth - widthSum;
            int ave = diff / order;
            int yushu = diff % order;
            for (int i = 0; i < order; i++) {
                if (i < yushu) {
                    widthList[i] += ave + 1;
                } else {
                    widthList[i] += ave;
                }
            }
        }

        int tableCount = 0;
        for (Table table : tableArrayList) {
            table.setTableColWidth(widthList);

            // the header row is printed separately, framed by lines
            String tableContent = table.getTableText();
            // Only the first table contains 款号/商品. Its header is framed by rules above and below,
            // and the other tables print their rows as they are.
            if (StringUtil.isNotEmpty(tableContent) && tableContent.contains("款号/商品")) {
                String splitStr = showPrice ? "小计" : "数量";
                String[] strArr = tableContent.split(splitStr);
                printer.printLine();
                printer.printLineFeed();
                printer.print(tableContent.substring(0, tableContent.indexOf(splitStr) + splitStr.length()));
                printer.printLineFeed();
                printer.printLine();
                printer.print(strArr[1]);
            } else {
                printer.print(table.getTableText());
            }

            // Tables were created in the same order as the clothing list, so tableCount pairs each
            // table with its DTO and that DTO's stored totals.
            ToBeStockOutClothingInfoDTO clothingInfoDTO = stockOutClothingInfoDTOList.get(tableCount++);
            if (tableArrayList.size() > 1 && mShowXj) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingInfoDTO.getCount()), clothingInfoDTO.getSumPrice(), widthList, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingInfoDTO.getCount()), widthList, false);
                }
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
        }

        // The 合计 row uses the same width array so its cells line up with the columns above.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, widthList, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), widthList, true);
        }
        // Unlike the other table layouts, this one flushes the total as its own chunk before
        // returning.
        list.add(printer.getDataAndReset());
    }
}
