/*
 * Builds label-printer command streams for stock-out records, send addresses, goods barcode labels
 * and prerendered bitmaps, and sends them over a Bluetooth port. Each public entry point calls one
 * private builder. The builder fills a new LabelCommand with setup commands, then text, boxes,
 * bars, QR codes and barcodes at fixed dot coordinates, then a print command, and returns the byte
 * vector. The entry point writes that vector with writeDataImmediately and closes the port; all
 * entry points except printAddress first wait four seconds. The stock-out builders each look up
 * the current shop's TbdShowSettingDTO from the app's base data, and its flags, each compared with
 * 1, decide which blocks are drawn.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintUtils;
import am.util.printer.jb.BluetoothPort;
import am.util.printer.jb.EscCommand;
import am.util.printer.jb.LabelCommand;
import am.util.printer.jb.LabelCommand.EEC;
import am.util.printer.jb.LabelCommand.FONTMUL;
import am.util.printer.jb.LabelCommand.FONTTYPE;
import am.util.printer.jb.LabelCommand.ROTATION;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.print.CustomerPrintSettingCodeDTO;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * Printing goes through the static entry points; each private builder starts a fresh LabelCommand
 * and returns its bytes without keeping anything between calls, so two labels never share buffered
 * commands.
 */
public class JBDataMaker {
    protected PrintDetailBean detailBean;

    /**
     * Picks the layout from getMouldName(). Values 0 and 2 call the 100 by 150 builders
     * getLabel150 and getLabel150Big. Values 1 and 3 call the 100 by 100 builders getLabel and
     * getLabelDetail. Value 4 calls getLabel150BigNoQRcode, the 100 by 150 layout without the QR
     * row. A failed write is logged by its message only, and the method still waits and closes the
     * port, so the caller gets no error back.
     */
    public static void print(BluetoothPort serialPort, StockOutSingleDTO printData, PrintDetailBean printDetailBean) {
        Vector<Byte> printbitmap = null;
        switch (printDetailBean.getMouldName()) {
            case 0:
                printbitmap = getLabel150(printData, printDetailBean);
                break;
            case 1:
                printbitmap = getLabel(printData, printDetailBean);
                break;
            case 2:
                printbitmap = getLabel150Big(printData, printDetailBean);
                break;
            case 3:
                printbitmap = getLabelDetail(printData, printDetailBean);
                break;
            case 4:
                printbitmap = getLabel150BigNoQRcode(printData, printDetailBean);
                break;
            default:
                break;
        }
        try {
            // The length passed is the vector's own size, so the whole command stream built by the
            // chosen builder goes out in one call starting at offset 0.
            serialPort.writeDataImmediately(printbitmap, 0, printbitmap.size());
        } catch (IOException e) {
            LogUtil.w("JBTieBaoDanDataMaker：", e.getMessage());
        }
        try {
            // The pause comes after the write returns and before closePort, so the connection
            // stays up for four seconds while the printer takes the data; an interrupt only prints
            // its trace and the port is still closed below.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Closing here means each call uses up the port it was given; the next print needs a port
        // that is open again.
        serialPort.closePort();
    }

    /**
     * Sends a bitmap that the caller has already rendered instead of drawing fields. The label
     * height follows the same mould numbers as print(): 100 for moulds 1 and 3, which print()
     * sends to the 100 by 100 builders, and 150 for any other value. For example, mould 4 gives
     * 150.
     */
    public static void printImg(BluetoothPort serialPort, StockOutSingleDTO printData, PrintDetailBean printDetailBean, Bitmap bitmap) {
        Vector<Byte> printbitmap = null;
        // The ternary repeats the mould-to-height mapping used by print(), so a new mould number
        // added there also needs its height chosen here.
        printbitmap = getLabelImg(printData, printDetailBean, bitmap, printDetailBean.getMouldName() == 1 || printDetailBean.getMouldName() == 3 ? 100 : 150);
        try {
            serialPort.writeDataImmediately(printbitmap, 0, printbitmap.size());
        } catch (IOException e) {
            LogUtil.w("JBTieBaoDanDataMaker：", e.getMessage());
        }
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        serialPort.closePort();
    }

    /**
     * Prints one send-address label from a SendAddressBean. It does the same write as the other
     * entry points, but closes the port straight after the write with no pause.
     */
    public static void printAddress(BluetoothPort serialPort, SendAddressBean printData) {
        Vector<Byte> printbitmap = null;
        printbitmap = getLabelAddress(printData);
        try {
            serialPort.writeDataImmediately(printbitmap, 0, printbitmap.size());
        } catch (IOException e) {
            LogUtil.w("JBTieBaoDanDataMaker：", e.getMessage());
        }
        // There is no sleep before this close, unlike print, printImg and printBarCode, so the
        // port is released as soon as writeDataImmediately returns or fails.
        serialPort.closePort();
    }

    /**
     * Prints goods labels for every item carried by the event. Only the event is passed, because
     * getLabelBarCode reads its own paper and field settings. The write, four-second wait and
     * close follow the same order as print().
     */
    public static void printBarCode(BluetoothPort serialPort, BarCodePrintEvent event) {
        Vector<Byte> printbitmap = null;
        printbitmap = getLabelBarCode(event);
        try {
            serialPort.writeDataImmediately(printbitmap, 0, printbitmap.size());
        } catch (IOException e) {
            LogUtil.w("JBTieBaoDanDataMaker：", e.getMessage());
        }
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        serialPort.closePort();
    }

    /**
     * Builds the 100 by 100 layout, where every block sits at a fixed y. A block whose flag is off
     * leaves a blank band instead of moving later blocks up. The title is centred at x = 408 −
     * (width / 4) × 48 at double size. Integer division moves it in steps of four width units:
     * width 8 gives 312, width 6 gives 360. From the top down the blocks are: customer, divider,
     * address, remark, quantity summary, divider, shop address, the staff and time grid, and a
     * bottom row of QR codes, shot number and vertical captions.
     */
    private static Vector<Byte> getLabel(StockOutSingleDTO outDTO, PrintDetailBean detailBean) {

        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(100, 100);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(2);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // The first display setting whose shop id equals the current shop's id is used. Without
        // one every flag reads off.
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                // This line runs only when a non-empty settings list exists. The current shop DTO
                // and its shop id must then be non-null, because the id is the receiver of equals.
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSetting : mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSetting.getShopId())) {
                        tbdShowSettingDTO = tbdShowSetting;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        //打印标题
        tsc.addText(408 - PrintUtils.getStringCharacterLength(detailBean.getBillTitle()) / 4 * 48, 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                detailBean.getBillTitle());

        // With getShowKhdh() equal to 1 the phone follows the name after three spaces. Otherwise
        // only the name is printed.
        String customer = tbdShowSettingDTO.getShowKhdh() == 1 ? outDTO.getCsrCustomerName() + "   " + outDTO.getCsrCustomerTel() : outDTO.getCsrCustomerName();
        // A customer text wider than 30 is cut to width 29 and given "..." on the single line at y
        // 100, so this block never takes a second line. For example, a name and phone of width 40
        // prints its first 29 units followed by the dots.
        if (PrintUtils.getStringCharacterLength(customer) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(customer, 29);

            tsc.addText(50, 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[0] + "...");
        } else {
            tsc.addText(50, 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    customer);
        }

        tsc.addText(48, 150, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                "-----------------------------------------------------------");

        String outAdress = outDTO.getOutAdress();
        // An address wider than 30 wraps into two lines. result[0] is the head that fits width 30
        // and goes at y 170; result[1] is the remainder and goes 60 dots lower at y 230. The
        // remainder is not cut again, so a very long address puts its whole tail on the second
        // line.
        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            tsc.addText(50, 170, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[0]);
            tsc.addText(50, 230, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[1]);
        } else {
            tsc.addText(50, 170, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    outAdress);
        }

