/*
 * Builds the print data for a purchase-return receipt on a 110 mm printer as a list of byte
 * chunks. The sections are a shop header, supplier and document lines, a goods table in one of
 * three layouts, amount and refund lines, optional balances, a remark and a footer. getPrintData
 * drives the run: it creates the writer held in the inherited printer field, picks the table
 * layout from the template setting, and appends a chunk each time it calls getDataAndReset. The
 * layout methods fill the running totals allCount and allSumPrice, which the grand-total row and
 * the 本单合计 amount read afterwards, so the table stage must come before the amount stage. Each
 * layout first measures every cell, then stretches or shrinks its flexible columns to a
 * 68-character line, and only then renders its tables with those widths. A second family of
 * builders draws the same tables with negated amounts and "退" before each quantity, keeping its
 * own totals in allBackCount and allBackSumPrice.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter110mm;
import am.util.printer.Table;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
 * The fields below are written by the table builders and read later in getPrintData, so one
 * instance carries state from the table stage into the amount stage.
 */
public class BackSupplyPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
    /**
     * The return record being printed; every section reads from it, and the Mode 3 builders write
     * per-item count and sum back onto its item objects.
     */
    private PurchaseInfoSingleDTO saleOrderDetailDTO;
    /**
     * Total quantity over all items: prePrint rebuilds it from zero, while printTablesMode3 adds
     * to it; the grand-total row prints it.
     */
    private Integer allCount = 0;
    /**
     * Sum of quantity × price over all detail lines for the same layouts; it feeds the 退货合计 row
     * and the 本单合计 amount.
     */
    private Double allSumPrice = 0D;
    /**
     * Return-side count, filled only by prePrint2 and printTablesMode32.
     */
    private Integer allBackCount = 0;
    /**
     * Return-side amount; its builders multiply each line amount by -1 before adding it here.
     */
    private Double allBackSumPrice = 0D;
    /**
     * The group and default layouts cast this to Activity to post a toast when the table
     * overflows, so any other Context makes that cast throw; getPrintData's catch then turns the
     * whole receipt into an empty list.
     */
    private Context context;
    /**
     * Copy of the template's small-count setting, taken at the start of getPrintData; only the
     * value 1 turns on per-item 小计 lines in the default and Mode 3 layouts and their negated
     * twins.
     */
    private int printXj = 0;

    /**
     * Only stores the context and the record; nothing is measured or totalled until getPrintData
     * runs, which also reads the inherited detailBean.
     */
    public BackSupplyPrintDataMaker(Context context, PurchaseInfoSingleDTO saleOrderDetailDTO) {
        super(9);
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
    }

    @Override
    public List<byte[]> getPrintData(int maxLen) {
        // Chunks are appended in print order, so concatenating the list reproduces the receipt
        // from header to footer.
        ArrayList<byte[]> bytes = new ArrayList<>();
        // Any exception while building is logged, including one from a null list or field on
        // the DTO. The method then returns an empty list instead of partial data.
        try {
            // Read before any table is built, because the layout methods check printXj when
            // deciding whether to print 小计 lines.
            printXj = detailBean.getPrintSmallCount();
            // A new writer for every call; printHeader, the layout methods and printFooter all
            // write through this same inherited field.
            printer = new PrinterWriter110mm();
            //店铺头部信息
            printHeader(bytes);
            //客户信息
            printer.printSmallLineFeed();
            //供应商
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            printer.print("供应商: " + saleOrderDetailDTO.getSupplyName() + PrintUtils.getSpace(40 - PrintUtils.getStringCharacterLength("供应商:" + saleOrderDetailDTO.getSupplyName())));
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            // The contact field is padded to 32 characters so the document number follows in a
            // right-hand column on the same line; the line feed comes only after both fields.
            printer.print("联系方式: " + saleOrderDetailDTO.getSupplyMobile() + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("联系方式: " + saleOrderDetailDTO.getSupplyMobile())));
            //单据编号
            printer.print("单据编号: " + saleOrderDetailDTO.getReturnNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
            printer.printLineFeed();
            //退货时间
            printer.print("退货时间:" + saleOrderDetailDTO.getPurchaseDate()
                    + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("退货时间:" + saleOrderDetailDTO.getPurchaseDate())));
            //经手人
            printer.print("经 手 人: " + saleOrderDetailDTO.getCustomerName());
            // Ends the return-time and handler line, whose left field is likewise padded to 32
            // characters so the handler starts in the same column as the document number.
            printer.printLineFeed();

            //货品列表
            printer.printSmallLineFeed();
            // The header and document block are handed over before the tables, so each layout can
            // append its own chunks after them in order.
            bytes.add(printer.getDataAndReset());
            // Template 2 prints one row per detail line, 1 prints a name banner above a
            // color-by-size table for each item, and 0 or any other value uses the default table
            // with name and color in every row.
            switch (detailBean.getMouldName()) {
                case 2:
                    printTablesMode3(printer, bytes);
                    break;
                case 1:
                    printTablesGroupByName(printer, bytes);
                    break;
                case 0:
                default:
                    printTablesDefault(printer, bytes);
                    break;
            }
            // Takes the grand-total row that the group and default layouts leave in the writer
            // buffer; Mode 3 has already flushed its own, so this chunk holds only what was
            // written since.
            bytes.add(printer.getDataAndReset());
            //金额区域
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.printLineFeed();

            // Left indent, in characters, of the extra-fee and total lines; 68 is the line width
            // used throughout this class.
            int content_position = 0;

            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                content_position = 42;
            } else {
                content_position = 68 - 24;
            }

            // Grand total is the goods sum, minus the size of the return sum, plus the extra fee;
            // Math.abs makes the subtraction the same whether the return sum was stored negated or
            // not. Example: goods 500, return sum -120, fee 10 gives 500 - 120 + 10 = 390.
            double totalPrice = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount();

            // The fee line and the 本单合计 line appear only when the extra fee is positive; with no
            // fee, only the table's 退货合计 row shows the goods amount.
            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                String extraPayStr = "附 加 费:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")";
                int length = PrintUtils.getStringCharacterLength(extraPayStr);
                // With the indent at 42, only 68 - 42 = 26 characters remain; a longer fee text is
                // split to that width and printed on indented lines, and only its first two pieces
                // are used. For example, a 30-character text prints as 26 characters, then 4.
                if ((68 - content_position) < length) {
                    String[] text = PrintUtils.substringToWidthWithoutDot(extraPayStr, 68 - content_position);
                    printer.print(PrintUtils.getSpace(content_position) + text[0]);
                    if (text.length > 1) {
                        printer.printLineFeed();
                        printer.print(PrintUtils.getSpace(content_position) + text[1]);
                    }
                } else {
                    printer.print(PrintUtils.getSpace(content_position) + extraPayStr);
                }
                printer.printLineFeed();

                //合计
                printer.print(PrintUtils.getSpace(content_position) + "本单合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(totalPrice));
                printer.printLineFeed();
            }
            // Normal size and weight are restored before the flush, so the finance lines that
            // follow print in the default style.
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            bytes.add(printer.getDataAndReset());
            //财务信息
            if (saleOrderDetailDTO.getNotCount() != 0) {
                //抹零
                printer.print("免退金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
                printer.printLineFeed();

            }
            // A null pay list throws here, and the catch below then returns an empty receipt.
            List<SaleOrderPayDTO> payList = saleOrderDetailDTO.getPayDTOList();
            // One line per refund method with its amount and name; the 实退合计 line using the
            // record's realAmount is added only when two or more methods are listed.
            if (payList.size() > 0) {
                for (SaleOrderPayDTO payDTO : payList) {
                    printer.print("退款金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(payDTO.getPayAmount()) + "(" + payDTO.getPayName() + ")");
                    printer.printLineFeed();
                }
                if (payList.size() > 1) {
                    //合计
                    printer.print("实退合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                    printer.printLineFeed();
                }
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                    printer.print("退款备注:" + saleOrderDetailDTO.getPayRemark());
                    printer.printLineFeed();
                }
            } else {
                // With no refund recorded, a fixed zero amount marked (未退) is printed, and the
                // remark comes from the debt reason instead of the pay remark.
                printer.print("实退合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0L) + "(未退)");
                printer.printLineFeed();
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                    printer.print("退款备注:" + saleOrderDetailDTO.getDebtReason());
                    printer.printLineFeed();
                }
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            // A rule separates the finance lines from the balance block and is flushed with them.
            printer.printLine();
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
            // Balances print only when the template's showBalance is 1, as two lines, each holding
            // two labelled values.
            if (detailBean.getShowBalance() == 1) {
                printer.setEmphasizedOn();
                //余额
                String text1 = saleOrderDetailDTO.getPreBalanceName() + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getPreBalance());
                // Padding the first value to 35 characters starts the second value in a fixed
                // column; a 14-character first text, for example, gets 21 spaces.
                text1 += PrintUtils.getSpace(35 - PrintUtils.getStringCharacterLength(text1));
                printer.print(text1);
                printer.print(saleOrderDetailDTO.getCurrentBalanceName() + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()));
                printer.printLineFeed();

                text1 = saleOrderDetailDTO.getAddupBalanceName() + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAddupBalance());
                text1 += PrintUtils.getSpace(35 - PrintUtils.getStringCharacterLength(text1));
                printer.print(text1);
                printer.print(saleOrderDetailDTO.getAccountBalanceLabelName() + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
                printer.printLineFeed();

                printer.setEmphasizedOff();
                printer.printLine();
                // The balance block is flushed as its own chunk; the small line feed after it
                // joins the next chunk along with the remark.
                bytes.add(printer.getDataAndReset());
                printer.printSmallLineFeed();
            }
            //备注
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
                // The remark prints only when StringUtil.isNotEmpty accepts it; it is not cut to
                // the line width here.
                printer.print("备注:" + saleOrderDetailDTO.getRemark());
                printer.printLineFeed();
            }
            //页脚
            printer.printSmallLineFeed();
            // Flushed before printFooter, which writes through the same writer and appends its own
            // data to the list.
            bytes.add(printer.getDataAndReset());
            printFooter(bytes);
            // getDataAndClose takes the last buffered bytes and closes the writer, so nothing may
            // write through printer after this point.
            bytes.add(printer.getDataAndClose());
            return bytes;
        } catch (Exception e) {
            Log.e("BackSupplyPrintDataMaker", "Failed to build print data", e);
        }
        return new ArrayList<>();
    }

    /**
     * Turns each item into one SaleBean whose color rows are keyed by color plus price, so the
     * same color at two prices becomes two rows. allCount and allSumPrice are reset first and then
     * rebuilt, so a repeated call gives the same totals instead of doubling them.
     */
    private ArrayList<SaleBean> prePrint() {
        ArrayList<SaleBean> beans = new ArrayList<>();
        allCount = 0;
        allSumPrice = 0D;
        // A null item list or detail list throws, and getPrintData's catch turns that into an
        // empty receipt.
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getDetailClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(clothingDTO.getClothingName()).setNum(clothingDTO.getClothingNo());
            beans.add(saleBean);
            Integer count = 0;
            Double sumPrice = 0d;

            for (SaleOrderDetailClothingDTO detailDto : clothingDTO.getDetailClothingDTOList()) {
                // The table builders split on "♠" to get the color and price text back out of this
                // key.
                String key = detailDto.getColorName() + "♠" + detailDto.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(key);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(key);
                    saleBean.putSaleColorBean(key, saleColorBean);
                }
                // The quantity is stored as text under the size name; the builders parse it back
                // to an integer when summing a row.
                saleColorBean.putSizeMapValue(detailDto.getSizeName(), String.valueOf(detailDto.getQty()));
                count += detailDto.getQty();
                sumPrice += detailDto.getPrice() * detailDto.getQty();
                // The sort number puts the group index in the high part: group 2 with index 3
                // gives 200003, and group 0 with index 7 gives 7. Groups stay apart as long as an
                // index within a group stays below 100000.
                saleBean.addSize(new IndexSize(detailDto.getSizeName(), detailDto.getSizeIndex() + detailDto.getSizeGroupIndex() * 100000));
            }
            allCount += count;
            allSumPrice += sumPrice;
            // The per-item sum and count are kept as text for the banner and 小计 lines.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(count.toString());
        }
        return beans;
    }

    /**
     * Prints each item as a bold banner with its name, count and amount, followed by a table of
     * color rows by size columns. All cells are measured first; then the color and size columns
     * are fitted to 68 characters; then every table is rendered with the one shared width array.
     */
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        // A printPriceAmount of 1 adds 单价 and 小计 columns to every table and the amount to each
        // banner.
        boolean isShowPrice = false;
        if (detailBean.getPrintPriceAmount() == 1) {
            isShowPrice = true;
        }
        ArrayList<SaleBean> beans = prePrint();

        ArrayList<Table> tables = new ArrayList<>();
        //检查table长度
        int maxSize = 0;
        // maxSize is the largest size count of any item; every table gets that many size columns
        // so all tables can share one width array.
        for (SaleBean saleBean : beans) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }

        int[] colWidth;
        //名称,颜色 + 尺码数量 + 数量
        if (isShowPrice) {
            // Layout is color, maxSize size columns and quantity, plus price and subtotal when
            // shown; for example, maxSize 5 with prices gives 9 columns.
            colWidth = new int[maxSize + 4];
        } else {
            colWidth = new int[maxSize + 2];
        }
        for (SaleBean saleBean : beans) {
            // The color column is kept at least 8 wide before any content is measured.
            if (colWidth[0] < 8) {
                colWidth[0] = 8;
            }
            String tableHeader = "颜色  ";
            //此处应该保持不变
            int sizePrintIndex = 1;
            //检查table长度
            for (int i = 0; i < maxSize; i++) {
                //实际可以打印的
                if (i < saleBean.getSizeList().size()) {
                    IndexSize size = saleBean.getSizeList().get(i);
                    // An item with fewer sizes gets blank header cells, so every header has
                    // exactly as many fields as colWidth.
                    tableHeader += ";  " + size.getSize();
                    // Each measured width is the text length plus one, leaving a one-character gap
                    // between cells.
                    int length = PrintUtils.getStringCharacterLength(size.getSize()) + 1;
                    if (colWidth[sizePrintIndex] < length) {
                        colWidth[sizePrintIndex] = length;
                    }
                } else {
                    tableHeader += ";" + "  ";
                }
                sizePrintIndex++;
            }

            if (isShowPrice) {
                tableHeader += ";数量" + "  ;单价" + "    ;    小计    ";
            } else {
                tableHeader += ";数量" + "  ";
            }

            // After the size loop, sizePrintIndex is maxSize + 1, the quantity column, which keeps
            // a minimum of 6; price and subtotal keep a minimum of 8.
            if (colWidth[sizePrintIndex] < 6) {
                colWidth[sizePrintIndex] = 6;
            }
            sizePrintIndex++;
            if (isShowPrice) {
                if (colWidth[sizePrintIndex] < 8) {
                    colWidth[sizePrintIndex] = 8;
                }
                sizePrintIndex++;
                if (colWidth[sizePrintIndex] < 8) {
                    colWidth[sizePrintIndex] = 8;
                }
            }
            // Table splits the header and each row on ";", so no cell text may carry its own ";".
            Table table = new Table(tableHeader.toString(), ";");
            tables.add(table);
            // One row per color-and-price key, in the order SaleBean's map returns them.
            for (Map.Entry<String, SaleColorBean> colorBean : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean1 = colorBean.getValue();
                // Piece 0 is the color and piece 1 is the price text that prePrint wrote into the
                // key.
                String[] cutName = colorBean1.getColor().split("♠");
                String row = cutName[0];
                String price = cutName[1];
                int check = PrintUtils.getStringCharacterLength(row) + 1;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }

                check = PrintUtils.getStringCharacterLength(price) + 1;
                // When prices are shown, colWidth.length - 2 is the price column and
                // colWidth.length - 1 is the subtotal column.
                if (colWidth[colWidth.length - 2] < check) {
                    colWidth[colWidth.length - 2] = check;
                }

                sizePrintIndex = 1;
                Integer count = 0;
                // Walks the same size positions as the header so each quantity lands under its
                // size; a size this color lacks, or a position beyond this item's sizes, gets a
                // blank cell.
                for (int i = 0; i < maxSize; i++) {
                    //实际可以打印的
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize size = saleBean.getSizeList().get(i);
                        String value = colorBean1.getSizeMap().get(size.getSize());
                        if (value != null) {
                            check = PrintUtils.getStringCharacterLength(value) + 1;
                            if (colWidth[sizePrintIndex] < check) {
                                colWidth[sizePrintIndex] = check;
                            }
                            row += ";" + value;
                            // count sums only the quantities in this color row.
                            count += Integer.valueOf(value);
                        } else {
                            //value为空，补充上空白列
                            row += ";" + "  ";
                        }
                    } else {
                        //下一个组，上一个组做多的列，补充上空白列
                        row += ";" + "  ";
                    }
                    sizePrintIndex++;
                }
                // The row amount is recomputed as row count × the price parsed from the key; for
                // example, 3 pieces at 45.5 gives 136.5 before formatting.
                String sumPriceStr = Constant.DEFAULT_DECIMAL_FORMAT.format(count * StringUtil.doubleValueOf(price));

                check = PrintUtils.getStringCharacterLength(sumPriceStr) + 1;
                if (colWidth[colWidth.length - 1] < check) {
                    colWidth[colWidth.length - 1] = check;
                }

                if (isShowPrice) {
                    table.addRow(row + ";" + count + " ;" + price + " ;" + sumPriceStr);
                } else {
                    table.addRow(row + ";" + count);
                }
            }
        }

        // Only the color column and the size columns are stretched or shrunk; quantity, price and
        // subtotal keep their measured widths.
        int nameNum = maxSize + 1;

        //统计总宽度
        int totalWidth = 0;
        for (int i : colWidth) {
            totalWidth += i;
        }
        // 68 characters is the line width this layout fills.
        int payload = 68;
        if (totalWidth > payload) {
            // With more than 8 size columns and an overflow, a toast asking for another template
            // is posted to the Activity's decor view after 100 ms, so it runs on the UI thread.
            if (maxSize > 8) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            // The overflow is taken evenly from the flexible columns, and one extra character from
            // each of the first remainder columns. Example: total 75 with nameNum 4 gives overflow
            // 7, avg 1, remainder 3, so columns 0–2 lose 2 and column 3 loses 1.
            int HeaderOffsetTotal = totalWidth - payload;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                // Floor of 3: a column pushed to 3 or less is set to 3, and the color column gives
                // up the difference if it is wider than 6. For example, a size column at 1 becomes
                // 3 and color loses 2; if color cannot give, the total stays above 68.
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6) {
                        colWidth[0] -= (3 - colWidth[i]);
                    }
                    colWidth[i] = 3;
                }
            }
        } else {
            // Spare space is spread the same way: total 60 with nameNum 5 gives 8 spare, avg 1,
            // remainder 3, so columns 0–2 gain 2 and columns 3–4 gain 1.
            int HeaderOffsetTotal = payload - totalWidth;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
                }
            }
        }
        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            // Every table gets the same widths, so columns line up from one item to the next.
            table.setTableColWidth(colWidth);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            // beans and tables were built in the same order, so the running index pairs each table
            // with its item.
            SaleBean bean = beans.get(index++);
            String str = "数量：" + bean.getCount() + "      小计：" + bean.getSumPrice();
            if (!isShowPrice) {
                str = "数量：" + bean.getCount();
            }
            //款号 : 宽 = 68 - 4  - "数量：" + bean.getCount() + "      小计：" + bean.getSumPrice()
            String text = PrintUtils.substringToWidth(linkNameAndNum(bean.getName(), bean.getNum()), 68 - PrintUtils.getStringCharacterLength(str) - 4);
            printer.print(text);
            int space = 68 - PrintUtils.getStringCharacterLength(text + str);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(space) + str);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }
        // The grand-total row gets colWidth so its cells align with the tables; it stays in the
        // writer buffer until getPrintData flushes it.
        EscPrintUtils.printSumPrice(printer, "退货合计", allCount.toString(), allSumPrice, colWidth, true, true, isShowPrice);
    }


    /**
     * Prints a size-matrix table per item with the item name and color in the first two columns of
     * every color row, instead of a banner. It measures, fits and renders as the group layout
     * does, but here both the name column and the color column are flexible.
     */
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        boolean isShowPrice = false;
        if (detailBean.getPrintPriceAmount() == 1) {
            isShowPrice = true;
        }
        ArrayList<SaleBean> beans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();
        //检查table长度
        int maxSize = 0;
        for (SaleBean saleBean : beans) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }

        int[] colWidth;
        //名称颜色 + 尺码数量 + 总和
        if (isShowPrice) {
            // Layout is name, color, maxSize size columns and quantity, plus price and subtotal
            // when shown.
            colWidth = new int[maxSize + 5];
        } else {
            colWidth = new int[maxSize + 3];
        }
        for (SaleBean saleBean : beans) {
            // Minimum widths are 12 for the name column and 5 for the color column.
            if (colWidth[0] < 12) {
                colWidth[0] = 12;
            }
            if (colWidth[1] < 5) {
                colWidth[1] = 5;
            }
            String tableHeader = "款号/商品  ;颜色  ";
            //此处应该保持不变
            int sizePrintIndex = 2;
            //检查table长度
            for (int i = 0; i < maxSize; i++) {
                //实际可以打印的
                if (i < saleBean.getSizeList().size()) {
                    IndexSize size = saleBean.getSizeList().get(i);
                    tableHeader += ";  " + size.getSize();
                    int length = PrintUtils.getStringCharacterLength(size.getSize()) + 1;
                    if (colWidth[sizePrintIndex] < length) {
                        colWidth[sizePrintIndex] = length;
                    }
                    sizePrintIndex++;
                } else {
                    tableHeader += ";" + "  ";
                    sizePrintIndex++;
                }

            }

            if (isShowPrice) {
                tableHeader += ";数量" + "  ;单价" + "    ;    小计    ";
            } else {
                tableHeader += ";数量";
            }

            if (colWidth[sizePrintIndex] < 6) {
                colWidth[sizePrintIndex] = 6;
            }
            sizePrintIndex++;
            if (isShowPrice) {
                if (colWidth[sizePrintIndex] < 8) {
                    colWidth[sizePrintIndex] = 8;
                }
                sizePrintIndex++;
                if (colWidth[sizePrintIndex] < 8) {
                    colWidth[sizePrintIndex] = 8;
                }
            }
            Table table = new Table(tableHeader.toString(), ";");
            tables.add(table);
            for (Map.Entry<String, SaleColorBean> colorBean : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean1 = colorBean.getValue();
                String[] cutName = colorBean1.getColor().split("♠");
                String color = cutName[0];
                String price = cutName[1];
                // The name is cut to 32 characters before it is measured, so the name column
                // starts at no more than 33 wide.
                String row = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
                int check = PrintUtils.getStringCharacterLength(row) + 1;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }
                check = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidth[1] < check) {
                    colWidth[1] = check;
                }

                check = PrintUtils.getStringCharacterLength(price) + 1;

                if (colWidth[colWidth.length - 2] < check) {
                    colWidth[colWidth.length - 2] = check;
                }

                row += ";" + color;
                sizePrintIndex = 2;
                Integer count = 0;
                for (int i = 0; i < maxSize; i++) {
                    //实际可以打印的
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize size = saleBean.getSizeList().get(i);
                        String value = colorBean1.getSizeMap().get(size.getSize());
                        if (value != null) {
                            check = PrintUtils.getStringCharacterLength(value) + 1;
                            if (colWidth[sizePrintIndex] < check) {
                                colWidth[sizePrintIndex] = check;
                            }
                            row += ";" + value;
                            count += Integer.parseInt(value);
                        } else {
                            //value为空，补充上空白列
                            row += ";" + "  ";
                        }
                        sizePrintIndex++;
                    } else {
                        //下一个组，上一个组做多的列，补充上空白列
                        row += ";" + "  ";
                    }

                }
                String sumStr = Constant.DEFAULT_DECIMAL_FORMAT.format(count * StringUtil.doubleValueOf(price));
                check = PrintUtils.getStringCharacterLength(sumStr) + 1;
                if (colWidth[colWidth.length - 1] < check) {
                    colWidth[colWidth.length - 1] = check;
                }
                if (isShowPrice) {
                    table.addRow(row + ";" + count + " ;" + price + " ;" + sumStr);
                } else {
                    table.addRow(row + ";" + count);
                }

            }
        }


        //款号/商品  + 名称 + 尺码数量 + 总和
        int nameNum = maxSize + 2;

        //统计总宽度
        int totalWidth = 0;
        for (int i : colWidth) {
            totalWidth += i;
        }
        // nameNum here is maxSize + 2, so the name column, the color column and every size column
        // share the overflow or the spare space.
        int payload = 68;
        if (totalWidth > payload) {
            // The toast threshold is lower here, at more than 6 size columns, because this layout
            // carries one more fixed text column.
            if (maxSize > 6) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            int HeaderOffsetTotal = totalWidth - payload;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                // When a column falls to 3 or below, the deficit is taken from the wider of the
                // name and color columns, provided either exceeds 6; on a tie, color gives it up.
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        //名称优先
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] -= (3 - colWidth[i]);
                        } else {
                            colWidth[1] -= (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else {
            int HeaderOffsetTotal = payload - totalWidth;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
                }
            }
        }
        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            // Pairs each table with its SaleBean by build order, for the 小计 values.
            SaleBean bean = beans.get(index++);
            printer.print(table.getTableText());
            bytes.add(printer.getDataAndReset());
            // A per-item 小计 row appears only when printXj is 1 and Table reports more than two
            // rows for this item.
            if (table.getTableRows().size() > 2 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", bean.getCount(), bean.getSumPrice(), colWidth, false, false, isShowPrice);
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }

        // The grand-total row stays in the writer buffer; getPrintData flushes it after the
        // switch.
        EscPrintUtils.printSumPrice(printer, "退货合计", allCount.toString(), allSumPrice, colWidth, true, true, isShowPrice);
    }

    /**
     * Prints one row per detail line with no size matrix: name, color, size and quantity, plus
     * price and amount when prices are shown. The widths start from fixed values and grow to fit
     * the content, then only the first three columns are fitted to 68. Per-item count and sum are
     * stored on the item objects so the later rendering loop can print 小计 lines without
     * recomputing them.
     */
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        boolean isShowPrice = false;
        if (detailBean.getPrintPriceAmount() == 1) {
            isShowPrice = true;
        }
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getDetailClothingDTOList();

        ArrayList<Table> tables = new ArrayList<>();
        //款号/货品 + 颜色 + 尺码 + 数量 + 单价 + 金额
        int[] colWidth;
        if (isShowPrice) {
            // Starting widths of the six columns: name, color, size, quantity, price and amount.
            colWidth = new int[]{16, 5, 5, 8, 6, 10};

        } else {
            colWidth = new int[]{16, 5, 5, 8};
        }
        int index = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : detailClothingDTOList) {
            String header = null;
            if (!isShowPrice) {
                header = "款号/商品  ;颜色;尺码;数量  ";
            } else {
                header = "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ";
            }
            Integer count = 0;
            Double sumPrice = 0d;
            Table table;
            // 只有第一个表格带表头
            if (index == 0) {
                table = new Table(header, ";");
            } else {
                table = new Table(";");
            }
            index++;
            tables.add(table);
            for (SaleOrderDetailClothingDTO detailDto : clothingDTO.getDetailClothingDTOList()) {
                // The same item name, cut to 32 characters, starts every row of this item's table.
                String name = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDto.getPrice());
                String sumPriceString = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDto.getQty() * detailDto.getPrice());
                String row = name + ";" + detailDto.getColorName() + ";" + detailDto.getSizeName() + ";" + detailDto.getQty() + " ;" + price + " ;" + sumPriceString;

                if (!isShowPrice) {
                    row = name + ";" + detailDto.getColorName() + ";" + detailDto.getSizeName() + ";" + detailDto.getQty();
                }
                int check = PrintUtils.getStringCharacterLength(name) + 1;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }
                check = PrintUtils.getStringCharacterLength(detailDto.getColorName()) + 1;
                if (colWidth[1] < check) {
                    colWidth[1] = check;
                }

                check = PrintUtils.getStringCharacterLength(detailDto.getSizeName()) + 1;
                if (colWidth[2] < check) {
                    colWidth[2] = check;
                }

                check = PrintUtils.getStringCharacterLength(detailDto.getQty() + "") + 1;
                if (colWidth[3] < check) {
                    colWidth[3] = check;
                }

                if (isShowPrice) {
                    check = PrintUtils.getStringCharacterLength(price) + 1;
                    if (colWidth[4] < check) {
                        colWidth[4] = check;
                    }

                    // The amount column is measured without the one-character gap the other
                    // columns get.
                    check = PrintUtils.getStringCharacterLength(sumPriceString);
                    if (colWidth[5] < check) {
                        colWidth[5] = check;
                    }
                }
                table.addRow(row);

                count += detailDto.getQty();
                sumPrice += (detailDto.getQty() * detailDto.getPrice());

            }
            // Stored on the item object and read back by the rendering loop below for its 小计 line.
            clothingDTO.setCount(count);
            clothingDTO.setSumPrice(sumPrice);
            // These totals are added to here, not rebuilt from zero as prePrint does.
            allSumPrice += sumPrice;
            allCount += count;
        }

        int allWidth = 0;
        for (int i : colWidth) {
            allWidth += i;
        }

        // Only the name, color and size columns absorb the difference; at exactly 68, the widths
        // stay as measured.
        if (allWidth > 68) {
            //目标总长度
            //总偏移 = 总长度 - 目标总长度
            int HeaderOffsetTotal = allWidth - 68;
            // The difference is split over those three columns. Example: allWidth 80 gives 12
            // over, avg 4, remainder 0, so each of the three loses 4.
            int avg = HeaderOffsetTotal / 3;
            int remainder = HeaderOffsetTotal % 3;
            for (int i = 0; i < 3; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                // The same floor of 3 applies, with the deficit taken from the wider of name and
                // color when either exceeds 6.
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        //名称优先
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] -= (3 - colWidth[i]);
                        } else {
                            colWidth[1] -= (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else if (allWidth < 68) {
            //目标总长度
            //总偏移 = 目标总长度 - 总长度
            int HeaderOffsetTotal = 68 - allWidth;
            int avg = HeaderOffsetTotal / 3;
            int remainder = HeaderOffsetTotal % 3;
            for (int i = 0; i < 3; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
                }
            }
        }

        index = 0;
        // index walks detailClothingDTOList in the order the tables were created, so each table is
        // paired with its item.
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            String tableStr = table.getTableText();
            printer.print(tableStr);
            SaleOrderShowDetailClothingDTO clothingDTO = detailClothingDTOList.get(index++);
            // 小计 is printed only when printXj is 1 and the item has more than one detail line.
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), colWidth, false, false, isShowPrice);
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }

        EscPrintUtils.printSumPrice(printer, "退货合计", allCount.toString(), allSumPrice, colWidth, true, true, isShowPrice);
        // Unlike the other two layouts, Mode 3 flushes its own grand-total row.
        bytes.add(printer.getDataAndReset());
    }


