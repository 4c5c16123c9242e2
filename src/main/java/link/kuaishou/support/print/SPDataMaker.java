/*
 * Lays out and prints labels on an 816-dot-wide page through a PrinterInstance, using fixed dot
 * coordinates throughout. drawContent prints a stock-out slip whose optional rows are switched on
 * by the current shop's TbdShowSettingDTO flags. drawAddress prints a sender-address label.
 * printQrcode prints one to four QR codes in a row, with newline-split remarks centred under each
 * code by the printRemark overloads, and then a footer. Each of these three sets up the page,
 * draws, prints and finally closes the given printer's connection, while print only schedules a
 * completion callback.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import am.util.printer.sp.PrinterConstants;
import am.util.printer.sp.PrinterConstants.LableFontSize;
import am.util.printer.sp.PrinterConstants.PBarcodeType;
import am.util.printer.sp.PrinterConstants.PRotate;
import am.util.printer.sp.PrinterInstance;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * All members used by the printing paths are static, so callers use the class without creating an
 * instance.
 */
public class SPDataMaker {
    protected PrintDetailBean detailBean;
    /**
     * Width in dots given to each QR code when spacing codes across the 816-dot page. It is also
     * the vertical drop from the code row to the first remark row in printRemark.
     */
    private static int codeBarWidth = 180;