        // The remark is assembled from up to three parts. For example, with both flags on, payMsg
        // "A", payRemark "B" and remark "C" give "A；B/C". With only getShowBz() on and no
        // payRemark, only remark is added.
        String showBz = "";
        // getPayMsg() is added only when getShowFkqk() is 1 and the message is non-empty. The
        // full-width "；" keeps it apart from the remarks that follow.
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(outDTO.getPayMsg())) {
            showBz += outDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            // With both remarks present they are joined by "/"; with only payRemark present it
            // stands alone. Any other case falls to the last branch, which appends getRemark() as
            // returned.
            if (!StringUtil.isEmpty(outDTO.getPayRemark()) && !StringUtil.isEmpty(outDTO.getRemark())) {
                showBz += outDTO.getPayRemark() + "/" + outDTO.getRemark();
            } else if (!StringUtil.isEmpty(outDTO.getPayRemark())) {
                showBz += outDTO.getPayRemark();
            } else {
                showBz += outDTO.getRemark();
            }
        }
        String text = "备注：" + showBz;
        // The width check includes the "备注：" prefix. Past 50 at single size the text wraps:
        // result[0] goes at y 280 and result[1] at y 310, only 30 dots apart because this font is
        // smaller than the address font.
        if (PrintUtils.getStringCharacterLength(text) > 50) {
            String[] result = PrintUtils.substringToWidthWithoutDot(text, 50);
            tsc.addText(50, 280, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    result[0]);
            tsc.addText(50, 310, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    result[1]);
        } else {
            tsc.addText(50, 280, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    text);
        }


        String itemUnit = "件";
        // The unit defaults to "件" and is replaced only by a non-empty getClothingUnit(), so every
        // quantity in the summary below uses the same unit.
        if (!StringUtil.isEmpty(detailBean.getClothingUnit())) {
            itemUnit = detailBean.getClothingUnit();
        }

        if (tbdShowSettingDTO.getShowKdqh() == 1) {
            StringBuilder orderStr = new StringBuilder();
            // The counts from outDTO are appended as they are. For example, order 10, count 2, out
            // 4 and dif 6 with the default unit give 开单10件，本次是第2次配货配了4件、还欠6件. The line has no
            // width check, so a long one is drawn in full.
            orderStr.append("开单")
                    .append(outDTO.getOrderQty())
                    .append(itemUnit)
                    .append("，本次是第")
                    .append(outDTO.getDisCount())
                    .append("次配货配了")
                    .append(outDTO.getOutQty())
                    .append(itemUnit)
                    .append("、还欠")
                    .append(outDTO.getDifQty())
                    .append(itemUnit);

            tsc.addText(50, 350, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    orderStr.toString());
        }

        // This divider is fixed at y 430 whether or not the summary above was drawn, so the lower
        // half of the label keeps the same place for every flag setting.
        tsc.addText(48, 430, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                "-----------------------------------------------------------");

        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            // The shop address uses the TST16_CHINEST font at triple size and is not width-checked
            // or wrapped, unlike the customer address above.
            tsc.addText(50, 470, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_3,
                    outDTO.getShopAdress());
        }

        if (tbdShowSettingDTO.getShowPhy() == 1) {
            // The staff and time fields form a two-column grid: the left column is at x 50 and the
            // right column at x 430, with rows at 550 and 590. Each cell has its own flag, so any
            // cell can be blank while its neighbours print.
            tsc.addText(50, 550, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "配 货 员:" + outDTO.getSendName());
        }

        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            tsc.addText(50, 590, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "配货时间:" + outDTO.getOutDate());
        }

        if (tbdShowSettingDTO.getShowXsy() == 1) {
            tsc.addText(430, 550, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "销 售 员:" + outDTO.getCustomerName());
        }

        if (tbdShowSettingDTO.getShowXssj() == 1) {
            tsc.addText(430, 590, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "销售时间:" + outDTO.getOrderDate());
        }

        if (tbdShowSettingDTO.getShowEwm() == 1) {
            // The first QR code encodes getOfficialAccounts() at x 50 with cell size 4. Beside it,
            // single characters are stacked at x 190 (30 dots apart) and x 220 (25 dots apart) so
            // the captions read top to bottom, and the ︵ and ︶ glyphs bracket the second column.
            tsc.addQRCode(50, 640, EEC.LEVEL_L, 4, ROTATION.ROTATION_0, detailBean.getOfficialAccounts());

            tsc.addText(190, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "微");
            tsc.addText(190, 670, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "信");
            tsc.addText(190, 700, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "查");
            tsc.addText(190, 730, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            tsc.addText(220, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(220, 665, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "客");
            tsc.addText(220, 690, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "户");
            tsc.addText(220, 715, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(220, 740, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
        }

        if (tbdShowSettingDTO.getShowJh() == 1) {
            // The shot number is drawn at triple size at x 310 in the same row as the two QR
            // codes, between them.
            tsc.addText(310, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_3,
                    outDTO.getShotNo());
        }

        if (tbdShowSettingDTO.getShowTxm() == 1) {
            // Two more vertical caption columns go at x 560 and x 590. They are followed by a
            // cell-size-5 QR code of getOutNo() at x 630, so scanning that code yields the
            // stock-out number.
            tsc.addText(560, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(560, 665, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "档");
            tsc.addText(560, 690, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "口");
            tsc.addText(560, 715, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(560, 740, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
            tsc.addText(590, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "扫");
            tsc.addText(590, 670, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "码");
            tsc.addText(590, 700, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "送");
            tsc.addText(590, 730, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            tsc.addQRCode(630, 640, EEC.LEVEL_L, 5, ROTATION.ROTATION_0, outDTO.getOutNo());
        }

        // 打印标签
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);
        // The addPrint just above takes its count from getTotalprintnum() when that is above zero
        // and uses 1 otherwise, so zero or a negative count still prints one label. The returned
        // vector holds every queued command in the order it was added.
        return tsc.getCommand();
    }

    /**
     * Builds the same fixed 100 by 100 layout as getLabel, with the same title formula and
     * positions. The only difference is the block at y 350: when getShowPhqk() is 1 it lists the
     * shipped items, in place of getLabel's getShowKdqh() quantity summary. Because every other
     * block matches getLabel line for line, a change to the shared part usually has to be made in
     * both methods.
     */
    private static Vector<Byte> getLabelDetail(StockOutSingleDTO outDTO, PrintDetailBean detailBean) {

        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(100, 100);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(2);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // Same shop lookup as getLabel: the first entry whose shop id matches is used, and with no
        // match a new TbdShowSettingDTO takes its place.
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSetting : mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSetting.getShopId())) {
                        tbdShowSettingDTO = tbdShowSetting;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        //打印标题
        tsc.addText(408 - PrintUtils.getStringCharacterLength(detailBean.getBillTitle()) / 4 * 48, 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                detailBean.getBillTitle());

        String customer = tbdShowSettingDTO.getShowKhdh() == 1 ? outDTO.getCsrCustomerName() + "   " + outDTO.getCsrCustomerTel() : outDTO.getCsrCustomerName();
        if (PrintUtils.getStringCharacterLength(customer) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(customer, 29);

            tsc.addText(50, 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[0] + "...");
        } else {
            tsc.addText(50, 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    customer);
        }

        tsc.addText(48, 150, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                "-----------------------------------------------------------");

        String outAdress = outDTO.getOutAdress();
        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            // As in getLabel, the second address line is placed 60 dots below the first at double
            // size and is not wrapped further.
            tsc.addText(50, 170, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[0]);
            tsc.addText(50, 230, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    result[1]);
        } else {
            tsc.addText(50, 170, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                    outAdress);
        }

        // The remark text is built exactly as in getLabel, from getPayMsg() and the two remark
        // fields under the same two flags.
        String showBz = "";
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(outDTO.getPayMsg())) {
            showBz += outDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (!StringUtil.isEmpty(outDTO.getPayRemark()) && !StringUtil.isEmpty(outDTO.getRemark())) {
                showBz += outDTO.getPayRemark() + "/" + outDTO.getRemark();
            } else if (!StringUtil.isEmpty(outDTO.getPayRemark())) {
                showBz += outDTO.getPayRemark();
            } else {
                showBz += outDTO.getRemark();
            }
        }
        String text = "备注：" + showBz;
        if (PrintUtils.getStringCharacterLength(text) > 50) {
            String[] result = PrintUtils.substringToWidthWithoutDot(text, 50);
            tsc.addText(50, 280, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    result[0]);
            tsc.addText(50, 310, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    result[1]);
        } else {
            tsc.addText(50, 280, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    text);
        }


        // The unit is resolved here, but this layout has no quantity summary, so nothing below
        // uses it.
        String itemUnit = "件";
        if (!StringUtil.isEmpty(detailBean.getClothingUnit())) {
            itemUnit = detailBean.getClothingUnit();
        }

        if (tbdShowSettingDTO.getShowPhqk() == 1) {
            // Flattens every style and its colour-size entries into one text stream. The stream is
            // cut into lines whenever the width passes 35. The cut happens after the piece that
            // crossed the limit, so a stored line can be wider than 35.
            StringBuilder outStr = new StringBuilder();
            List<String> outStrs = new ArrayList<>();
            for (StockOutShowDetailDTO stockOutShowDetailDTO : outDTO.getDetailDTOList()) {
                // Each style starts with its clothing number and a space. For example, style A1
                // with entries red*M-2 and red*L-3 yields "A1 red*M-2 red*L-3; ".
                outStr.append(stockOutShowDetailDTO.getClothingNo()).append(" ");

                // The width is checked right after the clothing number, so a number can close one
                // line while its entries start the next.
                if (PrintUtils.getStringCharacterLength(outStr.toString()) > 35) {
                    outStrs.add(outStr.toString());
                    outStr.setLength(0);
                }

                List<StockOutDetailDTO> stockOutDetailDTOList = stockOutShowDetailDTO.getStockOutDetailDTOList();
                boolean first = true;
                int detailSize = stockOutDetailDTOList.size();
                int currentIndex = 0;
                for (StockOutDetailDTO stockOutDetailDTO : stockOutDetailDTOList) {
                    // The flag puts a space only between entries of the same style; the first
                    // entry follows directly after the space already appended with the clothing
                    // number.
                    if (first) {
                        first = false;
                    } else {
                        outStr.append(" ");
                    }

                    outStr.append(stockOutDetailDTO.getColorName()).append("*");
                    outStr.append(stockOutDetailDTO.getSizeName()).append("-");
                    outStr.append(stockOutDetailDTO.getPrintOutQty());
                    // Only the style's last entry gets "; ", which separates styles in the stream.
                    // A style with an empty entry list contributes just its number and space.
                    if (currentIndex == detailSize - 1) {
                        outStr.append("; ");
                    }
                    currentIndex++;

                    // The width is checked again after each entry, so a line breaks only on an
                    // entry or number boundary, never in the middle of one.
                    if (PrintUtils.getStringCharacterLength(outStr.toString()) > 35) {
                        outStrs.add(outStr.toString());
                        outStr.setLength(0);
                    }
                }
            }

            // The unfinished tail is added without a check, so outStrs is never empty and the
            // drawing loop below has at least one line.
            outStrs.add(outStr.toString());
            // 最多打印两行，行数超出时第二行末尾加省略号
            int y = 350;
            // currentIndex counts the lines already drawn. For example, with four stored lines,
            // line one goes at y 350 and line two plus "..." at y 385. With exactly two stored
            // lines, both print unchanged.
            int currentIndex = 0;
            for (String detailLine : outStrs) {
                if (currentIndex == 1 && outStrs.size() > 2) {
                    tsc.addText(50, y, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                            detailLine + "...");
                } else {
                    tsc.addText(50, y, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                            detailLine);
                }
                y += 35;
                currentIndex++;
                // The loop stops after the second drawn line, so lines from index 2 onward never
                // reach the label.
                if (currentIndex > 1) {
                    break;
                }
            }
        }

        // From this divider down, the positions and flags match getLabel exactly.
        tsc.addText(48, 430, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                "-----------------------------------------------------------");

        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            tsc.addText(50, 470, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_3,
                    outDTO.getShopAdress());
        }

        if (tbdShowSettingDTO.getShowPhy() == 1) {
            tsc.addText(50, 550, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "配 货 员:" + outDTO.getSendName());
        }

        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            tsc.addText(50, 590, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "配货时间:" + outDTO.getOutDate());
        }

        if (tbdShowSettingDTO.getShowXsy() == 1) {
            tsc.addText(430, 550, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "销 售 员:" + outDTO.getCustomerName());
        }

        if (tbdShowSettingDTO.getShowXssj() == 1) {
            tsc.addText(430, 590, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "销售时间:" + outDTO.getOrderDate());
        }

        if (tbdShowSettingDTO.getShowEwm() == 1) {
            // Same QR code and vertical caption arrangement as getLabel, at the same coordinates,
            // with row tops at y 640.
            tsc.addQRCode(50, 640, EEC.LEVEL_L, 4, ROTATION.ROTATION_0, detailBean.getOfficialAccounts());

            tsc.addText(190, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "微");
            tsc.addText(190, 670, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "信");
            tsc.addText(190, 700, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "查");
            tsc.addText(190, 730, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            tsc.addText(220, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(220, 665, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "客");
            tsc.addText(220, 690, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "户");
            tsc.addText(220, 715, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(220, 740, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
        }

        if (tbdShowSettingDTO.getShowJh() == 1) {
            // The shot number again sits at x 310 and triple size, between the two QR codes.
            tsc.addText(310, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_3,
                    outDTO.getShotNo());
        }

        if (tbdShowSettingDTO.getShowTxm() == 1) {
            tsc.addText(560, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(560, 665, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "档");
            tsc.addText(560, 690, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "口");
            tsc.addText(560, 715, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(560, 740, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
            tsc.addText(590, 640, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "扫");
            tsc.addText(590, 670, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "码");
            tsc.addText(590, 700, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "送");
            tsc.addText(590, 730, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            // The scan code encodes getOutNo() at cell size 5 and x 630, matching getLabel.
            tsc.addQRCode(630, 640, EEC.LEVEL_L, 5, ROTATION.ROTATION_0, outDTO.getOutNo());
        }

        // 打印标签
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);
        // As in getLabel, the count passed to addPrint falls back to 1 when getTotalprintnum() is
        // zero or negative.
        return tsc.getCommand();
    }


    /**
     * Builds a 100 by 150 layout in which a cursor, labelOffy, flows down through the address and
     * remark blocks. A box of fixed height 310 follows, and everything below the box is placed
     * from the box's precomputed end, not from what was drawn inside it. The title is centred at x
     * = 358 − (width / 4) × 48 at triple size; width 8 gives x 262. The item lines are wrapped
     * before any drawing, so they are ready to fill the box later.
     */
    private static Vector<Byte> getLabel150(StockOutSingleDTO outDTO, PrintDetailBean detailBean) {
        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(100, 150);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(2);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // Same shop settings lookup as the 100 by 100 builders.
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSetting : mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSetting.getShopId())) {
                        tbdShowSettingDTO = tbdShowSetting;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        StringBuilder outStr = new StringBuilder();
        List<String> outStrs = new ArrayList<>();
        // This is the same item-line builder as getLabelDetail, but with a width limit of 45
        // because this label is wider.
        for (StockOutShowDetailDTO stockOutShowDetailDTO : outDTO.getDetailDTOList()) {
            outStr.append(stockOutShowDetailDTO.getClothingNo()).append(" ");

            if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                outStrs.add(outStr.toString());
                outStr.setLength(0);
            }

            List<StockOutDetailDTO> stockOutDetailDTOList = stockOutShowDetailDTO.getStockOutDetailDTOList();
            boolean first = true;
            int detailSize = stockOutDetailDTOList.size();
            int currentIndex = 0;
            for (StockOutDetailDTO stockOutDetailDTO : stockOutDetailDTOList) {
                if (first) {
                    first = false;
                } else {
                    outStr.append(" ");
                }

                outStr.append(stockOutDetailDTO.getColorName()).append("*");
                outStr.append(stockOutDetailDTO.getSizeName()).append("-");
                outStr.append(stockOutDetailDTO.getPrintOutQty());
                if (currentIndex == detailSize - 1) {
                    outStr.append("; ");
                }
                currentIndex++;

                if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                    outStrs.add(outStr.toString());
                    outStr.setLength(0);
                }
            }
        }

        // The tail line is kept even when empty, so the box loops below always have at least one
        // entry to draw.
        outStrs.add(outStr.toString());

        //打印标题
        tsc.addText(358 - PrintUtils.getStringCharacterLength(detailBean.getBillTitle()) / 4 * 48, 10, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_3,
                detailBean.getBillTitle());


        //第2行   姓名
        int labelOffx = 50;
        // The name row starts at y 80 at triple size; the phone, when drawn, shares this row.
        int labelOffy = 80;

        tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                outDTO.getCsrCustomerName());

        //第2行   姓名   后面是电话
        if (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(outDTO.getCsrCustomerTel())) {
            // The phone starts after the name: 36 dots per width unit of the name plus a 10-dot
            // gap, and 26 dots lower in a different font. For example, name width 6 gives x = 50 +
            // 216 + 10 = 276.
            tsc.addText(labelOffx + PrintUtils.getStringCharacterLength(outDTO.getCsrCustomerName()) * 36 + 10, labelOffy + 26, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getCsrCustomerTel());
        }


        //分隔符------------------------------------
        tsc.addText(48, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "-----------------------------------------------------------");


        //第3行   地址
        labelOffx = 50;
        // The address starts at y 170 under the divider at 150.
        labelOffy = 170;

        String outAdress = outDTO.getOutAdress();
        // Past width 30 the address wraps into two lines, the second 70 dots below the first.
        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);
            tsc.addText(labelOffx, labelOffy + 70, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            // After a two-line address the cursor ends at 240; after a single line it ends at 220.
            // The remark then moves down by the same amount.
            labelOffy += 70;
        } else {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    outAdress);

            labelOffy += 50;
        }


        //备注：-------------------
        labelOffx = 50;
        // The remark sits 70 below the cursor, so it lands at 310 after a two-line address and at
        // 290 after a single line.
        labelOffy = labelOffy + 70;

        String showBz = "";
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(outDTO.getPayMsg())) {
            showBz += outDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (!StringUtil.isEmpty(outDTO.getPayRemark()) && !StringUtil.isEmpty(outDTO.getRemark())) {
                showBz += outDTO.getPayRemark() + "/" + outDTO.getRemark();
            } else if (!StringUtil.isEmpty(outDTO.getPayRemark())) {
                showBz += outDTO.getPayRemark();
            } else {
                showBz += outDTO.getRemark();
            }
        }
        String text = "备注：" + showBz;
        if (PrintUtils.getStringCharacterLength(text) > 44) {
            String[] result = PrintUtils.substringToWidthWithoutDot(text, 44);
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            tsc.addText(labelOffx, labelOffy + 50, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            labelOffy += 50;
        } else {
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    text);

            labelOffy += 50;
        }

        String itemUnit = "件";
        if (!StringUtil.isEmpty(detailBean.getClothingUnit())) {
            itemUnit = detailBean.getClothingUnit();
        }
        // The quantity summary is split into two strings, orderStr and outQtyStr, because here
        // they print on separate double-size lines inside the box.
        String orderStr = "开单" + outDTO.getOrderQty() +
                itemUnit +
                ",本次是第" +
                outDTO.getDisCount() +
                "次配货";
        String outQtyStr = "配了" + outDTO.getOutQty() +
                itemUnit +
                "，还欠" +
                outDTO.getDifQty() +
                itemUnit;


        //产品信息框
        int boxHeight = 310;

        labelOffx = 50;
        // The box top is the cursor plus 60. For example, a cursor of 340 gives a top of 400,
        // which makes afterBoxY 760 and detailLimitY 690.
        labelOffy = labelOffy + 60;

        // 框下方内容的起始位置
        int afterBoxY = labelOffy + 50 + boxHeight;
        // 明细行到达此位置后不再继续打印，并在末尾打印省略号
        int detailLimitY = labelOffy + boxHeight - 20;
        // Each single-size item line takes 28 dots; this step is also used to find the y of the
        // last drawn line when placing the dots.
        int font2LineHeight = 28;

        // Every branch draws the same box, from x 50 to 760 and from the top to top + 310; the two
        // flags only change what goes inside it. Trace with a top of 400 and both flags on:
        // orderStr at 410, outQtyStr at 460, the divider at 512, and item lines from 532 every 28
        // dots. After the line at 672 the cursor reaches 700, which is past the limit of 690, so
        // at most six item lines are drawn.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            labelOffy += 50;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    outQtyStr);
            labelOffy += 52;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                // The check follows each drawn line. When the cursor reaches the limit, "..." is
                // drawn at x 750 on the y of the line just drawn (cursor minus 28) and the loop
                // ends.
                if (labelOffy >= detailLimitY) {
                    tsc.addText(750, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            // With only getShowKdqh() on, both summary lines and a divider at +52 are drawn but no
            // item lines. The divider's y is computed inline, so the cursor is not moved.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            labelOffy += 50;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    outQtyStr);
            tsc.addText(labelOffx, labelOffy + 52, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {
            // With only getShowPhqk() on, a single line with the shipped count replaces the two
            // summary lines, and the item lines begin 52 dots higher than in the first branch.
            // They therefore have more room before the same limit.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "本次配货配了" + outDTO.getOutQty() + itemUnit);
            labelOffy += 52;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                if (labelOffy >= detailLimitY) {
                    tsc.addText(750, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else {
            // With both flags off, the frame, an empty text command and the divider are still
            // drawn, so the box outline appears on every label.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "");
            tsc.addText(labelOffx, labelOffy + 52, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        }


        labelOffx = 50;
        // Content below the box restarts from afterBoxY, which lies 50 dots below the box bottom.
        // Its place therefore does not depend on how many item lines were drawn; for example, a
        // top of 400 gives 770 here.
        labelOffy = afterBoxY + 10;

        //取货地址
        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "档口:" + outDTO.getShopAdress());
        }
        // The cursor moves 40 and then 50 past the shop line whether or not that line was drawn,
        // so the staff row keeps its place. For example, 770 becomes 860.
        labelOffy += 40;


        labelOffy = labelOffy + 50;

        //配货人    销售员     所在不分隔一行
        if (tbdShowSettingDTO.getShowPhy() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配 货 员:" + outDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销 售 员:" + outDTO.getCustomerName());
        }

        // The time row is 40 below the staff row, using the same two-column grid at x 50 and x 430
        // as the 100 by 100 layouts.
        labelOffy = labelOffy + 40;

        //配货时间       销售时间 所在不分隔一行
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配货时间:" + outDTO.getOutDate());
        }

        if (tbdShowSettingDTO.getShowXssj() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销售时间:" + outDTO.getOrderDate());
        }


        //二维码 客用 接号 档口 扫码送货
        labelOffy = labelOffy + 90;
        // This row starts 90 below the time row; in the trace that is 990. The caption glyphs step
        // 30 and 25 dots from it, as in the fixed layout but relative to the cursor.
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            tsc.addQRCode(50, labelOffy, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, detailBean.getOfficialAccounts());

            tsc.addText(190, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "微");
            tsc.addText(190, labelOffy + 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "信");
            tsc.addText(190, labelOffy + 60, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "查");
            tsc.addText(190, labelOffy + 90, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            tsc.addText(220, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(220, labelOffy + 25, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "客");
            tsc.addText(220, labelOffy + 50, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "户");
            tsc.addText(220, labelOffy + 75, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(220, labelOffy + 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
        }

        // The shot number is shifted 20 down from the row top, so its triple-size text sits within
        // the height of the QR codes beside it.
        if (tbdShowSettingDTO.getShowJh() == 1) {
            //接号
            tsc.addText(310, labelOffy + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getShotNo());
        }

        // The caption columns sit at x 580 and 610 and the scan code at x 650, each 20 to 30 dots
        // further right than in the 100 by 100 layouts.
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            tsc.addText(580, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(580, labelOffy + 25, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "档");
            tsc.addText(580, labelOffy + 50, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "口");
            tsc.addText(580, labelOffy + 75, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(580, labelOffy + 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
            tsc.addText(610, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "扫");
            tsc.addText(610, labelOffy + 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "码");
            tsc.addText(610, labelOffy + 60, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "送");
            tsc.addText(610, labelOffy + 90, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");

            tsc.addQRCode(650, labelOffy, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, outDTO.getOutNo());
        }


        //底部技术支持信息
        tsc.addBar(labelOffx, 1148, 780, 1);
        // The footer line sits at a fixed y 1155, under a 1-dot bar at y 1148 that starts at x 50
        // and is 780 wide. Both ignore the cursor. The text ends with the value from getmKfwx().
        tsc.addText(labelOffx, 1155, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "星河科技提供技术支持-Android       星河客服微信:" + KuaiShouAppHolder.getmKfwx());


        // 打印标签
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);

        // The count passed to addPrint falls back to 1 when getTotalprintnum() is not positive, as
        // in the other stock-out builders.
        return tsc.getCommand();
    }

    /**
     * Builds the 100 by 150 large-name layout without the QR row, so the staff and time rows are
     * the last content above the footer. The title is centred at x = 358 − (width / 4) × 36 at
     * double size; width 8 gives x 286. The name is drawn at quintuple size, the phone gets its
     * own row, and the address can take up to three lines. The quantity summary is a single line
     * inside a box 440 high.
     */
    private static Vector<Byte> getLabel150BigNoQRcode(StockOutSingleDTO outDTO, PrintDetailBean detailBean) {
        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(100, 150);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(2);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // Same shop settings lookup as the other stock-out builders.
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSetting : mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSetting.getShopId())) {
                        tbdShowSettingDTO = tbdShowSetting;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        // Item lines are wrapped at width 45, as in getLabel150.
        StringBuilder outStr = new StringBuilder();
        List<String> outStrs = new ArrayList<>();
        for (StockOutShowDetailDTO stockOutShowDetailDTO : outDTO.getDetailDTOList()) {
            outStr.append(stockOutShowDetailDTO.getClothingNo()).append(" ");

            if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                outStrs.add(outStr.toString());
                outStr.setLength(0);
            }

            List<StockOutDetailDTO> stockOutDetailDTOList = stockOutShowDetailDTO.getStockOutDetailDTOList();
            boolean first = true;
            int detailSize = stockOutDetailDTOList.size();
            int currentIndex = 0;
            for (StockOutDetailDTO stockOutDetailDTO : stockOutDetailDTOList) {
                if (first) {
                    first = false;
                } else {
                    outStr.append(" ");
                }

                outStr.append(stockOutDetailDTO.getColorName()).append("*");
                outStr.append(stockOutDetailDTO.getSizeName()).append("-");
                outStr.append(stockOutDetailDTO.getPrintOutQty());
                if (currentIndex == detailSize - 1) {
                    outStr.append("; ");
                }
                currentIndex++;

                if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                    outStrs.add(outStr.toString());
                    outStr.setLength(0);
                }
            }
        }

        outStrs.add(outStr.toString());

        //打印标题
        tsc.addText(358 - PrintUtils.getStringCharacterLength(detailBean.getBillTitle()) / 4 * 36, 10, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                detailBean.getBillTitle());

        //第2行   姓名
        int labelOffx = 50;
        // The name has the row from y 90 to itself at quintuple size; unlike getLabel150Big, its
        // size does not shrink for long names.
        int labelOffy = 90;

        tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_5, LabelCommand.FONTMUL.MUL_5,
                outDTO.getCsrCustomerName());


        //第2行   姓名   后面是电话
        labelOffx = 60;
        // The phone goes on its own row at y 216 (126 + 90), x 60, under the large name rather
        // than beside it.
        labelOffy = 126 + 90;

        if (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(outDTO.getCsrCustomerTel())) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getCsrCustomerTel());
        }


        //分隔符------------------------------------
        labelOffy = 110 + 90 + 60;

        // The divider is at y 260 (110 + 90 + 60).
        tsc.addText(48, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "-----------------------------------------------------------");


        //第3行   地址
        labelOffx = 60;
        labelOffy = 170 + 110;

        String outAdress = outDTO.getOutAdress();
        // The address uses three cases. Past width 45, it is cut at 30, the remainder is cut at 30
        // again, and three lines go at 280, 330 and 380, leaving the cursor at 380. Past 30, two
        // lines go at x 54, y 280 and 344, and the cursor is set to 388. Otherwise one line is
        // drawn and the cursor is set to 388.
        if (PrintUtils.getStringCharacterLength(outAdress) > 45) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);

            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            // The second cut applies to the remainder only, so a remainder wider than 30 puts its
            // own tail, uncut, on the third line.
            String[] result1 = PrintUtils.substringToWidthWithoutDot(result[1], 30);
            tsc.addText(labelOffx, labelOffy + 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result1[0]);

            tsc.addText(labelOffx, labelOffy + 50 + 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result1[1]);

            labelOffy = labelOffy + 50 + 50;
        } else if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);

            tsc.addText(54, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            tsc.addText(54, labelOffy + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            // The cursor is set to a fixed 388 here rather than advanced, so the one-line and
            // two-line cases place the remark at the same height.
            labelOffy = 388;
        } else {
            tsc.addText(54, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    outAdress);

            labelOffy = 388;
        }


        //备注：-------------------
        labelOffx = 50;
        // The remark lands 60 below the cursor: y 440 after a three-line address and 448
        // otherwise.
        labelOffy = labelOffy + 60;

        String showBz = "";
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(outDTO.getPayMsg())) {
            showBz += outDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (!StringUtil.isEmpty(outDTO.getPayRemark()) && !StringUtil.isEmpty(outDTO.getRemark())) {
                showBz += outDTO.getPayRemark() + "/" + outDTO.getRemark();
            } else if (!StringUtil.isEmpty(outDTO.getPayRemark())) {
                showBz += outDTO.getPayRemark();
            } else {
                showBz += outDTO.getRemark();
            }
        }
        String text = "备注：" + showBz;
        if (PrintUtils.getStringCharacterLength(text) > 44) {
            String[] result = PrintUtils.substringToWidthWithoutDot(text, 44);
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            tsc.addText(labelOffx, labelOffy + 36, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            labelOffy += 36;
        } else {
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    text);

            labelOffy += 36;
        }


        String itemUnit = "件";
        if (!StringUtil.isEmpty(detailBean.getClothingUnit())) {
            itemUnit = detailBean.getClothingUnit();
        }
        // The whole quantity summary is one string here, because this layout gives it a single
        // line at the top of the box.
        String orderStr = "开单" + outDTO.getOrderQty() +
                itemUnit +
                "，本次是第" +
                outDTO.getDisCount() +
                "次配货" +
                "配了" +
                outDTO.getOutQty() +
                itemUnit +
                "，还欠" +
                outDTO.getDifQty() +
                itemUnit;


        //产品信息框
        int boxHeight = 440;
        labelOffx = 50;
        // The box top is the cursor plus 50. For example, 484 gives a top of 534, with afterBoxY
        // 974 (the box bottom itself) and detailLimitY 934, which is 40 above the bottom.
        labelOffy = labelOffy + 50;

        // 框下方内容的起始位置
        int afterBoxY = labelOffy + boxHeight;
        // 明细行到达此位置后不再继续打印，并在末尾打印省略号
        int detailLimitY = labelOffy + boxHeight - 40;
        // Item lines step 28 dots, as in getLabel150.
        int font2LineHeight = 28;

        // Trace with a top of 534 and both flags on: orderStr at 544, the divider at 570, and item
        // lines from 590. After the line at 926 the cursor reaches 954, past the limit of 934, so
        // "..." is drawn at x 720 on y 926 and at most 13 item lines print.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            labelOffy += 26;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                if (labelOffy >= detailLimitY) {
                    tsc.addText(720, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            // With only getShowKdqh() on, the summary and a divider 26 below it are drawn, with no
            // item lines.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            tsc.addText(labelOffx, labelOffy + 26, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {
            // With only getShowPhqk() on, the shipped-count line takes the summary's place and the
            // item lines follow under the same limit.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "本次配货配了" + outDTO.getOutQty() + itemUnit);
            labelOffy += 26;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                if (labelOffy >= detailLimitY) {
                    tsc.addText(720, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else {
            // With both flags off, only the empty frame, an empty text command and the divider are
            // drawn.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "");
            tsc.addText(labelOffx, labelOffy + 26, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        }

        labelOffx = 50;
        // Content below the box starts 10 below its bottom; in the trace that is 984, where the
        // shop address is drawn at triple size.
        labelOffy = afterBoxY + 10;

        //取货地址
        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getShopAdress());
        }
        // The cursor moves a total of 90 whether or not the shop address was drawn, putting the
        // staff row at 1074 and the time row at 1114 in the trace.
        labelOffy += 40;


        labelOffy = labelOffy + 50;

        //配货人    销售员     所在不分隔一行
        if (tbdShowSettingDTO.getShowPhy() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配 货 员:" + outDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销 售 员:" + outDTO.getCustomerName());
        }

        labelOffy = labelOffy + 40;

        //配货时间       销售时间 所在不分隔一行
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配货时间:" + outDTO.getOutDate());
        }

        if (tbdShowSettingDTO.getShowXssj() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销售时间:" + outDTO.getOrderDate());
        }


        //底部技术支持信息
        tsc.addBar(labelOffx, 1148, 780, 1);
        // Same fixed footer at y 1155 under the bar at 1148. With no QR row, the time row in the
        // trace ends above it.
        tsc.addText(labelOffx, 1155, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "星河科技提供技术支持-Android       星河客服微信:" + KuaiShouAppHolder.getmKfwx());


        // 打印标签
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);

        // The count passed to addPrint falls back to 1 when getTotalprintnum() is not positive.
        return tsc.getCommand();
    }

    /**
     * Builds the same 100 by 150 large-name layout as getLabel150BigNoQRcode, with three
     * differences. The name size shrinks for long names, the box is 270 high, and a QR and caption
     * row follows the time rows.
     */
    private static Vector<Byte> getLabel150Big(StockOutSingleDTO outDTO, PrintDetailBean detailBean) {
        LabelCommand tsc = new LabelCommand();

        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(100, 150);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(2);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // Same shop settings lookup as the other stock-out builders.
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSetting : mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSetting.getShopId())) {
                        tbdShowSettingDTO = tbdShowSetting;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        // Item lines are wrapped at width 45 before drawing.
        StringBuilder outStr = new StringBuilder();
        List<String> outStrs = new ArrayList<>();
        for (StockOutShowDetailDTO stockOutShowDetailDTO : outDTO.getDetailDTOList()) {
            outStr.append(stockOutShowDetailDTO.getClothingNo()).append(" ");

            if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                outStrs.add(outStr.toString());
                outStr.setLength(0);
            }

            List<StockOutDetailDTO> stockOutDetailDTOList = stockOutShowDetailDTO.getStockOutDetailDTOList();
            boolean first = true;
            int detailSize = stockOutDetailDTOList.size();
            int currentIndex = 0;
            for (StockOutDetailDTO stockOutDetailDTO : stockOutDetailDTOList) {
                if (first) {
                    first = false;
                } else {
                    outStr.append(" ");
                }

                outStr.append(stockOutDetailDTO.getColorName()).append("*");
                outStr.append(stockOutDetailDTO.getSizeName()).append("-");
                outStr.append(stockOutDetailDTO.getPrintOutQty());
                if (currentIndex == detailSize - 1) {
                    outStr.append("; ");
                }
                currentIndex++;

                if (PrintUtils.getStringCharacterLength(outStr.toString()) > 45) {
                    outStrs.add(outStr.toString());
                    outStr.setLength(0);
                }
            }
        }

        outStrs.add(outStr.toString());

        //打印标题
        tsc.addText(358 - PrintUtils.getStringCharacterLength(detailBean.getBillTitle()) / 4 * 36, 10, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
                detailBean.getBillTitle());


        //第2行   姓名
        int labelOffx = 50;
        int labelOffy = 90;

        // The name size is picked from its width. Up to 13 uses quintuple size, 14 to 16 uses
        // quadruple size, and anything wider uses triple size. For example, width 15 gives MUL_4.
        int len = PrintUtils.getStringCharacterLength(outDTO.getCsrCustomerName());
        if (len <= 13) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_5, LabelCommand.FONTMUL.MUL_5,
                    outDTO.getCsrCustomerName());
        } else if (len <= 16) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_4, LabelCommand.FONTMUL.MUL_4,
                    outDTO.getCsrCustomerName());
        } else {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getCsrCustomerName());
        }


        //第2行   姓名   后面是电话
        labelOffx = 60;
        labelOffy = 126 + 90;

        // The phone again takes its own row at y 216, x 60, and only when the flag is on and the
        // phone is non-empty.
        if (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(outDTO.getCsrCustomerTel())) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getCsrCustomerTel());
        }


        //分隔符------------------------------------
        labelOffy = 110 + 90 + 60;

        tsc.addText(48, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "-----------------------------------------------------------");


        //第3行   地址
        labelOffx = 60;
        labelOffy = 170 + 110;

        String outAdress = outDTO.getOutAdress();
        // The address cases match getLabel150BigNoQRcode, except in the two-line case: here the
        // cursor advances to 408 (280 + 64 + 64) instead of being set to 388.
        if (PrintUtils.getStringCharacterLength(outAdress) > 45) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);

            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            // The remainder of the first cut is cut again at 30; its tail goes uncut on the third
            // line at 380.
            String[] result1 = PrintUtils.substringToWidthWithoutDot(result[1], 30);
            tsc.addText(labelOffx, labelOffy + 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result1[0]);

            tsc.addText(labelOffx, labelOffy + 50 + 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result1[1]);

            labelOffy = labelOffy + 50 + 50;
        } else if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(outAdress, 30);

            tsc.addText(54, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            tsc.addText(54, labelOffy + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            // The two-line case ends 20 dots lower than the one-line case's 388, so the remark and
            // box move down with it.
            labelOffy = labelOffy + 64 + 64;
        } else {
            tsc.addText(54, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    outAdress);

            labelOffy = 388;
        }


        //备注：-------------------
        labelOffx = 50;
        // The remark lands at cursor plus 60: 440, 468 or 448 for the three address cases.
        labelOffy = labelOffy + 60;

        String showBz = "";
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(outDTO.getPayMsg())) {
            showBz += outDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (!StringUtil.isEmpty(outDTO.getPayRemark()) && !StringUtil.isEmpty(outDTO.getRemark())) {
                showBz += outDTO.getPayRemark() + "/" + outDTO.getRemark();
            } else if (!StringUtil.isEmpty(outDTO.getPayRemark())) {
                showBz += outDTO.getPayRemark();
            } else {
                showBz += outDTO.getRemark();
            }
        }
        String text = "备注：" + showBz;
        if (PrintUtils.getStringCharacterLength(text) > 44) {
            String[] result = PrintUtils.substringToWidthWithoutDot(text, 44);
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);

            tsc.addText(labelOffx, labelOffy + 36, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);

            labelOffy += 36;
        } else {
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    text);

            labelOffy += 36;
        }


        String itemUnit = "件";
        if (!StringUtil.isEmpty(detailBean.getClothingUnit())) {
            itemUnit = detailBean.getClothingUnit();
        }

        // The summary is a single line at double size in the TST16_CHINEST font at the top of the
        // box.
        String orderStr = "开单" + outDTO.getOrderQty() +
                itemUnit +
                "，本次是第" +
                outDTO.getDisCount() +
                "次配货" +
                "配了" +
                outDTO.getOutQty() +
                itemUnit +
                "，" +
                "还欠" +
                outDTO.getDifQty() +
                itemUnit;


        //产品信息框
        int boxHeight = 270;
        labelOffx = 50;
        // The box top is the cursor plus 50. For example, 484 gives a top of 534, with afterBoxY
        // 804 and detailLimitY 764.
        labelOffy = labelOffy + 50;

        // 框下方内容的起始位置
        int afterBoxY = labelOffy + boxHeight;
        // 明细行到达此位置后不再继续打印，并在末尾打印省略号
        int detailLimitY = labelOffy + boxHeight - 40;
        int font2LineHeight = 28;

        // Trace with a top of 534 and both flags on: orderStr at 544, the divider at 570, and item
        // lines from 590 every 28 dots. After the line at 758 the cursor reaches 786, past the
        // limit of 764, so at most seven lines print, with "..." at x 750.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            labelOffy += 26;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                if (labelOffy >= detailLimitY) {
                    tsc.addText(750, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            // With only getShowKdqh() on, the summary and a divider are drawn and the item lines
            // are left out.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    orderStr);
            tsc.addText(labelOffx, labelOffy + 26, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {
            // With only getShowPhqk() on, the shipped-count line replaces the summary and the item
            // lines follow under the same limit.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "本次配货配了" + outDTO.getOutQty() + itemUnit);
            labelOffy += 26;
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
            labelOffy += 20;
            for (String detailLine : outStrs) {
                tsc.addText(52, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        detailLine);
                labelOffy += font2LineHeight;
                if (labelOffy >= detailLimitY) {
                    tsc.addText(750, labelOffy - font2LineHeight, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "...");
                    break;
                }
            }
        } else {
            // With both flags off, the frame is drawn with an empty text command and a divider.
            tsc.addBox(labelOffx, labelOffy, 760, labelOffy + boxHeight, 2);
            labelOffy += 10;
            tsc.addText(labelOffx, labelOffy, FONTTYPE.TST16_CHINEST, ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    "");
            tsc.addText(labelOffx, labelOffy + 26, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "-----------------------------------------------------------");
        }


        labelOffx = 50;
        // In the trace this puts the shop address at 814, the staff row at 904 and the time row at
        // 944.
        labelOffy = afterBoxY + 10;

        //取货地址
        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.TST16_CHINEST, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getShopAdress());
        }
        labelOffy += 40;


        labelOffy = labelOffy + 50;

        //配货人    销售员     所在不分隔一行
        if (tbdShowSettingDTO.getShowPhy() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配 货 员:" + outDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销 售 员:" + outDTO.getCustomerName());
        }

        labelOffy = labelOffy + 40;

        //配货时间       销售时间 所在不分隔一行
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            tsc.addText(labelOffx, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "配货时间:" + outDTO.getOutDate());
        }

        if (tbdShowSettingDTO.getShowXssj() == 1) {
            tsc.addText(430, labelOffy, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "销售时间:" + outDTO.getOrderDate());
        }


        //二维码 客用 接号 档口 扫码送货
        labelOffy = labelOffy + 50;
        // The QR row starts 50 below the time row, which is 994 in the trace. Its caption glyphs
        // reach 100 further down, 1094, still above the footer bar at 1148 for this trace.
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            tsc.addQRCode(50, labelOffy, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, detailBean.getOfficialAccounts());

            tsc.addText(190, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "微");
            tsc.addText(190, labelOffy + 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "信");
            tsc.addText(190, labelOffy + 60, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "查");
            tsc.addText(190, labelOffy + 90, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");
            tsc.addText(220, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(220, labelOffy + 25, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "客");
            tsc.addText(220, labelOffy + 50, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "户");
            tsc.addText(220, labelOffy + 75, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(220, labelOffy + 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
        }

        // The shot number is 20 below the row top at x 310, between the two QR blocks.
        if (tbdShowSettingDTO.getShowJh() == 1) {
            //接号
            tsc.addText(310, labelOffy + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                    outDTO.getShotNo());
        }

        // The captions sit at x 580 and 610 and the scan code of getOutNo() at x 650, as in
        // getLabel150.
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            tsc.addText(580, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︵");
            tsc.addText(580, labelOffy + 25, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "档");
            tsc.addText(580, labelOffy + 50, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "口");
            tsc.addText(580, labelOffy + 75, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "用");
            tsc.addText(580, labelOffy + 100, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "︶");
            tsc.addText(610, labelOffy, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "扫");
            tsc.addText(610, labelOffy + 30, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "码");
            tsc.addText(610, labelOffy + 60, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "送");
            tsc.addText(610, labelOffy + 90, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
                    "货");

            tsc.addQRCode(650, labelOffy, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, outDTO.getOutNo());
        }


        //底部技术支持信息
        tsc.addBar(labelOffx, 1148, 780, 1);
        // Fixed footer text at y 1155, independent of the cursor.
        tsc.addText(labelOffx, 1155, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "星河科技提供技术支持-Android       星河客服微信:" + KuaiShouAppHolder.getmKfwx());


        // 打印标签
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);

        // The count passed to addPrint falls back to 1 when getTotalprintnum() is not positive.
        return tsc.getCommand();
    }

    /**
     * Builds a 100 by 100 address label from the bean's name, phone and detail, stacked at fixed y
     * 80, 240 and 360 in decreasing sizes. It does not use the shop display settings and prints
     * one label.
     */
    private static Vector<Byte> getLabelAddress(SendAddressBean detailBean) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(100, 100);
        tsc.addGap(2);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // This adds the printer status query with responses on, which the stock-out layouts leave
        // out; nothing in this class reads a reply.
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        tsc.addReference(0, 0);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();

        // The name is drawn at quadruple size with no width check, so a long name is sent as it
        // is.
        tsc.addText(50, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_4, LabelCommand.FONTMUL.MUL_4,
                detailBean.getAdressName());

        tsc.addText(50, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                detailBean.getAdressTel());

        String adressDetail = detailBean.getAdressDetail();
        // An address detail wider than 30 wraps: result[0] goes at y 360 and the remainder at y
        // 420, 60 below, with no further cut.
        if (PrintUtils.getStringCharacterLength(adressDetail) > 30) {
            String[] result = PrintUtils.substringToWidthWithoutDot(adressDetail, 30);

            tsc.addText(50, 360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[0]);
            tsc.addText(50, 420, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    result[1]);
        } else {
            tsc.addText(50, 360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    adressDetail);
        }

        // 打印标签
        tsc.addPrint(1, 1);
        // The addPrint above uses a fixed count of 1, so this label has no copy setting.
        return tsc.getCommand();
    }

    /**
     * Builds one command segment per goods item, all in a single vector. The fields come from the
     * print settings, in the order those settings list them, and stack down from y 10. After each
     * item's fields come that item's size command, its print command with getPrintNum() as the
     * count, and a buffer clear. The label height is either the configured one or derived from the
     * stacked content height.
     */
    private static Vector<Byte> getLabelBarCode(BarCodePrintEvent barCodePrintEvent) {
        // The paper, gap, font, spacing and field list all come from Tools.getPrintData(10) rather
        // than from the caller.
        PrintDetailBean printSettingDTO = Tools.getPrintData(10);

        LabelCommand tsc = new LabelCommand();
        // getPrintSize() gives the width for addSize; it is applied per item below, together with
        // the height.
        int printSpaceSetting = printSettingDTO.getPrintSize();  //纸张尺寸
        // A height of zero means no fixed height, and the code then derives one from the content
        // for each item.
        int printHeight = printSettingDTO.getPrintHeight();

        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        if (printSettingDTO.getSpace() == 0) {
            // A gap setting of zero falls back to 2, the same gap the fixed layouts use; any other
            // value is passed through unchanged.
            tsc.addGap(2);
        } else {
            tsc.addGap(printSettingDTO.getSpace());
        }
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // 查询打印机状态
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        // 设置原点坐标
        tsc.addReference(0, 0);
        // 设置浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        // 撕纸模式开启
        tsc.addTear(EscCommand.ENABLE.ON);
        // 清除打印缓冲区
        tsc.addCls();

        // Only codes whose getCodeValue() is 1 are kept, in list order; that order is the
        // top-to-bottom order of the fields on the label. A null list leaves codeList empty.
        List<CustomerPrintSettingCodeDTO> customerPrintSettingCodeDTOList = printSettingDTO.getPrintSettingCodeDTOList();
        List<String> codeList = new ArrayList<>();
        if (customerPrintSettingCodeDTOList != null) {
            for (CustomerPrintSettingCodeDTO codeDTO : customerPrintSettingCodeDTOList) {
                if (codeDTO.getCodeValue() == 1) {
                    // For type 1 the "颜色" and "尺码" entries are skipped, so those two fields never
                    // print for that type even when they are switched on.
                    if (barCodePrintEvent.getType() == 1) {   //   1商品级码
                        if ("颜色".equals(codeDTO.getCodeName())
                                || "尺码".equals(codeDTO.getCodeName())) {
                            continue;
                        }
                        codeList.add(codeDTO.getCodeName());
                    } else {
                        codeList.add(codeDTO.getCodeName());
                    }
                }
            }
        }

        // The shop name is read once and shared by every item; this requires a current shop in the
        // base data.
        String shopName = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName();
        List<GoodsItem> items = barCodePrintEvent.getDataList();
        String shopImgFilePath = SPUtil.getString("kuaishou_image_filepath");
        Bitmap shopBitmap = null;
        // The logo file is decoded only when the logo field is enabled and a saved path exists.
        // Otherwise shopBitmap stays null until the logo branch first needs it.
        if (codeList.contains("店铺Logo") && StringUtil.isNotEmpty(shopImgFilePath)) {
            File file = new File(shopImgFilePath);
            shopBitmap = ImageUtils.getBitmap(file);
        }

        for (GoodsItem goodsItem : items) {
            // Each item restarts its own vertical cursor at 10, because every item gets its own
            // size and print commands.
            int startY = 10;

            for (String codeName : codeList) {
                if ("条码".equals(codeName)) {
                    // Type 1 encodes getClothingCode() and other types encode getSkuCode(). The
                    // same centring is applied to whichever code is chosen.
                    if (barCodePrintEvent.getType() == 1) {
                        String code = goodsItem.getClothingCode();
                        int codeLen = PrintUtils.getStringCharacterLength(code);

                        // The barcode is centred in a 220-dot span, assuming 12 dots per width
                        // unit, and clamped to at least 10. For example, width 12 gives (220 −
                        // 144) / 2 = 38, and width 20 gives −10, which becomes 10.
                        int codeStartX = (220 - codeLen * 12) / 2;
                        if (codeStartX < 10) {
                            codeStartX = 10;
                        }

                        tsc.add1DBarcode(codeStartX, startY, LabelCommand.BARCODETYPE.CODE128, 40, (printSettingDTO.getCodeRead() == 1 ? LabelCommand.READABEL.EANBEL : LabelCommand.READABEL.DISABLE), LabelCommand.ROTATION.ROTATION_0, goodsItem.getClothingCode());
                    } else {
                        String code = goodsItem.getSkuCode();
                        int codeLen = PrintUtils.getStringCharacterLength(code);

                        int codeStartX = (220 - codeLen * 12) / 2;
                        if (codeStartX < 10) {
                            codeStartX = 10;
                        }

                        tsc.add1DBarcode(codeStartX, startY, LabelCommand.BARCODETYPE.CODE128, 40, (printSettingDTO.getCodeRead() == 1 ? LabelCommand.READABEL.EANBEL : LabelCommand.READABEL.DISABLE), LabelCommand.ROTATION.ROTATION_0, goodsItem.getSkuCode());
                    }
                    // With readable text under the bars (getCodeRead() equal to 1) the cursor
                    // moves 80, otherwise 50. The configured content spacing is then added.
                    startY += (printSettingDTO.getCodeRead() == 1 ? 80 : 50);
                    startY += printSettingDTO.getContentSpace();
                } else if ("店铺Logo".equals(codeName)) {
                    if (shopBitmap == null) {
                        // When no logo file was loaded, the app's launcher icon is used. It is
                        // assigned to shopBitmap, so later items reuse it without decoding it
                        // again.
                        shopBitmap = com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(AppHolder.getApplicationContext().getResources().getDrawable(R.mipmap.ic_launcher));
                    }

                    int newStartX = 100;
                    int newStartY = startY;
                    // The logo is drawn at x 100 with its width capped at 100. The cursor advances
                    // by the value addBitmap returns plus 7, then by the content spacing.
                    startY += (tsc.addBitmap(newStartX, newStartY, LabelCommand.BITMAP_MODE.OVERWRITE, shopBitmap.getWidth() > 100 ? 100 : shopBitmap.getWidth(), shopBitmap) + 7);
                    startY += printSettingDTO.getContentSpace();
                } else {
                    // A field name that matches none of the branches leaves an empty string, which
                    // is still drawn and still advances the cursor.
                    String contextToPrintStr = "";
                    if ("店铺名称".equals(codeName)) {
                        contextToPrintStr = "店名:" + shopName;
                    } else if ("商品名称".equals(codeName)) {
                        contextToPrintStr = "名称:" + goodsItem.getClothingName();
                    } else if ("商品类别".equals(codeName)) {
                        contextToPrintStr = "类别:" + goodsItem.getCategory();
                    } else if ("货号".equals(codeName)) {
                        contextToPrintStr = "货号:" + goodsItem.getClothingNo();
                    } else if ("售价".equals(codeName)) {
                        // The price goes through Tools.getNumber only when it is non-empty and not
                        // "--"; those two cases are printed as they are. A value that
                        // Double.valueOf cannot parse throws NumberFormatException out of the
                        // method.
                        if (StringUtil.isNotEmpty(goodsItem.getShopPrice()) && !goodsItem.getShopPrice().equals("--")) {
                            contextToPrintStr = "售价:" + Tools.getNumber(Double.valueOf(goodsItem.getShopPrice()));
                        } else {
                            contextToPrintStr = "售价:" + goodsItem.getShopPrice();
                        }
                    } else if ("尺码".equals(codeName)) {
                        contextToPrintStr = "尺码:" + goodsItem.getSizeName();
                    } else if ("颜色".equals(codeName)) {
                        contextToPrintStr = "颜色:" + goodsItem.getColorName();
                    } else if ("备注".equals(codeName)) {
                        contextToPrintStr = "备注:" + goodsItem.getRemark();
                    }

                    int currentStartX = 10;  //每个文字的起始位置
                    // A font size of 2 draws at double size with a 51-dot step; any other value
                    // draws at single size with a 40-dot step. The content spacing is added after
                    // either step.
                    if (printSettingDTO.getFontSize() == 2) {
                        tsc.addText(currentStartX, startY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                contextToPrintStr);
                        startY += 51;       //字体行间距
                        startY += printSettingDTO.getContentSpace();
                    } else {
                        tsc.addText(currentStartX, startY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                contextToPrintStr);
                        startY += 40;        //字体行间距
                        startY += printSettingDTO.getContentSpace();
                    }
                }
            }

            // 未设置纸张高度时按内容高度换算标签高度
            int vPrintAreaHeight = (int) (startY * 0.13);

            // A zero height setting gives a height of startY × 0.13, truncated. For example, a
            // final startY of 300 gives 39, so the label length follows each item's own content.
            if (printHeight == 0) {
                tsc.addSize(printSpaceSetting, vPrintAreaHeight);
            } else {
                // A configured non-zero height is used for every item whatever its content.
                tsc.addSize(printSpaceSetting, printHeight);
            }
            // 打印标签
            tsc.addPrint(goodsItem.getPrintNum(), 1);
            // The buffer is cleared after each item's print, so the next item's fields do not
            // print over the previous ones.
            tsc.addCls();
        }

        // The vector holds the shared setup commands once, followed by one content, size, print
        // and clear segment per item.
        return tsc.getCommand();
    }

    /**
     * Builds a label that holds only the given bitmap, at width 100 and the height passed in by
     * printImg. The count passed to addPrint falls back to 1 when getTotalprintnum() is not
     * positive.
     */
    private static Vector<Byte> getLabelImg(StockOutSingleDTO outDTO, PrintDetailBean detailBean, Bitmap bitmap, int hightInt) {

        LabelCommand tsc = new LabelCommand();
        tsc.addSize(100, hightInt);
        tsc.addGap(2);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        // This builder uses DNESITY1, where every other builder uses DNESITY4.
        tsc.addDensity(LabelCommand.DENSITY.DNESITY1);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        // The bitmap is placed at x 50, y 2 at its own pixel width; this code does not scale it to
        // the label.
        tsc.addBitmap(50, 2, bitmap.getWidth(), bitmap);
        tsc.addPrint(outDTO.getTotalprintnum() > 0 ? outDTO.getTotalprintnum() : 1, 1);
        // The returned vector contains just the setup commands, the bitmap and the print command.
        return tsc.getCommand();
    }

}
