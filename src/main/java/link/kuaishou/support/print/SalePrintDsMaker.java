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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.m.print.IndexSize;
import link.kuaishou.m.print.SaleBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;

/**
 * An instance carries running totals between its methods, so it serves one ticket. allCount and
 * allSumPrice start from the field initialisers and are reset only inside prePrint. In the mode-3
 * layout, a second printData call on the same instance therefore adds onto the first call's sales
 * totals.
 */
public class SalePrintDsMaker {
    /**
     * Print template settings, loaded once in the constructor. Later steps read from it: the
     * subtotal switch, the shot-number switch, the layout choice, the balance switch, the title,
     * the header text and the footers.
     */
    protected PrintDetailBean detailBean;
    /**
     * Command builder supplied by the caller. Every line of the ticket is written through it, and
     * this class neither opens nor closes it.
     */
    ESCP mESCPOS_9Pin;
    private Context context;
    private SaleOrderDetailDTO saleOrderDetailDTO;
    /**
     * Sales quantity summed over all sales groups. It feeds the quantity shown on the sales
     * grand-total line.
     */
    private Integer allCount = 0;
    /**
     * Sales amount summed over all groups. It stays positive; printData subtracts the absolute
     * return sum from it.
     */
    private Double allSumPrice = 0.00;
    /**
     * Decides whether a return table ends with the return grand-total line. printData turns it off
     * for every return batch except the last one.
     */
    private boolean mPrintBackAll;
    /**
     * Target table width in character cells. Column widths are grown or shrunk towards it, and
     * printSumPrice2 right-aligns its amounts against it.
     */
    int PageWidth = 100;

    /**
     * Only stores its inputs and loads template 1 through Tools.getPrintData. Nothing reaches the
     * printer until printData is called.
     */
    public SalePrintDsMaker(Context context, SaleOrderDetailDTO saleOrderDetailDTO, ESCP mESCPOS_9Pin) {
        this.mESCPOS_9Pin = mESCPOS_9Pin;
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
        detailBean = Tools.getPrintData(1);
    }

    /**
     * Copy of the template's subtotal switch, taken at the start of printData. When it equals 1,
     * groups with several rows get a 小计 line.
     */
    private int printXj = 0;

