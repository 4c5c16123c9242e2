/*
 * Prints a stock-out bill on a 9-pin ESC/P printer, one page for each bitmap in the supplied list.
 * The constructor fixes the page length and loads print settings into detailBean. printData then
 * lays out each page in order: the settings title, a counterparty line picked by out type, a
 * contact and bill-info line, the page bitmap, an optional stored picture, and a page counter,
 * then a form feed. The printSumPrice and printSumPrice2 helpers print bold total rows, positioned
 * by an array of column widths, and a big mode that scales the characters and inserts the style
 * count kNum.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Utils.CanvasUtils;
import com.fendario.print.Utils.HalfTone;

import java.io.File;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class OutPrintDsModelSkuMaker {


    private Context context;
    private StockOutSingleDTO saleOrderDetailDTO;
    ESCP mESCPOS_9Pin;
    List<Bitmap> mBitmap;
    protected PrintDetailBean detailBean;

    private boolean mPrintBackAll;
    private Integer allCount = 0;
    private Double allSumPrice = 0d;
    /**
     * Columns per row; in this class only printSumPrice2 pads against it.
     */
    int PageWidth = 100;//每行字符数
    /**
     * Reloaded from the settings at the start of every page in printData.
     */
    private int printXj = 0;//是否小计
    /**
     * Initialised from allCount and allSumPrice at construction, so both start at 0. They are
     * separate fields, so later changes to allCount do not reach them.
     */
    private Integer allBackCount = allCount;
    private Double allBackSumPrice = allSumPrice;


    boolean hasBNum = false;
    int bNum = 0;
    int yNum = 0;
    /**
     * Printed with a "款" suffix in the big total rows.
     */
    int kNum = 0;//款数

    public OutPrintDsModelSkuMaker(Context context, StockOutSingleDTO saleOrderDetailDTO, ESCP mESCPOS_9Pin, List<Bitmap> bitmaps) {
        this.mESCPOS_9Pin = mESCPOS_9Pin;
        // Sets the printer's page length to 33 lines before anything is printed, so each formFeed
        // in printData ends a page of that length.
        mESCPOS_9Pin.setPageLenLine(33);
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
        this.mBitmap = bitmaps;
        // Loads settings type 3. printData and printHeader dereference detailBean without a null
        // check.
        detailBean=Tools.getPrintData(3);
    }

    public void printData() {
        // allP is the total page count and n the 1-based current page; each bitmap fills exactly
        // one page.
        int allP = mBitmap.size();
        int n = 1;
        for (Bitmap bitmap : mBitmap) {
            printXj = detailBean.getPrintSmallCount();//是否打印小计

            printHeader(1);

            // Out type 1 prints the customer, 2 the supplier and 4 the warehouse. Any other type
            // prints no counterparty, and the following lineFeed leaves an empty line.
            if (saleOrderDetailDTO.getOutType() == 1) {
                mESCPOS_9Pin.setFontBold(true);
                mESCPOS_9Pin.scaleCharacters(40, 22);
                mESCPOS_9Pin.printText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
            } else if (saleOrderDetailDTO.getOutType() == 2) {
                mESCPOS_9Pin.setFontBold(true);
                mESCPOS_9Pin.scaleCharacters(40, 22);
                mESCPOS_9Pin.printText("供应商：" + saleOrderDetailDTO.getSupplyName());
            } else if (saleOrderDetailDTO.getOutType() == 4) {   //4: 仓库
                mESCPOS_9Pin.setFontBold(true);
                mESCPOS_9Pin.scaleCharacters(40, 22);
                mESCPOS_9Pin.printText("仓库：" + saleOrderDetailDTO.getDeptName());
            }
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.scaleCharacters(0, 0);
            // Type 2 shows the supplier mobile; every other type, including warehouse, shows the
            // customer phone. Only type 1 shows a salesperson; the rest print "---".
            mESCPOS_9Pin.printText("联系方式: " + (saleOrderDetailDTO.getOutType() == 2 ? saleOrderDetailDTO.getSupplyMobile() : saleOrderDetailDTO.getCsrCustomerTel()) + PrintUtils.getSpace(3));

            mESCPOS_9Pin.printText("销售员: " + (saleOrderDetailDTO.getOutType() == 1 ? saleOrderDetailDTO.getCustomerName() : "---") + PrintUtils.getSpace(3));

            mESCPOS_9Pin.printText("配货员: " + saleOrderDetailDTO.getSendName() + PrintUtils.getSpace(3));

            mESCPOS_9Pin.printText("时间: " + saleOrderDetailDTO.getOutDate() + PrintUtils.getSpace(3));
            mESCPOS_9Pin.printText("单号: " + saleOrderDetailDTO.getOutNo());
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.printBitmap(bitmap, 0, 0);


            // Read again on every page. An empty path, or a file that BitmapFactory cannot decode
            // (null), skips the extra picture.
            String picPath = SPUtil.getString("ds_iamge_filepath");
            if (StringUtil.isNotEmpty(picPath)) {

                File imageFile = new File(picPath);
                Bitmap picBitmap = BitmapFactory.decodeFile(picPath);
                if (picBitmap != null) {
                    mESCPOS_9Pin.lineFeed();
                    // The picture is passed through CanvasUtils.BackgroundWhite and then
                    // Floyd–Steinberg dithering, giving the black/white dot image the 9-pin bitmap
                    // print takes.
                    Bitmap blackWhiteBitmap = HalfTone.FloydSteinberg(CanvasUtils.BackgroundWhite(picBitmap));
                    mESCPOS_9Pin.printBitmap(blackWhiteBitmap, 0, 0);
                }

            }


            mESCPOS_9Pin.lineFeed();

            // Places the counter after 90 spaces; the second of three pages reads "第2页/共3页".
            mESCPOS_9Pin.printText(PrintUtils.getSpace(90) + "第" + n + "页/共" + allP + "页");
            n++;
            mESCPOS_9Pin.lineFeed();
            // The form feed ends the page, so the next bitmap starts on a new sheet.
            mESCPOS_9Pin.formFeed();
        }
    }


    protected String linkNameAndNum(String num, String str) {
        // The second argument comes first: ("A", "B") gives "B/A".
        return str + "/" + num;
    }

    /**
     * 打印合计
     */
    public void printSumPrice(String name, String value, double sumPrice, int cellWidth[], boolean last, boolean big) {
        // Formats the amount with DEFAULT_DECIMAL_FORMAT behind a "￥" sign and delegates to the
        // String overload.
        printSumPrice(name, value, "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice), cellWidth, last, big);
    }

    //分栏合计
    public void printSumPrice(String name, String value, String sumPrice, int cellWidth[], boolean last, boolean big) {
        mESCPOS_9Pin.setFontBold(true);
        if (big) {
            mESCPOS_9Pin.scaleCharacters(50, 26);
        } else {
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }
        if (big) {
            // cellWidth needs at least three entries. value is padded across the two columns
            // before the last, with 2 fewer in big mode. With widths {10,20,8,12,14,10} and value
            // "5" measuring 1, pad2 = 12+14-1-2 = 23.
            int pad2 = (cellWidth[cellWidth.length - 2] + cellWidth[cellWidth.length - 3]) - PrintUtils.getStringCharacterLength(value) - 2;
            String totalsText = value + PrintUtils.getSpace(pad2) + sumPrice;
            // The label is padded to the first three columns minus 4. The count then loses 10
            // spaces before it and is padded to 9 chars by Java length. If name+"：" measures 6,
            // pad is 38-6-4 = 28, giving 18 spaces, then "0款" and 7 spaces.
            int pad = cellWidth[0] + cellWidth[1] + cellWidth[2] - PrintUtils.getStringCharacterLength(name + "：") - 4;

            String s = kNum + "款";
            mESCPOS_9Pin.printText(name + "：" + PrintUtils.getSpace(pad - 10) + s + PrintUtils.getSpace(9 - s.length()) + totalsText);
        } else {
            int pad2 = (cellWidth[cellWidth.length - 2] + cellWidth[cellWidth.length - 3]) - PrintUtils.getStringCharacterLength(value);
            String totalsText = value + PrintUtils.getSpace(pad2) + sumPrice;
            int pad = cellWidth[0] + cellWidth[1] + cellWidth[2] - PrintUtils.getStringCharacterLength(name + "：");
            mESCPOS_9Pin.printText(name + "：" + PrintUtils.getSpace(pad) + totalsText);
        }
        // Restores normal weight and scale before the line feed, so later text is not printed bold
        // or enlarged.
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.scaleCharacters(0, 0);
        mESCPOS_9Pin.lineFeed();
        // When last is set, a dashed separator follows the row.
        if (last) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }

    //分栏合计，金额靠右对齐到最后三栏
    public void printSumPrice2(String name, String value, double sumPrice, int cellWidth[], boolean last, boolean big) {
        printSumPrice2(name, value, "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice), cellWidth, last, big);
    }

    //分栏合计，金额靠右对齐到最后三栏
    public void printSumPrice2(String name, String value, String sumPrice, int cellWidth[], boolean last, boolean big) {
        mESCPOS_9Pin.setFontBold(true);
        if (big) {
            mESCPOS_9Pin.scaleCharacters(50, 26);
        } else {
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }
        if (big) {
            // value and the amount together span the last three columns, which pushes the amount
            // to the right edge of the final column. With last widths 12,14,10 and value+sumPrice
            // measuring 7, pad2 = 36-7 = 29.
            int pad2 = (cellWidth[cellWidth.length - 2] + cellWidth[cellWidth.length - 3] + cellWidth[cellWidth.length - 1]) - PrintUtils.getStringCharacterLength(value + sumPrice);
            String totalsText = value + PrintUtils.getSpace(pad2) + sumPrice;
            int pad = PageWidth - PrintUtils.getStringCharacterLength(name + "：" + totalsText) - 6;

            String s = kNum + "款";
            mESCPOS_9Pin.printText(name + "：" + PrintUtils.getSpace(pad - 10) + s + PrintUtils.getSpace(9 - s.length()) + totalsText);
        } else {
            int pad2 = (cellWidth[cellWidth.length - 2] + cellWidth[cellWidth.length - 3] + cellWidth[cellWidth.length - 1]) - PrintUtils.getStringCharacterLength(value + sumPrice);
            String totalsText = value + PrintUtils.getSpace(pad2) + sumPrice;
            // The label is padded against the 100-column PageWidth rather than the cells. If name
            // + "：" + totalsText measures 40, pad is 60. Big mode takes 6 more off.
            int pad = PageWidth - PrintUtils.getStringCharacterLength(name + "：" + totalsText);
            mESCPOS_9Pin.printText(name + "：" + PrintUtils.getSpace(pad) + totalsText);

        }
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.scaleCharacters(0, 0);
        mESCPOS_9Pin.lineFeed();
        if (last) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }


    /**
     * Prints nothing when the settings title is empty. A billsStatus of 0 adds a draft suffix;
     * printData always passes 1.
     */
    private void printHeader(int billsStatus) {

        if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(50, 38);
            String s;
            if (billsStatus == 0) {
                s = detailBean.getBillTitle() + "(草稿)";
            } else {
                s=detailBean.getBillTitle();
            }
            // Centres the scaled title in 78 columns: a title measuring 18 gets (78-18)/2 = 30
            // leading spaces.
            mESCPOS_9Pin.printText(PrintUtils.getSpace((78 - PrintUtils.getStringCharacterLength(s)) / 2) + s);
            mESCPOS_9Pin.scaleCharacters(0, 0);
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.lineFeed();
        }
    }

    private void printFooter() {
        // "" and "1" print the shop footer, "2" the personal footer, "3" shop then personal, "4"
        // personal then shop; other values print none. Empty footers are skipped in every case.
        switch (Tools.getPrintSys()) {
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
            default:
                break;
        }
    }





}