//------------------累加退货开始------------------------


    private ArrayList<SaleBean> prePrint2() {
        // Same grouping as prePrint, but each line amount is multiplied by -1, so a positive price
        // gives a negative sum; the return totals are reset first and then rebuilt.
        allBackCount = 0;
        allBackSumPrice = 0D;
        ArrayList<SaleBean> beans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getDetailClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(clothingDTO.getClothingName()).setNum(clothingDTO.getClothingNo());
            beans.add(saleBean);
            Integer count = 0;
            Double sumPrice = 0d;
            for (SaleOrderDetailClothingDTO detailDto : clothingDTO.getDetailClothingDTOList()) {
                String key = detailDto.getColorName() + "♠" + detailDto.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(key);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(key);
                    saleBean.putSaleColorBean(key, saleColorBean);
                }
                saleColorBean.putSizeMapValue(detailDto.getSizeName(), String.valueOf(detailDto.getQty()));
                count += detailDto.getQty();
                sumPrice += (detailDto.getPrice() * detailDto.getQty() * -1);
                saleBean.addSize(new IndexSize(detailDto.getSizeName(), detailDto.getSizeIndex() + detailDto.getSizeGroupIndex() * 100000));
            }
            allBackCount += count;
            allBackSumPrice += sumPrice;
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(count.toString());
        }
        return beans;
    }

    /**
     * Return-side twin of printTablesGroupByName: price columns always shown, "退" before each
     * quantity, amounts negated, and the totals taken from allBackCount and allBackSumPrice.
     */
    private void printTablesGroupByName2(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        ArrayList<SaleBean> beans = prePrint2();
        ArrayList<Table> tables = new ArrayList<>();
        //检查table长度
        int maxSize = 0;
        for (SaleBean saleBean : beans) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }
        //名称,颜色 + 尺码数量 + 数量
        int[] colWidth = new int[maxSize + 4];
        // The width array always has maxSize + 4 entries here, for color, sizes, quantity, price
        // and subtotal.
        for (SaleBean saleBean : beans) {
            if (colWidth[0] < 8) {
                colWidth[0] = 8;
            }
            String tableHeader = "颜色  ";
            //此处应该保持不变
            int sizePrintIndex = 1;
            //检查table长度
            for (int i = 0; i < maxSize; i++) {
                //实际可以打印的
                if (i < saleBean.getSizeList().size()) {
                    IndexSize size = saleBean.getSizeList().get(i);
                    tableHeader += ";  " + size.getSize();
                    int length = PrintUtils.getStringCharacterLength(size.getSize()) + 1;
                    if (colWidth[sizePrintIndex] < length) {
                        colWidth[sizePrintIndex] = length;
                    }
                } else {
                    tableHeader += ";" + "  ";
                }
                sizePrintIndex++;
            }

            tableHeader += ";数量" + "  ;单价" + "    ;    小计    ";

            if (colWidth[sizePrintIndex] < 6) {
                colWidth[sizePrintIndex] = 6;
            }
            sizePrintIndex++;
            if (colWidth[sizePrintIndex] < 8) {
                colWidth[sizePrintIndex] = 8;
            }
            sizePrintIndex++;
            if (colWidth[sizePrintIndex] < 8) {
                colWidth[sizePrintIndex] = 8;
            }
            Table table = new Table(tableHeader, ";");
            tables.add(table);
            for (Map.Entry<String, SaleColorBean> colorBean : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean1 = colorBean.getValue();
                String[] cutName = colorBean1.getColor().split("♠");
                String row = cutName[0];
                String price = cutName[1];

                int check = PrintUtils.getStringCharacterLength(row) + 1;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }

                check = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidth[colWidth.length - 2] < check) {
                    colWidth[colWidth.length - 2] = check;
                }

                sizePrintIndex = 1;
                Integer count = 0;
                for (int i = 0; i < maxSize; i++) {
                    //实际可以打印的
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize size = saleBean.getSizeList().get(i);
                        String value = colorBean1.getSizeMap().get(size.getSize());
                        if (value != null) {
                            check = PrintUtils.getStringCharacterLength(value) + 1;
                            if (colWidth[sizePrintIndex] < check) {
                                colWidth[sizePrintIndex] = check;
                            }
                            row += ";" + value;
                            count += Integer.valueOf(value);
                        } else {
                            //value为空，补充上空白列
                            row += ";" + "  ";
                        }
                    } else {
                        //下一个组，上一个组做多的列，补充上空白列
                        row += ";" + "  ";
                    }
                    sizePrintIndex++;
                }

                // The row amount is negated: price 45.5 × 3 × -1 gives -136.5 before formatting.
                String sumPriceStr = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count * -1);

                check = PrintUtils.getStringCharacterLength(sumPriceStr) + 1;
                if (colWidth[colWidth.length - 1] < check) {
                    colWidth[colWidth.length - 1] = check;
                }
                // The "退" prefix goes into the quantity cell only; the measured quantity width
                // does not count it.
                table.addRow(row + ";退" + count + " ;" + price + " ;" + sumPriceStr);
            }
        }

        int nameNum = maxSize + 1;

        //统计总宽度
        int totalWidth = 0;
        for (int i : colWidth) {
            totalWidth += i;
        }
        int payload = 68;
        if (totalWidth > payload) {
            if (maxSize > 8) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            int HeaderOffsetTotal = totalWidth - payload;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6) {
                        colWidth[0] -= (3 - colWidth[i]);
                    }
                    colWidth[i] = 3;
                }
            }
        } else {
            int HeaderOffsetTotal = payload - totalWidth;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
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
            SaleBean bean = beans.get(index++);
            String str = "数量：" + bean.getCount() + "      小计：" + bean.getSumPrice();
            String text = PrintUtils.substringToWidth(linkNameAndNum(bean.getName(), bean.getNum()), 68 - PrintUtils.getStringCharacterLength(str) - 4);
            printer.print(text);
            int space = 68 - PrintUtils.getStringCharacterLength(text + str);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(space) + str);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }

        // The return count is printed with a "退" prefix, together with the negative return sum,
        // through the printSumPrice overload that takes no price flag.
        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, colWidth, true, true);
    }


    /**
     * Return-side twin of printTablesDefault: name and color in every row, price columns always
     * shown, negated amounts and "退" quantities.
     */
    private void printTablesDefault2(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        //款号/商品,颜色,尺码,数量,单价,金额
        ArrayList<SaleBean> beans = prePrint2();
        ArrayList<Table> tables = new ArrayList<>();
        //检查table长度
        int maxSize = 0;
        for (SaleBean saleBean : beans) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }
        //名称颜色 + 尺码数量 + 总和
        int[] colWidth = new int[maxSize + 5];

        for (SaleBean saleBean : beans) {
            if (colWidth[0] < 12) {
                colWidth[0] = 12;
            }
            if (colWidth[1] < 5) {
                colWidth[1] = 5;
            }

            String tableHeader = "款号/商品  ;颜色  ";
            //此处应该保持不变
            int sizePrintIndex = 2;
            //检查table长度
            for (int i = 0; i < maxSize; i++) {
                //实际可以打印的
                if (i < saleBean.getSizeList().size()) {
                    IndexSize size = saleBean.getSizeList().get(i);
                    tableHeader += ";  " + size.getSize();
                    int length = PrintUtils.getStringCharacterLength(size.getSize()) + 1;
                    if (colWidth[sizePrintIndex] < length) {
                        colWidth[sizePrintIndex] = length;
                    }
                    sizePrintIndex++;
                } else {
                    tableHeader += ";" + "  ";
                    sizePrintIndex++;
                }
            }

            tableHeader += ";数量" + "  ;单价" + "    ;    小计    ";


            if (colWidth[sizePrintIndex] < 6) {
                colWidth[sizePrintIndex] = 6;
            }
            sizePrintIndex++;
            if (colWidth[sizePrintIndex] < 8) {
                colWidth[sizePrintIndex] = 8;
            }
            sizePrintIndex++;
            if (colWidth[sizePrintIndex] < 8) {
                colWidth[sizePrintIndex] = 8;
            }
            Table table = new Table(tableHeader, ";");
            tables.add(table);
            for (Map.Entry<String, SaleColorBean> colorBean : saleBean.getColorDetails().entrySet()) {
                SaleColorBean colorBean1 = colorBean.getValue();
                String[] cutName = colorBean1.getColor().split("♠");
                String color = cutName[0];
                String price = cutName[1];
                String row = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
                int check = PrintUtils.getStringCharacterLength(row) + 1;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }
                check = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidth[1] < check) {
                    colWidth[1] = check;
                }
                check = PrintUtils.getStringCharacterLength(price) + 1;

                if (colWidth[colWidth.length - 2] < check) {
                    colWidth[colWidth.length - 2] = check;
                }
                row += ";" + color;

                sizePrintIndex = 2;

                Integer count = 0;
                for (int i = 0; i < maxSize; i++) {
                    //实际可以打印的
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize size = saleBean.getSizeList().get(i);
                        String value = colorBean1.getSizeMap().get(size.getSize());
                        if (value != null) {
                            check = PrintUtils.getStringCharacterLength(value) + 1;
                            if (colWidth[sizePrintIndex] < check) {
                                colWidth[sizePrintIndex] = check;
                            }
                            row += ";" + value;
                            count += Integer.parseInt(value);
                        } else {
                            //value为空，补充上空白列
                            row += ";" + "  ";
                        }
                        sizePrintIndex++;
                    } else {
                        //下一个组，上一个组做多的列，补充上空白列
                        row += ";" + "  ";
                    }

                }
                // Negated amount from the row count and the price parsed from the key, as in
                // printTablesGroupByName2.
                String sumStr = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count * -1);
                check = PrintUtils.getStringCharacterLength(sumStr) + 1;
                if (colWidth[colWidth.length - 1] < check) {
                    colWidth[colWidth.length - 1] = check;
                }
                // Quantity cell gets the "退" prefix; price and amount follow as in the default
                // layout.
                table.addRow(row + ";退" + count + " ;" + price + " ;" + sumStr);
            }
        }


        //款号/商品  + 名称 + 尺码数量 + 总和
        int nameNum = maxSize + 2;

        //统计总宽度
        int totalWidth = 0;
        for (int i : colWidth) {
            totalWidth += i;
        }
        int payload = 68;
        if (totalWidth > payload) {
            if (maxSize > 6) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            // The overflow is spread over the name, color and size columns with the same
            // average-plus-remainder split as printTablesDefault.
            int HeaderOffsetTotal = totalWidth - payload;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        //名称优先
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] -= (3 - colWidth[i]);
                        } else {
                            colWidth[1] -= (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else {
            int HeaderOffsetTotal = payload - totalWidth;
            int avg = HeaderOffsetTotal / nameNum;
            int remainder = HeaderOffsetTotal % nameNum;
            for (int i = 0; i < nameNum; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
                }
            }
        }
        printer.setAlignLeft();
        int index = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            SaleBean bean = beans.get(index++);
            printer.print(table.getTableText());
            bytes.add(printer.getDataAndReset());
            // A per-item 小计 row appears only when printXj is 1 and Table reports more than two
            // rows.
            if (table.getTableRows().size() > 2 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", bean.getCount(), bean.getSumPrice(), colWidth, false, false);
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }

        // The grand-total row stays buffered for the caller to flush.
        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, colWidth, true, true);
    }

    /**
     * Return-side twin of printTablesMode3: one row per detail line with price columns always
     * present, no header row on any table, negated amounts and "退" before quantities.
     */
    private void printTablesMode32(PrinterWriter printer, ArrayList<byte[]> bytes) throws IOException {
        //款号 表格
        //颜色 尺码 数量 单价 小计
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getDetailClothingDTOList();

        ArrayList<Table> tables = new ArrayList<>();
        //最小长度limit
        int limit = 1;
        //款号/商品 + 颜色 +尺码+ 数量  + 单价 + 金额
        int[] colWidth = new int[]{16, 5, 5, 8, 6, 10};

        for (SaleOrderShowDetailClothingDTO clothingDTO : detailClothingDTOList) {
            Integer count = 0;
            Double sumPrice = 0d;

            Table table = new Table(";");
            tables.add(table);
            for (SaleOrderDetailClothingDTO detailDto : clothingDTO.getDetailClothingDTOList()) {

                String name = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDto.getPrice());
                String sumPriceString = Constant.DEFAULT_DECIMAL_FORMAT.format(detailDto.getQty() * detailDto.getPrice() * -1);
                String row = name + ";" + detailDto.getColorName() + ";" + detailDto.getSizeName() +
                        ";退" + detailDto.getQty() + " ;" + price + " ;" + sumPriceString;


                // limit is the gap added to each measured width; it is 1, as in the other layouts.
                int check = PrintUtils.getStringCharacterLength(name) + limit;
                if (colWidth[0] < check) {
                    colWidth[0] = check;
                }
                check = PrintUtils.getStringCharacterLength(detailDto.getColorName()) + limit;
                if (colWidth[1] < check) {
                    colWidth[1] = check;
                }
                check = PrintUtils.getStringCharacterLength(detailDto.getSizeName()) + limit;
                if (colWidth[2] < check) {
                    colWidth[2] = check;
                }
                check = PrintUtils.getStringCharacterLength(detailDto.getQty() + "") + limit;
                if (colWidth[3] < check) {
                    colWidth[3] = check;
                }
                check = PrintUtils.getStringCharacterLength(price) + limit;
                if (colWidth[4] < check) {
                    colWidth[4] = check;
                }
                check = PrintUtils.getStringCharacterLength(sumPriceString);
                if (colWidth[5] < check) {
                    colWidth[5] = check;
                }
                table.addRow(row);
                count += detailDto.getQty();
                sumPrice += (detailDto.getQty() * detailDto.getPrice() * -1);

            }
            // The per-item return count and negative sum are stored on the item for the 小计 line,
            // and added to the return totals without resetting them.
            clothingDTO.setCount(count);
            clothingDTO.setSumPrice(sumPrice);
            allBackSumPrice += sumPrice;
            allBackCount += count;
        }

        int allWidth = 0;
        // Sums exactly the six fixed columns of this layout.
        for (int i = 0; i < 6; i++) {
            allWidth += colWidth[i];
        }

        if (allWidth > 68) {
            //目标总长度
            //总偏移 = 总长度 - 目标总长度
            int HeaderOffsetTotal = allWidth - 68;
            int avg = HeaderOffsetTotal / 3;
            int remainder = HeaderOffsetTotal % 3;
            for (int i = 0; i < 3; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] - avg - 1;
                } else {
                    colWidth[i] = colWidth[i] - avg;
                }
                if (colWidth[i] <= 3) {
                    if (colWidth[0] > 6 || colWidth[1] > 6) {
                        //名称优先
                        if (colWidth[0] > colWidth[1]) {
                            colWidth[0] -= (3 - colWidth[i]);
                        } else {
                            colWidth[1] -= (3 - colWidth[i]);
                        }
                    }
                    colWidth[i] = 3;
                }
            }
        } else if (allWidth < 68) {
            //目标总长度
            //总偏移 = 目标总长度 - 总长度
            int HeaderOffsetTotal = 68 - allWidth;
            int avg = HeaderOffsetTotal / 3;
            int remainder = HeaderOffsetTotal % 3;
            for (int i = 0; i < 3; i++) {
                if (i < remainder) {
                    colWidth[i] = colWidth[i] + avg + 1;
                } else {
                    colWidth[i] = colWidth[i] + avg;
                }
            }
        }

        int index = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidth);
            printer.print(table.getTableText());
            SaleOrderShowDetailClothingDTO clothingDTO = detailClothingDTOList.get(index++);
            // 小计 only for items with more than one detail line when printXj is 1.
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), colWidth, false, false);
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            bytes.add(printer.getDataAndReset());
        }

        EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, colWidth, true, true);
        // This layout flushes its own grand-total row as the last chunk it adds.
        bytes.add(printer.getDataAndReset());
    }

}