    /**
     * Order matters here: tables first, so the shared totals are filled before realAmount is
     * computed from them. The ticket ends with formFeed, which ejects the page.
     */
    public void printData() {
        // Snapshotted before any table is built, because every table method reads printXj and not
        // detailBean.
        printXj = detailBean.getPrintSmallCount();
        printHeader(saleOrderDetailDTO.getSaleStatus());
        mESCPOS_9Pin.setFontBold(true);
        // The customer line is printed bold and scaled. Both settings are reset right after it so
        // later lines come out normal.
        mESCPOS_9Pin.scaleCharacters(50, 26);
        mESCPOS_9Pin.printText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.scaleCharacters(0, 0);

        // Pads the contact text to 52 cells, measured by PrintUtils.getStringCharacterLength, so
        // the order number starts in the same column whatever the phone text's length.
        mESCPOS_9Pin.printText("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel() + PrintUtils.getSpace(52 - PrintUtils.getStringCharacterLength("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel())));
        // When the template's shot-number flag is 1, the shot number is appended to the order
        // number inside 【】.
        if (detailBean.getPrintShotNo() == 1) {
            mESCPOS_9Pin.printText("单据编号: " + saleOrderDetailDTO.getOrderNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
        } else {
            mESCPOS_9Pin.printText("单据编号: " + saleOrderDetailDTO.getOrderNo());
        }
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.printText("销售时间:" + saleOrderDetailDTO.getOrderDate() + PrintUtils.getSpace(52 - PrintUtils.getStringCharacterLength("销售时间:" + saleOrderDetailDTO.getOrderDate())));
        mESCPOS_9Pin.printText("销 售 员: " + saleOrderDetailDTO.getCustomerName());
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
        mESCPOS_9Pin.lineFeed();

        // kNum is the style count printed as "N款" in the scaled grand-total lines. It is set from
        // getClothingNum for sales, and from getReturnClothingNum or getBackClothingNum for
        // returns.
        kNum = 0;
        // An empty or "0" setting means size lines with zero or negative quantity are removed
        // before printing. Any other value keeps them, and they print as "-".
        String printAllSize = Tools.getSysSetting("printAllSize");

        // When the sales list is null or empty, no sales table is printed and the sales totals
        // keep whatever values they already held.
        if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {
            kNum = saleOrderDetailDTO.getClothingNum();
            // The filter swaps each group's detail list on the order DTO itself with a new list
            // holding only lines whose quantity is above 0. The order object stays changed after
            // printing.
            if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO clothingDTO2 : detailClothingDTOList) {
                        if (clothingDTO2.getQty() > 0) {
                            list.add(clothingDTO2);
                        }
                    }
                    clothingDTO.setDetailClothingDTOList(list);
                }
            }
            // A template layout value of 2 selects the flat mode-3 table. Every other value
            // selects the size-grid table.
            if (detailBean.getCheckMouldName() != 2) {
                printTablesDefault();
            } else {
                printTablesMode3();
            }
        }
        // Return totals are zeroed here, just before the return section. Sales totals are not
        // touched, because realAmount needs them later.
        allBackCount = 0;
        allBackSumPrice = 0.0;
        // Defaults to true so that the single-list return path in the else branch prints its
        // grand-total line.
        mPrintBackAll = true;

        kNum = 0;
        // Returns come from one of two sources. getReturnClothingDTOList holds dated return
        // batches, each printed under its own heading. Otherwise getBackClothingDTOList is printed
        // as one block.
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
            List<ReturnClothingDetailDTO> returnListAll = saleOrderDetailDTO.getReturnClothingDTOList();
            // Turned off so that only the last batch prints 退货合计. Since allBackCount and
            // allBackSumPrice keep growing across batches, that single line covers all of them.
            // With three batches, the line appears only after the batch at i == 2.
            mPrintBackAll = false;
            int size = returnListAll.size();
            kNum = saleOrderDetailDTO.getReturnClothingNum();
            for (int i = 0; i < size; i++) {
                ReturnClothingDetailDTO returnClothingDetail = returnListAll.get(i);
                // The back list serves as the working list, because the return table methods read
                // from it. It is cleared and refilled with each batch, so after the loop it holds
                // the last batch's lines.
                saleOrderDetailDTO.getBackClothingDTOList().clear();
                saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDetail.getReturnClothingDTOList());
                // Same zero-quantity filter as the sales section, applied to this batch's groups.
                if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                    for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO clothingDTO2 : detailClothingDTOList) {
                            if (clothingDTO2.getQty() > 0) {
                                list.add(clothingDTO2);
                            }
                        }
                        clothingDTO.setDetailClothingDTOList(list);
                    }
                }
                // Set before the table is printed, so the last batch's table includes the
                // grand-total line.
                if (i == size - 1) {
                    mPrintBackAll = true;
                }
                // A batch whose list is empty prints neither heading nor table. If that batch is
                // the last one, no return grand-total line appears at all.
                if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                    mESCPOS_9Pin.printText("退欠销售单:" + returnClothingDetail.getOrderDate());
                    mESCPOS_9Pin.lineFeed();
                    mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
                    mESCPOS_9Pin.lineFeed();
                    if (detailBean.getCheckMouldName() != 2) {
                        printTablesDefaultBack();
                    } else {
                        printTablesModeBack3();
                    }
                }
            }
        } else {
            // Used only when there are no dated batches: the back list is printed once, with
            // mPrintBackAll still true.
            if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                kNum = saleOrderDetailDTO.getBackClothingNum();

                if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                    for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO clothingDTO2 : detailClothingDTOList) {
                            if (clothingDTO2.getQty() > 0) {
                                list.add(clothingDTO2);
                            }
                        }
                        clothingDTO.setDetailClothingDTOList(list);
                    }
                }

                if (detailBean.getCheckMouldName() != 2)
                    printTablesDefaultBack();
                else
                    printTablesModeBack3();
            }
        }


        // Net amount equals sales minus the absolute return sum, plus the extra fee, minus the
        // reduction. For example, with sales 500, returns −120, extra 10 and reduction 20, the
        // result is 500 − 120 + 10 − 20 = 370. A negative result switches the later labels to
        // refund wording.
        double realAmount = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();

        // The goods total net of returns is printed only when the back list is non-empty after the
        // return section. On the batch path, that list holds the last batch.
        if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
            mESCPOS_9Pin.scaleCharacters(50, 26);
            // Sixty leading spaces push these scaled total lines towards the right side of the
            // page.
            mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "商品合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice - Math.abs(allBackSumPrice)));
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }
        // The extra fee, the reduction and the 本单合计 line showing realAmount are printed only when
        // at least one of the two amounts is positive.
        if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
            mESCPOS_9Pin.scaleCharacters(50, 26);
            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                String extraAmount = "附 加 费:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")";
                mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + extraAmount);
                mESCPOS_9Pin.lineFeed();
            }
            if (saleOrderDetailDTO.getDerateAmount() > 0) {
                mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "减免金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
                mESCPOS_9Pin.lineFeed();
            }
            mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "本单合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(realAmount));
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.scaleCharacters(0, 0);
        }
        /* 抹零*/
        if (saleOrderDetailDTO.getNotCount() != 0) {
            if (realAmount < 0.00) {
                mESCPOS_9Pin.printText("免退金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mESCPOS_9Pin.printText("优惠金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
            mESCPOS_9Pin.lineFeed();
        }

        // Payment labels default to collection wording and switch to refund wording when
        // realAmount is below zero.
        List<SaleOrderPayDTO> payDTOList = saleOrderDetailDTO.getPayDTOList();
        String name = "收款金额";
        String name2 = "收款备注";
        String name3 = "实收合计";
        if (realAmount < 0.00) {
            name = "退款金额";
            name2 = "退款备注";
            name3 = "实退合计";
        }
        // Prints one line per payment. The summed line uses the order's own getRealAmount, not the
        // locally computed realAmount, and appears only when there are two or more payments.
        if (payDTOList.size() > 0) {
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                mESCPOS_9Pin.printText(name + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderPayDTO.getPayAmount()) + "(" + saleOrderPayDTO.getPayName() + ")");
                mESCPOS_9Pin.lineFeed();
            }
            if (payDTOList.size() > 1) {
                mESCPOS_9Pin.printText(name3 + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                mESCPOS_9Pin.lineFeed();
            }
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                mESCPOS_9Pin.printText(name2 + ":" + saleOrderDetailDTO.getPayRemark());
                mESCPOS_9Pin.lineFeed();
            }
        } else {
            // With no payments, a zero amount is printed with an unpaid or unrefunded marker
            // chosen by the sign of realAmount. The debt reason then goes under the remark label.
            if (realAmount < 0.00) {
                mESCPOS_9Pin.printText(name3 + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未退)");
            } else {
                mESCPOS_9Pin.printText(name3 + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未付)");
            }
            mESCPOS_9Pin.lineFeed();
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                mESCPOS_9Pin.printText(name2 + ":" + saleOrderDetailDTO.getDebtReason());
                mESCPOS_9Pin.lineFeed();
            }
        }

        // Prints one settlement line per check record. These amounts are concatenated as they come
        // and are not passed through DEFAULT_DECIMAL_FORMAT.
        List<OrderCheckDTO> orderCheckDTOList = saleOrderDetailDTO.getOrderSeqCheckListDTOList();
        if (orderCheckDTOList != null && orderCheckDTOList.size() > 0) {
            for (OrderCheckDTO orderCheckDTO : orderCheckDTOList) {
                if (StringUtil.isNotEmpty(orderCheckDTO.getNotCountOne())) {
                    mESCPOS_9Pin.printText("结算收款:￥" + orderCheckDTO.getCheckAmountOne() + "+优惠:￥" + orderCheckDTO.getNotCountOne());
                } else {
                    mESCPOS_9Pin.printText("结算收款:￥" + orderCheckDTO.getCheckAmountOne());
                }
                mESCPOS_9Pin.lineFeed();
            }
        }

        mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
        mESCPOS_9Pin.lineFeed();
        // The balance block appears only when the template enables it and the sale status is not
        // 0, which printHeader marks as a draft.
        if (detailBean.getShowBalance() == 1 && saleOrderDetailDTO.getSaleStatus() != 0) {
            mESCPOS_9Pin.setFontBold(true);
            // Each balance's sign picks the wording. Zero or above is shown as 欠款. A negative
            // value is negated and shown as 余额, so −35.5 prints as 35.5 under 余额.
            String text = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
            // Each balance text is padded to 25 cells, so the three balances sit in fixed columns
            // on one line.
            text += PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(text));
            mESCPOS_9Pin.printText(text);
            String text2 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) : "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
            text2 += PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(text2));
            mESCPOS_9Pin.printText(text2);
            String text3 = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) : "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
            text3 += PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(text3));
            mESCPOS_9Pin.printText(text3);
            // An account balance type of 1 picks the 欠款 label, and any other value picks 余额. The
            // amount is printed without any sign change.
            if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
                mESCPOS_9Pin.printText("现总欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
            } else {
                mESCPOS_9Pin.printText("现总余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
            }
            mESCPOS_9Pin.lineFeed();
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        mESCPOS_9Pin.printText("送货方式:" + saleOrderDetailDTO.getSendAdress());
        mESCPOS_9Pin.lineFeed();
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mESCPOS_9Pin.printText("备    注:" + saleOrderDetailDTO.getRemark());
            mESCPOS_9Pin.lineFeed();
        }


        // The optional image path is read from SharedPreferences. If the file cannot be decoded,
        // decodeFile returns null and the image is skipped without any message.
        String ds_iamge_filepath = SPUtil.getString("ds_iamge_filepath");
        if (StringUtil.isNotEmpty(ds_iamge_filepath)) {
            File imgfile = new File(ds_iamge_filepath);
            Bitmap imgbitmap = BitmapFactory.decodeFile(ds_iamge_filepath);
            if (imgbitmap != null) {
                // The bitmap is put onto a white background and then dithered by
                // HalfTone.FloydSteinberg before printBitmap sends it at offset 0,0.
                Bitmap backimgbitmap = CanvasUtils.BackgroundWhite(imgbitmap);
                Bitmap img = HalfTone.FloydSteinberg(backimgbitmap);
                mESCPOS_9Pin.printBitmap(img, 0, 0);
            }
        }
        mESCPOS_9Pin.lineFeed();

        // Prints the timestamp, 50 spaces and the support text. formFeed then ends the page.
        mESCPOS_9Pin.printText("打印时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + PrintUtils.getSpace(50) + "技术支持:示例科技");
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.formFeed();
    }


    /**
     * Pack counters shared by all four table builders. hasBNum records whether any line has
     * packNum above 1, bNum sums those lines' pack counts, and yNum sums the quantities of the
     * other lines. Each builder resets them, either directly or through prePrint and prePrintBack.
     */
    boolean hasBNum = false;
    int bNum = 0;
    int yNum = 0;
    /**
     * Style count used by the summary methods; printData sets it before each section.
     */
    int kNum = 0;

    /**
     * Mode-3 sales layout. It builds one Table per clothing group, with the header row only on the
     * first, and grows six column widths to fit the widest cells. It then fits those widths to
     * PageWidth and prints every table with the same widths. Each group's total is stored on its
     * DTO, and the totals are added to allCount and allSumPrice.
     */
    private void printTablesMode3() {
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getClothingDTOList();
        ArrayList<Table> list = new ArrayList<Table>();

        // Starting widths are 20 for the name and 12 for each other column, 80 in all. An order
        // with short cells is therefore usually stretched up to PageWidth.
        int[] colWidths = new int[]{20, 12, 12, 12, 12, 12};
        hasBNum = false;
        bNum = 0;
        yNum = 0;

        int z = 0;
        String names;

        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {

            Integer rowCount = 0;
            Double sumPrice = 0.00;
            Table table;
            if (z == 0) {
                names = "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ";
                table = new Table(names, ";");
            } else {
                table = new Table(";");
            }
            z++;
            list.add(table);

            List<SaleOrderDetailClothingDTO> clothingDTOList1 = clothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO clothingDTO1 : clothingDTOList1) {

                String isbNum = "-";
                String name = linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo());
                // The name is cut to 32 cells, so the first column grows to at most 33.
                name = PrintUtils.substringToWidth(name, 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDTO1.getPrice());
                String sumSubPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDTO1.getQty() * clothingDTO1.getPrice());
                String text;
                // A pack line shows "totalPack x packNum", for example 3x6, when its quantity is
                // positive, and "-" otherwise. A loose line shows its quantity, or "-" when the
                // quantity is 0 or less.
                if (clothingDTO1.getPackNum() > 1) {
                    if (clothingDTO1.getQty() > 0) {
                        isbNum = clothingDTO1.getTotalPack() + "x" + clothingDTO1.getPackNum();
                    }
                    text = name + ";" + clothingDTO1.getColorName() + ";" + clothingDTO1.getSizeName() + ";" + isbNum + " ;" + price + " ;" + sumSubPrice;
                } else {
                    text = name + ";" + clothingDTO1.getColorName() + ";" + clothingDTO1.getSizeName() + ";" + (clothingDTO1.getQty() > 0 ? clothingDTO1.getQty() : "-") + " ;" + price + " ;" + sumSubPrice;
                }

                int colwidth = PrintUtils.getStringCharacterLength(name) + 1;
                if (colWidths[0] < colwidth) {
                    colWidths[0] = colwidth;
                }
                int colwidth2 = PrintUtils.getStringCharacterLength(clothingDTO1.getColorName()) + 1;
                if (colWidths[1] < colwidth2) {
                    colWidths[1] = colwidth2;
                }
                int colwidth3 = PrintUtils.getStringCharacterLength(clothingDTO1.getSizeName()) + 1;
                if (colWidths[2] < colwidth3) {
                    colWidths[2] = colwidth3;
                }
                // The quantity column's width comes from getQty and not from the pack text
                // actually placed in the cell.
                int colwidth4 = PrintUtils.getStringCharacterLength(String.valueOf(clothingDTO1.getQty())) + 1;
                if (colWidths[3] < colwidth4) {
                    colWidths[3] = colwidth4;
                }
                int colwidth5 = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[4] < colwidth5) {
                    colWidths[4] = colwidth5;
                }
                // The subtotal column gets no extra padding cell, unlike the other five.
                int colwidth6 = PrintUtils.getStringCharacterLength(sumSubPrice);
                if (colWidths[5] < colwidth6) {
                    colWidths[5] = colwidth6;
                }

                table.addRow(text);
                // The group total counts items, not packs: a 3x6 line adds its getQty to rowCount,
                // while bNum gains only its 3 packs.
                rowCount += clothingDTO1.getQty();
                sumPrice += clothingDTO1.getQty() * clothingDTO1.getPrice();
                if (clothingDTO1.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += clothingDTO1.getTotalPack();
                } else {
                    yNum += clothingDTO1.getQty();
                }
            }
            // Stored on the DTO so the print loop below can write the group's 小计 line.
            clothingDTO.setCount(rowCount);
            clothingDTO.setSumPrice(sumPrice);

            allSumPrice += sumPrice;
            allCount += rowCount;
        }
        // Fits the six columns to PageWidth. The difference is spread evenly, and the first
        // (difference mod 6) columns take one extra cell. Growing 33,12,12,12,12,12 (93 in total)
        // by 7 gives 35,13,13,13,13,13.
        int tablesWidth = 0;
        for (int i = 0; i < colWidths.length; i++) {
            tablesWidth += colWidths[i];
        }
        int pagew = PageWidth;
        // When shrinking, a column that drops to 6 or below is set to 6. The shortfall is taken
        // from the wider of columns 0 and 1, provided one of them is above 12, which keeps the
        // total near PageWidth. A column cut to 4 becomes 6, and the first column loses 2.
        if (tablesWidth > pagew) {
            int averageWidth = (tablesWidth - pagew) / (colWidths.length);
            int remainisWidth = (tablesWidth - pagew) % (colWidths.length);
            for (int i = 0; i < colWidths.length; i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] - averageWidth - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageWidth;
                }
                if (colWidths[i] <= 6) {
                    if (colWidths[0] > 12 || colWidths[1] > 12) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - 6 + colWidths[i];
                        } else {
                            colWidths[1] = colWidths[1] - 6 + colWidths[i];
                        }
                    }
                    colWidths[i] = 6;
                }
            }
        } else if (tablesWidth < pagew) {
            int averageWidth = (pagew - tablesWidth) / (colWidths.length);
            int remainisWidth = (pagew - tablesWidth) % (colWidths.length);
            for (int i = 0; i < colWidths.length; i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] + averageWidth + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageWidth;
                }
            }
        }
        // Tables were created in the same order as the groups, so index pairs each table with its
        // DTO.
        int index = 0;
        for (Table table : list) {
            table.setTableColWidth(colWidths);
            mESCPOS_9Pin.printText(table.getTableText());

            SaleOrderShowDetailClothingDTO clothingDTO = clothingDTOList.get(index++);
            // A group gets a 小计 line only when it has more than one size line and printXj is 1.
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                printSumPrice("小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), colWidths, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        // When packs are present, the quantity text shows total items, then packs and loose items.
        // With 130 items, 5 packs and 10 loose, it reads "130(5包+10)". With yNum at −10 it reads
        // "130(5包-10)", and with yNum at 0 it reads "130(5包)".
        String qtyStr = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                qtyStr = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                qtyStr = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                qtyStr = allCount + "(" + bNum + "包)";
            }
        }

        double realAmount = allSumPrice;
        // Bold, scaled grand-total line followed by a separator. It reports allCount, allSumPrice
        // and kNum styles.
        printSumPrice("销售合计", qtyStr, realAmount, colWidths, true, true);
    }

    /**
     * Mode-3 return layout. It reads the working back list, prefixes quantities with 退, and
     * negates every amount so returns subtract from the net. It adds into allBackCount and
     * allBackSumPrice without resetting them, so successive batches add up.
     */
    private void printTablesModeBack3() {

        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
        ArrayList<Table> list = new ArrayList<Table>();

        // The column header is printed only when there are no sales lines, because otherwise the
        // sales table above has already printed one.
        boolean showTitle = false;
        if (saleOrderDetailDTO.getClothingDTOList().size() == 0) {
            showTitle = true;
        }
        int[] colWidths = new int[]{20, 12, 12, 12, 12, 12};
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        int z = 0;
        String names;
        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {
            Integer rowCount = 0;
            Double sumPrice = 0.00;
            Table table;
            if (showTitle && z == 0) {
                names = "款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ";
                table = new Table(names, ";");
            } else {
                table = new Table(";");
            }
            z++;
            list.add(table);

            List<SaleOrderDetailClothingDTO> clothingDTOList1 = clothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO clothingDTO1 : clothingDTOList1) {
                String isbNum = "-";
                String name = linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo());
                name = PrintUtils.substringToWidth(name, 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDTO1.getPrice());
                // Negated so the row shows a reduction. Quantity 2 at price 50 prints −100.
                String sumSubPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(clothingDTO1.getQty() * clothingDTO1.getPrice() * -1);
                String text;
                if (clothingDTO1.getPackNum() > 1) {
                    if (clothingDTO1.getQty() > 0) {
                        isbNum = "退" + clothingDTO1.getTotalPack() + "x" + clothingDTO1.getPackNum();
                    }
                    text = name + ";" + clothingDTO1.getColorName() + ";" + clothingDTO1.getSizeName() + ";" + isbNum + " ;" + price + " ;" + sumSubPrice;
                } else {
                    text = name + ";" + clothingDTO1.getColorName() + ";" + clothingDTO1.getSizeName() + ";" + (clothingDTO1.getQty() > 0 ? "退" + clothingDTO1.getQty() : "-") + " ;" + price + " ;" + sumSubPrice;
                }
                int colwidth = PrintUtils.getStringCharacterLength(name) + 1;
                if (colWidths[0] < colwidth) {
                    colWidths[0] = colwidth;
                }
                int colwidth2 = PrintUtils.getStringCharacterLength(clothingDTO1.getColorName()) + 1;
                if (colWidths[1] < colwidth2) {
                    colWidths[1] = colwidth2;
                }
                int colwidth3 = PrintUtils.getStringCharacterLength(clothingDTO1.getSizeName()) + 1;
                if (colWidths[2] < colwidth3) {
                    colWidths[2] = colwidth3;
                }
                int colwidth4 = PrintUtils.getStringCharacterLength(String.valueOf(clothingDTO1.getQty())) + 1;
                if (colWidths[3] < colwidth4) {
                    colWidths[3] = colwidth4;
                }
                int colwidth5 = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[4] < colwidth5) {
                    colWidths[4] = colwidth5;
                }
                int colwidth6 = PrintUtils.getStringCharacterLength(sumSubPrice);
                if (colWidths[5] < colwidth6) {
                    colWidths[5] = colwidth6;
                }
                table.addRow(text);
                rowCount += clothingDTO1.getQty();

                // The group sum is negative, so allBackSumPrice ends up below zero. printData
                // applies Math.abs to it before subtracting.
                sumPrice += (clothingDTO1.getQty() * clothingDTO1.getPrice() * -1);

                if (clothingDTO1.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += clothingDTO1.getTotalPack();
                } else {
                    yNum += clothingDTO1.getQty();
                }
            }
            clothingDTO.setCount(rowCount);
            clothingDTO.setSumPrice(sumPrice);

            allBackSumPrice += sumPrice;
            allBackCount += rowCount;
        }


        int tablesWidth = 0;
        for (int i = 0; i < colWidths.length; i++) {
            tablesWidth += colWidths[i];
        }
        int pagew = PageWidth;
        if (tablesWidth > pagew) {
            int averageWidth = (tablesWidth - pagew) / (colWidths.length);
            int remainisWidth = (tablesWidth - pagew) % (colWidths.length);
            for (int i = 0; i < colWidths.length; i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] - averageWidth - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageWidth;
                }
                if (colWidths[i] <= 6) {
                    if (colWidths[0] > 12 || colWidths[1] > 12) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - 6 + colWidths[i];
                        } else {
                            colWidths[1] = colWidths[1] - 6 + colWidths[i];
                        }
                    }
                    colWidths[i] = 6;
                }
            }
        } else if (tablesWidth < pagew) {
            int averageWidth = (pagew - tablesWidth) / (colWidths.length);
            int remainisWidth = (pagew - tablesWidth) % (colWidths.length);
            for (int i = 0; i < colWidths.length; i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] + averageWidth + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageWidth;
                }
            }
        }
        int index = 0;
        for (Table table : list) {
            table.setTableColWidth(colWidths);
            mESCPOS_9Pin.printText(table.getTableText());
            SaleOrderShowDetailClothingDTO clothingDTO = clothingDTOList.get(index++);
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                printSumPrice("小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), colWidths, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        String qtyStr = allBackCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                qtyStr = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                qtyStr = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                qtyStr = allBackCount + "(" + bNum + "包)";
            }
        }

        // The return grand total is printed only after the last batch, or on the single-list path.
        if (mPrintBackAll) {
            double realAmount = allBackSumPrice;
            printSumPrice("退货合计", "退" + qtyStr, realAmount, colWidths, true, true);
        }
    }

    /**
     * Size-grid sales layout. prePrint turns each style into a SaleBean whose rows are
     * color-and-price pairs and whose columns are sizes, and it also fills the sales totals. Each
     * style gets its own table and header row. All tables share one width array, so their columns
     * line up.
     */
    private void printTablesDefault() {

        ArrayList<SaleBean> list = prePrint();
        ArrayList<Table> tableList = new ArrayList<Table>();
        // maxSize is the largest size count across styles. It gives every table the same number of
        // columns.
        int maxSize = 0;
        for (SaleBean saleBean : list) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }
        // There are maxSize + 5 columns: name, color, one per size slot, then quantity, price and
        // subtotal.
        int[] colWidths = new int[maxSize + 5];

        for (SaleBean saleBean : list) {
            // Minimum widths are 20 for the name and 5 for the color. Setting them again on later
            // passes changes nothing.
            if (colWidths[0] < 20) {
                colWidths[0] = 20;
            }
            if (colWidths[1] < 5) {
                colWidths[1] = 5;
            }

            String namex = "款号/商品  ;颜色  ";
            int colIndex = 2;
            // Styles with fewer sizes than maxSize fill their remaining header cells with blanks,
            // so every row keeps the same cell count.
            for (int i = 0; i < maxSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    namex += ";" + "  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[colIndex] < width) {
                        colWidths[colIndex] = width;
                    }
                } else {
                    namex += ";" + "  ";
                }
                colIndex++;
            }
            namex += ";数量  ;单价    ;    小计    ";
            // Minimum widths are 6 for quantity, 8 for price and 8 for subtotal.
            if (colWidths[colIndex] < 6) {
                colWidths[colIndex] = 6;
            }
            colIndex++;
            if (colWidths[colIndex] < 8) {
                colWidths[colIndex] = 8;
            }
            colIndex++;
            if (colWidths[colIndex] < 8) {
                colWidths[colIndex] = 8;
            }

            Table table = new Table(namex, ";");
            tableList.add(table);
            Map saleColorBeanMap = saleBean.getColorDetails();
            Iterator<Map.Entry<String, SaleColorBean>> iterator = saleColorBeanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                SaleColorBean saleColorBean = iterator.next().getValue();
                // The row key was built in prePrint as color + "♠" + price. Splitting on that mark
                // gives back the color and the unit price text.
                String[] strings = saleColorBean.getColor().split("♠");
                String color = strings[0];
                String price = strings[1];
                String text = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                text = PrintUtils.substringToWidth(text, 32);
                Map<String, String> sizeMap = saleColorBean.getSizeMap();
                int width = PrintUtils.getStringCharacterLength(text) + 1;
                if (colWidths[0] < width) {
                    colWidths[0] = width;
                }
                width = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidths[1] < width) {
                    colWidths[1] = width;
                }
                // The price width goes into the second-to-last column, and the subtotal width into
                // the last.
                width = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[colWidths.length - 2] < width) {
                    colWidths[colWidths.length - 2] = width;
                }
                text += ";" + color;
                Integer qty = 0;
                for (int i = 0; i < maxSize; i++) {
                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        // A size value is either a plain quantity or "packs x packNum". The pack
                        // form is multiplied back to an item count, so "3x6" adds 18 to the row
                        // quantity but is shown as 3x6. A size missing from this row prints as a
                        // blank cell.
                        String qtyStr = sizeMap.get(indexSize.getSize());
                        if (qtyStr != null) {
                            width = PrintUtils.getStringCharacterLength(qtyStr) + 1;
                            if (colWidths[i + 2] < width) {
                                colWidths[i + 2] = width;
                            }
                            if (qtyStr.contains("x")) {
                                String[] split = qtyStr.split("x");
                                String ssStr = split[0];
                                String psStr = split[1];
                                int quatity = Integer.valueOf(ssStr) * Integer.valueOf(psStr);
                                text += ";" + (quatity > 0 ? ssStr + "x" + psStr : "-");
                                qty += quatity;
                            } else {
                                text += ";" + (Integer.valueOf(qtyStr) > 0 ? qtyStr : "-");
                                qty += Integer.valueOf(qtyStr);
                            }
                        } else {
                            text += ";" + "  ";
                        }
                    } else {
                        text += ";" + "  ";
                    }
                }

                // The unit price text is parsed back to a number and multiplied by the row's item
                // count, including items counted in packs.
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * qty);
                width = PrintUtils.getStringCharacterLength(sumPrice) + 1;
                if (colWidths[colWidths.length - 1] < width) {
                    colWidths[colWidths.length - 1] = width;
                }
                text += ";" + qty + " ;" + price + " ;" + sumPrice;
                table.addRow(text);
            }
        }
        // Only the first maxSize + 2 columns (name, color and sizes) are adjusted. Quantity, price
        // and subtotal keep their measured widths. When the total already equals PageWidth, the
        // else branch adds nothing.
        int tablesWidth = 0;
        for (int i = 0; i < colWidths.length; i++) {
            tablesWidth += colWidths[i];
        }
        int pagew = PageWidth;
        if (tablesWidth > pagew) {

            // With more than 18 size columns on a table that is too wide, a long toast is posted
            // to the window's decor view with a 100 ms delay. This casts context to Activity, so
            // the caller must pass an Activity.
            if (maxSize > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }

            // The excess is spread over the adjustable columns. With maxSize 4 and a total of 110,
            // the 10 cells over 6 columns give 1 each with remainder 4, so the first four lose 2
            // and the last two lose 1. A column falling to 3 or less is set to 3, and the wider of
            // columns 0 and 1 absorbs the shortfall if either is above 6.
            int averageWidth = (tablesWidth - PageWidth) / (maxSize + 2);
            int remainisWidth = (tablesWidth - PageWidth) % (maxSize + 2);
            for (int i = 0; i < (maxSize + 2); i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] - averageWidth - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageWidth;
                }
                if (colWidths[i] <= 3) {
                    if (colWidths[0] > 6 || colWidths[1] > 6) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - 3 + colWidths[i];
                        } else {
                            colWidths[1] = colWidths[1] - 3 + colWidths[i];
                        }
                    }
                    colWidths[i] = 3;
                }
            }
        } else {
            // The gap is spread the same way. With maxSize 3 and a total of 90, the 10 cells over
            // 5 columns add 2 to each.
            int averageWidth = (pagew - tablesWidth) / (maxSize + 2);
            int remainisWidth = (pagew - tablesWidth) % (maxSize + 2);
            for (int i = 0; i < (maxSize + 2); i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] + averageWidth + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageWidth;
                }
            }
        }
        int index = 0;
        for (Table table : tableList) {
            table.setTableColWidth(colWidths);
            SaleBean saleBean = list.get(index++);
            mESCPOS_9Pin.printText(table.getTableText());
            // A subtotal line is printed only when the table's row list holds more than two rows
            // and printXj is 1. It uses the count and sum that prePrint stored on the SaleBean.
            if (table.getTableRows().size() > 2 && printXj == 1) {
                printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), colWidths, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        // Same quantity text as the mode-3 layout, built from the pack counters that prePrint
        // filled.
        String qtyStr = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                qtyStr = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                qtyStr = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                qtyStr = allCount + "(" + bNum + "包)";
            }
        }
        printSumPrice2("销售合计", qtyStr, allSumPrice, colWidths, true, true);
    }


    /**
     * Size-grid return layout. It takes rows from prePrintBack, negates row sums, prefixes
     * quantities with 退, and prints a header on every table. A size missing from a row prints "-",
     * whereas the sales grid prints a blank.
     */
    private void printTablesDefaultBack() {
        ArrayList<SaleBean> list = prePrintBack();
        ArrayList<Table> tableList = new ArrayList<Table>();
        int maxSize = 0;
        for (SaleBean saleBean : list) {
            maxSize = Math.max(maxSize, saleBean.getSizeList().size());
        }
        int[] colWidths = new int[maxSize + 5];

        for (SaleBean saleBean : list) {
            if (colWidths[0] < 20) {
                colWidths[0] = 20;
            }
            if (colWidths[1] < 5) {
                colWidths[1] = 5;
            }
            String namex = "款号/商品  ;颜色  ";
            int colIndex = 2;
            for (int i = 0; i < maxSize; i++) {
                if (i < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(i);
                    namex += ";" + "  " + indexSize.getSize();
                    int width = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[colIndex] < width) {
                        colWidths[colIndex] = width;
                    }
                } else {
                    namex += ";" + "  ";
                }
                colIndex++;
            }
            namex += ";数量  ;单价    ;    小计    ";
            if (colWidths[colIndex] < 6) {
                colWidths[colIndex] = 6;
            }
            colIndex++;
            if (colWidths[colIndex] < 8) {
                colWidths[colIndex] = 8;
            }
            colIndex++;
            if (colWidths[colIndex] < 8) {
                colWidths[colIndex] = 8;
            }

            Table table = new Table(namex, ";");
            tableList.add(table);
            Map saleColorBeanMap = saleBean.getColorDetails();
            Iterator<Map.Entry<String, SaleColorBean>> iterator = saleColorBeanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                SaleColorBean saleColorBean = iterator.next().getValue();
                String[] strings = saleColorBean.getColor().split("♠");
                String color = strings[0];
                String price = strings[1];

                String text = linkNameAndNum(saleBean.getName(), saleBean.getNum());
                text = PrintUtils.substringToWidth(text, 32);
                Map<String, String> sizeMap = saleColorBean.getSizeMap();
                int width = PrintUtils.getStringCharacterLength(text) + 1;
                if (colWidths[0] < width) {
                    colWidths[0] = width;
                }
                width = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidths[1] < width) {
                    colWidths[1] = width;
                }
                width = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[colWidths.length - 2] < width) {
                    colWidths[colWidths.length - 2] = width;
                }
                text += ";" + color;
                Integer qty = 0;
                for (int i = 0; i < maxSize; i++) {

                    if (i < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(i);
                        String qtyStr = sizeMap.get(indexSize.getSize());
                        if (qtyStr != null) {
                            width = PrintUtils.getStringCharacterLength(qtyStr) + 1;
                            if (colWidths[i + 2] < width) {
                                colWidths[i + 2] = width;
                            }
                            if (qtyStr.contains("x")) {
                                String[] split = qtyStr.split("x");
                                String ssStr = split[0];
                                String psStr = split[1];
                                int quatity = Integer.valueOf(ssStr) * Integer.valueOf(psStr);
                                text += ";" + (quatity > 0 ? ssStr + "x" + psStr : "-");
                                qty += quatity;
                            } else {
                                text += ";" + (Integer.valueOf(qtyStr) > 0 ? qtyStr : "-");
                                qty += Integer.valueOf(qtyStr);
                            }
                        } else {
                            text += ";" + "-";
                        }
                    } else {
                        text += ";" + "  ";
                    }
                }

                // The row sum is negated, so a row of 4 items at 25 prints −100, matching the
                // negative group sums in prePrintBack.
                String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * qty * -1);
                width = PrintUtils.getStringCharacterLength(sumPrice) + 1;
                if (colWidths[colWidths.length - 1] < width) {
                    colWidths[colWidths.length - 1] = width;
                }
                text += ";退" + qty + " ;" + price + " ;" + sumPrice;
                table.addRow(text);
            }

        }
        int tablesWidth = 0;
        for (int i = 0; i < colWidths.length; i++) {
            tablesWidth += colWidths[i];
        }
        int pagew = PageWidth;
        if (tablesWidth > pagew) {
            if (maxSize > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int averageWidth = (tablesWidth - PageWidth) / (maxSize + 2);
            int remainisWidth = (tablesWidth - PageWidth) % (maxSize + 2);
            for (int i = 0; i < (maxSize + 2); i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] - averageWidth - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageWidth;
                }
                if (colWidths[i] <= 3) {
                    if (colWidths[0] > 6 || colWidths[1] > 6) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - 3 + colWidths[i];
                        } else {
                            colWidths[1] = colWidths[1] - 3 + colWidths[i];
                        }
                    }
                    colWidths[i] = 3;
                }
            }
        } else {
            int averageWidth = (pagew - tablesWidth) / (maxSize + 2);
            int remainisWidth = (pagew - tablesWidth) % (maxSize + 2);
            for (int i = 0; i < (maxSize + 2); i++) {
                if (i < remainisWidth) {
                    colWidths[i] = colWidths[i] + averageWidth + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageWidth;
                }
            }
        }
        int index = 0;
        for (Table table : tableList) {
            table.setTableColWidth(colWidths);
            SaleBean saleBean = list.get(index++);
            mESCPOS_9Pin.printText(table.getTableText());
            if (table.getTableRows().size() > 2 && printXj == 1) {
                printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), colWidths, false, false);
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        String qtyStr = allBackCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                qtyStr = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                qtyStr = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                qtyStr = allBackCount + "(" + bNum + "包)";
            }
        }
        // Prints the grand total only after the last batch. By then allBackSumPrice holds every
        // batch's negative sum.
        if (mPrintBackAll) {
            printSumPrice2("退货合计", "退" + qtyStr, allBackSumPrice, colWidths, true, true);
        }
    }

    /**
     * Builds the first-column label as number/name, for example "A101/Shirt". It is protected, so
     * a subclass can change the label.
     */
    protected String linkNameAndNum(String name, String num) {
        return num + "/" + name;
    }

    /**
     * Return totals. printData zeroes them before the return section, and the return builders add
     * to them batch after batch. The sum stays negative.
     */
    private Integer allBackCount = 0;
    private Double allBackSumPrice = 0.00;

    /**
     * Formats the amount with a ￥ prefix through DEFAULT_DECIMAL_FORMAT and hands it to the text
     * overload.
     */
    public void printSumPrice(String leftKeyname, String allcount, double allPrice, int[] colWidths, boolean mode, boolean is3) {
        printSumPrice(leftKeyname, allcount, "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allPrice), colWidths, mode, is3);
    }

    /**
     * Lines a summary row up with the six mode-3 columns. The quantity is padded across the
     * quantity and price columns so the amount starts at the subtotal column. The label is padded
     * across the name, color and size columns. In the is3 branch, text is bold and scaled, the
     * paddings are smaller, and the "N款" style count is added.
     */
    public void printSumPrice(String leftKeyname, String allcount, String pw, int[] colWidths, boolean mode, boolean is3) {

        if (is3) {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(50, 26);
            // Pads the quantity text to the width of the quantity and price columns, less 2 in
            // this scaled branch. For columns of 13 and 13 and quantity "12", that leaves 22
            // spaces before the amount.
            allcount += PrintUtils.getSpace(
                    colWidths[colWidths.length - 2] + colWidths[colWidths.length - 3]
                            - PrintUtils.getStringCharacterLength(allcount) - 2)
                    + pw;
            String xj = leftKeyname + "：";

            int leftspce = colWidths[0] + colWidths[1] + colWidths[2] - PrintUtils.getStringCharacterLength(xj)
                    - 4;
            // rSpace counts Java characters, not print cells. "12款" has length 3, so 6 spaces
            // follow it.
            String s = kNum + "款";
            int rSpace = 9 - s.length();
            mESCPOS_9Pin.printText(xj + PrintUtils.getSpace(leftspce - 10) + s + PrintUtils.getSpace(rSpace) + allcount);

        } else {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(0, 0);
            // In the normal-size branch the padding uses the full width of the two columns. With
            // 13 and 13 and quantity "12", 24 spaces come before the amount.
            allcount += PrintUtils.getSpace(
                    colWidths[colWidths.length - 2] + colWidths[colWidths.length - 3]
                            - PrintUtils.getStringCharacterLength(allcount))
                    + pw;
            String xj = leftKeyname + "：";
            int leftspce = colWidths[0] + colWidths[1] + colWidths[2] - PrintUtils.getStringCharacterLength(xj);
            mESCPOS_9Pin.printText(xj + PrintUtils.getSpace(leftspce) + allcount);

        }
        // Bold and scale are always reset here, so the caller's next text prints normally.
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.scaleCharacters(0, 0);
        mESCPOS_9Pin.lineFeed();
        // When mode is true, a separator line follows. The subtotal calls pass false because the
        // table loops print their own separator.
        if (mode) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

    }

    /**
     * Formats the amount with a ￥ prefix and forwards it to the grid-layout text overload.
     */
    public void printSumPrice2(String leftKeyname, String allcount, double allPrice, int[] colWidths, boolean mode, boolean is3) {
        printSumPrice2(leftKeyname, allcount, "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allPrice), colWidths, mode, is3);
    }

    /**
     * Lines a summary row up with the grid layout, whose column count varies. The quantity and the
     * amount together fill the last three columns, and the label is padded so the block ends near
     * PageWidth. The is3 branch is bold and scaled, subtracts 6 and 10 more cells, and adds the
     * "N款" style count.
     */
    public void printSumPrice2(String leftKeyname, String allcount, String pw, int[] colWidths, boolean mode, boolean is3) {

        if (is3) {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(50, 26);
            // The padding is the width of the quantity, price and subtotal columns minus the
            // measured length of the quantity and amount together. If the columns total 30 and the
            // two texts measure 9, 21 spaces separate them.
            allcount += PrintUtils.getSpace(
                    colWidths[colWidths.length - 2] + colWidths[colWidths.length - 3] + colWidths[colWidths.length - 1]
                            - PrintUtils.getStringCharacterLength(allcount + pw)) + pw;
            String xj = leftKeyname + "：";

            // The label's padding is PageWidth minus the label and the padded block, less 6. The
            // print line then subtracts another 10 to make room for the style count.
            int leftspce = PageWidth - PrintUtils.getStringCharacterLength(xj + allcount) - 6;
            String s = kNum + "款";
            int rSpace = 9 - s.length();
            mESCPOS_9Pin.printText(xj + PrintUtils.getSpace(leftspce - 10) + s + PrintUtils.getSpace(rSpace) + allcount);
        } else {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(0, 0);
            allcount += PrintUtils.getSpace(
                    colWidths[colWidths.length - 2] + colWidths[colWidths.length - 3] + colWidths[colWidths.length - 1]
                            - PrintUtils.getStringCharacterLength(allcount + pw))
                    + pw;
            String xj = leftKeyname + "：";
            int leftspce = PageWidth - PrintUtils.getStringCharacterLength(xj + allcount);
            mESCPOS_9Pin.printText(xj + PrintUtils.getSpace(leftspce) + allcount);
        }
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.scaleCharacters(0, 0);
        mESCPOS_9Pin.lineFeed();
        if (mode) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }

    /**
     * Groups the sales lines for the grid layout. It first zeroes allCount, allSumPrice and the
     * pack counters, then builds one SaleBean per style, adding each line's quantity and amount to
     * both the style and the order totals.
     */
    private ArrayList<SaleBean> prePrint() {
        allCount = 0;
        allSumPrice = 0.00;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> list = new ArrayList<SaleBean>();
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(clothingDTO.getClothingName()).setNum(clothingDTO.getClothingNo());
            list.add(saleBean);
            Integer rowCount = 0;
            double sumPrice = 0.00;
            for (SaleOrderDetailClothingDTO clothingDTO1 : clothingDTO.getDetailClothingDTOList()) {
                // Rows are keyed by color plus "♠" plus price, so one color sold at two prices
                // becomes two rows.
                String colorPrice = clothingDTO1.getColorName() + "♠" + clothingDTO1.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(colorPrice);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(colorPrice);
                    saleBean.putSaleColorBean(colorPrice, saleColorBean);
                }
                // Pack lines store "totalPack x packNum", for example 3x6, and loose lines store
                // the quantity. The grid later multiplies the pack form back to items.
                if (clothingDTO1.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(clothingDTO1.getSizeName(), clothingDTO1.getTotalPack() + "x" + clothingDTO1.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(clothingDTO1.getSizeName(), String.valueOf(clothingDTO1.getQty()));
                }
                rowCount += clothingDTO1.getQty();
                sumPrice += clothingDTO1.getPrice() * clothingDTO1.getQty();
                // Combines the size group and the index within it into one IndexSize number. Group
                // 2, index 3 gives 200003.
                saleBean.addSize(new IndexSize(clothingDTO1.getSizeName(), clothingDTO1.getSizeIndex() + clothingDTO1.getSizeGroupIndex() * 100000));
                if (clothingDTO1.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += clothingDTO1.getTotalPack();
                } else {
                    yNum += clothingDTO1.getQty();
                }
            }
            allCount += rowCount;
            allSumPrice += sumPrice;
            // The sum and count are stored as strings, ready for the subtotal line.
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(rowCount.toString());
        }
        return list;
    }

    /**
     * Same grouping as prePrint for the back list, with negated sums. It does not reset
     * allBackCount or allBackSumPrice, so totals keep adding across return batches until printData
     * zeroes them.
     */
    private ArrayList<SaleBean> prePrintBack() {
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> list = new ArrayList<SaleBean>();
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(clothingDTO.getClothingName()).setNum(clothingDTO.getClothingNo());
            list.add(saleBean);
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
            Integer rowCount = 0;
            double sumPrice = 0.00;
            for (SaleOrderDetailClothingDTO clothingDTO1 : detailClothingDTOList) {
                String colorPrice = clothingDTO1.getColorName() + "♠" + clothingDTO1.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(colorPrice);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(colorPrice);
                    saleBean.putSaleColorBean(colorPrice, saleColorBean);
                }
                if (clothingDTO1.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(clothingDTO1.getSizeName(), clothingDTO1.getTotalPack() + "x" + clothingDTO1.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(clothingDTO1.getSizeName(), String.valueOf(clothingDTO1.getQty()));
                }
                rowCount += clothingDTO1.getQty();
                sumPrice += clothingDTO1.getPrice() * clothingDTO1.getQty() * -1;
                saleBean.addSize(new IndexSize(clothingDTO1.getSizeName(), clothingDTO1.getSizeIndex() + clothingDTO1.getSizeGroupIndex() * 100000));
                if (clothingDTO1.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += clothingDTO1.getTotalPack();
                } else {
                    yNum += clothingDTO1.getQty();
                }
            }

            allBackCount += rowCount;
            allBackSumPrice += sumPrice;

            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(rowCount.toString());
        }
        return list;
    }

    /**
     * The title is printed bold and scaled, centred by padding it to (168 − width) / 2 cells; a
     * width of 20 gives 74 spaces. It gets a 草稿 suffix when the sale status is 0, and the title
     * block is skipped when the title is empty. The header text follows as given, when present.
     */
    private void printHeader(int saleStatus) {
        if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
            mESCPOS_9Pin.setFontBold(true);
            mESCPOS_9Pin.scaleCharacters(50, 50);
            String billTitle = detailBean.getBillTitle();
            if (saleStatus == 0) {
                billTitle += "(草稿)";
            }
            int stringCharacterLength = PrintUtils.getStringCharacterLength(billTitle);
            int space = (168 - stringCharacterLength) / 2;
            mESCPOS_9Pin.printText(PrintUtils.getSpace(space) + billTitle);
            mESCPOS_9Pin.scaleCharacters(0, 0);
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.lineFeed();
        }
        String checkHeader = detailBean.getCheckHeader();
        if (StringUtil.isNotEmpty(checkHeader)) {
            mESCPOS_9Pin.printText(checkHeader);
            mESCPOS_9Pin.lineFeed();
        }
    }

    /**
     * Picks footers by the print system setting. An empty value or "1" prints the template footer,
     * "2" the personal footer, "3" the template footer then the personal one, and "4" the personal
     * footer then the template one. Any other value prints nothing, and an empty footer text is
     * skipped.
     */
    private void printFooter() {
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
