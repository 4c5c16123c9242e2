/*
 * Turns one stock-return order into ESC/POS byte chunks for a PrinterWriter110mm. getPrintData
 * writes the sections in order: header, customer block, an item table, adjustment and refund
 * lines, an optional balance block, remarks and footer. After each section it cuts the writer's
 * buffer into a new list entry. The item table comes from one of three layouts, chosen by
 * detailBean's template number. Each layout rebuilds the shared totals and pack counters, and
 * getPrintData reads allSumPrice afterwards for the order total, so the table step must come
 * before the money lines. Every layout fits its column widths to a total of 68 before it renders
 * rows.
 */
package link.kuaishou.support.print;

import static am.util.printer.PrintUtils.getSpace;
import static am.util.printer.PrintUtils.getStringCharacterLength;
import static am.util.printer.PrintUtils.substringToWidth;
import static am.util.printer.PrintUtils.substringToWidthWithoutDot;
import static link.kuaishou.Constant.DEFAULT_DECIMAL_FORMAT;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter110mm;
import am.util.printer.Table;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.util.StringUtil;

public class StockBackPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    /**
     * Also cast to Activity when a layout posts a width warning toast, so in that case it must be
     * an Activity or a ClassCastException ends the print.
     */
    private Context mContext;
    /**
     * Source of every printed value; the third layout also writes each item group's count and sum
     * back onto its groups.
     */
    private StockBackSingleDTO mStockBackSingleDTO;
    /**
     * Quantity total over all return lines, reset and refilled by whichever layout runs, then
     * shown in the total row.
     */
    private Integer allCount = 0;
    /**
     * Sum of price times returned quantity over all lines; getPrintData derives the order total
     * from it after the layout has filled it.
     */
    private Double allSumPrice = 0D;
    /**
     * Copied from detailBean at the start of each print; a value of 1 enables the per-item
     * subtotal row in the default and third layouts.
     */
    private int printXj = 0;
    /**
     * Set once any line has a pack number above 1; together with a nonzero bNum it switches the
     * total quantity text to the pack form.
     */
    boolean hasBNum = false;
    /**
     * Sum of total packs over lines whose pack number is above 1.
     */
    int bNum = 0;
    /**
     * Sum of returned quantity over the remaining lines; the total text has a separate branch for
     * a negative value.
     */
    int yNum = 0;
    /**
     * Number of item groups in the order, set in getPrintData and passed to each layout's total
     * row.
     */
    int kNum = 0;


    /**
     * Only stores references; all work happens in getPrintData, and each layout resets the totals
     * it uses, so a repeated call does not accumulate.
     */
    public StockBackPrintDataMaker(Context context, StockBackSingleDTO stockBackSingleDTO) {
        super(2);
        mContext = context;
        mStockBackSingleDTO = stockBackSingleDTO;
    }

    @Override
    public List<byte[]> getPrintData(int index) {
        ArrayList<byte[]> stockData = new ArrayList<>();
        try {
            // Read before the layouts run, because they check it when deciding whether to print
            // subtotal rows.
            printXj = detailBean.getPrintSmallCount();
            // A fresh writer for each call; the layouts receive this same instance as their
            // printer parameter and add their own chunks to stockData.
            printer = new PrinterWriter110mm();
            //标题信息
            printHeaderSale(stockData, mStockBackSingleDTO.getSaleStatus());
            //客户和销售
            printer.printLineFeed();
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            // Bold double-height name, followed by spaces up to 40 measured units so the contact
            // field starts at a fixed column; a name already wider than that gets no padding from
            // getSpace's argument going to zero or below.
            printer.print("客户: " + mStockBackSingleDTO.getCsrCustomerName()
                    + getSpace(40 - getStringCharacterLength("客户:" + mStockBackSingleDTO.getCsrCustomerName())));
            // Font and emphasis return to normal here so the contact field prints in the regular
            // size on the same line.
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.print("联系方式:" + mStockBackSingleDTO.getCsrCustomerTel());
            printer.printLineFeed();

            // Same 40-unit padding as the customer line, so the order number lines up under the
            // contact field.
            printer.print("销售员: " + mStockBackSingleDTO.getCustomerName()
                    + getSpace(40 - getStringCharacterLength("销售员:" + mStockBackSingleDTO.getCustomerName())));
            printer.print("单号: " + mStockBackSingleDTO.getBackNo());
            printer.printLineFeed();
            printer.print("退货时间:" + mStockBackSingleDTO.getBackDate());
            printer.printLineFeed();
            printer.printLineFeed();
            // First chunk: header plus customer, seller, number and date.
            stockData.add(printer.getDataAndReset());

            // Counted before the layout runs because every layout passes it to its total row.
            kNum = mStockBackSingleDTO.getStockBackShowDetailDTOList().size();
            //商品详情
            switch (detailBean.getCheckMouldName()) {
                case 1:
                    printTablesGroupByName(printer, stockData);
                    break;
                case 2:
                    printTablesMode3(printer, stockData);
                    break;
                default:
                    printTablesDefault(printer, stockData);
                    break;
            }
            // Flushes what the layout left in the buffer, which for the first two layouts is their
            // total row; the third layout flushes its own total before returning.
            stockData.add(printer.getDataAndReset());
            //退货信息
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.printLineFeed();

            List<StockBackPayDTO> payDTOList = mStockBackSingleDTO.getPayDTOList();

            // Left margin for the right-hand money lines; it moves two units left when an extra
            // fee line is printed.
            int marginLeft = 44;
            if (mStockBackSingleDTO.getExtraAmount() > 0) {
                marginLeft = 42;
            }
            // Example: items summing to 100 with an extra amount of 5 and a derate amount of 3
            // give 100 - 5 + 3 = 98.
            double thisOrderTotalSaleNum = allSumPrice - mStockBackSingleDTO.getExtraAmount() + mStockBackSingleDTO.getDerateAmount();
            //是否有加减金额
            if (mStockBackSingleDTO.getExtraAmount() > 0 || mStockBackSingleDTO.getDerateAmount() > 0) {
                if (mStockBackSingleDTO.getExtraAmount() > 0) {
                    String extraFeeInfo = "附 加 费:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getExtraAmount()) + "(" + mStockBackSingleDTO.getExtraName() + ")";
                    int extraFeeInfoSize = getStringCharacterLength(extraFeeInfo);
                    // Room to the right of the margin: 68 - 42 = 26 units, since this branch
                    // always runs with the narrower margin.
                    int maxLengthPerLine = 68 - marginLeft;
                    if (extraFeeInfoSize > maxLengthPerLine) {//超过最大宽度
                        // Text wider than the room is split to that width; only the first two
                        // pieces are printed, on two lines at the same margin.
                        String[] datas = substringToWidthWithoutDot(extraFeeInfo, maxLengthPerLine);
                        printer.print(getSpace(marginLeft) + datas[0]);
                        if (datas.length > 1) {
                            printer.printLineFeed();
                            printer.print(getSpace(marginLeft) + datas[1]);
                        }
                    } else {
                        printer.print(getSpace(marginLeft) + extraFeeInfo);
                    }
                    printer.printLineFeed();
                }
                if (mStockBackSingleDTO.getDerateAmount() > 0) {
                    printer.print(getSpace(marginLeft) + "加退金额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getDerateAmount()));
                    printer.printLineFeed();
                }
                printer.print(getSpace(marginLeft) + "本单合计:￥" + DEFAULT_DECIMAL_FORMAT.format(thisOrderTotalSaleNum));
                printer.printLineFeed();
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            // Ends the bold block as its own chunk before the normal-size refund lines.
            stockData.add(printer.getDataAndReset());
            // Printed for any nonzero value, negative amounts included.
            if (mStockBackSingleDTO.getNotCount() != 0) {
                printer.print("免退金额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getNotCount()));
                printer.printLineFeed();
            }
            // One refund line per payment with its name; the combined real amount is added only
            // for two or more payments, and an empty list prints a single zero line with the
            // not-refunded mark.
            if (payDTOList.size() > 0) {
                for (StockBackPayDTO payDTO : payDTOList) {
                    printer.print("退款金额:￥" + DEFAULT_DECIMAL_FORMAT.format(payDTO.getPayAmount()) + "(" + payDTO.getPayName() + ")");
                    printer.printLineFeed();
                }
                if (payDTOList.size() > 1) {
                    printer.print("实退合计:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getRealAmount()));
                    printer.printLineFeed();
                }
            } else {
                printer.print("退款金额:￥" + DEFAULT_DECIMAL_FORMAT.format(0) + "(未退)");
                printer.printLineFeed();
            }
            List<OrderCheckDTO> orderSeqCheckListDTOList = mStockBackSingleDTO.getOrderSeqCheckListDTOList();
            // A null or empty list prints nothing; each entry's amounts are printed as the strings
            // the DTO holds, without DEFAULT_DECIMAL_FORMAT, and the not-count part is appended
            // only when its string is non-empty.
            if (orderSeqCheckListDTOList != null && orderSeqCheckListDTOList.size() > 0) {
                for (OrderCheckDTO orderCheckDTO : orderSeqCheckListDTOList) {
                    if (StringUtil.isNotEmpty(orderCheckDTO.getNotCountOne())) {
                        printer.print("结算退款:￥" + orderCheckDTO.getCheckAmountOne() + "+免退:￥" + orderCheckDTO.getNotCountOne());
                    } else {
                        printer.print("结算退款:￥" + orderCheckDTO.getCheckAmountOne());
                    }
                    printer.printLineFeed();
                }
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine();
            printer.printLineFeed();
            stockData.add(printer.getDataAndReset());


            //是否显示结余
            if (detailBean.getShowBalance() == 1) {
                printer.setEmphasizedOn();
                // The sign chooses the label and a negative value is printed with its sign
                // flipped: -20 prints 20 under the second label. The text is padded to 35 units so
                // the next value starts in a second column.
                String historyInfo = "此前" + (mStockBackSingleDTO.getCurrentBalance() >= 0 ?
                        "欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getCurrentBalance()) :
                        "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getCurrentBalance() * -1));
                String prepend = historyInfo + getSpace(35 - getStringCharacterLength(historyInfo));
                printer.print(prepend);

                // Here a non-negative value takes the label that the surrounding lines use for
                // negative values.
                String thisOrderBalanceInfo = "本单" + (mStockBackSingleDTO.getOrderBalance() >= 0 ?
                        "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getOrderBalance()) :
                        "欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getOrderBalance() * -1));
                printer.print(thisOrderBalanceInfo);
                printer.printLineFeed();

                String thisAccumulateInfo = "累计" + (mStockBackSingleDTO.getCurrentSurplusBalance() >= 0 ?
                        "欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getCurrentSurplusBalance()) :
                        "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getCurrentSurplusBalance() * -1));

                prepend = thisAccumulateInfo + getSpace(35 - getStringCharacterLength(thisAccumulateInfo));
                printer.print(prepend);
                // Type 1 selects the first label; the amount is printed unchanged in both cases.
                if (mStockBackSingleDTO.getAccountBalanceType() == 1) {
                    printer.print("现总欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getAccountBalance()));
                } else {
                    printer.print("现总余额:￥" + DEFAULT_DECIMAL_FORMAT.format(mStockBackSingleDTO.getAccountBalance()));
                }

                printer.printLineFeed();
                printer.setEmphasizedOff();
                printer.printLine();
            }
            //备注
            if (StringUtil.isNotEmpty(mStockBackSingleDTO.getPayRemark())) {
                printer.print("退款备注:" + mStockBackSingleDTO.getPayRemark());
                printer.printLineFeed();
            }
            if (StringUtil.isNotEmpty(mStockBackSingleDTO.getRemark())) {
                printer.print("备    注:" + mStockBackSingleDTO.getRemark());
                printer.printLineFeed();
            }
            printer.printSmallLineFeed();

            // Chunk for the totals, balance and remarks; the footer comes next and its bytes end
            // up in the final chunk taken with getDataAndClose.
            stockData.add(printer.getDataAndReset());
            //尾部信息
            printFooterSale(stockData);
            stockData.add(printer.getDataAndClose());
            return stockData;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Builds one SaleBean per item group, holding one SaleColorBean per color-and-price key and
     * the size cells of each. It recomputes allCount, allSumPrice and the pack counters from zero,
     * so a second call gives the same totals instead of doubling them. Both grouped layouts call
     * it first and read its totals afterwards.
     */
    private ArrayList<SaleBean> prePrint() {
        allCount = 0;
        allSumPrice = 0D;
        ArrayList<SaleBean> saleBeans = new ArrayList<>();
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        for (StockBackShowDetailDTO tShowDetailDTO : mStockBackSingleDTO.getStockBackShowDetailDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(tShowDetailDTO.getClothingName()).setNum(tShowDetailDTO.getClothingNo());
            saleBeans.add(saleBean);
            Integer tmpCount = 0;
            double tmpSumPrice = 0d;
            for (StockBackDetailDTO stockBackDetailDTO : tShowDetailDTO.getStockBackDetailDTOList()) {
                // Key example: color "Red" at price 25.0 gives "Red♠25.0", so one color at two
                // prices becomes two rows; the layouts split on the same mark to get color and
                // price back.
                String saleColorName = stockBackDetailDTO.getColorName() + "♠" + stockBackDetailDTO.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(saleColorName);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(saleColorName);
                    saleBean.putSaleColorBean(saleColorName, saleColorBean);
                }
                // Pack cells hold total packs and pack number as text, for example "3x6"; the
                // layouts parse this text again to count the row.
                if (stockBackDetailDTO.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(stockBackDetailDTO.getSizeName(), stockBackDetailDTO.getTotalPack() + "x" + stockBackDetailDTO.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(stockBackDetailDTO.getSizeName(), String.valueOf(stockBackDetailDTO.getBackQty()));
                }
                // Item totals always use the returned quantity, whether or not the line is packed.
                tmpCount = tmpCount + stockBackDetailDTO.getBackQty();
                tmpSumPrice += stockBackDetailDTO.getPrice() * stockBackDetailDTO.getBackQty();
                // Group and size index are packed into one int: size group 2 with size index 3
                // gives 2 * 100000 + 3 = 200003.
                saleBean.addSize(new IndexSize(stockBackDetailDTO.getSizeName(), stockBackDetailDTO.getSizeIndex() + stockBackDetailDTO.getSizeGroupIndex() * 100000));
                if (stockBackDetailDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += stockBackDetailDTO.getTotalPack();
                } else {
                    yNum += stockBackDetailDTO.getBackQty();
                }
            }
            allCount = allCount + tmpCount;
            allSumPrice = allSumPrice + tmpSumPrice;
            // Formatted sum and count strings, read later by the item heading and subtotal rows.
            saleBean.setSumPrice(DEFAULT_DECIMAL_FORMAT.format(tmpSumPrice)).setCount(tmpCount.toString());
        }
        return saleBeans;
    }

    /**
     * Layout 1 prints, for each item, a bold heading with name and number on the left and quantity
     * and subtotal on the right. Under it comes a table of color rows, with one column per size
     * followed by count, price and subtotal columns. All tables share one width array, so columns
     * line up across items. The total row is written into the buffer for getPrintData to flush.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> stockData) throws IOException {
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();
        // The widest size list sets the number of size columns for every table; items with fewer
        // sizes get blank cells.
        int maxSizeSize = 0;
        for (SaleBean saleBean : saleBeans) {
            maxSizeSize = Math.max(maxSizeSize, saleBean.getSizeList().size());
        }
        //长度记录
        int tableSize = maxSizeSize + 4;
        int[] tableWidths = new int[tableSize];
        for (SaleBean saleBean : saleBeans) {
            // Minimums are applied while looping over items, but the array is shared and values
            // only ever grow, so the widest cell over all items wins.
            if (tableWidths[0] < 8) {
                tableWidths[0] = 8;
            }
            // The header's cells are joined with ";", the separator Table is built with, and
            // unused size slots become blank cells.
            String maxColorLine = "颜色  ";

            int k = 1;
            for (int i = 0; i < maxSizeSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    maxColorLine += ";  " + indexSize.getSize();
                    int curSizeWidth = getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableWidths[k] < curSizeWidth) {
                        tableWidths[k] = curSizeWidth;
                    }
                } else {
                    maxColorLine += ";  ";
                }
                k++;
            }
            maxColorLine += ";数量  ;单价    ;    小计    ";
            if (tableWidths[k] < 6) {
                tableWidths[k] = 6;
            }
            k++;
            if (tableWidths[k] < 8) {
                tableWidths[k] = 8;
            }
            k++;
            if (tableWidths[k] < 8) {
                tableWidths[k] = 8;
            }

            Table table = new Table(maxColorLine, ";");
            tables.add(table);
            for (String str : saleBean.getColorDetails().keySet()) {
                SaleColorBean saleColorBean = saleBean.getColorDetails().get(str);
                // Splitting the key made in prePrint recovers the color and the price string for
                // this row.
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];
                int colorWith = getStringCharacterLength(color) + 1;
                if (tableWidths[0] < colorWith) {
                    tableWidths[0] = colorWith;
                }
                int priceWith = getStringCharacterLength(price) + 1;
                // The price column sits at tableSize - 2 and the subtotal at tableSize - 1, after
                // all the size columns.
                if (tableWidths[tableSize - 2] < priceWith) {
                    tableWidths[tableSize - 2] = priceWith;
                }
                String line = color;
                int tmpCount = 0;
                for (int i = 0; i < maxSizeSize; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String sizeNum = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (sizeNum != null) {
                            int sizeWith = getStringCharacterLength(sizeNum) + 1;
                            if (tableWidths[i + 1] < sizeWith) {
                                tableWidths[i + 1] = sizeWith;
                            }
                            // A pack cell counts as total packs times pack number: "3x6" adds 18
                            // to the row count.
                            if (sizeNum.contains("x")) {
                                //是多件规格
                                String[] sizes = sizeNum.split("x");
                                String num = sizes[0];
                                String size = sizes[1];
                                int cellCount = Integer.valueOf(num) * Integer.valueOf(size);
                                line += ";" + num + "x" + size;
                                tmpCount = tmpCount + cellCount;
                            } else {
                                line += ";" + sizeNum;
                                tmpCount = tmpCount + Integer.valueOf(sizeNum);
                            }
                        } else {
                            line += ";  ";
                        }
                    } else {
                        line += ";  ";
                    }
                }
                // Row amount is the price parsed from the key times the count rebuilt from the
                // cells, then formatted with DEFAULT_DECIMAL_FORMAT.
                double tmpSumPrice = StringUtil.doubleValueOf(price) * tmpCount;
                String thisSumPrice = DEFAULT_DECIMAL_FORMAT.format(tmpSumPrice);
                int sumPriceWith = getStringCharacterLength(thisSumPrice) + 1;
                if (tableWidths[tableSize - 1] < sumPriceWith) {
                    tableWidths[tableSize - 1] = sumPriceWith;
                }

                line += ";" + tmpCount + " ;" + price + " ;" + thisSumPrice;
                table.addRow(line);
            }
        }

        //先求和
        int sum = 0;
        for (int i = 0; i < tableSize; i++) {
            sum += tableWidths[i];
        }
        // Fits the total width to 68 by changing only the color and size columns, spreading the
        // difference as evenly as whole units allow.
        if (sum > 68) {
            // With more than 8 size columns, a warning toast asking for another template is posted
            // to the activity's view 100 ms later; the print continues.
            if (maxSizeSize > 8) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            // Example with 3 size columns and a sum of 75: diff 7 over 4 columns gives avgDiff 1
            // and maxDiff 3, so the first three lose 2 each and the fourth loses 1.
            int diff = sum - 68;
            int avgDiff = diff / (maxSizeSize + 1);
            int maxDiff = diff % (maxSizeSize + 1);
            for (int i = 0; i < (maxSizeSize + 1); i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] - avgDiff - 1;
                } else {
                    tableWidths[i] = tableWidths[i] - avgDiff;
                }
                // A column shrunk to 3 or less is set to 3, and the shortfall is taken from the
                // color column when that column is wider than 6.
                if (tableWidths[i] <= 3) {

                    if (tableWidths[0] > 6) {//超过颜色最短长度
                        tableWidths[0] -= (3 - tableWidths[i]);
                    }
                    tableWidths[i] = 3;
                }
            }
        } else {
            // Example: a sum of 60 with 4 adjustable columns gives diff 8, avgDiff 2 and maxDiff
            // 0, so each column grows by 2.
            int diff = 68 - sum;
            int avgDiff = diff / (maxSizeSize + 1);
            int maxDiff = diff % (maxSizeSize + 1);
            for (int i = 0; i < (maxSizeSize + 1); i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] + avgDiff + 1;
                } else {
                    tableWidths[i] = tableWidths[i] + avgDiff;
                }
            }
        }
        printer.setAlignLeft();
        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableWidths);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();

            // saleBeans and tables were filled in the same order, so the counter pairs each table
            // with its item.
            SaleBean saleBean = saleBeans.get(k++);
            String sumDesc =
                    "数量：" + saleBean.getCount() + "      " +
                            "小计：" + saleBean.getSumPrice();
            // The name is cut to leave room for the right-hand text plus 4 units: a 20-unit
            // quantity-and-subtotal text leaves 44 units for the name.
            String desc = substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - getStringCharacterLength(sumDesc) - 4);

            printer.print(desc);
            // Fills the line up to 68 so the quantity and subtotal end at the right edge.
            int space = 68 - getStringCharacterLength(desc + sumDesc);
            printer.setFontSize(0);
            printer.print(getSpace(space) + sumDesc);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            stockData.add(printer.getDataAndReset());
        }
        String allCountText = allCount.toString();
        // Pack form example: allCount 30, bNum 2, yNum 6 gives "30(2包+6)"; a negative yNum such as
        // -4 gives "30(2包-4)" because the number prints its own sign.
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                allCountText = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                allCountText = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                allCountText = allCount + "(" + bNum + "包" + ")";
            }
        }
        // The total row gets the same width array so it aligns with the tables above.
        EscPrintUtils.printSumPrice(printer, "合计", allCountText, allSumPrice, kNum, tableWidths, true, true);
    }

    /**
     * Default layout: one table per item with the name and number repeated in every row, then
     * color, size columns, count, price and subtotal. Widths are shared across tables and fitted
     * to 68 over the name, color and size columns. A subtotal follows an item when its table has
     * more than two rows and printXj is 1. The total row is left in the buffer for getPrintData.
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> stockData) throws IOException {
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();
        int maxSizeSize = 0;
        for (SaleBean saleBean : saleBeans) {
            maxSizeSize = Math.max(maxSizeSize, saleBean.getSizeList().size());
        }
        //长度记录
        int tableSize = maxSizeSize + 5;
        int[] tableWidths = new int[tableSize];
        for (SaleBean saleBean : saleBeans) {
            if (tableWidths[0] < 12) {
                tableWidths[0] = 12;
            }
            if (tableWidths[1] < 5) {
                tableWidths[1] = 5;
            }
            String maxColorLine = "款号/商品  ;颜色  ";
            int k = 2;
            for (int i = 0; i < maxSizeSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    maxColorLine += ";  " + indexSize.getSize();
                    int curSizeWidth = getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableWidths[k] < curSizeWidth) {
                        tableWidths[k] = curSizeWidth;
                    }
                } else {
                    maxColorLine += ";  ";
                }
                k++;
            }
            maxColorLine += ";数量  ;单价    ;    小计    ";
            if (tableWidths[k] < 6) {
                tableWidths[k] = 6;
            }
            k++;
            if (tableWidths[k] < 8) {
                tableWidths[k] = 8;
            }
            k++;
            if (tableWidths[k] < 8) {
                tableWidths[k] = 8;
            }

            Table table = new Table(maxColorLine, ";");
            tables.add(table);
            for (String str : saleBean.getColorDetails().keySet()) {
                SaleColorBean saleColorBean = saleBean.getColorDetails().get(str);
                String[] colorPrice = saleColorBean.getColor().split("♠");
                String color = colorPrice[0];
                String price = colorPrice[1];
                // The name column text is cut to 32 units before its width is measured, which caps
                // that column's measured width at 33.
                String desc = substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
                int descWith = getStringCharacterLength(desc) + 1;
                if (tableWidths[0] < descWith) {
                    tableWidths[0] = descWith;
                }
                int colorWith = getStringCharacterLength(color) + 1;
                if (tableWidths[1] < colorWith) {
                    tableWidths[1] = colorWith;
                }
                int priceWith = getStringCharacterLength(price) + 1;
                if (tableWidths[tableSize - 2] < priceWith) {
                    tableWidths[tableSize - 2] = priceWith;
                }
                String line = desc + ";" + color;
                int tmpCount = 0;
                for (int i = 0; i < maxSizeSize; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String sizeNum = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (sizeNum != null) {
                            int sizeWith = getStringCharacterLength(sizeNum) + 1;
                            // Size columns start at index 2 here, after the name and color
                            // columns.
                            if (tableWidths[i + 2] < sizeWith) {
                                tableWidths[i + 2] = sizeWith;
                            }
                            if (sizeNum.contains("x")) {
                                //是多件规格
                                String[] sizes = sizeNum.split("x");
                                String num = sizes[0];
                                String size = sizes[1];
                                int cellCount = Integer.valueOf(num) * Integer.valueOf(size);
                                line += ";" + num + "x" + size;
                                tmpCount = tmpCount + cellCount;
                            } else {
                                line += ";" + sizeNum;
                                tmpCount = tmpCount + Integer.valueOf(sizeNum);
                            }
                        } else {
                            line += ";  ";
                        }
                    } else {
                        line += ";  ";
                    }
                }
                double tmpSumPrice = StringUtil.doubleValueOf(price) * tmpCount;
                String thisSumPrice = DEFAULT_DECIMAL_FORMAT.format(tmpSumPrice);
                int sumPriceWith = getStringCharacterLength(thisSumPrice) + 1;
                if (tableWidths[tableSize - 1] < sumPriceWith) {
                    tableWidths[tableSize - 1] = sumPriceWith;
                }

                line += ";" + tmpCount + " ;" + price + " ;" + thisSumPrice;
                table.addRow(line);
            }
        }

        //先求和
        int sum = 0;
        for (int i = 0; i < tableSize; i++) {
            sum += tableWidths[i];
        }
        if (sum > 68) {
            // The warning threshold is 6 size columns in this layout, since the name column takes
            // extra width.
            if (maxSizeSize > 6) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int diff = sum - 68;
            // The difference is spread over the name, color and size columns, maxSizeSize + 2 in
            // all.
            int avgDiff = diff / (maxSizeSize + 2);
            int maxDiff = diff % (maxSizeSize + 2);
            for (int i = 0; i < (maxSizeSize + 2); i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] - avgDiff - 1;
                } else {
                    tableWidths[i] = tableWidths[i] - avgDiff;
                }
                if (tableWidths[i] <= 3) {

                    // The shortfall from clamping a column to 3 comes from whichever of the name
                    // and color columns is wider, but only when one of them is wider than 6.
                    if (tableWidths[0] > 6 || tableWidths[1] > 6) {//超过颜色最短长度
                        if (tableWidths[0] > tableWidths[1]) {
                            tableWidths[0] -= (3 - tableWidths[i]);
                        } else {
                            tableWidths[1] -= (3 - tableWidths[i]);
                        }
                    }
                    tableWidths[i] = 3;
                }
            }
        } else {
            int diff = 68 - sum;
            int avgDiff = diff / (maxSizeSize + 2);
            int maxDiff = diff % (maxSizeSize + 2);
            for (int i = 0; i < (maxSizeSize + 2); i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] + avgDiff + 1;
                } else {
                    tableWidths[i] = tableWidths[i] + avgDiff;
                }
            }
        }
        printer.setAlignLeft();
        int k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableWidths);
            SaleBean saleBean = saleBeans.get(k++);
            printer.print(table.getTableText());
            //如果行数大于2，打印小计
            if (table.getTableRows().size() > 2 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), tableWidths, false, false);
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            stockData.add(printer.getDataAndReset());
        }
        String allCountText = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                allCountText = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                allCountText = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                allCountText = allCount + "(" + bNum + "包" + ")";
            }
        }
        EscPrintUtils.printSumPrice(printer, "合计", allCountText, allSumPrice, kNum, tableWidths, true, true);
    }


    /**
     * Layout 2 prints one row per return line, with name, color, size, quantity, price and amount
     * in six fixed columns. Only the first table has a header, and a rule line is drawn between
     * that header and its rows. It sums quantities and amounts itself instead of calling prePrint,
     * and it writes each group's count and sum onto the group for the subtotal row. Unlike the
     * other layouts, it flushes its total row as its own chunk.
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> stockData) throws IOException {
        List<StockBackShowDetailDTO> stockBackShowDetailDTOList = mStockBackSingleDTO.getStockBackShowDetailDTOList();
        ArrayList<Table> tables = new ArrayList<>();
        //长度记录
        int[] tableWidths = new int[]{16, 5, 5, 8, 6, 10};
        // Resets the pack counters and the running totals. allCount and allSumPrice are added to
        // here, because this template does not call prePrint.
        allCount = 0;
        allSumPrice = 0D;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        int k = 0;
        for (StockBackShowDetailDTO showDetailDTO : stockBackShowDetailDTOList) {
            Integer saleNum = 0;
            Double sumPrice = 0d;

            Table table;
            // Only the first table gets a header row; later tables are built with just the
            // separator, so their rows follow straight on.
            if (k == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }
            k++;
            tables.add(table);
            for (StockBackDetailDTO detailDTO : showDetailDTO.getStockBackDetailDTOList()) {
                String desc = substringToWidth(linkNameAndNum(showDetailDTO.getClothingName(), showDetailDTO.getClothingNo()), 32);
                String price = DEFAULT_DECIMAL_FORMAT.format(detailDTO.getPrice());
                // The amount is always returned quantity times price, including on pack rows whose
                // quantity cell shows the pack text.
                String amount = DEFAULT_DECIMAL_FORMAT.format(detailDTO.getBackQty() * detailDTO.getPrice());
                String row;
                if (detailDTO.getPackNum() > 1) {
                    row = desc + ";"
                            + detailDTO.getColorName() + ";"
                            + detailDTO.getSizeName() + ";"
                            + detailDTO.getTotalPack() + "x" + detailDTO.getPackNum() + " ;"
                            + price + " ;" + amount;
                } else {
                    row = desc + ";"
                            + detailDTO.getColorName() + ";"
                            + detailDTO.getSizeName() + ";"
                            + detailDTO.getBackQty() + " ;"
                            + price + " ;" + amount;
                }
                int count = getStringCharacterLength(desc) + 1;
                if (tableWidths[0] < count) {
                    tableWidths[0] = count;
                }
                count = getStringCharacterLength(detailDTO.getColorName()) + 1;
                if (tableWidths[1] < count) {
                    tableWidths[1] = count;
                }
                count = getStringCharacterLength(detailDTO.getSizeName()) + 1;
                if (tableWidths[2] < count) {
                    tableWidths[2] = count;
                }
                count = getStringCharacterLength(String.valueOf(detailDTO.getBackQty())) + 1;
                if (tableWidths[3] < count) {
                    tableWidths[3] = count;
                }
                count = getStringCharacterLength(price) + 1;
                if (tableWidths[4] < count) {
                    tableWidths[4] = count;
                }
                // The amount column width takes no extra unit, unlike the other columns.
                count = getStringCharacterLength(amount);
                if (tableWidths[5] < count) {
                    tableWidths[5] = count;
                }
                table.addRow(row);
                saleNum = saleNum + detailDTO.getBackQty();
                sumPrice += detailDTO.getBackQty() * detailDTO.getPrice();
                if (detailDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += detailDTO.getTotalPack();
                } else {
                    yNum += detailDTO.getBackQty();
                }
            }
            // Stored on the group so the subtotal row below can read the count and sum after the
            // widths are settled.
            showDetailDTO.setCount(saleNum);
            showDetailDTO.setSumPrice(sumPrice);
            allSumPrice += sumPrice;
            allCount += saleNum;
        }

        int sum = 0;
        for (int i = 0; i < 6; i++) {
            sum += tableWidths[i];
        }
        // Only the first three columns (name, color, size) are adjusted. Example: if no cell
        // exceeds the initial widths, the sum is 50, so diff 18 gives each of them 6 more, making
        // 22, 11 and 11.
        if (sum > 68) {
            int diff = sum - 68;
            int avgDiff = diff / 3;
            int maxDiff = diff % 3;
            for (int i = 0; i < 3; i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] - avgDiff - 1;
                } else {
                    tableWidths[i] = tableWidths[i] - avgDiff;
                }
                if (tableWidths[i] <= 3) {

                    if (tableWidths[0] > 6 || tableWidths[1] > 6) {//超过颜色最短长度
                        if (tableWidths[0] > tableWidths[1]) {
                            tableWidths[0] -= (3 - tableWidths[i]);
                        } else {
                            tableWidths[1] -= (3 - tableWidths[i]);
                        }
                    }
                    tableWidths[i] = 3;
                }
            }
        } else if (sum < 68) {
            int diff = 68 - sum;
            int avgDiff = diff / 3;
            int maxDiff = diff % 3;
            for (int i = 0; i < 3; i++) {
                if (i < maxDiff) {
                    tableWidths[i] = tableWidths[i] + avgDiff + 1;
                } else {
                    tableWidths[i] = tableWidths[i] + avgDiff;
                }
            }
        }

        k = 0;
        for (Table table : tables) {
            table.setTableColWidth(tableWidths);
            String text = table.getTableText();
            // The header table's text is cut after the first subtotal label, so a rule line can be
            // printed between the header and the rows; texts[1] holds everything after that label.
            if (StringUtil.isNotEmpty(text) && text.contains("款号/商品")) {
                String[] texts = text.split("小计");
                printer.printLine();
                printer.printLineFeed();
                printer.print(text.substring(0, text.indexOf("小计") + 2));
                printer.printLineFeed();
                printer.printLine();
                printer.print(texts[1]);
            } else {
                printer.print(table.getTableText());
            }

            StockBackShowDetailDTO showDetailDTO = stockBackShowDetailDTOList.get(k++);
            // A group's subtotal is printed only when it has more than one return line and printXj
            // is 1.
            if (showDetailDTO.getStockBackDetailDTOList().size() > 1 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(showDetailDTO.getCount()), showDetailDTO.getSumPrice(), tableWidths, false, false);
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            stockData.add(printer.getDataAndReset());
        }

        String allCountText = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                allCountText = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                allCountText = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                allCountText = allCount + "(" + bNum + "包" + ")";
            }
        }
        // The total uses the fitted widths and is flushed here as a separate chunk before control
        // returns to getPrintData.
        EscPrintUtils.printSumPrice(printer, "合计", allCountText, allSumPrice, kNum, tableWidths, true, true);
        stockData.add(printer.getDataAndReset());
    }


}
