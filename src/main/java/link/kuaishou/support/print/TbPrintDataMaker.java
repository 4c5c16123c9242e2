/*
 * Turns one stock-transfer record into a list of printer byte chunks for a 110 mm receipt printer:
 * a header with the receiving and sending warehouses, transfer number, time and creator, then one
 * detail table per product, grand totals, an optional remark and the footer. getPrintData drives
 * the sequence and calls printTablesMode3, which prints each detail line as its own row;
 * printTablesGroupByName and printTablesDefault instead regroup the lines through prePrint into
 * per-color rows with one column per size. Each table builder measures the widest cell of every
 * column, then stretches or shrinks selected columns so the widths add up to 68 before applying
 * them to all its tables. The showPrice flag and the totals allCount and allSumPrice are shared
 * state: getPrintData sets showPrice first, and each table builder resets and refills the totals
 * before printing them. Output is taken from the writer after the header and after each table, so
 * the list holds several chunks.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.mine.stock.GetAllotDetailDTO;
import link.kuaishou.m.mine.stock.GetAllotShowDetailDTO;
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.libcore.util.StringUtil;

/**
 * 调拨打印模板生成工厂类
 */
public class TbPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {

    /**
     * Used only by the grouped table builders, which cast it to Activity to post a toast when a
     * table is too wide, so it must be an Activity whenever that branch is reached.
     */
    private Context mContext;
    /**
     * Grand totals over all products; every table builder resets them first and reads them when it
     * prints the closing 合计 line.
     */
    private Double allSumPrice = 0d;
    private Integer allCount = 0;
    /**
     * The transfer being printed; it supplies the header fields and the product list, and
     * printTablesMode3 also writes each product's count and amount back into its entries.
     */
    private AllotStockSingleDTO mStockOutSingleDTO;

    /**
     * Adds the unit price and subtotal columns and the amount in totals when true; it is set at
     * the start of getPrintData, so the table builders must run after that.
     */
    private boolean showPrice = false;

    /**
     * Only stores the context and the record; nothing is printed until getPrintData is called.
     */
    public TbPrintDataMaker(Context context, AllotStockSingleDTO mStockOutSingleDTO) {
        super(12);
        this.mContext = context;
        this.mStockOutSingleDTO = mStockOutSingleDTO;
    }

