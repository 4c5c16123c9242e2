/*
 * Turns one stock-in order into a list of printer byte chunks for a 110 mm printer. getPrintData
 * writes the header and the order fields, may drop detail lines whose quantity is not positive
 * from the order itself, and then passes the shared printer and output list to one of three table
 * layouts chosen by the template setting. It finishes with the total quantity, the remark and the
 * footer. The two colour-grouped layouts first call prePrint to regroup details into SaleBean
 * objects, while the per-line layout reads the DTOs directly. Every layout fits its columns to a
 * 68-character line and resets and refills allCount and allSumPrice, which getPrintData reads
 * afterwards.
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
import link.kuaishou.m.saleorder.StockInDetailDTO;
import link.kuaishou.m.saleorder.StockInShowDetailDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

/**
 * The printer and detailBean used below are inherited from BasePrintDataMaker. A fresh printer is
 * created on every getPrintData call, so calls do not share buffered bytes.
 */
public class StockInPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    /**
     * Running sum of price times quantity over every detail line. It is reset to zero by prePrint
     * and by printTablesMode3 before accumulating.
     */
    private Double allSumPrice = 0d;
    /**
     * Total stock-in quantity across all groups. It is filled by whichever layout runs and is
     * printed both in the 合计 row and as 入库总数.
     */
    private Integer allCount = 0;
    /**
     * Recomputed on each getPrintData call from detailBean.getPrintSmallCount() == 1. It gates the
     * per-group 小计 rows in the default and per-line layouts.
     */
    private boolean showPrice = false;
    /**
     * Cast to Activity when a wide table overflows and a toast must be posted, so it must be an
     * Activity whenever that branch can run.
     */
    private Context mContext;
    /**
     * The order being printed. getPrintData may replace its detail lists with filtered copies, and
     * printTablesMode3 writes per-group counts and sums back into it.
     */
    private StockInSingleDTO mStockInSingleDTO;

    public StockInPrintDataMaker(Context context, StockInSingleDTO stockInSingleDTO){
        super(15);
        mContext = context;
        this.mStockInSingleDTO = stockInSingleDTO;
    }

    /**
     * 获取打印对象
     */
    @Override
    public List<byte[]> getPrintData(int copies) {
        // Each element is one chunk taken from the printer with getDataAndReset, in print order.
        // On IOException every chunk gathered so far is discarded and an empty list is returned.
        ArrayList<byte[]> arrayList = new ArrayList<>();
        try {
            showPrice = (detailBean.getPrintSmallCount() == 1);
            printer = new PrinterWriter110mm();
            printHeaderSale(arrayList,1);

            printer.printLineFeed();
            // Pads the first field to 11 * 3 + 6 = 39 character widths, so the second field starts
            // in the same column on both lines. For example, a label-plus-value of width 15 gets
            // 24 spaces.
            printer.print("制 单 人: " + this.mStockInSingleDTO.getCreateName() + PrintUtils.getSpace(11 * 3 + 6 - PrintUtils.getStringCharacterLength("制 单 人: " + this.mStockInSingleDTO.getCreateName())));
            printer.print("仓库: " + this.mStockInSingleDTO.getDeptName());
            printer.printLineFeed();
            printer.print("入库时间:" + this.mStockInSingleDTO.getInDate() + PrintUtils.getSpace(11 * 3 + 6 - PrintUtils.getStringCharacterLength("入库时间:" + this.mStockInSingleDTO.getInDate())));
            printer.print("入库单号: " + this.mStockInSingleDTO.getInNo());
            printer.printLineFeed();
            printer.printLineFeed();
            // Flushes the header block as its own chunk before any table is built.
            arrayList.add(printer.getDataAndReset());

            // 未设置打印全部尺码时，只保留入库数量大于0的明细
            String printAllSize = Tools.getSysSetting("printAllSize");
            // A missing setting counts the same as "0". The filtered list replaces the group's
            // list on the DTO itself, so zero and negative quantities are gone for every layout
            // and for any later call on the same object. For example, quantities 3, 0 and -1 leave
            // only the 3.
            if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)){
                for (StockInShowDetailDTO groupBean : this.mStockInSingleDTO.getStockInShowDetailDTOList()){
                    List<StockInDetailDTO> stockInDetailDTOList = groupBean.getStockInDetailDTOList();
                    List<StockInDetailDTO> newStockInDetailDTOList = new ArrayList<>();
                    for (StockInDetailDTO stockInDetailDTO : stockInDetailDTOList){
                        if (stockInDetailDTO.getInQty() > 0){
                            newStockInDetailDTOList.add(stockInDetailDTO);
                        }
                    }
                    groupBean.setStockInDetailDTOList(newStockInDetailDTOList);
                }
            }

            // Value 0 and any unrecognised value use the default layout, 1 groups by clothing
            // name, and 2 prints one row per detail line. Each branch sets allCount before it is
            // printed below.
            switch (detailBean.getCheckMouldName()) {
                case 0:
                default:
                    printTablesDefault(printer, arrayList);
                    break;
                case 1:
                    printTablesGroupByName(printer, arrayList);
                    break;
                case 2:
                    printTablesMode3(printer, arrayList);
                    break;
            }

            // Only the total line uses the enlarged font setting; font size 0 is restored right
            // after, so the remark prints normally.
            printer.setFontSize(0, 1);
            printer.print("入库总数:" + allCount);
            printer.setFontSize(0);

            printer.printLineFeed();
            // The remark line and its line feed are skipped entirely when the remark is empty.
            if (StringUtil.isNotEmpty(this.mStockInSingleDTO.getRemark())) {
                printer.print("备  注  :" + this.mStockInSingleDTO.getRemark());
                printer.printLineFeed();
            }

            printer.printLineFeed();
            printFooterSale(arrayList);
            // Closes the writer and collects everything still buffered, including the 合计 row the
            // first two layouts leave unflushed.
            arrayList.add(printer.getDataAndClose());
        } catch (IOException unused) {
            return new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * Builds one SaleBean per clothing group. Inside each group, colour rows are keyed by colour
     * name joined with price, so the same colour at two prices becomes two rows. It also zeroes
     * and then fills allCount and allSumPrice.
     */
    private ArrayList<SaleBean> prePrint() {
        allCount = 0;
        allSumPrice = 0d;
        ArrayList<SaleBean> saleBeans = new ArrayList<>();
        for (StockInShowDetailDTO groupBean : this.mStockInSingleDTO.getStockInShowDetailDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(groupBean.getClothingName()).setNum(groupBean.getClothingNo());
            saleBeans.add(saleBean);

            Integer count = 0;
            double sumPrice = 0;
            for (StockInDetailDTO detailBean : groupBean.getStockInDetailDTOList()) {
                // 颜色与单价拼接作为分组键
                String color = detailBean.getColorName() + "♠" + detailBean.getPrice();
                SaleColorBean scb = saleBean.getSaleColorBean(color);
                if (scb == null) {
                    scb = SaleColorBean.create().setColor(color);
                    saleBean.putSaleColorBean(color, scb);
                }
                // Quantities are stored as strings keyed by size name; the layouts parse them back
                // with Integer.valueOf or parseInt.
                scb.putSizeMapValue(detailBean.getSizeName(), String.valueOf(detailBean.getInQty()));
                count += detailBean.getInQty();
                // Money is summed as a double, so the subtotal keeps floating-point rounding until
                // it is formatted with DEFAULT_DECIMAL_FORMAT below.
                sumPrice += detailBean.getPrice() * detailBean.getInQty();
                // 尺码组序号优先，其次组内尺码序号
                saleBean.addSize(new IndexSize(detailBean.getSizeName(), detailBean.getSizeIndex() + detailBean.getSizeGroupIndex() * 100000));
            }
            allCount += count;
            allSumPrice += sumPrice;
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(count.toString());
        }
        return saleBeans;
    }

    /**
     * Prints one table per clothing group with a colour column, maxSizeLength size columns and a
     * quantity column. Every table gets the same colWidth array, so the columns line up across
     * groups even when their size names differ.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> arrayList) throws IOException {
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<Table>();
        int maxSizeLength = 0;
        for (SaleBean saleBean : saleBeans) {
            maxSizeLength = Math.max(maxSizeLength, saleBean.getSizeList().size());
        }
        // Index 0 is colour, 1 to maxSizeLength are the sizes, and maxSizeLength + 1 is the
        // quantity column. Widths are maxima over all groups and all rows.
        int[] colWidth = new int[3 + maxSizeLength + 1];
        for (SaleBean saleBean : saleBeans) {
            // Colour column is at least 8 wide; the quantity column below is at least 6.
            if (colWidth[0] < 8) {
                colWidth[0] = 8;
            }
            String head = "颜色  ";
            int sizeIndex = 1;
            // Groups with fewer sizes than the widest group get blank header cells, so every table
            // has the same column count as colWidth.
            for (int i = 0; i < maxSizeLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    head += ";" + "  " + indexSize.getSize();
                    // The extra 1 leaves at least one space between adjacent columns.
                    int charLen = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidth[sizeIndex] < charLen) {
                        colWidth[sizeIndex] = charLen;
                    }
                    sizeIndex++;
                } else {
                    head += ";" + "  ";
                    sizeIndex++;
                }
            }
            head += ";数量   ";
            if (colWidth[sizeIndex] < 6) {
                colWidth[sizeIndex] = 6;
            }
            Table table = new Table(head, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean sale = entry.getValue();
                // s[0] is the colour name. Colour names must not contain ♠, or the split moves
                // text into the wrong part.
                String[] s = sale.getColor().split("♠");
                String v = s[0];
                String price = s[1];
                int charLen = PrintUtils.getStringCharacterLength(v) + 1;
                if (colWidth[0] < charLen) {
                    colWidth[0] = charLen;
                }
                int count = 0;
                for (int j = 0; j < maxSizeLength; j++) {
                    if (j < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(j);
                        String colorNum = sale.getSizeMap().get(indexSize.getSize());
                        if (colorNum != null) {
                            charLen = PrintUtils.getStringCharacterLength(colorNum) + 1;
                            if (colWidth[j + 1] < charLen) {
                                colWidth[j + 1] = charLen;
                            }
                            // A size stored with zero or less prints as "-", while a size the
                            // colour lacks prints blank. Either way the row keeps its full column
                            // count.
                            v += ";" + (Integer.valueOf(colorNum) > 0 ? colorNum : "-");
                            count += Integer.valueOf(colorNum);
                        } else {
                            v += ";" + "  ";
                        }
                    } else {
                        v += ";" + "  ";
                    }
                }
                v += ";" + count;
                table.addRow(v);
            }

        }
        // 参与调整宽度的列数：颜色列和尺码列
        int sizeIndex = maxSizeLength + 1;
        int sumWidth = 0;
        // Sums every slot of colWidth, including those past the quantity column, before fitting to
        // 68.
        for (int i = 0; i < colWidth.length; i++) {
            sumWidth += colWidth[i];
        }
        final int MAX_LENGTH = 68;
        if (sumWidth > MAX_LENGTH) {//超出最大宽度时平均缩减各列
            // The toast appears only when the table overflows and the widest group has more than 8
            // sizes. It is posted 100 ms later on the activity's decor view.
            if (maxSizeLength > 8) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int overWidth = sumWidth - MAX_LENGTH;
            // Example: sumWidth 75 with 5 adjustable columns gives over 7, oneWidth 1 and yushu 2,
            // so columns 0 and 1 lose 2 each and columns 2 to 4 lose 1 each, 7 in total.
            int oneWidth = overWidth / sizeIndex;
            int yushu = overWidth % sizeIndex;
            for (int i = 0; i < sizeIndex; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] - oneWidth - 1;
                } else {
                    colWidth[i] = colWidth[i] - oneWidth;
                }
                // A column squeezed to 3 or less is set back to 3, and the difference is taken
                // from the colour column, but only while that column is wider than 6.
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6) {
                        colWidth[0] = colWidth[0] - (3 - colWidth[i]);
                    }
                    colWidth[i] = 3;
                }
            }
        } else {//不足最大宽度时平均分配到每列
            int remainderWidth = MAX_LENGTH - sumWidth;
            // Example: sumWidth 60 with 5 columns leaves 8, so averageWidth is 1 and yushu is 3.
            // Columns 0 to 2 gain 2 each and columns 3 to 4 gain 1 each.
            int averageWidth = remainderWidth / sizeIndex;
            int yushu = remainderWidth % sizeIndex;
            for (int i = 0; i < sizeIndex; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] + averageWidth + 1;
                } else {
                    colWidth[i] = colWidth[i] + averageWidth;
                }
            }
        }
        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);

            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean saleBean = saleBeans.get(index++);
            String count = "数量：" + saleBean.getCount();
            // Truncates the name so that the name, 4 spare widths and the count fit in 68.
            String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), MAX_LENGTH - PrintUtils.getStringCharacterLength(count) - 4);
            printer.print(name);
            // Pads with spaces so the quantity text ends at width 68, giving a right-aligned count
            // on the title line.
            int countSpace = MAX_LENGTH - PrintUtils.getStringCharacterLength(name + count);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(countSpace) + count);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            // Each group's title and table become their own chunk.
            arrayList.add(printer.getDataAndReset());
        }

        // This row stays buffered in the printer and is collected by getPrintData's later
        // getDataAndReset or getDataAndClose call.
        EscPrintUtils.printSumPrice(printer,"合计",""+allCount,colWidth,true);
    }

    /**
     * Like printTablesGroupByName, but each colour row starts with the truncated name/number, so
     * each table has one header. colWidth index 0 is the name, 1 the colour, 2 to maxSizeLength +
     * 1 the sizes, and maxSizeLength + 2 the quantity.
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> arrayList) throws IOException {
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<Table>();

        int maxSizeLength = 0;
        for (SaleBean saleBean : saleBeans) {
            maxSizeLength = Math.max(maxSizeLength, saleBean.getSizeList().size());
        }
        int[] colWidth = new int[4 + maxSizeLength + 1];
        for (SaleBean saleBean : saleBeans) {
            // Name column is at least 12 wide and colour column at least 5.
            if (colWidth[0] < 12) {
                colWidth[0] = 12;
            }

            if (colWidth[1] < 5) {
                colWidth[1] = 5;
            }

            int sizeIndex = 2;
            String head = "款号/商品  ;颜色  ";

            for (int i = 0; i < maxSizeLength; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    head += ";" + "  " + indexSize.getSize();
                    int charLen = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidth[sizeIndex] < charLen) {
                        colWidth[sizeIndex] = charLen;
                    }
                    sizeIndex++;
                } else {
                    head += ";" + "  ";
                    sizeIndex++;
                }
            }

            head += ";数量  ";
            if (colWidth[sizeIndex] < 6) {
                colWidth[sizeIndex] = 6;
            }
            Table table = new Table(head, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean sale = entry.getValue();
                String[] s = sale.getColor().split("♠");
                String v = s[0];
                String price = s[1];

                // Name and number are cut to 32 widths before measuring, so the name column never
                // grows past 33 from data.
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);

                int charLen = PrintUtils.getStringCharacterLength(name) + 1;
                if (colWidth[0] < charLen) {
                    colWidth[0] = charLen;
                }

                charLen = PrintUtils.getStringCharacterLength(v) + 1;
                if (colWidth[1] < charLen) {
                    colWidth[1] = charLen;
                }

                v = name + ";" + v;

                int count = 0;

                for (int i = 0; i < maxSizeLength; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String colorNum = sale.getSizeMap().get(indexSize.getSize());

                        if (colorNum != null) {
                            charLen = PrintUtils.getStringCharacterLength(colorNum) + 1;
                            if (colWidth[i + 2] < charLen) {
                                colWidth[i + 2] = charLen;
                            }
                            v += ";" + (Integer.valueOf(colorNum) > 0 ? colorNum : "-");
                            count += Integer.parseInt(colorNum);
                        } else {
                            v += ";" + "  ";
                        }
                    } else {
                        v += ";" + "  ";
                    }
                }
                v += ";" + count;
                table.addRow(v);

            }

        }
        // 参与调整宽度的列数：款号、颜色和尺码列
        int sizeIndex = maxSizeLength + 2;

        int sumWidth = 0;
        for (int i = 0; i < colWidth.length; i++) {
            sumWidth += colWidth[i];
        }
        final int MAX_LENGTH = 68;
        if (sumWidth > MAX_LENGTH) {//超出最大宽度时平均缩减各列
            // This layout warns at more than 6 sizes, because two leading text columns leave less
            // room than in the grouped layout.
            if (maxSizeLength > 6) {
                ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int overWidth = sumWidth - MAX_LENGTH;
            int oneWidth = overWidth / sizeIndex;
            int yushu = overWidth % sizeIndex;
            for (int i = 0; i < sizeIndex; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] - oneWidth - 1;
                } else {
                    colWidth[i] = colWidth[i] - oneWidth;
                }
                if (colWidth[i] <= 3) {
                    // The deficit is taken from whichever of the name and colour columns is wider,
                    // and only if one of them is wider than 6. With name 20 and colour 8, a size
                    // column cut to 2 becomes 3 and the name drops to 19.
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] = colWidth[0] - (3 - colWidth[i]);
                        } else {
                            colWidth[1] = colWidth[1] - (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else {//不足最大宽度时平均分配到每列
            int remainderWidth = MAX_LENGTH - sumWidth;
            int averageWidth = remainderWidth / sizeIndex;
            int yushu = remainderWidth % sizeIndex;
            for (int i = 0; i < sizeIndex; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] + averageWidth + 1;
                } else {
                    colWidth[i] = colWidth[i] + averageWidth;
                }
            }
        }
        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            SaleBean saleBean = saleBeans.get(index++);
            printer.print(table.getTableText());
            // The 小计 row appears only when more than one group is printed and showPrice is set. A
            // single group's subtotal would equal the 合计 row.
            if (tables.size() > 1) {
                if (showPrice){
                    EscPrintUtils.printSumPrice(printer,"小计",saleBean.getCount(),colWidth,false);
                }
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            arrayList.add(printer.getDataAndReset());
        }

        EscPrintUtils.printSumPrice(printer,"合计",""+allCount,colWidth,true);
    }

    /**
     * Prints one row per detail line (name, colour, size, quantity) without calling prePrint. Only
     * the first table has a header. It starts from fixed widths, grows the first four columns to
     * fit the data, then fits only the first three to 68.
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> arrayList) throws IOException {
        List<StockInShowDetailDTO> stockInShowDetailDTOList = this.mStockInSingleDTO.getStockInShowDetailDTOList();
        ArrayList<Table> tables = new ArrayList<Table>();

        // Six starting widths sum to 50, while rows have four cells. With no wider data, 18 is
        // spread over the first three columns to give 22, 11, 11.
        int[] colWidth = {16, 5, 5, 8, 6, 10};

        int index = 0;
        allCount = 0;
        allSumPrice = 0d;
        for (StockInShowDetailDTO saleSingle : stockInShowDetailDTOList) {
            Integer sumCount = 0;
            Double sumPrice = 0d;
            Table table1 = null;
            // Only the first group's table carries the header; later tables continue the same list
            // under it.
            if (index == 0){
                table1 = new Table("款号/商品  ;颜色;尺码;数量  ", ";");
            }else {
                table1 = new Table(";");
            }

            index++;
            tables.add(table1);
            for (StockInDetailDTO saleSingleDetail : saleSingle.getStockInDetailDTOList()) {
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleSingle.getClothingName(), saleSingle.getClothingNo()), 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(saleSingleDetail.getPrice());
                String money = Constant.DEFAULT_DECIMAL_FORMAT.format((saleSingleDetail.getInQty() * saleSingleDetail.getPrice()));
                String v = name + ";" + saleSingleDetail.getColorName() + ";" + saleSingleDetail.getSizeName() + ";"
                         + (saleSingleDetail.getInQty() > 0 ? saleSingleDetail.getInQty() : "-");

                int charLen = PrintUtils.getStringCharacterLength(name) + 1;
                if (colWidth[0] < charLen) {
                    colWidth[0] = charLen;
                }

                charLen = PrintUtils.getStringCharacterLength(saleSingleDetail.getColorName()) + 1;
                if (colWidth[1] < charLen) {
                    colWidth[1] = charLen;
                }

                charLen = PrintUtils.getStringCharacterLength(saleSingleDetail.getSizeName()) + 1;
                if (colWidth[2] < charLen) {
                    colWidth[2] = charLen;
                }

                // A zero or negative quantity prints as "-", so its width is measured on "-"
                // rather than on the number.
                charLen = PrintUtils.getStringCharacterLength(String.valueOf(saleSingleDetail.getInQty() > 0 ? saleSingleDetail.getInQty() : "-")) + 1;
                if (colWidth[3] < charLen) {
                    colWidth[3] = charLen;
                }
                table1.addRow(v);
                sumCount += saleSingleDetail.getInQty();
                sumPrice += saleSingleDetail.getInQty() * saleSingleDetail.getPrice();
            }
            // Writes the group's quantity and money back onto the DTO; the 小计 row below reads the
            // count from there.
            saleSingle.setCount(sumCount);
            saleSingle.setSumPrice(sumPrice);
            // Like prePrint, this adds to running totals that were set to zero before the loop.
            allSumPrice += sumPrice;
            allCount += sumCount;
        }

        int sumWidth = 0;
        for (int i = 0; i < colWidth.length; i++) {
            sumWidth += colWidth[i];
        }
        // An exact total of 68 leaves the widths unchanged. Example: 74 gives overWidth 6, so each
        // of the first three columns loses 2.
        if (sumWidth > 68) {//超出最大宽度时平均缩减前三列
            int overWidth = sumWidth - 68;
            int oneWidth = overWidth / 3;
            int yushu = overWidth % 3;
            for (int i = 0; i < 3; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] - oneWidth - 1;
                } else {
                    colWidth[i] = colWidth[i] - oneWidth;
                }
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] = colWidth[0] - (3 - colWidth[i]);
                        } else {
                            colWidth[1] = colWidth[1] - (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else if (sumWidth < 68) {//不足最大宽度时平均分配到前三列
            int remainderWidth = 68 - sumWidth;
            int averageWidth = remainderWidth / 3;
            int yushu = remainderWidth % 3;
            for (int i = 0; i < 3; i++) {
                if (i < yushu) {
                    colWidth[i] = colWidth[i] + averageWidth + 1;
                } else {
                    colWidth[i] = colWidth[i] + averageWidth;
                }
            }
        }

        int tableIndex = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            String s = table.getTableText();
            // Splits the first table's text at "数量". The header is printed between two rule lines,
            // then everything after that word is printed as the body.
            if (StringUtil.isNotEmpty(s) && s.contains("款号/商品")) {
                String[] split = s.split("数量");
                printer.printLine();
                printer.printLineFeed();
                printer.print(s.substring(0, s.indexOf("数量") + 2));

                printer.printLineFeed();
                printer.printLine();
                printer.print(split[1]);
            } else {
                printer.print(table.getTableText());
            }
            // tables was built in the same order as stockInShowDetailDTOList, so this index pairs
            // each table with its group.
            StockInShowDetailDTO saleSingle = stockInShowDetailDTOList.get(tableIndex++);

            if (tables.size() > 1) {
                if (showPrice){
                    EscPrintUtils.printSumPrice(printer,"小计",String.valueOf(saleSingle.getCount()),colWidth,false);
                }
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);

            printer.printLineFeed();
            arrayList.add(printer.getDataAndReset());
        }

        EscPrintUtils.printSumPrice(printer,"合计",""+allCount,colWidth,true);
        // Unlike the other layouts, the 合计 row is flushed here as its own chunk, so getPrintData's
        // final chunk starts with the total line.
        arrayList.add(printer.getDataAndReset());

    }
}