    /**
     * Creates an Observable that emits a single 0 on the io scheduler and delivers it on the
     * Android main thread, where callBack.printFinish() runs. The subscription goes into
     * mCompositeDisposable, so disposing that container before delivery means the callback never
     * runs. This method draws nothing itself.
     */
    public static void print(final PrinterInstance mPrinterInstance, StockOutSingleDTO stockOutSingleDTO,
                             PrintDetailBean printDetailBean, CompositeDisposable mCompositeDisposable,
                             final BlueTools.PrintCallBack callBack) {
        mCompositeDisposable.add(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        callBack.printFinish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only the message is logged, and printFinish is not called on
                        // this path.
                        LogUtil.e("===========RX", throwable.getMessage());
                    }
                }));
    }


    /**
     * Draws one 816x816 stock-out slip, then prints it and closes the connection. Title, customer
     * line, separator and address are always drawn. Every other row appears only when a shop
     * setting was found and its matching flag equals 1.
     */
    public static void drawContent(PrinterInstance mPrinterInstance, StockOutSingleDTO stockOutSingleDTO,
                                   PrintDetailBean printDetailBean) {

        // 查找当前店铺的打印显示设置
        final PrintSettingVersionDTO printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
        TbdShowSettingDTO mDto = null;
        // Takes the first setting whose shop id equals the current shop's id. If the list is null
        // or empty, or nothing matches, mDto stays null and every optional row below is skipped.
        if (printSettingVersionDTO != null && printSettingVersionDTO.getTbdShowSettingDTOList() != null
                && printSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
            String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
            for (TbdShowSettingDTO dto : printSettingVersionDTO.getTbdShowSettingDTOList()) {
                if (shopId.equals(dto.getShopId())) {
                    mDto = dto;
                    break;
                }
            }
        }

        mPrinterInstance.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 816, 816);

        int charCount = PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle());


        // Centres the title around x=408, which is half of 816. Integer division truncates before
        // scaling: with a length of 10, 10/4 = 2, so x = 408 - 2*48 = 312.
        mPrinterInstance.drawText(408 - charCount / 4 * 48, 10, printDetailBean.getBillTitle(),
                LableFontSize.Size_48, PRotate.Rotate_0, 0, 0, 0);
        // With getShowKhdh() equal to 1, the telephone is appended directly after the name with no
        // separator.
        String customerName = mDto != null && mDto.getShowKhdh() == 1 ? stockOutSingleDTO.getCsrCustomerName() + stockOutSingleDTO.getCsrCustomerTel() : stockOutSingleDTO.getCsrCustomerName();
        // A name longer than 30 is cut to 29 plus "..." and drawn left-aligned at x=50. A shorter
        // name is centred with the same formula as the title.
        if (PrintUtils.getStringCharacterLength(customerName) > 30) {
            customerName = PrintUtils.substringToWidthWithoutDot(customerName, 29)[0] + "...";
            mPrinterInstance.drawText(50, 80, customerName, LableFontSize.Size_48, PRotate.Rotate_0, 1, 0, 0);
        } else {
            charCount = PrintUtils.getStringCharacterLength(customerName);
            mPrinterInstance.drawText(408 - charCount / 4 * 48, 80, customerName, LableFontSize.Size_48, PRotate.Rotate_0, 1, 0, 0);
        }
        mPrinterInstance.drawText(48, 130, "--------------------------------------------------------------", LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        String outAdress = stockOutSingleDTO.getOutAdress();
        // An address over 30 is split into two lines at y=150 and y=200. Only the first two
        // elements returned are drawn.
        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {
            String[] outAdressStrings = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            mPrinterInstance.drawText(50, 150, outAdressStrings[0], LableFontSize.Size_48, PRotate.Rotate_0, 0, 0, 0);
            mPrinterInstance.drawText(50, 200, outAdressStrings[1], LableFontSize.Size_48, PRotate.Rotate_0, 0, 0, 0);
        } else {
            mPrinterInstance.drawText(50, 150, outAdress, LableFontSize.Size_48, PRotate.Rotate_0, 0, 0, 0);
        }
        // When both remarks are non-empty they are joined as payRemark/remark. Otherwise the
        // payRemark is used unless it is empty, in which case the plain remark is used.
        String remark = StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark()) ? (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) ? "备注:" + stockOutSingleDTO.getRemark() :
                "备注:" + stockOutSingleDTO.getPayRemark()) : "备注:" + stockOutSingleDTO.getPayRemark() + "/" + stockOutSingleDTO.getRemark();

        // The remark is printed in the smaller font, so it wraps at 60 rather than 30, onto rows
        // 260 and 290.
        if (mDto != null && mDto.getShowBz() == 1) {
            if (PrintUtils.getStringCharacterLength(remark) > 60) {
                String[] orderRemarks = PrintUtils.substringToWidthWithoutDot(remark, 60);
                mPrinterInstance.drawText(50, 260, orderRemarks[0], LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
                mPrinterInstance.drawText(50, 290, orderRemarks[1], LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            } else {
                mPrinterInstance.drawText(50, 260, remark, LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            }
        }
        String clothingUnit;
        // Falls back to a default unit when getClothingUnit() is empty. The unit is appended after
        // each quantity in the distribution line.
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        } else {
            clothingUnit = printDetailBean.getClothingUnit();
        }
        if (mDto != null && mDto.getShowPhqk() == 1) {
            // Distribution line built from order, distribution count, out and difference
            // quantities. It is drawn with the sixth argument set to 1, like the customer name.
            mPrinterInstance.drawText(50, 330, "配货情况:开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第"
                    + stockOutSingleDTO.getDisCount() + "次配货配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "、还欠" + stockOutSingleDTO.getDifQty() + clothingUnit
                    , LableFontSize.Size_24, PRotate.Rotate_0, 1, 0, 0);
        }

        if (mDto != null && mDto.getShowDkdz() == 1) {
            // Left-column rows sit at fixed y values (400, 430, 480, 520, 560). A row whose flag
            // is off leaves a gap instead of moving later rows up.
            mPrinterInstance.drawText(50, 400, "档口地址:" + stockOutSingleDTO.getShopAdress(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowDkdh() == 1) {
            mPrinterInstance.drawText(50, 430, "档口电话:" + stockOutSingleDTO.getShopTel(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowPhy() == 1) {
            mPrinterInstance.drawText(50, 480, "配 货 员:" + stockOutSingleDTO.getSendName(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowPhsj() == 1) {
            mPrinterInstance.drawText(50, 520, "配货时间:" + stockOutSingleDTO.getOutDate(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowPhdh() == 1) {
            mPrinterInstance.drawText(50, 560, "配货单号:" + stockOutSingleDTO.getOutNo(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }

        if (mDto != null && mDto.getShowXsy() == 1) {
            // The right column starts at x=400 and reuses y=480/520/560, so each right row lines
            // up with a left row.
            mPrinterInstance.drawText(400, 480, "销 售 员:" + stockOutSingleDTO.getCustomerName(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowXssj() == 1) {
            mPrinterInstance.drawText(400, 520, "销售时间:" + stockOutSingleDTO.getOrderDate(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowXsdh() == 1) {
            mPrinterInstance.drawText(400, 560, "销售单号:" + stockOutSingleDTO.getOrderNo(), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowEwm() == 1) {
            // The QR code is drawn at (50,620) with four single characters stacked 35 dots apart
            // at x=220, beside it.
            mPrinterInstance.drawQrCode(50, 620, printDetailBean.getOfficialAccounts(), PRotate.Rotate_0, 5, 0);
            mPrinterInstance.drawText(220, 620, "微", LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            mPrinterInstance.drawText(220, 655, "信", LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            mPrinterInstance.drawText(220, 690, "查", LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            mPrinterInstance.drawText(220, 725, "货", LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowJh() == 1) {
            // getShotNo is drawn in the largest font, at the same height as the QR code but to its
            // right.
            mPrinterInstance.drawText(460, 620, stockOutSingleDTO.getShotNo(), LableFontSize.Size_72, PRotate.Rotate_0, 0, 0, 0);
        }
        if (mDto != null && mDto.getShowTxm() == 1) {
            // The barcode encodes getOutNo(), the same value printed in the left column's
            // getShowPhdh row.
            mPrinterInstance.drawBarCode(410, 700, stockOutSingleDTO.getOutNo(), PBarcodeType.CODE128, 1, 60, PRotate.Rotate_0);
        }

        // Printing happens only after all draw calls, and the connection is closed at the end. A
        // later call on this PrinterInstance therefore depends on its connection being opened
        // again.
        mPrinterInstance.print(PRotate.Rotate_0, 1);
        mPrinterInstance.closeConnection();
    }

    /**
     * Prints a sender-address label: name and phone in the 64 font at y=80 and y=210, then the
     * detail at y=320. When the detail is over 30, a second line is drawn at y=380.
     */
    public static void drawAddress(PrinterInstance mPrinterInstance, SendAddressBean mSendAddressBean) {
        mPrinterInstance.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 816, 816);
        int height = 80;
        mPrinterInstance.drawText(50, height, mSendAddressBean.getAdressName(),
                LableFontSize.Size_64, PRotate.Rotate_0, 1, 0, 0);
        height += 130;
        mPrinterInstance.drawText(50, height, mSendAddressBean.getAdressTel(), LableFontSize.Size_64,
                PRotate.Rotate_0, 1, 0, 0);
        height += 110;
        String adressDetail = mSendAddressBean.getAdressDetail();
        if (PrintUtils.getStringCharacterLength(adressDetail) > 30) {
            String[] adressDetails = PrintUtils.substringToWidthWithoutDot(adressDetail, 30);
            mPrinterInstance.drawText(50, height, adressDetails[0], LableFontSize.Size_48, PRotate.Rotate_0, 1, 0, 0);
            height += 60;
            mPrinterInstance.drawText(50, height, adressDetails[1], LableFontSize.Size_48, PRotate.Rotate_0, 1, 0, 0);
        } else {
            mPrinterInstance.drawText(50, height, adressDetail, LableFontSize.Size_48, PRotate.Rotate_0, 1, 0, 0);
        }
        mPrinterInstance.print(PRotate.Rotate_0, 1);
        mPrinterInstance.closeConnection();
    }

    /**
     * Waits 800 ms, gathers the QR entries (plus an extra entry when isPrintHuochacha), splits
     * each remark on newlines, and sizes the page height to the tallest remark. It then spaces the
     * codes evenly, draws the remarks and footer, prints and closes. printType is not read.
     */
    public static void printQrcode(PrinterInstance mPrinterInstance, PrintDetailBean printDetailBean, int printType) {
        try {
            // Blocks the calling thread. An interruption is only printed, and printing continues.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<UpdatePrintSettingQrcodeDTO> printQrcodeList = new ArrayList<>();

        printQrcodeList = printDetailBean.getPrintQrcodeList() != null ? printDetailBean.getPrintQrcodeList() : new ArrayList<UpdatePrintSettingQrcodeDTO>();
        UpdatePrintSettingQrcodeDTO huochachaDto = new UpdatePrintSettingQrcodeDTO();
        // Appends the extra entry to printQrcodeList, which may be the list object held by
        // printDetailBean. Because it comes last, it takes the rightmost slot.
        if (printDetailBean.isPrintHuochacha()) {
            if (printQrcodeList == null) {
                printQrcodeList = new ArrayList<>();
            }
            huochachaDto.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
            huochachaDto.setRemark("扫码查货");
            printQrcodeList.add(huochachaDto);
        }
        String[] remarks1 = null;
        String[] remarks2 = null;
        String[] remarks3 = null;
        String[] remarks4 = null;
        try {
            remarks1 = StringUtil.isNotEmpty(printQrcodeList.get(0).getRemark()) ? printQrcodeList.get(0).getRemark().split("\n") : null;
            remarks2 = StringUtil.isNotEmpty(printQrcodeList.get(1).getRemark()) ? printQrcodeList.get(1).getRemark().split("\n") : null;
            remarks3 = StringUtil.isNotEmpty(printQrcodeList.get(2).getRemark()) ? printQrcodeList.get(2).getRemark().split("\n") : null;
            remarks4 = StringUtil.isNotEmpty(printQrcodeList.get(3).getRemark()) ? printQrcodeList.get(3).getRemark().split("\n") : null;
        } catch (Exception e) {
            // 二维码不足四个时，其余备注保持为空
        }
        // getMaxRow returns at least 1, because a missing remark counts as one empty row.
        int maxRow = getMaxRow(remarks1, remarks2, remarks3, remarks4);
        // The height fits one code row plus remarks plus the footer. For maxRow = 1 it is 24 + 250
        // = 274, which is the footer's y of 250 plus one 24-dot text row.
        int height = maxRow * 24 + 210 + 40;
        mPrinterInstance.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 816, height);
        // Codes start at y=10. With no codes, i starts at 0 and only feeds the y arithmetic below.
        int i = printQrcodeList.size() > 0 ? 10 : 0;
        // Only sizes 1 to 4 draw codes. For any other size the switch draws nothing, but the page
        // is still set up and printed.
        switch (printQrcodeList.size()) {
            case 1:
                // A single code is centred: (816 - 180) / 2 = 318.
                mPrinterInstance.drawQrCode((816 -codeBarWidth * 1) / 2, i, PrintUtils.getStringWithSpace(printQrcodeList.get(0).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                printRemark(mPrinterInstance, remarks1);
                break;
            case 2:
                // Gaps are equal between the codes and at both edges: (816 - 360) / 3 = 152,
                // giving x values 152 and 484.
                int jiange = (816 - (codeBarWidth * 2)) / 3;
                mPrinterInstance.drawQrCode(jiange, i, PrintUtils.getStringWithSpace(printQrcodeList.get(0).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 2 + codeBarWidth, i, PrintUtils.getStringWithSpace(printQrcodeList.get(1).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                printRemark(mPrinterInstance, remarks1, remarks2);
                break;
            case 3:
                // (816 - 540) / 4 = 69, giving x values 69, 318 and 567.
                jiange = (816 -codeBarWidth * 3) / 4;
                mPrinterInstance.drawQrCode(jiange, i, PrintUtils.getStringWithSpace(printQrcodeList.get(0).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 2 + codeBarWidth, i, PrintUtils.getStringWithSpace(printQrcodeList.get(1).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 3 + codeBarWidth * 2, i, PrintUtils.getStringWithSpace(printQrcodeList.get(2).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                printRemark(mPrinterInstance, remarks1, remarks2, remarks3);
                break;
            case 4:
                // 96 / 5 truncates to 19, giving x values 19, 218, 417 and 616 and leaving one
                // spare dot at the right edge.
                jiange = (816 - codeBarWidth * 4) / 5;
                mPrinterInstance.drawQrCode(jiange, i, PrintUtils.getStringWithSpace(printQrcodeList.get(0).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 2 + codeBarWidth, i, PrintUtils.getStringWithSpace(printQrcodeList.get(1).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 3 + codeBarWidth * 2, i, PrintUtils.getStringWithSpace(printQrcodeList.get(2).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                mPrinterInstance.drawQrCode(jiange * 4 + codeBarWidth * 3, i, PrintUtils.getStringWithSpace(printQrcodeList.get(3).getQrcodeConnent(),
                        PrintConstant.StringLength), PRotate.Rotate_0, 4, 1);
                printRemark(mPrinterInstance, remarks1, remarks2, remarks3, remarks4);
                break;
        }
        // y now sits just below the codes and the remark rows: 10 + 180 = 190 for one row. The
        // separator lands at 230 and the footer at 250, each 24 lower per extra remark row.
        i += codeBarWidth + (maxRow - 1) * 24;
        // The separator and footer are drawn only when at least one code exists. The empty-list
        // path issues a single print call instead of three.
        if(printQrcodeList.size() != 0) {

            mPrinterInstance.drawText(10, i += 40, "-------------------------------------------------------------------",
                    LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            String preStr = "打印：" + new SimpleDateFormat("MM-dd HH:mm:ss").format(System.currentTimeMillis());
            String nexStr = "技术支持:示例科技(微信:" + KuaiShouAppHolder.getmKfwx() + ")";
            // Spaces fill the line so the print-time text sits at the left and the support text
            // ends at column 66.
            int space = 66 - PrintUtils.getStringCharacterLength(preStr) - PrintUtils.getStringCharacterLength(nexStr);    //包含空格的总数量
            mPrinterInstance.drawText(10, i += 20, preStr + PrintUtils.getSpace(space) + nexStr, LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            mPrinterInstance.print();
            mPrinterInstance.print(PRotate.Rotate_0, 0);
            mPrinterInstance.print();
        }else{
            mPrinterInstance.print(PRotate.Rotate_0, 0);
        }
        if(printDetailBean.isPrintHuochacha()){
            // Takes the appended entry back out of printQrcodeList. This runs only if nothing
            // above threw.
            printQrcodeList.remove(huochachaDto);
        }
        mPrinterInstance.closeConnection();
    }

    /**
     * Returns the largest line count among the four remark arrays, counting null as one line.
     * Splitting "a\nb" gives 2, while a trailing newline adds nothing because String.split drops
     * trailing empty strings.
     */
    private static int getMaxRow(String[] remarks1, String[] remarks2, String[] remarks3, String[] remarks4) {
        remarks1 = remarks1 == null ? new String[]{""} : remarks1;
        remarks2 = remarks2 == null ? new String[]{""} : remarks2;
        remarks3 = remarks3 == null ? new String[]{""} : remarks3;
        remarks4 = remarks4 == null ? new String[]{""} : remarks4;
        int row1 = remarks1.length;
        int row2 = remarks2.length;
        int row3 = remarks3.length;
        int row4 = remarks4.length;
        return Math.max(Math.max(Math.max(row1, row2), row3), row4);
    }

    /**
     * Lays out one code's remark lines, each centred across the full 68-column width.
     */
    private static void printRemark(PrinterInstance mPrinterInstance, String[] remarks1) {
        String remark1 = "";
        remarks1 = remarks1 == null ? new String[]{""} : remarks1;
        for (int i = 0, length = remarks1.length; i < length; i++) {
            remark1 = remarks1.length > i ? remarks1[i] : "";
            // A line longer than the full row of 68 columns is cut to 68.
            if (PrintUtils.getStringCharacterLength(remark1) > 68) {
                remark1 = PrintUtils.substringToWidth(remark1, 68);
            }
            // Left padding is half the free width: a 20-column line gets (68 - 20) / 2 = 24
            // spaces.
            int remarkLength1 = (68 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            String remarkStr = PrintUtils.getSpace(remarkLength1) + remark1;
            // A blank row is not drawn, but i still advances, so later rows keep their positions.
            if (remarkStr.trim().length() != 0) {
                 // Rows start at 14 + 180 = 194, just below the codes, and step down 24 dots each.
                 // Right padding brings every row to 68 columns.
                 mPrinterInstance.drawText(0, 14 + codeBarWidth + i * 24 , remarkStr + PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(remarkStr)), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            }
        }
    }

    /**
     * Two cells of 28 columns, each centred on its own, behind a 6-space indent. Missing lines in
     * the shorter array are treated as empty.
     */
    private static void printRemark(PrinterInstance mPrinterInstance, String[] remarks1, String[] remarks2) {
        String remark1 = "";
        String remark2 = "";
        remarks1 = remarks1 == null ? new String[]{""} : remarks1;
        remarks2 = remarks2 == null ? new String[]{""} : remarks2;
        int remark1Num = remarks1.length;
        int remark2Num = remarks2.length;
        int length = Math.max(remark1Num, remark2Num);
        for (int i = 0; i < length; i++) {
            remark1 = remark1Num > i ? remarks1[i] : "";
            remark2 = remark2Num > i ? remarks2[i] : "";
            // A remark over its 28-column cell is cut to 28.
            if (PrintUtils.getStringCharacterLength(remark1) > 28) {
                remark1 = PrintUtils.substringToWidth(remark1, 28);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 28) {
                remark2 = PrintUtils.substringToWidth(remark2, 28);
            }
            int remarkLength1 = (28 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkLength2 = (28 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            // The same padding goes on both sides of each text. With two 10-column texts: 6 + 9 +
            // 10 + 9 + 9 + 10 = 53, and the draw call pads the row to 68.
            String remarkStr = PrintUtils.getSpace(remarkLength1 + 6) + remark1 + PrintUtils.getSpace(remarkLength1) + PrintUtils.getSpace(remarkLength2) + remark2;
            if (remarkStr.trim().length() != 0) {
                 mPrinterInstance.drawText(0,14 + codeBarWidth + i * 24 , remarkStr + PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(remarkStr)), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);
            }
        }
    }

    /**
     * Three cells with centring widths of 23, 22 and 21, adding up to 66. Each text is first cut
     * to 22.
     */
    private static void printRemark(PrinterInstance mPrinterInstance, String[] remarks1, String[] remarks2, String[] remarks3) {
        String remark1 = "";
        String remark2 = "";
        String remark3 = "";
        remarks1 = remarks1 == null ? new String[]{""} : remarks1;
        remarks2 = remarks2 == null ? new String[]{""} : remarks2;
        remarks3 = remarks3 == null ? new String[]{""} : remarks3;
        int remark1Num = remarks1.length;
        int remark2Num = remarks2.length;
        int remark3Num = remarks3.length;

        int length = Math.max(Math.max(remark1Num, remark2Num), remark3Num);
        for (int i = 0; i < length; i++) {
            remark1 = remark1Num > i ? remarks1[i] : "";
            remark2 = remark2Num > i ? remarks2[i] : "";
            remark3 = remark3Num > i ? remarks3[i] : "";
            if (PrintUtils.getStringCharacterLength(remark1) > 22) {
                remark1 = PrintUtils.substringToWidth(remark1, 22);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 22) {
                remark2 = PrintUtils.substringToWidth(remark2, 22);
            }
            if (PrintUtils.getStringCharacterLength(remark3) > 22) {
                remark3 = PrintUtils.substringToWidth(remark3, 22);
            }
            // With three empty texts the pads are 11, 11 and 10, which make a row of 64 spaces
            // that is then skipped as blank.
            int remarkLength1 = (23 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkLength2 = (22 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            int remarkLength3 = (21 - PrintUtils.getStringCharacterLength(remark3)) / 2;
            String remarkStr = PrintUtils.getSpace(remarkLength1) + remark1 + PrintUtils.getSpace(remarkLength1) +
                    PrintUtils.getSpace(remarkLength2) + remark2 + PrintUtils.getSpace(remarkLength2) + PrintUtils.getSpace(remarkLength3) + remark3;
            if (remarkStr.trim().length() != 0) {
                mPrinterInstance.drawText(0, 14 + codeBarWidth + i * 24 , remarkStr + PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(remarkStr)), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);

            }
        }
    }

    /**
     * Four cells with centring widths of 17, 18, 18 and 17. Each text is first cut to 17.
     */
    private static void printRemark(PrinterInstance mPrinterInstance, String[] remarks1, String[] remarks2, String[] remarks3, String[] remarks4) {
        String remark1 = "";
        String remark2 = "";
        String remark3 = "";
        String remark4 = "";
        remarks1 = remarks1 == null ? new String[]{""} : remarks1;
        remarks2 = remarks2 == null ? new String[]{""} : remarks2;
        remarks3 = remarks3 == null ? new String[]{""} : remarks3;
        remarks4 = remarks4 == null ? new String[]{""} : remarks4;
        int remark1Num = remarks1.length;
        int remark2Num = remarks2.length;
        int remark3Num = remarks3.length;
        int remark4Num = remarks4.length;

        int length = Math.max(Math.max(Math.max(remark1Num, remark2Num), remark3Num), remark4Num);
        for (int i = 0; i < length; i++) {
            remark1 = remark1Num > i ? remarks1[i] : "";
            remark2 = remark2Num > i ? remarks2[i] : "";
            remark3 = remark3Num > i ? remarks3[i] : "";
            remark4 = remark4Num > i ? remarks4[i] : "";
            if (PrintUtils.getStringCharacterLength(remark1) > 17) {
                remark1 = PrintUtils.substringToWidth(remark1, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark2) > 17) {
                remark2 = PrintUtils.substringToWidth(remark2, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark3) > 17) {
                remark3 = PrintUtils.substringToWidth(remark3, 17);
            }
            if (PrintUtils.getStringCharacterLength(remark4) > 17) {
                remark4 = PrintUtils.substringToWidth(remark4, 17);
            }
            // With four 17-column texts every pad is 0, since (18 - 17) / 2 truncates to 0, so the
            // row is exactly 68 columns.
            int remarkLength1 = (17 - PrintUtils.getStringCharacterLength(remark1)) / 2;
            int remarkLength2 = (18 - PrintUtils.getStringCharacterLength(remark2)) / 2;
            int remarkLength3 = (18 - PrintUtils.getStringCharacterLength(remark3)) / 2;
            int remarkLength4 = (17 - PrintUtils.getStringCharacterLength(remark4)) / 2;
            String remarkStr = PrintUtils.getSpace(remarkLength1) + remark1 + PrintUtils.getSpace(remarkLength1) +
                    PrintUtils.getSpace(remarkLength2) + remark2 + PrintUtils.getSpace(remarkLength2) + PrintUtils.getSpace(remarkLength3) +
                    remark3 + PrintUtils.getSpace(remarkLength3) + PrintUtils.getSpace(remarkLength4) + remark4;
            if (remarkStr.trim().length() != 0) {
                // Rows use the same y formula as the other overloads, so every layout starts its
                // remarks at y=194.
                mPrinterInstance.drawText(0,14 + codeBarWidth + i * 24 , remarkStr + PrintUtils.getSpace(68 - PrintUtils.getStringCharacterLength(remarkStr)), LableFontSize.Size_24, PRotate.Rotate_0, 0, 0, 0);

            }
        }
    }

}
