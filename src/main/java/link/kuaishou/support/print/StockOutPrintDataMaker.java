/*
 * Turns one stock-out order into a list of byte chunks for a 110 mm receipt printer. getPrintData
 * writes the header and party lines, optionally drops zero-quantity detail lines, then picks one
 * of five table layouts from the personal or default template settings, and ends with totals,
 * delivery notes and the footer. The layout methods share the writer, the flags showPrice and
 * mShowXj set at the start of getPrintData, and the running totals allCount and allSumPrice, which
 * getPrintData prints after the layout. Each layout adds chunks to the list with getDataAndReset,
 * mostly one per item, so they only produce correct output when run from getPrintData after those
 * flags are set.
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
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

/**
 * Stateful printer job: each getPrintData call rewrites the flags, template fields, writer and
 * totals held below.
 */
public class StockOutPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    private StockOutSingleDTO mStockOutSingleDTO;
    /**
     * Order-wide amount and piece totals. prePrint resets both to zero for the grid layouts; the
     * fixed-column layouts add to their current values.
     */
    private Double allSumPrice = 0D;
    private Integer allCount = 0;
    /**
     * Set from detailBean in getPrintData; when true the tables gain unit-price and subtotal
     * columns.
     */
    private boolean showPrice = false;
    /**
     * Set from detailBean in getPrintData; enables per-item subtotal rows or amounts.
     */
    private boolean mShowXj;
    /**
     * Read only when a grid table overflows, where it is cast to Activity to post a toast, so it
     * must be an Activity in that case.
     */
    private Context mContext;
    /**
     * Template flag; 1 prints the colour breakdown lines under each item in the four-column
     * layouts.
     */
    private int mPrintColor;
    /**
     * Template flag; 1 keeps item rows at normal size in the four-column layouts, any other value
     * switches them to double height.
     */
    private int fontSize;
    /**
     * Template flag; 1 draws a rule after every item, 0 draws one after the last item only, other
     * values draw none.
     */
    private int mSpaceLine;

    /**
     * Only stores the context and order; nothing is written until getPrintData runs.
     */
    public StockOutPrintDataMaker(Context context, StockOutSingleDTO stockOutSingleDTO) {
        super(3);
        this.mContext = context;
        this.mStockOutSingleDTO = stockOutSingleDTO;
    }

    /**
     * Returns the chunks in print order. Any IOException from the writer throws away all chunks
     * built so far and yields an empty list. The parameter is not read.
     */
    @Override
    public List<byte[]> getPrintData(int i) {
        ArrayList<byte[]> printData = new ArrayList<>();
        try {
            // Both flags must be set before the layouts run because every layout checks them.
            showPrice = detailBean.getPrintPriceAmount() == 1;
            mShowXj = detailBean.getPrintSmallCount() == 1;
            // A new writer per call, so nothing buffered by an earlier call reaches this output.
            printer = new PrinterWriter110mm();

            //打印抬头
            printHeaderSale(printData, 1);
            printer.printLineFeed();

            String label;
            // Among types 2 to 6 only 4 (warehouse) and 2 (supplier) print a party line; 3, 5 and
            // 6 print none. Every other type, including 1, prints the customer name and phone.
            if (mStockOutSingleDTO.getOutType() == 5 || mStockOutSingleDTO.getOutType() == 6 || mStockOutSingleDTO.getOutType() == 3 || mStockOutSingleDTO.getOutType() == 2 || mStockOutSingleDTO.getOutType() == 4) {

                if (mStockOutSingleDTO.getOutType() == 4) {
                    printer.setEmphasizedOn();
                    printer.setFontSize(0, 1);
                    printer.print("仓库: " + mStockOutSingleDTO.getDeptName());
                    printer.setFontSize(0);
                    printer.setEmphasizedOff();
                    printer.printLineFeed();
                } else if (mStockOutSingleDTO.getOutType() == 2) {
                    printer.setEmphasizedOn();
                    printer.setFontSize(0, 1);
                    label = "供应商:";
                    // The padding measures the label without the space printed after it, so the
                    // name field ends one column past 38, matching the 39 used on the date line
                    // below and lining the phone up with that column.
                    printer.print("供应商: " + mStockOutSingleDTO.getSupplyName() + PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength(label + mStockOutSingleDTO.getSupplyName())));
                    printer.setFontSize(0);
                    printer.setEmphasizedOff();
                    printer.print("联系电话:" + mStockOutSingleDTO.getSupplyMobile());
                    printer.printLineFeed();
                }
            } else {
                printer.setEmphasizedOn();
                printer.setFontSize(0, 1);
                label = "客户:";
                // Same 38-column padding rule as the supplier line, so the customer phone starts
                // where the supplier phone would.
                printer.print("客户: " + mStockOutSingleDTO.getCsrCustomerName() + PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength(label + mStockOutSingleDTO.getCsrCustomerName())));
                printer.setFontSize(0);
                printer.setEmphasizedOff();
                printer.print("客户电话:" + mStockOutSingleDTO.getCsrCustomerTel());
                printer.printLineFeed();
            }


            // Only type 1 prints a salesperson name; every other type prints a fixed placeholder
            // padded to the same field.
            if (mStockOutSingleDTO.getOutType() == 1) {
                label = "销 售 员:";
                printer.print("销 售 员: " + mStockOutSingleDTO.getCustomerName() + PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength(label + mStockOutSingleDTO.getCustomerName())));
            } else {
                printer.print("销 售 员: ---" + PrintUtils.getSpace(38 - PrintUtils.getStringCharacterLength("销 售 员: ---")));
            }

            // The person who picked the goods goes in the right-hand column after the 38-column
            // field.
            printer.print("配 货 人: " + mStockOutSingleDTO.getSendName());
            printer.printLineFeed();

            label = "出库时间:";
            // A 39-column field puts the order number in the same right-hand column as the phone
            // and picker lines.
            printer.print(label + mStockOutSingleDTO.getOutDate() + PrintUtils.getSpace(39 - PrintUtils.getStringCharacterLength(label + mStockOutSingleDTO.getOutDate())));

            label = "出库单号:";
            printer.print(label + " " + mStockOutSingleDTO.getOutNo());
            printer.printLineFeed();
            printer.printLineFeed();

            // First chunk: the header plus the order details above.
            printData.add(printer.getDataAndReset());

            //判管理默认模板里的打印模式是否一打所有尺码 flag=0，按扫描尺码  flag=1，打印所有尺码
            String token;
            // An empty or "0" setting keeps only detail lines with a quantity above zero; any
            // other value keeps zero-quantity sizes, which the tables print as "-". The filtered
            // lists replace the order's own lists, so every layout below reads the filtered data.
            token = Tools.getSysSetting("printAllSize");
            if (StringUtil.isEmpty(token) || "0".equals(token)) {
                List<StockOutShowDetailDTO> detailDTOList1 = mStockOutSingleDTO.getDetailDTOList();
                for (StockOutShowDetailDTO dto : detailDTOList1) {
                    List<StockOutDetailDTO> stockOutDetailDTOList = dto.getStockOutDetailDTOList();
                    List<StockOutDetailDTO> list = new ArrayList<>();
                    for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {
                        if (detailDTO.getPrintOutQty() > 0) {
                            list.add(detailDTO);
                        }
                    }
                    dto.setStockOutDetailDTOList(list);
                }
            }

            mPrintColor = 0;

            int printMould;
            int templatePrintMould;
            // getPrintMould() == 1 selects the personal template, any other value the shared
            // default; both supply the layout number, the size switch and the three style fields.
            if (detailBean.getPrintMould() == 1) {
                printMould = detailBean.getPersonMouldName();
                templatePrintMould = detailBean.getPersonTemplatePrintSize();
                mPrintColor = detailBean.getPersonTemplatePrintColor();
                fontSize = detailBean.getPersonFontSize();
                mSpaceLine = detailBean.getPersonSpacedLine();
            } else {
                printMould = detailBean.getMouldName();
                templatePrintMould = detailBean.getTemplatePrintSize();
                mPrintColor = detailBean.getTemplatePrintColor();
                fontSize = detailBean.getFontSize();
                mSpaceLine = detailBean.getSpacedLine();
            }

            // Layout number: 1 is a grid per item with colour rows, 2 one row per detail line, 3
            // the fixed four-column layout (size details only when the size switch is 1), any
            // other value the grid with item and colour columns.
            switch (printMould) {
                case 1:
                    //类名
                    printTablesGroupByName(printer, printData);
                    break;
                case 2:
                    //三列
                    printTablesMode3(printer, printData);
                    break;
                case 3:
                    if (templatePrintMould == 1) {
                        printTablesMode4(printer, printData);
                    } else {
                        printTablesModeNoSize4(printer, printData);
                    }
                    break;
                default:
                    //默认
                    printTablesDefault(printer, printData);
                    break;
            }

            // allCount is filled by the layout chosen above, so this line must come after the
            // switch.
            printer.setFontSize(0, 1);
            printer.print("出库总数:" + allCount);
            printer.printLineFeed();

            // disCount is printed as the number of this delivery round, e.g. 2 gives "2次".
            String payType = mStockOutSingleDTO.getDisCount() + "次";
            printer.print("配货情况:开单" + mStockOutSingleDTO.getOrderQty() + "件，本次是第" + payType + "配货配了" + mStockOutSingleDTO.getOutQty() + "件、还欠" + mStockOutSingleDTO.getDifQty() + "件");
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.printLineFeed();

            printer.setFontSize(0, 1);
            printer.setFontSize(0);
            printer.printLineFeed();
            //送货地址
            if (StringUtil.isNotEmpty(mStockOutSingleDTO.getOutAdress())) {
                printer.print("送货地址:" + mStockOutSingleDTO.getOutAdress());
                printer.printLineFeed();
            }

            //留言
            if (StringUtil.isNotEmpty(mStockOutSingleDTO.getLeaveMsg())) {
                printer.print("留  言  :" + mStockOutSingleDTO.getLeaveMsg());
                printer.printLineFeed();
            }
            //备注
            if (StringUtil.isNotEmpty(mStockOutSingleDTO.getRemark())) {
                printer.print("备  注  :" + mStockOutSingleDTO.getRemark());
                printer.printLineFeed();
            }

            printer.printLineFeed();

            //打印底部
            printFooterSale(printData);

            // Closes the writer and adds whatever is still buffered as the last chunk.
            printData.add(printer.getDataAndClose());
        } catch (IOException e) {
            // Chunks already collected are dropped, so a failed job prints nothing.
            return new ArrayList<>();
        }

        return printData;
    }

    /**
     * Regroups the detail lines into one SaleBean per item for the grid layouts and recomputes
     * both order totals from zero. Colour rows are keyed by colour and price joined with "♠", so
     * one colour sold at two prices becomes two rows; the layouts split that key back apart.
     * Quantities are kept as strings per size name.
     */
    private ArrayList<SaleBean> prePrint() {
        allCount = 0;
        allSumPrice = 0D;
        ArrayList<SaleBean> beans = new ArrayList<>();
        List<StockOutShowDetailDTO> detailDTOList = mStockOutSingleDTO.getDetailDTOList();
        SaleBean saleBean;
        for (StockOutShowDetailDTO dto : detailDTOList) {
            saleBean = SaleBean.create()
                    .setName(dto.getClothingName())
                    .setNum(dto.getClothingNo());
            beans.add(saleBean);
            // Per-item piece count and amount; they are also added to the order totals after the
            // item's lines are read.
            Integer beanCount = 0;
            double beanSumMoney = 0;

            List<StockOutDetailDTO> stockOutDetailDTOList = dto.getStockOutDetailDTOList();
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {
                SaleColorBean saleColorBean;
                String priceColorStr = detailDTO.getColorName() + "♠" + detailDTO.getPrice();
                saleColorBean = saleBean.getSaleColorBean(priceColorStr);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(priceColorStr);
                    saleBean.putSaleColorBean(priceColorStr, saleColorBean);
                }
                saleColorBean.putSizeMapValue(detailDTO.getSizeName(), String.valueOf(detailDTO.getPrintOutQty()));
                beanCount += detailDTO.getPrintOutQty();
                // Amount is price times quantity, e.g. price 12.5 and 4 pieces add 50.0.
                beanSumMoney += (detailDTO.getPrice().doubleValue() * detailDTO.getPrintOutQty());
                //尺码排序索引 = 尺码所在索引  +  尺码组索引*100000
                saleBean.addSize(new IndexSize(detailDTO.getSizeName(), detailDTO.getSizeIndex() + detailDTO.getSizeGroupIndex() * 100000));
            }

            allCount += beanCount;
            allSumPrice += beanSumMoney;
            // The item amount goes through the shared decimal format; the count is stored as a
            // plain string.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(beanSumMoney))
                    .setCount(beanCount.toString());

        }
        return beans;
    }


    /**
     * Grid layout without an item column: each item gets a title line with name, number, piece
     * count and optional subtotal, then a table whose header lists its sizes and whose rows are
     * its colour and price groups. All tables share one width array, scaled to 68 columns in
     * total, so the columns line up from item to item.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> printData) throws IOException {
        ArrayList<SaleBean> beans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();

        //算出最长的尺码长度
        int maxLenSize = 0;
        for (SaleBean saleBean : beans) {
            maxLenSize = Math.max(maxLenSize, saleBean.getSizeList().size());
        }

        //算一下每列宽度
        int colsCount = maxLenSize + 4;
        int[] colsWidth = new int[colsCount];
        for (SaleBean saleBean : beans) {
            // Minimum widths: colour 8, quantity 6, price and subtotal 8 each. Widths only grow
            // during this pass, so each ends as the widest need over all items.
            if (colsWidth[0] < 8) {
                colsWidth[0] = 8;
            }
            String line = "颜色  ";
            int calcCol = 1;
            // Items with fewer sizes get blank header cells, so every table has the same column
            // count as the width array.
            for (int maxIndex = 0; maxIndex < maxLenSize; maxIndex++) {
                if (maxIndex < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(maxIndex);
                    line += ";  " + indexSize.getSize();
                    // Each cell gets one column of padding beyond its text.
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colsWidth[calcCol] < width) {
                        colsWidth[calcCol] = width;
                    }
                } else {
                    line += ";  ";
                }
                calcCol++;
            }
            String changeLine;
            if (showPrice) {
                changeLine = line + ";数量  ;单价    ;    小计    ";
                // calcCol now points at the quantity column, right after the last size column.
                if (colsWidth[calcCol] < 6) {
                    colsWidth[calcCol] = 6;
                }
                calcCol++;
                if (colsWidth[calcCol] < 8) {
                    colsWidth[calcCol] = 8;
                }
                calcCol++;
                if (colsWidth[calcCol] < 8) {
                    colsWidth[calcCol] = 8;
                }
            } else {
                changeLine = line + ";数量   ";
                if (colsWidth[calcCol] < 6) {
                    colsWidth[calcCol] = 6;
                }
            }
            Table table = new Table(changeLine, ";");
            tables.add(table);
            //从map中再取出颜色、尺码、数量
            for (Map.Entry<String, SaleColorBean> encryEntry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean = encryEntry.getValue();
                // items[0] is the colour and items[1] the price string, as joined in prePrint.
                String[] items = colorBean.getColor().split("♠");
                String color = items[0];
                String price = items[1];
                int width = PrintUtils.getStringCharacterLength(color) + 1;
                if (colsWidth[0] < width) {
                    colsWidth[0] = width;
                }
                //小计单价
                if (showPrice) {
                    int priceLen = PrintUtils.getStringCharacterLength(price) + 1;
                    // length - 2 is the unit-price column.
                    if (colsWidth[colsWidth.length - 2] < priceLen) {
                        colsWidth[colsWidth.length - 2] = priceLen;
                    }
                }
                //取出尺码循环
                line = color;
                int colorSum = 0;
                for (int maxIndex = 0; maxIndex < maxLenSize; maxIndex++) {
                    if (maxIndex < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(maxIndex);
                        // A size the colour lacks prints a blank cell; a stored quantity of 0
                        // prints "-" but still adds 0 to the row sum.
                        String numStr = colorBean.getSizeMap().get(indexSize.getSize());
                        if (numStr != null) {
                            width = PrintUtils.getStringCharacterLength(numStr) + 1;
                            if (colsWidth[maxIndex + 1] < width) {
                                colsWidth[maxIndex + 1] = width;
                            }
                            line += ";" + (Integer.valueOf(numStr) > 0 ? numStr : "-");
                            colorSum += Integer.valueOf(numStr);
                        } else {
                            line += ";  ";
                        }
                    } else {
                        line += ";  ";
                    }
                }

                //小计数量
                if (showPrice) {
                    // Row subtotal is price times the row's pieces, e.g. "25.0" and 3 give 75.0
                    // before formatting.
                    String colorSumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * colorSum);
                    int colorSumPriceLen = PrintUtils.getStringCharacterLength(colorSumPrice) + 1;
                    if (colsWidth[colsWidth.length - 1] < colorSumPriceLen) {
                        colsWidth[colsWidth.length - 1] = colorSumPriceLen;
                    }
                    line += ";" + colorSum + " ;" + price + " ;" + colorSumPrice;
                } else {
                    line += ";" + colorSum;
                }
                table.addRow(line);

            }

        }

        //最终表格宽度
        int totalEnd = maxLenSize + 1;
        int tableWidth = 0;
        for (int i = 0; i < colsCount; i++) {
            tableWidth += colsWidth[i];
        }
        int more;
        int item;
        // Shrinks evenly, with the remainder taken one each from the leftmost columns. Example:
        // total 80 with 4 size columns gives totalEnd 5, more 12, item 2, surplus 2, so columns 0
        // and 1 lose 3 and columns 2 to 4 lose 2.
        if (tableWidth > 68) {
            // With more than 8 size columns a toast suggests another template; it is posted to the
            // Activity's decor view 100 ms later so it runs on the UI thread.
            if (maxLenSize > 8)
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            more = tableWidth - 68;
            item = more / totalEnd;
            int surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] -= 1;
                    colsWidth[i] = colsWidth[i] - item;
                } else {
                    colsWidth[i] = colsWidth[i] - item;
                }
                // No column ends below 3; the shortfall is taken from the colour column when that
                // is wider than 6. Example: a size column cut to 2 takes 1 from column 0 and is
                // set to 3.
                if (colsWidth[i] <= 3) {
                    if (colsWidth[0] > 6) {
                        colsWidth[0] -= 3 - colsWidth[i];
                    }
                    colsWidth[i] = 3;
                }
            }

        } else {
            // Widens the same way; e.g. total 60 with totalEnd 5 gives more 8, item 1, surplus 3,
            // so columns 0 to 2 gain 2 and columns 3 and 4 gain 1. At exactly 68 nothing changes.
            more = 68 - tableWidth;
            item = more / totalEnd;
            int surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] += 1;
                    colsWidth[i] = colsWidth[i] + item;
                } else {
                    colsWidth[i] = colsWidth[i] + item;
                }
            }
        }
        //最后打印
        printer.setAlignLeft();
        for (int i = 0; i < tables.size(); i++) {
            Table table = tables.get(i);
            // Same widths for every table keep the columns aligned across items.
            table.setTableColWidth(colsWidth);

            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean bean = beans.get(i);
            String beanMsg = "数量：" + bean.getCount();
            if (mShowXj) {
                beanMsg = "数量：" + bean.getCount() + "      小计：" + bean.getSumPrice();
            }
            // The title is clipped to leave room for the count text plus 4 columns, then spaces
            // push the count text to end at column 68.
            int tempLen = 68 - PrintUtils.getStringCharacterLength(beanMsg);
            String str = PrintUtils.substringToWidth(linkNameAndNum(bean.getName(), bean.getNum()), tempLen - 4);
            printer.print(str);
            int a = 68 - PrintUtils.getStringCharacterLength(str + beanMsg);
            {
                printer.setFontSize(0);
                // The count text prints at normal size while the title stays double height.
                printer.print(PrintUtils.getSpace(a) + beanMsg);
            }
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            // One chunk per item.
            printData.add(printer.getDataAndReset());
        }

        // The grand-total row stays in the writer's buffer and goes out with the text getPrintData
        // writes next.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, colsWidth, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), colsWidth, true);

        }

    }


    /**
     * 打印默认模板
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> printData) throws IOException {

        // Grid layout with an item column repeated on every colour row, then colour, sizes,
        // quantity and optional price and subtotal. Widths are gathered over all items and scaled
        // to 68 the same way as the grouped grid, with a header per item table and optional
        // per-item subtotal rows.
        ArrayList<SaleBean> beans = prePrint();

        ArrayList<Table> tables = new ArrayList<>();
        //算出最长的尺码长度
        int maxLenSize = 0;
        for (SaleBean saleBean : beans) {
            maxLenSize = Math.max(maxLenSize, saleBean.getSizeList().size());
        }

        //算一下每列宽度
        int colsCount = maxLenSize + 5;
        int[] colsWidth = new int[colsCount];
        for (SaleBean saleBean : beans) {
            // Minimum widths: item 12, colour 5; quantity 6, price and subtotal 8 are set after
            // the size loop.
            if (colsWidth[0] < 12) {
                colsWidth[0] = 12;
            }
            if (colsWidth[1] < 5) {
                colsWidth[1] = 5;
            }
            String line = "款号/商品  ;颜色  ";
            int calcCol = 2;
            for (int maxIndex = 0; maxIndex < maxLenSize; maxIndex++) {
                if (maxIndex < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(maxIndex);
                    line += ";  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colsWidth[calcCol] < width) {
                        colsWidth[calcCol] = width;
                    }
                } else {
                    line += ";  ";
                }
                calcCol++;
            }
            String changeLine;
            if (showPrice) {
                changeLine = line + ";数量  ;单价    ;    小计    ";
                if (colsWidth[calcCol] < 6) {
                    colsWidth[calcCol] = 6;
                }
                calcCol++;
                if (colsWidth[calcCol] < 8) {
                    colsWidth[calcCol] = 8;
                }
                calcCol++;
                if (colsWidth[calcCol] < 8) {
                    colsWidth[calcCol] = 8;
                }
            } else {
                changeLine = line + ";数量  ";
                if (colsWidth[calcCol] < 6) {
                    colsWidth[calcCol] = 6;
                }
            }
            Table table = new Table(changeLine, ";");
            tables.add(table);
            //从map中再取出颜色、尺码、数量
            for (Map.Entry<String, SaleColorBean> encryEntry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean = encryEntry.getValue();
                String[] items = colorBean.getColor().split("♠");
                String color = items[0];
                String price = items[1];
                String clothingName = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                // The item text is clipped to width 32 before it is measured, which caps what
                // column 0 can ask for.
                String placeholderName = PrintUtils.substringToWidth(clothingName, 32);
                int width = PrintUtils.getStringCharacterLength(placeholderName) + 1;
                if (colsWidth[0] < width) {
                    colsWidth[0] = width;
                }
                width = PrintUtils.getStringCharacterLength(color) + 1;
                if (colsWidth[1] < width) {
                    colsWidth[1] = width;
                }
                //小计单价
                if (showPrice) {
                    int priceLen = PrintUtils.getStringCharacterLength(price) + 1;
                    if (colsWidth[colsWidth.length - 2] < priceLen) {
                        colsWidth[colsWidth.length - 2] = priceLen;
                    }
                }
                //取出尺码循环
                line = placeholderName + ";" + color;
                int colorSum = 0;
                for (int maxIndex = 0; maxIndex < maxLenSize; maxIndex++) {
                    if (maxIndex < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(maxIndex);
                        String numStr = colorBean.getSizeMap().get(indexSize.getSize());
                        if (numStr != null) {
                            width = PrintUtils.getStringCharacterLength(numStr) + 1;
                            // Size columns start at index 2 in this layout.
                            if (colsWidth[maxIndex + 2] < width) {
                                colsWidth[maxIndex + 2] = width;
                            }
                            line += ";" + (Integer.valueOf(numStr) > 0 ? numStr : "-");
                            colorSum += Integer.parseInt(numStr);
                        } else {
                            line += ";  ";
                        }
                    } else {
                        line += ";  ";
                    }
                }

                //小计数量
                if (showPrice) {
                    String colorSumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(colorSum * StringUtil.doubleValueOf(price));
                    int colorSumPriceLen = PrintUtils.getStringCharacterLength(colorSumPrice) + 1;
                    if (colsWidth[colsWidth.length - 1] < colorSumPriceLen) {
                        colsWidth[colsWidth.length - 1] = colorSumPriceLen;
                    }
                    line += ";" + colorSum + " ;" + price + " ;" + colorSumPrice;
                } else {
                    line += ";" + colorSum;
                }
                table.addRow(line);

            }

        }

        //最终表格宽度
        int totalEnd = maxLenSize + 2;
        int tableWidth = 0;
        for (int i = 0; i < colsCount; i++) {
            tableWidth += colsWidth[i];
        }
        int more;
        int item;
        if (tableWidth > 68) {
            // Here the toast appears from 7 size columns up.
            if (maxLenSize > 6)
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            more = tableWidth - 68;
            item = more / totalEnd;
            int surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] -= 1;
                    colsWidth[i] = colsWidth[i] - item;
                } else {
                    colsWidth[i] = colsWidth[i] - item;
                }
                if (colsWidth[i] <= 3) {
                    // The shortfall comes from whichever of item and colour is wider, but only
                    // when one of them is over 6.
                    if (colsWidth[0] > 6 || colsWidth[1] > 6) {
                        if (colsWidth[0] > colsWidth[1]) {
                            colsWidth[0] -= 3 - colsWidth[i];
                        } else {
                            colsWidth[1] -= 3 - colsWidth[i];
                        }
                    }
                    colsWidth[i] = 3;
                }
            }

        } else {
            more = 68 - tableWidth;
            item = more / totalEnd;
            int surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] += 1;
                    colsWidth[i] = colsWidth[i] + item;
                } else {
                    colsWidth[i] = colsWidth[i] + item;
                }
            }
        }
        //最后打印
        printer.setAlignLeft();
        int xuHao = 0;
        for (Table table : tables) {
            table.setTableColWidth(colsWidth);
            //单独处理表头样式
            String text = table.getTableText();
            // Every table here was built with a header containing 款号/商品, so each prints its
            // header: the text up to the end of the last header label (小计 or 数量, both two
            // characters), a rule, then the rest after that label.
            if (StringUtil.isNotEmpty(text) && text.contains("款号/商品")) {
                String[] split = text.split(showPrice ? "小计" : "数量");
                // The top rule is drawn only above the first item's header.
                if (xuHao == 0) {
                    printer.printLine();
                    printer.printLineFeed();
                }
                printer.print(text.substring(0, (showPrice ? text.indexOf("小计") : text.indexOf("数量")) + 2));
                printer.printLineFeed();
                printer.printLine();
                printer.print(split[1]);
            } else {
                printer.print(table.getTableText());
            }
            xuHao++;
            // Tables and beans were built in the same order, so index xuHao - 1 is this table's
            // item.
            SaleBean bean = beans.get(xuHao - 1);
            // Per-item subtotal rows only appear with more than one item and when the template
            // asks for them.
            if (tables.size() > 1 && mShowXj) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", bean.getCount(), bean.getSumPrice(), colsWidth, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", bean.getCount(), colsWidth, false);
                }
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            printData.add(printer.getDataAndReset());
        }

        // As in the grouped grid, the grand-total row stays buffered for getPrintData's next
        // chunk.
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, colsWidth, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), colsWidth, true);
        }

    }


    /**
     * 4列模板
     */
    private void printTablesMode4(PrinterWriter printer, ArrayList<byte[]> printData) throws IOException {
        // Fixed-column layout with item, quantity and optional price and subtotal, padded by hand
        // instead of through Table; sizes show only in the optional colour detail lines. Each
        // item's count and amount are written back to its DTO and added to the order totals.
        List<StockOutShowDetailDTO> detailDTOList = mStockOutSingleDTO.getDetailDTOList();

        printer.printLine();
        printer.printLineFeed();
        // Item rows below pad to 25 and 17 columns to sit under these headings.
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

        for (StockOutShowDetailDTO dto : detailDTOList) {
            Integer count = 0;
            double price = 0;
            Double sumPrice = 0D;

            List<StockOutDetailDTO> stockOutDetailDTOList = dto.getStockOutDetailDTOList();

            String faceStr = linkNameAndNum(dto.getClothingName(), dto.getClothingNo());
            faceStr = PrintUtils.substringToWidth(faceStr, 32);
            // fontSize 1 keeps item rows normal; any other value makes them double height.
            if (fontSize == 1) {
                printer.setFontSize(0);
            } else {
                printer.setFontSize(0, 1);
            }
            // Item text clipped to 32, then padded to a 25-column field.
            printer.print(faceStr + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(faceStr)));

            StringBuilder cs = new StringBuilder();
            List<String> ccList = new ArrayList<>();
            boolean bl = true;
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {
                int quantity = detailDTO.getPrintOutQty();
                // price keeps the last detail line's price, so that is the unit price shown; with
                // no detail lines it stays 0.
                price = detailDTO.getPrice().doubleValue();
                count = count + quantity;
                sumPrice += quantity * detailDTO.getPrice().doubleValue();

                // A two-space gap goes before every entry except the first on a line.
                if (bl) {
                    bl = false;
                } else {
                    cs.append("  ");
                }
                cs.append(detailDTO.getColorName() + "-");
                cs.append(detailDTO.getSizeName() + ":");
                cs.append(quantity > 0 ? quantity : "-");

                // The wrap check runs after appending, so a line is cut once it passes 55 and can
                // hold one entry beyond that width.
                if (PrintUtils.getStringCharacterLength(cs.toString()) > 55) {
                    ccList.add(cs.toString());
                    cs.setLength(0);
                    bl = true;
                }

            }
            // The remainder, possibly empty, is always added as the last detail line.
            ccList.add(cs.toString());

            printer.print(count + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(count.toString())));
            if (showPrice) {
                printer.print(Tools.get2Number(price) + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(Tools.get2Number(price))));
            }
            if (mShowXj) {
                printer.print(Tools.get2Number(sumPrice));
            }
            printer.setFontSize(0);
            printer.printLineFeed();

            // Detail lines only print when the template's colour flag is 1.
            if (mPrintColor == 1) {
                for (String str : ccList) { //打印颜色、尺码、数量
                    printer.print(str);
                    printer.printLineFeed();
                }
            }

            // Written back to the DTO and added to the totals that getPrintData prints after the
            // layout.
            dto.setCount(count);
            dto.setSumPrice(sumPrice);
            allSumPrice += sumPrice;
            allCount += count;
            if (mSpaceLine == 1) {
                printer.printLine();
                printer.printLineFeed();
            }
        }

        if (mSpaceLine == 0) {
            printer.printLine();
            printer.printLineFeed();
        }


        printer.setEmphasizedOn();
        printer.setFontSize(0, 1);
        int lengthX;
        String countStr = allCount.toString();
        if (showPrice) {
            // 合计 is padded by the length of 销售, which has the same character count; count and
            // amount are then spread over 43 columns.
            String allSumPriceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr + allSumPriceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(lengthX) + allSumPriceStr);
        } else if (mShowXj) {
            String allSumPriceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr + allSumPriceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(16 - PrintUtils.getStringCharacterLength(countStr)) + allSumPriceStr);
        } else {
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(lengthX));
        }

        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        // This layout flushes its grand total as its own chunk.
        printData.add(printer.getDataAndReset());
    }


    /**
     * 4列不显示尺码模板
     */
    private void printTablesModeNoSize4(PrinterWriter printer, ArrayList<byte[]> printData) throws IOException {

        // Same as the four-column layout, except the detail lines sum quantities per colour
        // instead of listing each size.
        List<StockOutShowDetailDTO> detailDTOList = mStockOutSingleDTO.getDetailDTOList();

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

        for (StockOutShowDetailDTO dto : detailDTOList) {
            Integer count = 0;
            double price = 0;
            Double sumPrice = 0D;
            List<StockOutDetailDTO> stockOutDetailDTOList = dto.getStockOutDetailDTOList();

            String faceStr = linkNameAndNum(dto.getClothingName(), dto.getClothingNo());
            faceStr = PrintUtils.substringToWidth(faceStr, 32);
            if (fontSize == 1) {
                printer.setFontSize(0);
            } else {
                printer.setFontSize(0, 1);
            }
            printer.print(faceStr + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(faceStr)));

            StringBuilder cs = new StringBuilder();
            List<String> ccList = new ArrayList<>();
            // Insertion order keeps colours as first met; repeated colours add up, e.g. red S 2
            // and red M 3 give red:5.
            Map<String, Integer> priceColorStr = new LinkedHashMap<>();
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {
                int quantity = detailDTO.getPrintOutQty();
                price = detailDTO.getPrice().doubleValue();
                count = count + quantity;
                sumPrice += quantity * detailDTO.getPrice().doubleValue();

                if (priceColorStr.containsKey(detailDTO.getColorName())) {
                    priceColorStr.put(detailDTO.getColorName(), priceColorStr.get(detailDTO.getColorName()) + quantity);
                } else {
                    priceColorStr.put(detailDTO.getColorName(), quantity);
                }
            }

            boolean bl = true;
            for (Map.Entry<String, Integer> entry : priceColorStr.entrySet()) {
                String coloNmae = entry.getKey();
                int num = entry.getValue();
                if (bl) {
                    bl = false;
                } else {
                    cs.append("  ");
                }
                cs.append(coloNmae + ":");
                cs.append(num > 0 ? num : "-");

                // Same wrapping rule as the four-column layout: cut after passing 55 columns.
                if (PrintUtils.getStringCharacterLength(cs.toString()) > 55) {
                    ccList.add(cs.toString());
                    cs.setLength(0);
                    bl = true;
                }
            }
            ccList.add(cs.toString());


            // Count and price fields are 17 columns wide, matching the heading padding.
            printer.print(count + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(count.toString())));
            if (showPrice) {
                printer.print(Tools.get2Number(price) + PrintUtils.getSpace(17 - PrintUtils.getStringCharacterLength(Tools.get2Number(price))));
            }
            if (mShowXj) {
                printer.print(Tools.get2Number(sumPrice));
            }
            printer.setFontSize(0);
            printer.printLineFeed();

            if (mPrintColor == 1) {
                for (String str : ccList) { //打印颜色、数量
                    printer.print(str);
                    printer.printLineFeed();
                }
            }

            dto.setCount(count);
            dto.setSumPrice(sumPrice);
            allSumPrice += sumPrice;
            allCount += count;
            if (mSpaceLine == 1) {
                printer.printLine();
                printer.printLineFeed();
            }

        }

        if (mSpaceLine == 0) {
            printer.printLine();
            printer.printLineFeed();
        }

        printer.setEmphasizedOn();
        printer.setFontSize(0, 1);
        int lengthX;
        String countStr = allCount.toString();
        // Total line uses the same three cases and widths as the four-column layout.
        if (showPrice) {
            String allSumPriceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr + allSumPriceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(lengthX) + allSumPriceStr);
        } else if (mShowXj) {
            String allSumPriceStr = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr + allSumPriceStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(16 - PrintUtils.getStringCharacterLength(countStr)) + allSumPriceStr);
        } else {
            lengthX = 43 - PrintUtils.getStringCharacterLength(countStr);
            printer.print("合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售")));
            printer.print(countStr + PrintUtils.getSpace(lengthX));
        }

        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        // Grand total flushed as its own chunk.
        printData.add(printer.getDataAndReset());
    }

    /**
     * 3列模板
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> printData) throws IOException {

        // One row per detail line: item, colour, size, quantity and, with prices, unit price and
        // amount. Only the first table carries the header; all tables share widths scaled to 68 in
        // total, and per-item subtotal rows follow when there are several items.
        List<StockOutShowDetailDTO> detailDTOList = mStockOutSingleDTO.getDetailDTOList();

        ArrayList<Table> tables = new ArrayList<>();
        //算一下每列宽度
        int[] colsWidth = new int[]{16, 5, 5, 8, 6, 10};
        int xuHao = 0;
        for (StockOutShowDetailDTO dto : detailDTOList) {
            String faceStr = showPrice ? "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  " : "款号/商品  ;颜色;尺码;数量  ";
            Integer count = 0;
            Double sumPrice = 0D;
            Table table;
            // Only the first item's table gets the header row.
            if (xuHao == 0) {
                table = new Table(faceStr, ";");
            } else {
                table = new Table(";");
            }
            xuHao++;
            tables.add(table);
            List<StockOutDetailDTO> stockOutDetailDTOList = dto.getStockOutDetailDTOList();
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {
                // The item text repeats on every row, clipped to width 32.
                String faceStr1 = linkNameAndNum(dto.getClothingName(), dto.getClothingNo());
                faceStr1 = PrintUtils.substringToWidth(faceStr1, 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getPrice());
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDTO.getPrintOutQty() * detailDTO.getPrice().doubleValue());
                String hs = faceStr1 + ";" + detailDTO.getColorName() + ";" + detailDTO.getSizeName() + ";" + (detailDTO.getPrintOutQty() > 0 ? detailDTO.getPrintOutQty() : "-");
                if (showPrice) {
                    hs = faceStr1 + ";" + detailDTO.getColorName() + ";" + detailDTO.getSizeName() + ";" + (detailDTO.getPrintOutQty() > 0 ? detailDTO.getPrintOutQty() : "-") + " ;" + price + " ;" + amount;
                }
                int ys = PrintUtils.getStringCharacterLength(faceStr1) + 1;
                if (colsWidth[0] < ys) {
                    colsWidth[0] = ys;
                }
                ys = PrintUtils.getStringCharacterLength(detailDTO.getColorName()) + 1;
                if (colsWidth[1] < ys) {
                    colsWidth[1] = ys;
                }
                ys = PrintUtils.getStringCharacterLength(detailDTO.getSizeName()) + 1;
                if (colsWidth[2] < ys) {
                    colsWidth[2] = ys;
                }
                ys = PrintUtils.getStringCharacterLength(String.valueOf(detailDTO.getPrintOutQty() > 0 ? detailDTO.getPrintOutQty() : "-")) + 1;
                if (colsWidth[3] < ys) {
                    colsWidth[3] = ys;
                }
                if (showPrice) {
                    ys = PrintUtils.getStringCharacterLength(price) + 1;
                    if (colsWidth[4] < ys) {
                        colsWidth[4] = ys;
                    }
                    // The amount column gets no extra padding column, unlike the others.
                    ys = PrintUtils.getStringCharacterLength(amount);
                    if (colsWidth[5] < ys) {
                        colsWidth[5] = ys;
                    }
                }
                table.addRow(hs);

                count = count + detailDTO.getPrintOutQty();
                sumPrice += detailDTO.getPrintOutQty() * detailDTO.getPrice().doubleValue();
            }
            dto.setCount(count);
            dto.setSumPrice(sumPrice);
            allSumPrice += sumPrice;
            allCount += count;
        }
        //按实际打印的列合计算出表格宽度，多出或不足的宽度分摊到前3列
        int totalEnd = 3;
        int tableWidth = 0;
        int more;
        int item;
        int surplus;
        // Price and subtotal widths count only when they are printed.
        for (int i = 0; i < (showPrice ? 6 : 4); i++) {
            tableWidth += colsWidth[i];
        }
        // Example: total 74 gives more 6, item 2, surplus 0, so each of the first three columns
        // loses 2; any cut to 3 or less borrows from the wider of item and colour.
        if (tableWidth > 68) {
            more = tableWidth - 68;
            item = more / totalEnd;
            surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] -= 1;
                    colsWidth[i] = colsWidth[i] - item;
                } else {
                    colsWidth[i] = colsWidth[i] - item;
                }
                if (colsWidth[i] <= 3) {

                    if (colsWidth[0] > 6 || colsWidth[1] > 6) {
                        if (colsWidth[0] > colsWidth[1]) {
                            colsWidth[0] -= 3 - colsWidth[i];
                        } else {
                            colsWidth[1] -= 3 - colsWidth[i];
                        }
                    }
                    colsWidth[i] = 3;
                }
            }

        } else if (tableWidth < 68) {
            // Example: default widths without prices total 34, giving more 34, item 11, surplus 1,
            // so widths become 28, 16, 16, 8; with prices 50 gives item 6 and widths 22, 11, 11,
            // 8, 6, 10.
            more = 68 - tableWidth;
            item = more / totalEnd;
            surplus = more % totalEnd;
            for (int i = 0; i < totalEnd; i++) {
                if (i < surplus) {
                    colsWidth[i] += 1;
                    colsWidth[i] = colsWidth[i] + item;
                } else {
                    colsWidth[i] = colsWidth[i] + item;
                }
            }
        }
        //最后打印
        xuHao = 0;
        for (Table table : tables) {
            table.setTableColWidth(colsWidth);
            //单独处理表头样式
            String text = table.getTableText();
            // Only the first table contains 款号/商品; it gets rules above and below its header, the
            // others print rows only.
            if (StringUtil.isNotEmpty(text) && text.contains("款号/商品")) {
                String[] split = text.split(showPrice ? "小计" : "数量");
                printer.printLine();
                printer.printLineFeed();
                printer.print(text.substring(0, (showPrice ? text.indexOf("小计") : text.indexOf("数量")) + 2));
                printer.printLineFeed();
                printer.printLine();
                printer.print(split[1]);
            } else {
                printer.print(table.getTableText());
            }
            // One table was built per DTO in list order, so xuHao picks this table's item.
            StockOutShowDetailDTO dto = detailDTOList.get(xuHao);
            xuHao++;
            if (tables.size() > 1 && mShowXj) {
                if (showPrice) {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(dto.getCount()), dto.getSumPrice(), colsWidth, false, false);
                } else {
                    EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(dto.getCount()), colsWidth, false);
                }
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            printData.add(printer.getDataAndReset());
        }
        if (showPrice) {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), allSumPrice, colsWidth, true, true);
        } else {
            EscPrintUtils.printSumPrice(printer, "合计", allCount.toString(), colsWidth, true);

        }
        // Unlike the grid layouts, the grand total is flushed here as its own chunk.
        printData.add(printer.getDataAndReset());

    }

}
