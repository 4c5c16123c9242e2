/*
 * Prints a sale order on a 9-pin ESC/P printer, one page for each bitmap supplied. printData is
 * the entry point: for each bitmap it prints the bill title, customer and order lines, the bitmap
 * itself, an optional stored image and a page number, then ejects the page. The other methods
 * print the order items as text tables instead: one style with a row per item line, and one grid
 * style with a column per size, each with a sale and a return variant. They share the running
 * totals and the pack counters, and all of them size their columns to fit PageWidth. The
 * printSumPrice and printSumPrice2 pairs format the subtotal and total lines for those two
 * layouts.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintUtils;
import am.util.printer.Table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ToastUtils;
import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Utils.CanvasUtils;
import com.fendario.print.Utils.HalfTone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

//9针不连续
public class SalePrintDsModelSkuMaker {

    /**
     * Printer command target shared by every method; all text, bitmaps, font changes and feeds go
     * through it in call order.
     */
    ESCP mESCPOS_9Pin;
    private Context context;
    /**
     * Target line width in characters; the table methods stretch or shrink their columns so the
     * widths add up to this, and printSumPrice2 pads its lines against it.
     */
    int PageWidth = 100;//页宽
    private SaleOrderDetailDTO saleOrderDetailDTO;

    /**
     * Read from detailBean at the start of each page in printData; the value 1 enables per-style
     * subtotal lines in the table methods.
     */
    private int printXj = 0;//默认是否打印小计

    /**
     * Sale totals across all styles; printTablesMode3 adds to them, and prePrint resets them to
     * zero before adding.
     */
    private Integer allCount = 0;
    private Double allSumPrice = 0D;

    /**
     * Return totals; printTablesModeBack3 and prePrintBack add to whatever these already hold.
     */
    private Integer allBackCount = 0;     //退货总数量
    private Double allBackSumPrice = 0D;    //退货总金额

    /**
     * The return total line is printed only when this is true.
     */
    private boolean mPrintBackAll; //是否打印整单退货

    /**
     * One entry per printed page; printData's page count is this list's size.
     */
    List<Bitmap> mBitmap;

    /**
     * Pack counters rebuilt by each table or prePrint method: bNum sums getTotalPack for lines
     * whose getPackNum is above 1, and yNum sums getQty for the remaining lines. hasBNum records
     * that any pack line was seen.
     */
    boolean hasBNum = false;
    int bNum = 0;
    int yNum = 0;

    /**
     * Printed in front of "款" on the enlarged total lines of both printSumPrice variants.
     */
    int kNum = 0;             //款数

    /**
     * Print settings (title, footers, subtotal flag, shot-number flag) loaded once in the
     * constructor.
     */
    protected PrintDetailBean detailBean;

    /**
     * Keeps references to the order and bitmap list as given; nothing is printed until printData
     * is called.
     */
    public SalePrintDsModelSkuMaker(Context context, SaleOrderDetailDTO saleOrderDetailDTO, ESCP ESCP_9Pin, List<Bitmap> bitmaps) {
        mESCPOS_9Pin = ESCP_9Pin;
        // Page length is set on the printer before any page is sent, so the form feeds in
        // printData use it.
        mESCPOS_9Pin.setPageLenLine(33);
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;

        this.mBitmap = bitmaps;

        // Settings are fetched here, so later changes are not picked up by this instance.
        this.detailBean = Tools.getPrintData(1);
    }

    /**
     * 打印数据
     */
    public void printData() {
        // Pages are numbered from 1 up to the number of bitmaps; an empty list prints nothing at
        // all.
        int currentPage = 1;
        int totalPage = mBitmap.size();
        for (Bitmap bitMap : mBitmap) {
            // Refreshed every page so the table methods see the current subtotal setting.
            this.printXj = detailBean.getPrintSmallCount();

            //打印抬头
            this.printHeader(saleOrderDetailDTO.getSaleStatus());

            // The customer line alone is bold and scaled; the font is switched back to bold off,
            // scale 0,0 right after, so the following lines print at standard size.
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(40, 22);//倍高

            mESCPOS_9Pin.printText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.setFontBold(false);//默认不加粗
            mESCPOS_9Pin.scaleCharacters(0, 0);//标准字符

            // Phone, salesperson, date and order number go on one run of text, each separated by
            // three spaces, before two line feeds.
            mESCPOS_9Pin.printText("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel() + PrintUtils.getSpace(3));

            mESCPOS_9Pin.printText("销售员: " + saleOrderDetailDTO.getCustomerName() + PrintUtils.getSpace(3));

            mESCPOS_9Pin.printText("时间: " + saleOrderDetailDTO.getOrderDate() + PrintUtils.getSpace(3));
            // A setting of 1 appends the shot number in 【】 after the order number.
            if (detailBean.getPrintShotNo() == 1) {
                mESCPOS_9Pin.printText("单号: " + saleOrderDetailDTO.getOrderNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
            } else {
                mESCPOS_9Pin.printText("单号: " + saleOrderDetailDTO.getOrderNo());
            }

            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.lineFeed();

            {
                // The page's bitmap is sent as-is at offset 0,0; only the optional stored image
                // below gets background and halftone processing.
                mESCPOS_9Pin.printBitmap(bitMap, 0, 0);
                // A file path saved in preferences; when it is non-empty, that image is printed
                // below the page bitmap on every page.
                final String ds_iamge_filepath = SPUtil.getString("ds_iamge_filepath");
                if (StringUtil.isNotEmpty(ds_iamge_filepath)) {
                    File filee = new File(ds_iamge_filepath);
                    mESCPOS_9Pin.lineFeed();
                    // decodeFile returns null when the file is missing or not a decodable image,
                    // and the image is then skipped without an error.
                    Bitmap bit = BitmapFactory.decodeFile(ds_iamge_filepath);
                    if (bit != null) {
                        // The image is placed on a white background and then Floyd–Steinberg
                        // dithered, so that grey tones become dot patterns the pin printer can
                        // render.
                        Bitmap bitMapima = CanvasUtils.BackgroundWhite(bit);
                        bitMapima = HalfTone.FloydSteinberg(bitMapima);//半色调处理
                        mESCPOS_9Pin.printBitmap(bitMapima, 0, 0);
                    }
                }
            }

            mESCPOS_9Pin.lineFeed();
            // Ninety spaces push the "page x of y" marker to the right; for example, the second of
            // three bitmaps prints 第2页/共3页.
            mESCPOS_9Pin.printText(PrintUtils.getSpace(90) + "第" + currentPage + "页/共" + totalPage + "页");
            currentPage++;
            mESCPOS_9Pin.lineFeed();

            // Ejects the page so the next bitmap starts on a fresh sheet.
            mESCPOS_9Pin.formFeed();
        }
    }

    /**
     * 打印数据正单展示
     */
    private void printTablesMode3() {
        // Builds one table per style with one row per item line, then prints all the tables with a
        // single shared set of column widths. The widths must be known before printing, so every
        // row is measured first and printing is a second pass. This pass also adds the style
        // totals into allCount and allSumPrice.
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getClothingDTOList();

        ArrayList<Table> tables = new ArrayList<>();

        // Starting minimum widths for name, colour, size, quantity, price and subtotal; these sum
        // to 80 before any measuring.
        int[] tableColWidth = new int[]{20, 12, 12, 12, 12, 12};

        // Pack counters are cleared so the total line reflects only this order's sale lines.
        hasBNum = false;
        bNum = 0;
        yNum = 0;

        int index = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {
            Integer tableCount = 0;
            Double tableSumPrice = 0D;

            Table table = null;
            // Only the first table carries the header row, so the column titles appear once at the
            // top of the list.
            if (index == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }
            index++;
            tables.add(table);


            // The style label is built and cut to a width of 32 for every line, so one overlong
            // name cannot widen the first column without limit.
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                String clothingDetail = linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo());
                // 只取前32位
                clothingDetail = PrintUtils.substringToWidth(clothingDetail, 32);
                // The subtotal is quantity times unit price, formatted with the same decimal
                // pattern as the price.
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailClothingDTO.getPrice());
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailClothingDTO.getQty() * saleOrderDetailClothingDTO.getPrice());

                int tempColWidth;

                String clothDetail = "";
                // For a pack line with quantity 12, 2 packs of 6 shows "2x6"; a plain line shows
                // the quantity itself. Any quantity of zero or below shows "-".
                if (saleOrderDetailClothingDTO.getPackNum() > 1) {//大于一组按照包数量显示
                    clothDetail = clothingDetail + ";" + saleOrderDetailClothingDTO.getColorName() + ";" + saleOrderDetailClothingDTO.getSizeName() + ";" + (saleOrderDetailClothingDTO.getQty() > 0 ? saleOrderDetailClothingDTO.getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum() : "-") + " ;" + price +
                            " ;" + sumPrice;
                } else {
                    clothDetail = clothingDetail + ";" + saleOrderDetailClothingDTO.getColorName() + ";" + saleOrderDetailClothingDTO.getSizeName() + ";" + (saleOrderDetailClothingDTO.getQty() > 0 ? saleOrderDetailClothingDTO.getQty() : "-") + " ;" + price +
                            " ;" + sumPrice;
                }

                // 计算单元格宽度
                tempColWidth = PrintUtils.getStringCharacterLength(clothingDetail) + 1;
                if (tableColWidth[0] < tempColWidth) {
                    tableColWidth[0] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(saleOrderDetailClothingDTO.getColorName()) + 1;
                if (tableColWidth[1] < tempColWidth) {
                    tableColWidth[1] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(saleOrderDetailClothingDTO.getSizeName()) + 1;
                if (tableColWidth[2] < tempColWidth) {
                    tableColWidth[2] = tempColWidth;
                }

                // Widths only grow: each column keeps the widest measured text plus one character
                // of gap, or its starting minimum if that is larger.
                tempColWidth = PrintUtils.getStringCharacterLength(String.valueOf(saleOrderDetailClothingDTO.getQty())) + 1;
                if (tableColWidth[3] < tempColWidth) {
                    tableColWidth[3] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidth[4] < tempColWidth) {
                    tableColWidth[4] = tempColWidth;
                }

                // Unlike the other columns, the subtotal column gets no extra gap character.
                tempColWidth = PrintUtils.getStringCharacterLength(sumPrice);
                if (tableColWidth[5] < tempColWidth) {
                    tableColWidth[5] = tempColWidth;
                }

                // 添加一行数据到表格
                table.addRow(clothDetail);

                // Style totals use the raw quantity and price; the pack text shown in the cell
                // does not affect them.
                tableCount += saleOrderDetailClothingDTO.getQty();
                tableSumPrice += (saleOrderDetailClothingDTO.getQty() * saleOrderDetailClothingDTO.getPrice());

                // A pack line adds its pack count to bNum; any other line adds its quantity to
                // yNum. Both feed the breakdown on the total line.
                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailClothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailClothingDTO.getQty();
                }
            }

            // 设置款号数量和总价
            clothingDTO.setCount(tableCount);
            // The style's count and amount are stored on the item object so the printing loop
            // below can read them back for the subtotal line.
            clothingDTO.setSumPrice(tableSumPrice);

            // 总数量、总价计算
            allSumPrice += tableSumPrice;
            // Adds to the running totals without clearing them first, so earlier totals stay in
            // the sum.
            allCount += tableCount;
        }

        // 计算表格总宽度
        int totalWidth = 0;
        // The sum is compared against PageWidth to decide whether to shrink or stretch the
        // columns.
        for (int i = 0; i < tableColWidth.length; i++) {
            totalWidth += tableColWidth[i];
        }

        // 宽度伸缩处理
        if (totalWidth > PageWidth) {
            // 等比例缩放宽度
            int divWidth = (totalWidth - PageWidth) / 6;
            // Shrinking: the excess is split evenly and the remainder goes one each to the leading
            // columns. For example, a total of 112 gives an excess of 12, so every column loses 2.
            int leftWidth = (totalWidth - PageWidth) % 6;
            for (int i = 0; i < tableColWidth.length; i++) {
                // 缩放后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] - divWidth - 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] - divWidth;
                }

                // A column pushed to 6 or below is reset to 6. If name or colour is above 12, the
                // shortfall is taken from whichever of the two is wider, so the row width stays
                // close to PageWidth.
                if (tableColWidth[i] <= 6) {
                    // 保证颜色、尺码的宽度足够
                    if (tableColWidth[0] > 12 || tableColWidth[1] > 12) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] -= (6 - tableColWidth[i]);
                        } else {
                            tableColWidth[1] -= (6 - tableColWidth[i]);
                        }
                    }

                    // Sets the floor after the borrow, because the borrow amount is computed from
                    // the column's value before it is reset.
                    tableColWidth[i] = 6;
                }
            }
        } else if (totalWidth < PageWidth) {
            // 等比例放大宽度
            int divWidth = (PageWidth - totalWidth) / 6;
            // Stretching example: 80 wide against 100 leaves 20, so each column gets 3 and the
            // first two get 1 more, giving 24,16,15,15,15,15.
            int leftWidth = (PageWidth - totalWidth) % 6;
            for (int i = 0; i < tableColWidth.length; i++) {
                // 放大后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] + divWidth + 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] + divWidth;
                }
            }
        }

        // 循环打印所有表格数据
        int clothingIndex = 0;
        // The tables and clothingDTOList share the same order, so a running index pairs each table
        // with its style.
        for (Table table : tables) {
            // 设置表格每列的宽度
            table.setTableColWidth(tableColWidth);

            mESCPOS_9Pin.printText(table.getTableText());
            SaleOrderShowDetailClothingDTO clothingDTO = clothingDTOList.get(clothingIndex++);
            // The subtotal line is printed only for styles with more than one line, and only when
            // printXj is 1; a single-line style's row already shows its subtotal.
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && this.printXj == 1) {
                this.printSumPrice("小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), tableColWidth, false, false);
            }
            // A fixed-length dashed rule separates the styles; it does not follow PageWidth.
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        // 打印合计
        String sumCount = allCount.toString();
        // Example: with 50 pieces, 3 packs and 20 loose pieces, the count reads 50(3包+20). A
        // negative loose count prints its own minus sign, as in 50(3包-5), and zero loose pieces
        // gives 50(3包).
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                sumCount = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                sumCount = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                sumCount = allCount + "(" + bNum + "包)";
            }
        }
        // The final total line is enlarged and followed by a rule, because both isNum and isSale
        // are true.
        this.printSumPrice("销售合计", sumCount, allSumPrice, tableColWidth, true, true);
    }

    /**
     * 打印退货单
     */
    private void printTablesModeBack3() {
        // Mirrors printTablesMode3 for returned items: amounts are negated, quantities carry a 退
        // prefix, and totals go into the return fields.
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();

        ArrayList<Table> tables = new ArrayList<>();

        // 无销售的情况下添加表头
        boolean addTableTitle = saleOrderDetailDTO.getClothingDTOList().size() == 0;

        // Widths start from the same minimums as the sale table; the return tables are sized on
        // their own and are not aligned to the sale tables.
        int[] tableColWidth = new int[]{20, 12, 12, 12, 12, 12};

        hasBNum = false;
        bNum = 0;
        yNum = 0;

        int index = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {
            Integer tableCount = 0;
            Double tableSumPrice = 0D;

            Table table = null;
            // The header row is added to the first return table only when the order has no sale
            // styles, since otherwise the sale tables already printed it.
            if (!addTableTitle || index != 0) {
                table = new Table(";");
            } else {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            }
            index++;
            tables.add(table);


            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                String clothingDetail = linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo());
                clothingDetail = PrintUtils.substringToWidth(clothingDetail, 32);

                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailClothingDTO.getPrice());
                // Multiplying by -1 shows return amounts as negative, while the price column stays
                // positive.
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailClothingDTO.getQty() * saleOrderDetailClothingDTO.getPrice() * -1);
                int tempColWidth;
                String clothDetail = "";

                if (saleOrderDetailClothingDTO.getPackNum() > 1) {//大于一组按照包数量显示
                    // A returned quantity above zero shows with 退, for example 退2x6 or 退3; zero or
                    // below shows "-".
                    clothDetail = clothingDetail + ";" + saleOrderDetailClothingDTO.getColorName() + ";" + saleOrderDetailClothingDTO.getSizeName() + ";" + (saleOrderDetailClothingDTO.getQty() > 0 ? "退" + saleOrderDetailClothingDTO.getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum() : "-") + " ;" + price +
                            " ;" + sumPrice;
                } else {
                    clothDetail = clothingDetail + ";" + saleOrderDetailClothingDTO.getColorName() + ";" + saleOrderDetailClothingDTO.getSizeName() + ";" + (saleOrderDetailClothingDTO.getQty() > 0 ? "退" + saleOrderDetailClothingDTO.getQty() : "-") + " ;" + price +
                            " ;" + sumPrice;
                }

                // 计算单元格宽度
                tempColWidth = PrintUtils.getStringCharacterLength(clothingDetail) + 1;
                if (tableColWidth[0] < tempColWidth) {
                    tableColWidth[0] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(saleOrderDetailClothingDTO.getColorName()) + 1;
                if (tableColWidth[1] < tempColWidth) {
                    tableColWidth[1] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(saleOrderDetailClothingDTO.getSizeName()) + 1;
                if (tableColWidth[2] < tempColWidth) {
                    tableColWidth[2] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(String.valueOf(saleOrderDetailClothingDTO.getQty())) + 1;
                if (tableColWidth[3] < tempColWidth) {
                    tableColWidth[3] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidth[4] < tempColWidth) {
                    tableColWidth[4] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(sumPrice);
                if (tableColWidth[5] < tempColWidth) {
                    tableColWidth[5] = tempColWidth;
                }

                // 添加一行数据到表格
                table.addRow(clothDetail);

                tableCount += saleOrderDetailClothingDTO.getQty();
                // The style subtotal is negative like the row amounts, so allBackSumPrice builds
                // up as a negative sum.
                tableSumPrice += (saleOrderDetailClothingDTO.getQty() * saleOrderDetailClothingDTO.getPrice() * -1);

                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailClothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailClothingDTO.getQty();
                }
            }

            // 设置款号数量和总价
            clothingDTO.setCount(tableCount);
            clothingDTO.setSumPrice(tableSumPrice);

            // 总数量、总价计算
            allBackSumPrice += tableSumPrice;
            // The return count stays positive, and 退 is added only when the total line's text is
            // built.
            allBackCount += tableCount;
        }

        // 计算表格总宽度
        int totalWidth = 0;
        for (int i = 0; i < tableColWidth.length; i++) {
            totalWidth += tableColWidth[i];
        }

        // 宽度伸缩处理
        if (totalWidth > PageWidth) {
            // 等比例缩放宽度
            int divWidth = (totalWidth - PageWidth) / 6;
            // The same shrink and stretch rules as the sale table apply, with a floor of 6 per
            // column.
            int leftWidth = (totalWidth - PageWidth) % 6;
            for (int i = 0; i < tableColWidth.length; i++) {
                // 缩放后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] - divWidth - 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] - divWidth;
                }

                if (tableColWidth[i] <= 6) {
                    // 保证颜色、尺码的宽度足够
                    if (tableColWidth[0] > 12 || tableColWidth[1] > 12) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] -= (6 - tableColWidth[i]);
                        } else {
                            tableColWidth[1] -= (6 - tableColWidth[i]);
                        }
                    }

                    tableColWidth[i] = 6;
                }
            }
        } else if (totalWidth < PageWidth) {
            // 等比例放大宽度
            int divWidth = (PageWidth - totalWidth) / 6;
            int leftWidth = (PageWidth - totalWidth) % 6;
            for (int i = 0; i < tableColWidth.length; i++) {
                // 放大后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] + divWidth + 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] + divWidth;
                }
            }
        }

        // 循环打印所有表格数据
        int clothingIndex = 0;
        // Each return table is paired with its style through the index, in the order of
        // getBackClothingDTOList.
        for (Table table : tables) {
            // 设置表格每列的宽度
            table.setTableColWidth(tableColWidth);

            mESCPOS_9Pin.printText(table.getTableText());
            SaleOrderShowDetailClothingDTO clothingDTO = clothingDTOList.get(clothingIndex++);
            // The subtotal condition matches the sale version: more than one line and printXj
            // equal to 1.
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && this.printXj == 1) {
                this.printSumPrice("小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), tableColWidth, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        // 打印合计
        String sumCount = allBackCount.toString();
        // The pack breakdown uses the counters rebuilt above from the return lines only.
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                sumCount = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                sumCount = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                sumCount = allBackCount + "(" + bNum + "包)";
            }
        }
        // When mPrintBackAll is false, the rows and subtotals are still printed but the return
        // total line is left out.
        if (mPrintBackAll) {
            this.printSumPrice("退货合计", "退" + sumCount, allBackSumPrice, tableColWidth, true, true);
        }
    }

    /**
     * 打印数据样式1
     */
    private void printTablesDefault() {
        // Grid layout: prePrint first groups each style's lines by colour and price, and this
        // method then lays out one row per group with a column for every size. All styles share
        // maxSize size columns, so their tables line up.
        ArrayList<SaleBean> prePrint = prePrint();

        ArrayList<Table> tables = new ArrayList<>();

        // maxSize is the largest number of sizes in any style, so styles with fewer sizes get
        // blank trailing cells.
        int maxSize = 0;
        for (SaleBean bean : prePrint) {
            maxSize = Math.max(maxSize, bean.getSizeList().size());
        }

        // Column layout: 0 name, 1 colour, 2 up to maxSize+1 sizes, then quantity, price and
        // subtotal. For example, maxSize 4 gives 9 columns.
        int[] tableColWidth = new int[maxSize + 5];

        for (SaleBean saleBean : prePrint) {

            int tempColWidth;

            // Minimums are applied inside the style loop, but they only raise a width, so applying
            // them again does no harm.
            if (tableColWidth[0] < 20) {
                tableColWidth[0] = 20;
            }

            if (tableColWidth[1] < 5) {
                tableColWidth[1] = 5;
            }

            // Every style gets its own header row listing its own sizes, padded with empty titles
            // up to maxSize.
            String tableTitle = "款号/商品  ;颜色  ";
            int index = 2;
            // A size header widens its column to the size name plus one character; blank slots
            // leave the column as it is.
            for (int i = 0; i < maxSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    tableTitle += (";  " + indexSize.getSize());

                    tempColWidth = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidth[index] < tempColWidth) {
                        tableColWidth[index] = tempColWidth;
                    }
                } else {
                    tableTitle += (";  ");
                }
                index++;
            }
            tableTitle += ";数量  ;单价    ;    小计    ";
            // After the size loop, index points at the quantity column (minimum 6), then price and
            // subtotal (minimum 8 each).
            if (tableColWidth[index] < 6) {
                tableColWidth[index] = 6;
            }

            index++;
            if (tableColWidth[index] < 8) {
                tableColWidth[index] = 8;
            }

            index++;
            if (tableColWidth[index] < 8) {
                tableColWidth[index] = 8;
            }

            // Each style gets its own table with its header, and the table is filled with colour
            // rows below.
            Table table = new Table(tableTitle, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();
                // The key was built in prePrint as colour, then the ♠ separator, then price.
                // Splitting on it gets back the colour name and the price text, which is printed
                // as that string.
                String[] split = saleColorBean.getColor().split("♠");
                String color = split[0];
                String price = split[1];

                // The name and number label is cut to width 32 and sizes the first column, in the
                // same way as in the list layout.
                String clothingDetail = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                // 只取前32位
                clothingDetail = PrintUtils.substringToWidth(clothingDetail, 32);
                tempColWidth = PrintUtils.getStringCharacterLength(clothingDetail) + 1;
                if (tableColWidth[0] < tempColWidth) {
                    tableColWidth[0] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidth[1] < tempColWidth) {
                    tableColWidth[1] = tempColWidth;
                }

                // The price text sizes the second-to-last column.
                tempColWidth = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidth[tableColWidth.length - 2] < tempColWidth) {
                    tableColWidth[tableColWidth.length - 2] = tempColWidth;
                }

                clothingDetail += (";" + color);
                // count sums the pieces for this colour row across all sizes, and it becomes the
                // row's quantity and the base of its amount.
                int count = 0;
                for (int i = 0; i < maxSize; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            tempColWidth = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidth[i + 2] < tempColWidth) {
                                tableColWidth[i + 2] = tempColWidth;
                            }

                            // Pack cells are stored as packs "x" pieces per pack. For example,
                            // "3x10" adds 30 to count and prints as 3x10, or as "-" if the product
                            // is not positive.
                            if (qty.contains("x")) {
                                String[] split1 = qty.split("x");
                                String num = split1[0];
                                String packNum = split1[1];
                                count += Integer.valueOf(num) * Integer.valueOf(packNum);
                                clothingDetail += (";" + ((Integer.valueOf(num) * Integer.valueOf(packNum)) > 0 ? num + "x" + packNum : "-"));
                            } else {
                                // A plain cell is parsed as an integer, and a value of zero or
                                // below prints "-". A non-numeric value would throw
                                // NumberFormatException.
                                count += Integer.valueOf(qty);
                                clothingDetail += (";" + (Integer.valueOf(qty) > 0 ? qty : "-"));
                            }
                        } else {
                            // A size the style has but this colour lacks prints as a blank cell.
                            clothingDetail += (";  ");
                        }
                    } else {
                        clothingDetail += (";  ");
                    }
                }

                // The row amount is the parsed price times the summed pieces; for example, price
                // 59.0 and 30 pieces gives 1770 in the shared decimal format.
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count);

                tempColWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
                if (tableColWidth[tableColWidth.length - 1] < tempColWidth) {
                    tableColWidth[tableColWidth.length - 1] = tempColWidth;
                }

                // Quantity, price and amount end the row, so it has exactly maxSize+5 cells, the
                // same as the header.
                clothingDetail += (";" + count + " ;" + price + " ;" + sumPrice);
                table.addRow(clothingDetail);
            }
        }

        // 计算表格总宽度
        int totalWidth = 0;
        // The total covers every column, including quantity, price and subtotal.
        int tempColWiodth = maxSize + 5;
        for (int i = 0; i < tempColWiodth; i++) {
            totalWidth += tableColWidth[i];
        }

        // 只伸缩款号、颜色和尺码列
        int scaleColCount = maxSize + 2;

        // 宽度伸缩处理
        if (totalWidth > PageWidth) {
            // The toast is posted to the window's decor view, so context must be an Activity here
            // or the cast throws ClassCastException. It shows only when the table is too wide and
            // a style has more than 18 sizes.
            if (maxSize > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }

            // 等比例缩放宽度
            int divWidth = (totalWidth - PageWidth) / scaleColCount;
            // Only name, colour and size columns are rescaled; quantity, price and subtotal keep
            // their measured widths. For example, maxSize 4 scales the first 6 columns.
            int leftWidth = (totalWidth - PageWidth) % scaleColCount;
            for (int i = 0; i < scaleColCount; i++) {
                // 缩放后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] - divWidth - 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] - divWidth;
                }

                // The floor here is 3 rather than 6, and a shortfall is borrowed from the wider of
                // name or colour when either is above 6.
                if (tableColWidth[i] <= 3) {
                    // 保证颜色、尺码的宽度足够
                    if (tableColWidth[0] > 6 || tableColWidth[1] > 6) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] -= (3 - tableColWidth[i]);
                        } else {
                            tableColWidth[1] -= (3 - tableColWidth[i]);
                        }
                    }

                    // Set after the borrow, which is worked out from the column's value before it
                    // is reset.
                    tableColWidth[i] = 3;
                }
            }
        } else if (totalWidth < PageWidth) {
            // 等比例放大宽度
            int divWidth = (PageWidth - totalWidth) / scaleColCount;
            // Any extra width goes only to the scalable columns, with the remainder given one each
            // to the leading ones.
            int leftWidth = (PageWidth - totalWidth) % scaleColCount;
            for (int i = 0; i < scaleColCount; i++) {
                // 放大后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] + divWidth + 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] + divWidth;
                }
            }
        }

        // 循环打印所有表格数据
        int index = 0;
        // The tables were created in prePrint's order, so prePrint.get(index) is the style that
        // matches each table.
        for (Table table : tables) {
            // 设置表格每列的宽度
            table.setTableColWidth(tableColWidth);

            SaleBean saleBean = prePrint.get(index++);
            mESCPOS_9Pin.printText(table.getTableText());
            // The subtotal is printed when getTableRows reports more than two rows and printXj is
            // 1. The count and amount are the strings that prePrint stored on the SaleBean.
            if (table.getTableRows().size() > 2 && this.printXj == 1) {
                printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), tableColWidth, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        // 打印合计
        String sumCount = allCount.toString();
        // The breakdown uses the counters that prePrint rebuilt, in the same format as the list
        // layout's total line.
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                sumCount = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                sumCount = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                sumCount = allCount + "(" + bNum + "包)";
            }
        }
        // printSumPrice2 is used here because its padding spans the last three grid columns.
        this.printSumPrice2("销售合计", sumCount, allSumPrice, tableColWidth, true, true);
    }

    /**
     * 打印退货数据样式1
     */
    private void printTablesDefaultBack() {
        // Return counterpart of printTablesDefault. It differs in three ways: missing size cells
        // print "-", amounts are negated, and the quantity column carries 退.
        ArrayList<SaleBean> prePrint = prePrintBack();

        ArrayList<Table> tables = new ArrayList<>();

        int maxSize = 0;
        for (SaleBean bean : prePrint) {
            maxSize = Math.max(maxSize, bean.getSizeList().size());
        }

        // The grid shape is computed from the return styles only, so it can differ from the sale
        // grid printed before it.
        int[] tableColWidth = new int[maxSize + 5];

        for (SaleBean saleBean : prePrint) {
            int tempColWidth;

            if (tableColWidth[0] < 20) {
                tableColWidth[0] = 20;
            }

            if (tableColWidth[1] < 5) {
                tableColWidth[1] = 5;
            }

            String tableTitle = "款号/商品  ;颜色  ";
            int index = 2;
            for (int i = 0; i < maxSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    tableTitle += (";  " + indexSize.getSize());

                    tempColWidth = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidth[index] < tempColWidth) {
                        tableColWidth[index] = tempColWidth;
                    }
                } else {
                    tableTitle += (";  ");
                }
                index++;
            }
            tableTitle += ";数量  ;单价    ;    小计    ";
            if (tableColWidth[index] < 6) {
                tableColWidth[index] = 6;
            }

            index++;
            if (tableColWidth[index] < 8) {
                tableColWidth[index] = 8;
            }

            index++;
            if (tableColWidth[index] < 8) {
                tableColWidth[index] = 8;
            }

            Table table = new Table(tableTitle, ";");
            tables.add(table);

            // Each colour and price group becomes one row, using the ♠ split described in the sale
            // version.
            for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
                SaleColorBean saleColorBean = entry.getValue();
                String[] split = saleColorBean.getColor().split("♠");
                String color = split[0];
                String price = split[1];

                String clothingDetail = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                // 只取前32位
                clothingDetail = PrintUtils.substringToWidth(clothingDetail, 32);
                tempColWidth = PrintUtils.getStringCharacterLength(clothingDetail) + 1;
                if (tableColWidth[0] < tempColWidth) {
                    tableColWidth[0] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(color) + 1;
                if (tableColWidth[1] < tempColWidth) {
                    tableColWidth[1] = tempColWidth;
                }

                tempColWidth = PrintUtils.getStringCharacterLength(price) + 1;
                if (tableColWidth[tableColWidth.length - 2] < tempColWidth) {
                    tableColWidth[tableColWidth.length - 2] = tempColWidth;
                }

                clothingDetail += (";" + color);
                int count = 0;
                for (int i = 0; i < maxSize; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String qty = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (qty != null) {
                            tempColWidth = PrintUtils.getStringCharacterLength(qty) + 1;
                            if (tableColWidth[i + 2] < tempColWidth) {
                                tableColWidth[i + 2] = tempColWidth;
                            }

                            if (qty.contains("x")) {
                                String[] split1 = qty.split("x");
                                String num = split1[0];
                                String packNum = split1[1];
                                count += Integer.valueOf(num) * Integer.valueOf(packNum);
                                clothingDetail += (";" + ((Integer.valueOf(num) * Integer.valueOf(packNum)) > 0 ? num + "x" + packNum : "-"));
                            } else {
                                count += Integer.valueOf(qty);
                                clothingDetail += (";" + (Integer.valueOf(qty) > 0 ? qty : "-"));
                            }
                        } else {
                            // Unlike the sale grid, a size this colour lacks prints "-" instead of
                            // a blank cell.
                            clothingDetail += (";-");
                        }
                    } else {
                        clothingDetail += (";  ");
                    }
                }

                // Multiplying by -1 makes the row amount negative; count itself stays positive.
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count * -1);

                tempColWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
                if (tableColWidth[tableColWidth.length - 1] < tempColWidth) {
                    tableColWidth[tableColWidth.length - 1] = tempColWidth;
                }

                // Only the quantity cell gets the 退 prefix; price stays as the key text.
                clothingDetail += (";退" + count + " ;" + price + " ;" + sumPrice);
                table.addRow(clothingDetail);
            }
        }

        // 计算表格总宽度
        int totalWidth = 0;
        int tempColWiodth = maxSize + 5;
        for (int i = 0; i < tempColWiodth; i++) {
            totalWidth += tableColWidth[i];
        }

        // 只伸缩款号、颜色和尺码列
        int scaleColCount = maxSize + 2;

        // 宽度伸缩处理
        if (totalWidth > PageWidth) {
            // Same toast condition and Activity requirement as the sale grid.
            if (maxSize > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }

            // 等比例缩放宽度
            int divWidth = (totalWidth - PageWidth) / scaleColCount;
            int leftWidth = (totalWidth - PageWidth) % scaleColCount;
            for (int i = 0; i < scaleColCount; i++) {
                // 缩放后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] - divWidth - 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] - divWidth;
                }

                // The same floor of 3 and the same borrow rule as the sale grid apply.
                if (tableColWidth[i] <= 3) {
                    // 保证颜色、尺码的宽度足够
                    if (tableColWidth[0] > 6 || tableColWidth[1] > 6) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] -= (3 - tableColWidth[i]);
                        } else {
                            tableColWidth[1] -= (3 - tableColWidth[i]);
                        }
                    }

                    tableColWidth[i] = 3;
                }
            }
        } else if (totalWidth < PageWidth) {
            // 等比例放大宽度
            int divWidth = (PageWidth - totalWidth) / scaleColCount;
            int leftWidth = (PageWidth - totalWidth) % scaleColCount;
            for (int i = 0; i < scaleColCount; i++) {
                // 放大后剩余的宽度均分给每一列
                if (i < leftWidth) {
                    tableColWidth[i] = tableColWidth[i] + divWidth + 1;
                } else {
                    tableColWidth[i] = tableColWidth[i] + divWidth;
                }
            }
        }

        // 循环打印所有表格数据
        int index = 0;
        for (Table table : tables) {
            // 设置表格每列的宽度
            table.setTableColWidth(tableColWidth);

            SaleBean saleBean = prePrint.get(index++);
            mESCPOS_9Pin.printText(table.getTableText());
            // The subtotal shows the return style's negative amount stored by prePrintBack.
            if (table.getTableRows().size() > 2 && this.printXj == 1) {
                printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), tableColWidth, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        // 打印合计
        String sumCount = allBackCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                sumCount = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                sumCount = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                sumCount = allBackCount + "(" + bNum + "包)";
            }
        }
        // The return total line is printed only when mPrintBackAll is true, with 退 in front of the
        // count.
        if (mPrintBackAll) {
            this.printSumPrice2("退货合计", "退" + sumCount, allBackSumPrice, tableColWidth, true, true);

        }
    }

    /**
     * Label shown in the first column, for example "A01/Shirt". Being protected, it can be
     * overridden to change how the label is built.
     */
    protected String linkNameAndNum(String name, String num) {
        return num + "/" + name;
    }

    /**
     * 打印金额合计信息
     */
    public void printSumPrice(String tip, String sumCount, double sumPrice, int[] tableColWidth, boolean isNum, boolean isSale) {
        // Adds the ￥ sign and the shared decimal format, then hands over to the String overload.
        String sumPrice1 = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice);
        printSumPrice(tip, sumCount, sumPrice1, tableColWidth, isNum, isSale);
    }

    /**
     * 打印金额合计信息
     */
    public void printSumPrice(String tip, String sumCount, String sumPrice, int[] tableColWidth, boolean isNum, boolean isSale) {
        // Bold is on for both kinds of line; only isSale lines are also enlarged.
        mESCPOS_9Pin.setFontBold(true);
        if (isSale) {
            mESCPOS_9Pin.scaleCharacters(50, 26); //放大
        } else {
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }
        if (isSale) {
            // The count is padded so that the amount starts after the quantity and price columns
            // (the third- and second-to-last), minus 2 for the wider characters.
            sumCount = sumCount + PrintUtils.getSpace((tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3]) - PrintUtils.getStringCharacterLength(sumCount) - 2) + sumPrice;
            // The lead gap is the first three columns minus the label and 4. Ten of those spaces
            // are then taken out for the style count field.
            int space = tableColWidth[0] + tableColWidth[1] + tableColWidth[2] - PrintUtils.getStringCharacterLength(tip + "：") - 4;

            String kuan = kNum + "款";
            // The style count is padded to 9 characters, so the count and amount start at a fixed
            // spot after it.
            mESCPOS_9Pin.printText(tip + "：" + PrintUtils.getSpace(space - 10) + kuan + PrintUtils.getSpace(9 - kuan.length()) + sumCount);
        } else {
            // A subtotal line pads across the same two columns at normal size, with no extra
            // deductions.
            sumCount = sumCount + PrintUtils.getSpace((tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3]) - PrintUtils.getStringCharacterLength(sumCount)) + sumPrice;
            int space = tableColWidth[0] + tableColWidth[1] + tableColWidth[2] - PrintUtils.getStringCharacterLength(tip + "：");

            mESCPOS_9Pin.printText(tip + "：" + PrintUtils.getSpace(space) + sumCount);
        }
        mESCPOS_9Pin.setFontBold(false);//默认不加粗
        mESCPOS_9Pin.scaleCharacters(0, 0);//标准字符
        mESCPOS_9Pin.lineFeed();

        if (isNum) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }

    /**
     * 打印金额合计信息
     */
    public void printSumPrice2(String tip, String sumCount, double sumPrice, int[] tableColWidth, boolean isNum, boolean isSale) {
        // Same conversion as printSumPrice, for the grid layout.
        String sumPrice1 = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice);
        printSumPrice2(tip, sumCount, sumPrice1, tableColWidth, isNum, isSale);
    }

    /**
     * 打印金额合计信息
     */
    public void printSumPrice2(String tip, String sumCount, String sumPrice, int[] tableColWidth, boolean isNum, boolean isSale) {
        // Bold and scale are set here and reset at the end, so the lines printed next are
        // unaffected.
        mESCPOS_9Pin.setFontBold(true);
        if (isSale) {
            mESCPOS_9Pin.scaleCharacters(50, 26); //放大
        } else {
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }

        if (isSale) {
            // The count and amount together are made to fill the last three grid columns, so the
            // amount ends at the subtotal column's right edge.
            sumCount = sumCount + PrintUtils.getSpace((tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] + tableColWidth[tableColWidth.length - 1]) - PrintUtils.getStringCharacterLength(sumCount + sumPrice)) + sumPrice;
            // The lead gap fills up to PageWidth after the label and the padded count. An enlarged
            // line removes 6 more, and 10 are then taken out for the style count field.
            int space = PageWidth - PrintUtils.getStringCharacterLength(tip + "：" + sumCount) - 6;
            String kuan = kNum + "款";
            mESCPOS_9Pin.printText(tip + "：" + PrintUtils.getSpace(space - 10) + kuan + PrintUtils.getSpace(9 - kuan.length()) + sumCount);

        } else {
            sumCount = sumCount + PrintUtils.getSpace((tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] + tableColWidth[tableColWidth.length - 1]) - PrintUtils.getStringCharacterLength(sumCount + sumPrice)) + sumPrice;
            // A subtotal line is padded exactly to PageWidth, which puts the amount under the
            // subtotal column once the widths add up to PageWidth.
            int space = PageWidth - PrintUtils.getStringCharacterLength(tip + "：" + sumCount);

            mESCPOS_9Pin.printText(tip + "：" + PrintUtils.getSpace(space) + sumCount);
        }
        mESCPOS_9Pin.setFontBold(false);//默认不加粗
        mESCPOS_9Pin.scaleCharacters(0, 0);//标准字符
        mESCPOS_9Pin.lineFeed();

        // A rule follows only when isNum is true, which here means the final total line.
        if (isNum) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }


    /**
     * Groups each sale style's lines into SaleBeans keyed by colour and price, records each size's
     * cell text and the style totals, and resets and refills the sale totals and pack counters.
     */
    private ArrayList<SaleBean> prePrint() {
        allCount = 0;
        allSumPrice = 0D;
        hasBNum = false;
        bNum = 0;
        yNum = 0;

        ArrayList<SaleBean> names = new ArrayList<SaleBean>();
        // One SaleBean is made per style, in list order; printTablesDefault relies on that order
        // to pair beans with tables.
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {

            SaleBean saleBean = SaleBean.create().setName(saleOrderShowDetailClothingDTO.getClothingName()).setNum(saleOrderShowDetailClothingDTO.getClothingNo());
            names.add(saleBean);

            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            Integer count = 0;
            double sumPrice = 0;
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                // Lines with the same colour but different prices become separate rows, because
                // the price is part of the key.
                String key = saleOrderDetailClothingDTO.getColorName() + "♠" + saleOrderDetailClothingDTO.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(key);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(key);
                    saleBean.putSaleColorBean(key, saleColorBean);
                }

                // Pack lines are stored as "packs x per pack", for example 2x6, and other lines as
                // the plain quantity. The grid parses these strings back.
                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(saleOrderDetailClothingDTO.getSizeName(), saleOrderDetailClothingDTO.getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(saleOrderDetailClothingDTO.getSizeName(), String.valueOf(saleOrderDetailClothingDTO.getQty()));
                }

                count += saleOrderDetailClothingDTO.getQty();
                sumPrice += (saleOrderDetailClothingDTO.getPrice() * saleOrderDetailClothingDTO.getQty());
                // The size is added with a rank of sizeIndex plus 100000 times sizeGroupIndex; for
                // example, index 3 in group 2 gives 200003.
                saleBean.addSize(new IndexSize(saleOrderDetailClothingDTO.getSizeName(), saleOrderDetailClothingDTO.getSizeIndex() + 100000 * saleOrderDetailClothingDTO.getSizeGroupIndex()));

                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailClothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailClothingDTO.getQty();
                }
            }

            // Totals use the raw quantities and prices, not the cell strings.
            allCount += count;
            allSumPrice += sumPrice;

            // The amount and count are stored as formatted strings for the grid's subtotal line.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(String.valueOf(count));
        }
        return names;
    }

    /**
     * Same grouping for returned styles, except that amounts are negated and the totals go into
     * the return fields without being reset first.
     */
    private ArrayList<SaleBean> prePrintBack() {
        hasBNum = false;
        bNum = 0;
        yNum = 0;

        ArrayList<SaleBean> names = new ArrayList<SaleBean>();
        // Reads getBackClothingDTOList, so the sale list is left untouched.
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(saleOrderShowDetailClothingDTO.getClothingName()).setNum(saleOrderShowDetailClothingDTO.getClothingNo());
            names.add(saleBean);

            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            Integer count = 0;
            double sumPrice = 0;
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                String key = saleOrderDetailClothingDTO.getColorName() + "♠" + saleOrderDetailClothingDTO.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(key);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(key);
                    saleBean.putSaleColorBean(key, saleColorBean);
                }

                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(saleOrderDetailClothingDTO.getSizeName(), saleOrderDetailClothingDTO.getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(saleOrderDetailClothingDTO.getSizeName(), String.valueOf(saleOrderDetailClothingDTO.getQty()));
                }

                count += saleOrderDetailClothingDTO.getQty();
                // Each amount is negated, so the style and overall return amounts come out
                // negative.
                sumPrice += (saleOrderDetailClothingDTO.getPrice() * saleOrderDetailClothingDTO.getQty() * -1);
                saleBean.addSize(new IndexSize(saleOrderDetailClothingDTO.getSizeName(), saleOrderDetailClothingDTO.getSizeIndex() + 100000 * saleOrderDetailClothingDTO.getSizeGroupIndex()));

                if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailClothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailClothingDTO.getQty();
                }
            }

            // Adds to the existing return totals.
            allBackCount += count;
            allBackSumPrice += sumPrice;

            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(String.valueOf(count));
        }
        return names;
    }

    //打印抬头
    private void printHeader(int state) {
        // With an empty title, no header line is printed at all.
        if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(50, 38); //放大
            String head = "";
            // State 0 marks the bill as a draft by adding (草稿) to the title.
            if (state == 0) {
                head = detailBean.getBillTitle() + "(草稿)";
            } else {
                head = detailBean.getBillTitle();
            }
            // Centring: the padding is (78 minus the title width) halved with integer division;
            // for example, a title of width 20 gets 29 spaces.
            mESCPOS_9Pin.printText(PrintUtils.getSpace((78 - PrintUtils.getStringCharacterLength(head)) / 2) + head);
            mESCPOS_9Pin.scaleCharacters(0, 0);//标准字符
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.lineFeed();
        }
    }

    //打印底部
    private void printFooter() {
        // This is a string switch, so getPrintSys must not return null; a null value makes the
        // switch throw NullPointerException. Values other than those listed print no footer.
        switch (Tools.getPrintSys()) {
            // An empty value is handled like "1": only the shop footer, if one is set.
            case "":
            case "1":
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPrintFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                break;
            case "2":
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPersonFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                break;
            // "3" prints the shop footer and then the personal one, and "4" reverses that order;
            // either footer is skipped when it is empty.
            case "3":
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPrintFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPersonFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                break;
            // Each footer is followed by a line feed only when it is printed, so an empty footer
            // leaves no blank line.
            case "4":
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPersonFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mESCPOS_9Pin.printText(detailBean.getPrintFooter());
                    mESCPOS_9Pin.lineFeed();
                }
                break;
        }
    }

}