    /**
     * The paper-size argument is not read: a fresh 110 mm writer is created on every call. An
     * IOException from the writer makes the method return an empty list instead of the chunks
     * collected so far.
     */
    @Override
    public List<byte[]> getPrintData(int i80_58mm) {
        ArrayList<byte[]> data = new ArrayList<>();
        try {
            // detailBean comes from the base class; only the value 1 switches prices on, any other
            // value hides them.
            this.showPrice = detailBean.getPrintPriceAmount()==1;
            printer = new PrinterWriter110mm();
            printHeader(data);
            printer.printLineFeed();
            // Bold and double-size apply only to the two warehouse lines and are switched back off
            // before the order details.
            printer.setEmphasizedOn();//加粗
            printer.setFontSize(1);//设置倍高倍宽
            printer.print("调入仓库: " + mStockOutSingleDTO.getInDeptName());
            printer.printLineFeed();
            printer.print("调出仓库: " + mStockOutSingleDTO.getOutDeptName());

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLineFeed();
            printer.printLine(0);
            // Pads after the transfer number so the time starts at a fixed column: spaces fill the
            // measured label-plus-number text up to 38. The measured text lacks the space after
            // the colon that is printed, so the time lands one column past that count.
            printer.print("调拨单号: " + mStockOutSingleDTO.getAllotNo()+PrintUtils.getSpace(38-PrintUtils.getStringCharacterLength("调拨单号:"+mStockOutSingleDTO.getAllotNo())));
            printer.print("调拨时间: " + mStockOutSingleDTO.getAllotDate());
            printer.printLineFeed();
            printer.print("调 拨 人: " + mStockOutSingleDTO.getCreateName());
            printer.printLineFeed();
            printer.printLine(0);
            printer.printLineFeed();
            // Takes the header as its own chunk and resets the writer, so the table builders start
            // from an empty buffer.
            data.add(printer.getDataAndReset());//先输出上部分
            printTablesMode3(printer, data);
            printer.setFontSize(0);
            printer.printLineFeed();
            // The remark line is printed only when the remark is non-empty, otherwise just the
            // blank line feed follows.
            if (StringUtil.isNotEmpty(mStockOutSingleDTO.getRemark())) {
                printer.print("备  注  :" + mStockOutSingleDTO.getRemark());
                printer.printLineFeed();
            }
            printer.printLineFeed();
            printFooter(data);
            // The footer written just above is included in this last chunk, taken with
            // getDataAndClose so no further output is expected from this writer.
            data.add(printer.getDataAndClose());
            return data;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 打印前对原始数据进行处理
     *
     * @return 按商品分组的打印数据
     */
    private ArrayList<SaleBean> prePrint() {
        // Totals are accumulated across the whole product list below, so they are zeroed first;
        // without this a second call would add onto the previous run.
        allCount = 0;
        allSumPrice = 0d;
        ArrayList<SaleBean> mSaleBeans = new ArrayList<>();
        for (GetAllotShowDetailDTO detail : this.mStockOutSingleDTO.getGetAllotShowDetailDTOList()) {
            // One bean per product, in the order of the transfer's list; the table builders rely
            // on this order to pair each table with its bean.
            final SaleBean saleBean = SaleBean.create().setName(detail.getClothingName()).setNum(detail.getClothingNo());
            mSaleBeans.add(saleBean);
            Integer singleCount = 0;
            Double singleSumPrice = 0d;
            for (GetAllotDetailDTO size : detail.getGetAllotDetailDTOList()) {
                // Color and price joined with ♠ form the row key, so one color at two prices
                // becomes two rows, e.g. red at 59.0 and red at 49.0; the table builders split the
                // key back on ♠.
                String colorPrice = size.getColorName() + "♠" + size.getPrice();
                SaleColorBean sizeBean = saleBean.getSaleColorBean(colorPrice);
                // A key seen for the first time gets a new color bean; later lines with the same
                // color and price add their sizes to it.
                if (sizeBean == null) {
                    sizeBean = SaleColorBean.create().setColor(colorPrice);
                    saleBean.putSaleColorBean(colorPrice, sizeBean);
                }
                // The quantity is stored as text; the table builders parse it back with
                // Integer.valueOf to recompute row sums.
                sizeBean.putSizeMapValue(size.getSizeName(), String.valueOf(size.getAllotQty()));
                singleCount += size.getAllotQty();
                singleSumPrice += size.getPrice() * size.getAllotQty();
                // The value puts the size group above the index: group 2, index 3 gives 200003, so
                // any ordering by it sorts by group first as long as an index stays below 100000.
                saleBean.addSize(new IndexSize(size.getSizeName(), size.getSizeIndex() + size.getSizeGroupIndex() * 100000));
            }
            allCount += singleCount;
            allSumPrice += singleSumPrice;
            // The product subtotal is formatted with the default decimal format and the count
            // stored as text, both ready for printing.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(singleSumPrice)).setCount(singleCount.toString());
        }
        return mSaleBeans;
    }

    /**
     * 按商品分组打印表格
     *
     * @throws IOException
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Rebuilds the grouped beans, which also recomputes the grand totals used at the end of
        // this method.
        ArrayList<SaleBean> mSaleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();
        // The longest size list sets the number of size columns for every table, so all products
        // share one column layout.
        int sizeGroupCount = 0;//最大的尺码组数
        for (SaleBean mSaleBean : mSaleBeans) {
            sizeGroupCount = Math.max(sizeGroupCount, mSaleBean.getSizeList().size());
        }
        int statisticsGroupCount = 4;//颜色、数量、单价、小计四列
        // Column layout: index 0 is color, 1 to sizeGroupCount are sizes, then quantity, unit
        // price and subtotal; without prices the last two widths stay 0 and add nothing to the
        // total width.
        int allColCount = sizeGroupCount + statisticsGroupCount;
        //需打印的表格中每列的最大宽度
        int maxWidthArray[] = new int[allColCount];
        for (SaleBean saleBean : mSaleBeans) {
            //首先填入默认的最小宽度
            if (maxWidthArray[0] < 8) {
                // Color column is at least 8 wide, even when every color name is shorter.
                maxWidthArray[0] = 8;
            }
            //尺码
            String tableTitle = "颜色  ";
            // Running column index; starts at 1 because color occupies column 0.
            int juli = 1;
            for (int i = 0; i < sizeGroupCount; i++) {
                // A product with fewer sizes gets blank header cells, so every header has the same
                // number of cells.
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    tableTitle += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (maxWidthArray[juli] < width) {
                        maxWidthArray[juli] = width;
                    }
                } else {
                    tableTitle += ";  ";
                }
                juli++;
            }
            // Minimum widths: quantity 6, unit price 8, subtotal 8; without prices only quantity
            // gets a minimum.
            if (showPrice) {
                tableTitle += ";数量  ;单价    ;    小计    ";
                if (maxWidthArray[juli] < 6) {
                    maxWidthArray[juli] = 6;
                }
                juli++;
                if (maxWidthArray[juli] < 8) {
                    maxWidthArray[juli] = 8;
                }
                juli++;
                if (maxWidthArray[juli] < 8) {
                    maxWidthArray[juli] = 8;
                }
            } else {
                tableTitle += ";数量   ";
                if (maxWidthArray[juli] < 6) {
                    maxWidthArray[juli] = 6;
                }
            }
            // One table per product, cells separated by ";".
            Table table = new Table(tableTitle, ";");
            tables.add(table);
            Map<String, SaleColorBean> stringSizeBeanHashMap = saleBean.getColorDetails();//按颜色分类
            Iterator<Map.Entry<String, SaleColorBean>> iterator = stringSizeBeanHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SaleColorBean> next = iterator.next();
                SaleColorBean sizeBean = next.getValue();
                // Recovers the color name and price from the key built in prePrint.
                String split[] = sizeBean.getColor().split("♠");
                String tableContent = split[0];
                String price = split[1];
                //计算颜色的最大宽度
                int width = PrintUtils.getStringCharacterLength(tableContent) + 1;
                if (maxWidthArray[0] < width) {
                    maxWidthArray[0] = width;
                }
                if (showPrice) {
                    //计算单价的最大宽度
                    int onePriceWidth = PrintUtils.getStringCharacterLength(price) + 1;
                    // Unit price is the second-to-last column, subtotal the last, whatever the
                    // number of size columns.
                    if (maxWidthArray[maxWidthArray.length - 2] < onePriceWidth) {
                        //单价所在索引
                        maxWidthArray[maxWidthArray.length - 2] = onePriceWidth;
                    }
                }

                // The row total is recomputed from the printed cells rather than taken from the
                // bean.
                int sum = 0;//计算这一行的总个数
                //遍历各个尺码的添加尺码的单品数量
                for (int i = 0; i < sizeGroupCount; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        // A size this color has no quantity for prints as a blank cell.
                        String detailContent = sizeBean.getSizeMap().get(indexSize.getSize());
                        if (detailContent != null) {
                            //计算该尺码下颜色个数的最大宽度
                            int itemWidth = PrintUtils.getStringCharacterLength(detailContent) + 1;
                            // Size i sits in column i + 1 because color is column 0.
                            if (maxWidthArray[i + 1] < itemWidth) {
                                maxWidthArray[i + 1] = itemWidth;
                            }
                            tableContent += ";" + detailContent;
                            sum += Integer.valueOf(detailContent);
                        } else {
                            tableContent += ";  ";
                        }
                    } else {
                        tableContent += ";  ";
                    }
                }
                if (showPrice) {
                    //计算该颜色小计金额的最大宽度
                    String sumContent = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * sum);
                    int sumWidth = PrintUtils.getStringCharacterLength(sumContent) + 1;
                    if (maxWidthArray[maxWidthArray.length - 1] < sumWidth) {
                        //合计所在索引
                        maxWidthArray[maxWidthArray.length - 1] = sumWidth;
                    }
                    tableContent += ";" + sum + " ;" + price + " ;" + sumContent;
                } else {
                    tableContent += ";" + sum;
                }
                //最终添加表格中这一行的内容
                table.addRow(tableContent);
            }
        }

        //计算所有列的总宽度
        //下面的处理需要适当进行取舍
        int allWidth = 0;//这个是颜色列宽度已经包括
        // Total of all measured widths, used to decide whether to shrink or stretch.
        for (int i = 0; i < allColCount; i++) {
            allWidth += maxWidthArray[i];
        }
        int len = 68;//表格可用总宽度
        // Only the color and size columns are resized; quantity, price and subtotal keep their
        // measured widths.
        int changeColCount = sizeGroupCount + 1;//只调整颜色列和尺码列
        if (allWidth > len) {
            //说明太宽了,需要把前面的列变窄
            if (sizeGroupCount > 8) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            // Example: width 75 with 2 size columns gives 7 to remove over 3 columns, so changeOne
            // is 2 and the remainder 1: column 0 loses 3, columns 1 and 2 lose 2 each.
            int needChange = allWidth - len;//所有列需要改变的长度
            int changeOne = (int) (needChange / changeColCount);//每个可调列都改变的基本值
            int changeRemainder = needChange % changeColCount;//余数分给前几列
            for (int i = 0; i < changeColCount; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne - 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne;
                }
                // No column goes below 3; the shortfall is taken from the color column, but only
                // while that column is wider than 6.
                if (maxWidthArray[i] <= 3) {//3 还是太窄了。无所谓了，没法处理了
                    //最小宽度为3，不足部分从第一列扣除
                    if (maxWidthArray[0] > 6) {
                        maxWidthArray[0] -= 3 - maxWidthArray[i];
                    }
                    maxWidthArray[i] = 3;
                }
            }
        } else {
            // Example: width 60 with 3 adjustable columns leaves 8 spare, so changeOne is 2 and
            // the remainder 2: columns 0 and 1 gain 3, column 2 gains 2, totalling 68.
            int changeOne = (int) ((len - allWidth) / changeColCount);//每个可调列都改变的基本值
            int changeRemainder = (len - allWidth) % changeColCount;//余数分给前几列
            for (int i = 0; i < changeColCount; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne + 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne;
                }
            }
        }

        printer.setAlignLeft();
        int index = 0;
        // Tables were built in the same order as mSaleBeans, so the running index pairs each table
        // with its product.
        for (Table table : tables) {
            //设置每列的最大宽度
            table.setTableColWidth(maxWidthArray);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean saleBean = mSaleBeans.get(index++);
            String NumAndPrieStr = "数量：" + saleBean.getCount();
            if (showPrice) {
                NumAndPrieStr = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            }
            //组合名称和货号，剩余宽度留给数量和小计
            String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - PrintUtils.getStringCharacterLength(NumAndPrieStr) - 4);
            printer.print(name);
            // Spaces fill up to 68 so the quantity/subtotal text ends at the right edge.
            int i = 68 - PrintUtils.getStringCharacterLength(name + NumAndPrieStr);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(i) + NumAndPrieStr);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            // Each product's title and table become a separate chunk.
            data.add(printer.getDataAndReset());//先输出该表格数据
        }
        // The grand total line is left in the writer; the caller takes it with its next chunk.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, maxWidthArray, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), maxWidthArray, true);
        }
    }

    /**
     * 打印表格，每行包含款号/商品和颜色
     *
     * @throws IOException
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Same flow as printTablesGroupByName, but each row starts with the product name and item
        // number instead of a title line per product.
        ArrayList<SaleBean> mSaleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();
        int sizeGroupCount = 0;//最大的尺码组数
        for (SaleBean mSaleBean : mSaleBeans) {
            sizeGroupCount = Math.max(sizeGroupCount, mSaleBean.getSizeList().size());
        }
        // Column layout: 0 is name, 1 color, 2 onward sizes, then quantity, unit price and
        // subtotal.
        int statisticsGroupCount = 5;//款号/商品、颜色、数量、单价、小计五列
        int allColCount = sizeGroupCount + statisticsGroupCount;
        //需打印的表格中每列的最大宽度
        int maxWidthArray[] = new int[allColCount];
        for (SaleBean saleBean : mSaleBeans) {
            //首先填入默认的最小宽度
            if (maxWidthArray[0] < 12) {
                maxWidthArray[0] = 12;
            }
            if (maxWidthArray[1] < 5) {
                maxWidthArray[1] = 5;
            }
            // Size columns start at index 2, after name and color.
            int juli = 2;
            //尺码
            String tableTitle = "款号/商品  ;颜色  ";
            for (int i = 0; i < sizeGroupCount; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    tableTitle += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (maxWidthArray[juli] < width) {
                        maxWidthArray[juli] = width;
                    }
                } else {
                    tableTitle += ";  ";
                }
                juli++;
            }
            if (showPrice) {
                tableTitle += ";数量  ;单价    ;    小计    ";
                if (maxWidthArray[juli] < 6) {
                    maxWidthArray[juli] = 6;
                }
                juli++;
                if (maxWidthArray[juli] < 8) {
                    maxWidthArray[juli] = 8;
                }
                juli++;
                if (maxWidthArray[juli] < 8) {
                    maxWidthArray[juli] = 8;
                }
            } else {
                tableTitle += ";数量  ";
                if (maxWidthArray[juli] < 6) {
                    maxWidthArray[juli] = 6;
                }
            }
            Table table = new Table(tableTitle, ";");
            tables.add(table);
            Map<String, SaleColorBean> stringSizeBeanHashMap = saleBean.getColorDetails();//按颜色分类
            Iterator<Map.Entry<String, SaleColorBean>> iterator = stringSizeBeanHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SaleColorBean> next = iterator.next();
                SaleColorBean sizeBean = next.getValue();

                String split[] = sizeBean.getColor().split("♠");
                String colorName = split[0];
                String price = split[1];
                //组合名称和货号最长显示32宽度的
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
                //计算名称的最大宽度
                int width = PrintUtils.getStringCharacterLength(name) + 1;
                if (maxWidthArray[0] < width) {
                    maxWidthArray[0] = width;
                }
                //计算颜色的最大宽度
                int widthColor = PrintUtils.getStringCharacterLength(colorName) + 1;
                if (maxWidthArray[1] < widthColor) {
                    maxWidthArray[1] = widthColor;
                }
                if (showPrice) {
                    //计算单价的最大宽度
                    int onePriceWidth = PrintUtils.getStringCharacterLength(price) + 1;
                    if (maxWidthArray[maxWidthArray.length - 2] < onePriceWidth) {
                        //单价所在索引
                        maxWidthArray[maxWidthArray.length - 2] = onePriceWidth;
                    }
                }

                String tableContent = name + ";" + colorName;
                int sum = 0;//计算这一行的总个数
                //遍历各个尺码的添加尺码的单品数量
                for (int i = 0; i < sizeGroupCount; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String detailContent = sizeBean.getSizeMap().get(indexSize.getSize());
                        if (detailContent != null) {
                            //计算该尺码下颜色个数的最大宽度
                            int itemWidth = PrintUtils.getStringCharacterLength(detailContent) + 1;
                            // Size i sits in column i + 2 because name and color come first.
                            if (maxWidthArray[i + 2] < itemWidth) {
                                maxWidthArray[i + 2] = itemWidth;
                            }
                            tableContent += ";" + detailContent;
                            sum += Integer.valueOf(detailContent);
                        } else {
                            tableContent += ";  ";
                        }
                    } else {
                        tableContent += ";  ";
                    }
                }
                if (showPrice) {
                    //计算该颜色小计金额的最大宽度
                    String sumContent = Constant.DEFAULT_DECIMAL_FORMAT.format(sum * StringUtil.doubleValueOf(price));
                    int sumWidth = PrintUtils.getStringCharacterLength(sumContent) + 1;
                    if (maxWidthArray[maxWidthArray.length - 1] < sumWidth) {
                        //合计所在索引
                        maxWidthArray[maxWidthArray.length - 1] = sumWidth;
                    }
                    tableContent += ";" + sum + " ;" + price + " ;" + sumContent;
                } else {
                    tableContent += ";" + sum;
                }
                //最终添加表格中这一行的内容
                table.addRow(tableContent);
            }
        }

        //计算所有列的总宽度
        //下面的处理需要适当进行取舍
        int allWidth = 0;//这个是颜色列宽度已经包括
        for (int i = 0; i < allColCount; i++) {
            allWidth += maxWidthArray[i];
        }
        int len = 68;//表格可用总宽度
        // Name, color and size columns are resized; quantity, price and subtotal keep their
        // measured widths.
        int changeColCount = sizeGroupCount + 2;//只调整款号/商品、颜色列和尺码列
        if (allWidth > len) {
            //说明太宽了,需要把前面的列变窄
            if (sizeGroupCount > 6) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            int needChange = allWidth - len;//所有列需要改变的长度
            int changeOne = (int) (needChange / changeColCount);//每个可调列都改变的基本值
            int changeRemainder = needChange % changeColCount;//余数分给前几列
            for (int i = 0; i < changeColCount; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne - 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne;
                }
                if (maxWidthArray[i] <= 3) {//3 还是太窄了。无所谓了，没法处理了
                    //最小宽度为3，不足部分从前两列中较宽的一列扣除
                    if (maxWidthArray[0] > 6 || maxWidthArray[1] > 6) {
                        if (maxWidthArray[0] > maxWidthArray[1]) {
                            maxWidthArray[0] -= 3 - maxWidthArray[i];
                        } else {
                            maxWidthArray[1] -= 3 - maxWidthArray[i];
                        }
                    }
                    maxWidthArray[i] = 3;
                }
            }
        } else {
            int changeOne = (int) ((len - allWidth) / changeColCount);//每个可调列都改变的基本值
            int changeRemainder = (len - allWidth) % changeColCount;//余数分给前几列
            for (int i = 0; i < changeColCount; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne + 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne;
                }
            }
        }

        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            //设置每列的最大宽度
            table.setTableColWidth(maxWidthArray);
            SaleBean saleBean = mSaleBeans.get(index++);
            printer.print(table.getTableText());
            // A per-product subtotal line is printed only when there are several products; with
            // one product the grand total alone follows.
            if (tables.size() > 1) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), maxWidthArray, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), maxWidthArray, false);
                }
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());//先输出该表格数据
        }
        // The grand total stays in the writer for the caller's next chunk.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, maxWidthArray, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), maxWidthArray, true);
        }
    }

    /**
     * 逐条按颜色和尺码打印明细表格，符合第三种模式。
     *
     * @throws IOException
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Works straight from the transfer's detail list without prePrint, so the totals are reset
        // here.
        List<GetAllotShowDetailDTO> detailDTOList = mStockOutSingleDTO.getGetAllotShowDetailDTOList();
        allCount = 0;
        allSumPrice = 0d;
        ArrayList<Table> tables = new ArrayList<>();
        //需打印的表格中每列的最大宽度
        int[] maxWidthArray = new int[]{16, 5, 5, 8, 6, 10};
        for (GetAllotShowDetailDTO saleBean : detailDTOList) {
            String tableTitle = "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ";
            if (!showPrice) {
                tableTitle = "款号/商品  ;颜色;尺码;调拨数量";
            }
            Integer singleCount = 0;
            Double singleSumPrice = 0d;
            Table table = new Table(tableTitle, ";");
            tables.add(table);
            for (GetAllotDetailDTO detail : saleBean.getGetAllotDetailDTOList()) {
                //组合名称和货号最长显示32宽度的
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getClothingName(), saleBean.getClothingNo()), 32);
                String onePriceStr = Constant.DEFAULT_DECIMAL_FORMAT.format(detail.getPrice());
                // Amount for one line is quantity times price, formatted with the default decimal
                // format.
                String singleSumPriceStr = Constant.DEFAULT_DECIMAL_FORMAT.format(detail.getAllotQty() * detail.getPrice());
                String content = name + ";" + detail.getColorName() + ";" + detail.getSizeName() + ";" + detail.getAllotQty();
                if (showPrice) {
                    content = name + ";" + detail.getColorName() + ";" + detail.getSizeName() + ";" + detail.getAllotQty() + " ;" + onePriceStr + " ;" + singleSumPriceStr;
                }

                int widthName = PrintUtils.getStringCharacterLength(name) + 1;
                if (maxWidthArray[0] < widthName) {
                    maxWidthArray[0] = widthName;
                }
                int widthColor = PrintUtils.getStringCharacterLength(detail.getColorName()) + 1;
                if (maxWidthArray[1] < widthColor) {
                    maxWidthArray[1] = widthColor;
                }
                //计算尺码的最大宽度
                int widthSize = PrintUtils.getStringCharacterLength(detail.getSizeName()) + 1;
                if (maxWidthArray[2] < widthSize) {
                    maxWidthArray[2] = widthSize;
                }
                int sum = detail.getAllotQty();
                //计算数量的最大宽度
                int widthNum = PrintUtils.getStringCharacterLength(String.valueOf(sum)) + 1;
                if (maxWidthArray[3] < widthNum) {
                    maxWidthArray[3] = widthNum;
                }
                if (showPrice) {
                    //计算单价的最大宽度
                    int onePriceWidth = PrintUtils.getStringCharacterLength(onePriceStr) + 1;
                    if (maxWidthArray[4] < onePriceWidth) {
                        //单价所在索引
                        maxWidthArray[4] = onePriceWidth;
                    }
                    // Unlike the other columns, the subtotal width gets no extra space added.
                    int sumContent = PrintUtils.getStringCharacterLength(singleSumPriceStr);
                    if (maxWidthArray[5] < sumContent) {
                        //合计所在索引
                        maxWidthArray[5] = sumContent;
                    }
                }
                table.addRow(content);
                singleCount += detail.getAllotQty();
                singleSumPrice += detail.getAllotQty() * detail.getPrice();
            }
            // Writes the product's count and amount back into the transfer entry; the subtotal
            // line below reads them from there.
            saleBean.setCount(singleCount);
            saleBean.setSumPrice(singleSumPrice);
            allSumPrice += singleSumPrice;
            allCount += singleCount;
        }
        //计算所有列的总宽度
        //下面的处理需要适当进行取舍
        int allWidth = 0;//这个是颜色列宽度已经包括
        // Without prices only the first four columns are counted, since price and subtotal are not
        // printed.
        for (int i = 0; i < (showPrice ? maxWidthArray.length : 4); i++) {
            allWidth += maxWidthArray[i];
        }
        // Only the first three columns (name, color, size) are resized. Example: width 74 leaves 6
        // to remove, so each of the three loses 2.
        if (allWidth > 68) {
            //说明太宽了,需要把前三列变窄
            int len = 68;//最大尺寸
            int needChange = allWidth - len;//所有列需要改变的长度
            int changeOne = (int) (needChange / 3);
            int changeRemainder = needChange % 3;
            for (int i = 0; i < 3; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne - 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] - changeOne;
                }
                if (maxWidthArray[i] <= 3) {//3 还是太窄了。无所谓了，没法处理了
                    //最小宽度为3，不足部分从前两列中较宽的一列扣除
                    if (maxWidthArray[0] > 6 || maxWidthArray[1] > 6) {
                        if (maxWidthArray[0] > maxWidthArray[1]) {
                            maxWidthArray[0] -= 3 - maxWidthArray[i];
                        } else {
                            maxWidthArray[1] -= 3 - maxWidthArray[i];
                        }
                    }
                    maxWidthArray[i] = 3;
                }
            }
        } else if (allWidth < 68) {
            final int nowAllWidth = allWidth;
            final int len = 68;//最大尺寸
            int changeOne = (int) ((len - nowAllWidth) / 3);
            int changeRemainder = (len - nowAllWidth) % 3;
            for (int i = 0; i < 3; i++) {
                if (i < changeRemainder) {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne + 1;
                } else {
                    maxWidthArray[i] = maxWidthArray[i] + changeOne;
                }
            }
        }

        int index = 0;
        for (Table table : tables) {
            //设置每列的最大宽度
            table.setTableColWidth(maxWidthArray);
            printer.print(table.getTableText());
            // Tables were added in the same order as detailDTOList, so the running index pairs
            // each table with its product.
            GetAllotShowDetailDTO saleBean = detailDTOList.get(index++);
            // Per-product subtotals are printed only when the transfer has more than one product.
            if (tables.size() > 1) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), maxWidthArray, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(saleBean.getCount()), maxWidthArray, false, false);
                }
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());//先输出该表格数据
        }
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, maxWidthArray, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), maxWidthArray, true, true);
        }
        // The grand total becomes its own chunk, so the remark and footer start in an empty
        // writer.
        data.add(printer.getDataAndReset());
    }

}
