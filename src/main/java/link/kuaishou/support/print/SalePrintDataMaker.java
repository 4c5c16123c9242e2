/*
 * Turns one SaleOrderDetailDTO into a list of printer byte chunks for a sale receipt, using a new
 * PrinterWriter110mm on every call. getPrintData writes the optional logo, the header and the
 * customer and order lines, then sends the sold items and the returned items to one of four table
 * layouts chosen by the template setting, and ends with amounts, payments, settlements, balances,
 * delivery, remark and the footer. The layout methods share state through fields: they reset and
 * add up the sold totals, the returned totals and the pack counters, and getPrintData reads
 * allSumPrice and allBackSumPrice afterwards, so the tables must be written before the amount
 * block. The methods also write into the order object itself: zero-quantity detail lines may be
 * dropped from each item, returned items are copied into backClothingDTOList, and a count and sum
 * are stored on each item. The table layouts fit their columns to a total width of 68 by spreading
 * the excess or the shortfall over the leading columns.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrintUtils;
import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter110mm;
import am.util.printer.Table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

public class SalePrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {

    /**
     * Running quantity of sold goods. prePrint resets it and the sale layouts add to it. It is
     * printed in the 销售合计 line as the base of the count text.
     */
    private Integer allCount = 0;
    /**
     * Running value of sold goods as price times quantity. After the tables are written,
     * getPrintData reads it to compute 商品合计 and the final order amount.
     */
    private Double allSumPrice = 0.0;
    /**
     * Running quantity of returned goods. getPrintData sets it to zero before the return section,
     * and every return layout adds to it. Across several returned orders it keeps growing, so the
     * final 退货合计 line covers all the groups.
     */
    private Integer allBackCount = 0;
    /**
     * Running value of returned goods, added to as negative amounts by every return layout
     * (prePrint2, printTablesMode32 and the two back mode-4 methods negate each sum). getPrintData
     * wraps it in Math.abs, so only its size matters there.
     */
    private Double allBackSumPrice = 0.0;
    /**
     * Controls whether a return layout ends with its 退货合计 line. getPrintData sets it to true for
     * the single back-list path. When it loops over several returned orders it sets it to false
     * and turns it back on only for the last one, so the total appears once, after the final
     * group.
     */
    private boolean mPrintBackAll;
    /**
     * Set from detailBean.getPrintSmallCount() at the start of getPrintData. The value 1 enables
     * the per-item 小计 line in the default, mode-3 and mode-32 layouts.
     */
    private int printXj = 0;
    /**
     * Pack counters shared by every layout. Each layout resets them at its start. bNum adds the
     * totalPack of lines whose packNum is above 1, and yNum adds the qty of all other lines.
     * Together they build a count such as 120(5包+20) when allCount is 120, bNum is 5 and yNum is
     * 20.
     */
    boolean hasBNum = false;
    int bNum;
    int yNum;
    /**
     * Used only to post the "change template" toast. It is cast to Activity at that point, so a
     * plain Context would fail only when a table is too wide.
     */
    private Context context;
    private SaleOrderDetailDTO saleOrderDetailDTO;
    /**
     * Set in getPrintData from the chosen template. In the four mode-4 layouts, 1 prints the
     * colour, size and quantity lines under each item. Any other value prints the item line alone.
     */
    private int mPrintColor;
    /**
     * Read only by the two sale mode-4 layouts. 1 prints item lines with setFontSize(0), and any
     * other value uses setFontSize(0, 1). The back mode-4 layouts always use setFontSize(0, 1).
     */
    private int fontSize;
    /**
     * Used by the mode-4 layouts. 1 draws a rule after every item, 0 draws a single rule after the
     * last item, and other values draw none.
     */
    private int mSpaceLine;
    //款号数量
    private int kNum = 0;

    /**
     * Only stores the order and context. Nothing is written until getPrintData runs, and the same
     * order object is changed in place during printing.
     */
    public SalePrintDataMaker(Context context, SaleOrderDetailDTO saleOrderDetailDTO) {
        super(1);
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
    }

    /**
     * Builds the whole receipt in order and returns its chunks. Each getDataAndReset call closes
     * one chunk of the writer's output, and the layout methods add their own chunks to the same
     * list. The copies argument is not read in this method. If anything throws, the error message
     * is logged and an empty list is returned, so the caller never gets a partial receipt.
     */
    @Override
    public List<byte[]> getPrintData(int copies) {
        ArrayList<byte[]> data = new ArrayList<>();
        try {

            // Read before any table is written, because the default and mode-3 layouts consult it
            // for their subtotal lines.
            printXj = detailBean.getPrintSmallCount();
            // A fresh writer on each call, so no formatting state carries over from a previous
            // print.
            printer = new PrinterWriter110mm();
            // The logo is printed only when the shop-logo setting is non-zero, the stored path is
            // non-empty and the file exists. Otherwise the receipt starts straight at the header.
            String path = SPUtil.getString("kuaishou_image_filepath");
            if (detailBean.getPrintShopLogo() != 0 && StringUtil.isNotEmpty(path)) {
                File shopLogo = new File(path);
                if (shopLogo.exists()) {
                    // The centring command is flushed as its own chunk before the image chunks, so
                    // it comes before the bitmap bytes in the list.
                    printer.setAlignCenter();
                    data.add(printer.getDataAndReset());
                    Bitmap bmp = null;
                    // Setting 1 scales by 1.0, 2 by 1.5 and 3 by 2.0. Any other non-zero value
                    // falls back to 1.0.
                    switch (detailBean.getPrintShopLogo()) {
                        case 1:
                            bmp = ImageUtils.getScaleBitmap(shopLogo, 1.0F);
                            break;
                        case 2:
                            bmp = ImageUtils.getScaleBitmap(shopLogo, 1.5F);
                            break;
                        case 3:
                            bmp = ImageUtils.getScaleBitmap(shopLogo, 2.0F);
                            break;
                        default:
                            bmp = ImageUtils.getScaleBitmap(shopLogo, 1.0F);
                            break;
                    }
                    // The image is added as its own run of chunks, and the feeds after it are
                    // flushed separately.
                    data.addAll(printer.getImageByte(bmp));
                    printer.printSmallLineFeed();
                    printer.printLineFeed();
                    data.add(printer.getDataAndReset());

                }
            }


            // The header depends on the order's sale status. A small feed follows to separate it
            // from the customer line.
            printHeaderSale(data, saleOrderDetailDTO.getSaleStatus());
            printer.printSmallLineFeed();
            //客户名称
            printer.setEmphasizedOn();
            // The customer line is written emphasised at font size (0, 1) with line height 6, then
            // padded to 40 by character width. Both are switched back right after the feed.
            printer.setFontSize(0, 1);
            printer.setLineHeight(6);
            // The padding is measured on the label without the space after the colon, while the
            // printed text includes that space.
            String typePrintString = "客户: " + saleOrderDetailDTO.getCsrCustomerName();
            int length = PrintUtils.getStringCharacterLength("客户:" + saleOrderDetailDTO.getCsrCustomerName());
            String spaceStr = PrintUtils.getSpace(40 - length);
            printer.print(typePrintString + spaceStr);
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            //联系方式
            typePrintString = "联系方式: " + saleOrderDetailDTO.getCsrCustomerTel();
            // Padding the contact text to 32 puts the order number at the same column on the same
            // line. For example, text 20 wide gets 12 spaces.
            length = PrintUtils.getStringCharacterLength(typePrintString);
            spaceStr = PrintUtils.getSpace(32 - length);
            printer.print(typePrintString + spaceStr);

            // With the short-number setting at 1, the shotNo is appended in 【】 after the order
            // number.
            if (detailBean.getPrintShotNo() == 1) {
                printer.print("单据编号: " + saleOrderDetailDTO.getOrderNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
            } else {
                printer.print("单据编号: " + saleOrderDetailDTO.getOrderNo());
            }
            printer.printLineFeed();
            //销售时间
            typePrintString = "销售时间:" + saleOrderDetailDTO.getOrderDate();
            // The same 32-column padding as the contact line, so the salesperson lines up under
            // the order number.
            length = PrintUtils.getStringCharacterLength(typePrintString);
            spaceStr = PrintUtils.getSpace(32 - length);
            printer.print(typePrintString + spaceStr);
            printer.print("销 售 员: " + saleOrderDetailDTO.getCustomerName());
            printer.printLineFeed();
            printer.printSmallLineFeed();

            // kNum is cleared here and then set to the item count of whichever section is being
            // printed. The sale and return total lines each read their own value.
            kNum = 0;
            // The existing notes say: 1 is the style-number layout, 2 the style-colour-size
            // layout, 3 the deduction-sale layout. Any other value uses the default table.
            int mouldName;//1-按款号模板，2-按型色码模板，3-按克扣销售模板
            int templatePrintSize;//3代表按克扣销售模板: 1-显示尺码，其他-隐藏尺码
            //1-打印颜色明细
            mPrintColor = 0;

            // A print mould of 1 takes all five template values from the person settings, and any
            // other value takes them from the shop settings. Both sets feed the same fields.
            if (detailBean.getPrintMould() == 1) {
                mouldName = detailBean.getPersonMouldName();
                templatePrintSize = detailBean.getPersonTemplatePrintSize();
                mPrintColor = detailBean.getPersonTemplatePrintColor();
                fontSize = detailBean.getPersonFontSize();
                mSpaceLine = detailBean.getPersonSpacedLine();
            } else {
                mouldName = detailBean.getMouldName();
                templatePrintSize = detailBean.getTemplatePrintSize();
                mPrintColor = detailBean.getTemplatePrintColor();
                fontSize = detailBean.getFontSize();
                mSpaceLine = detailBean.getSpacedLine();
            }
            // Flushes the header block as one chunk before any table chunks.
            data.add(printer.getDataAndReset());


            //商品明细
            String printAllSize = Tools.getSysSetting("printAllSize");

            // The sale section runs only when there are sold items. When the printAllSize setting
            // is empty or "0", each item's detail list is replaced by a new list without the
            // zero-quantity lines. With other values those lines stay and the layouts show them as
            // "-".
            if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {
                kNum = saleOrderDetailDTO.getClothingNum();
                if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                    // The filtered lists are set back on the order's own items, so after this call
                    // the order object no longer holds the zero-quantity lines.
                    for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> allDetails = clothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO detail : allDetails) {
                            if (detail.getQty() > 0) {
                                detailClothingDTOList.add(detail);
                            }
                        }
                        clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
                    }
                }
                // Dispatch on the template: 1 prints one table per item grouped by colour, 2
                // prints one row per detail line, 3 prints the mode-4 text layout with or without
                // sizes, and anything else prints the default table with all sizes as columns.
                switch (mouldName) {
                    case 1:
                        printTablesGroupByName(printer, data);
                        break;
                    case 2:
                        printTablesMode3(printer, data);
                        break;
                    case 3:
                        //1-显示尺码，其他-隐藏尺码
                        if (templatePrintSize == 1) {
                            printTablesMode4(printer, data);
                        } else {
                            printTablesModeNoSize4(printer, data);
                        }
                        break;
                    default:
                        printTablesDefault(printer, data);
                        break;
                }
            }
            // Return totals are reset here, after the sale tables and before any return table, so
            // the amount block sees only this order's returns.
            allBackCount = 0;
            allBackSumPrice = 0.0;
            mPrintBackAll = true;

            //退货明细
            kNum = 0;
            // Returned orders take precedence. Each one carries its own item list, which is
            // printed as its own group under a heading with its date. Only when there are none is
            // backClothingDTOList printed as a single group.
            if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
                List<ReturnClothingDetailDTO> returnClothingDetailDTOList = saleOrderDetailDTO.getReturnClothingDTOList();
                mPrintBackAll = false;
                int returnSize = returnClothingDetailDTOList.size();
                kNum = saleOrderDetailDTO.getReturnClothingNum();
                // With three returned orders, groups 0 and 1 print without the return total and
                // group 2 prints it. That last total covers all three because allBackCount and
                // allBackSumPrice are not reset between groups.
                for (int i = 0; i < returnSize; i++) {
                    ReturnClothingDetailDTO returnClothingDetailDTO = returnClothingDetailDTOList.get(i);
                    // The return layouts read only backClothingDTOList, so each group's items are
                    // copied into it. Clearing it first keeps groups from mixing. This needs the
                    // list to be non-null and changeable.
                    saleOrderDetailDTO.getBackClothingDTOList().clear();
                    saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDetailDTO.getReturnClothingDTOList());
                    // The same zero-quantity filtering as for sold items, applied to the copy just
                    // made.
                    if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                            List<SaleOrderDetailClothingDTO> allDetails = clothingDTO.getDetailClothingDTOList();
                            List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                            for (SaleOrderDetailClothingDTO detail : allDetails) {
                                if (detail.getQty() > 0) {
                                    detailClothingDTOList.add(detail);
                                }
                            }
                            clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
                        }
                    }
                    if (i == returnSize - 1) {
                        mPrintBackAll = true;
                    }
                    // A group with an empty item list prints nothing, not even its heading.
                    if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {

                        // Each group is headed with 退欠销售单 and the returned order's date. The
                        // style-number and default layouts also draw a rule and a small feed
                        // before their table, and the mode-2 and mode-3 layouts do not.
                        switch (mouldName) {
                            case 1:
                                printer.print("退欠销售单:" + returnClothingDetailDTO.getOrderDate());
                                printer.printLineFeed();
                                printer.printLine(0);
                                printer.printSmallLineFeed();
                                printTablesGroupByName2(printer, data);
                                break;
                            case 2:
                                printer.print("退欠销售单:" + returnClothingDetailDTO.getOrderDate());
                                printer.printLineFeed();
                                printTablesMode32(printer, data);
                                break;
                            case 3:
                                printer.print("退欠销售单:" + returnClothingDetailDTO.getOrderDate());
                                printer.printLineFeed();
                                //1-显示尺码，其他-隐藏尺码
                                if (templatePrintSize == 1) {
                                    printTablesModeBack4(printer, data);
                                } else {
                                    printTablesModeBackNoSize4(printer, data);
                                }
                                break;
                            default:
                                printer.print("退欠销售单:" + returnClothingDetailDTO.getOrderDate());
                                printer.printLineFeed();
                                printer.printLine(0);
                                printer.printSmallLineFeed();
                                printTablesDefault2(printer, data);
                                break;
                        }
                    }
                }
            } else if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                // The single back list path. kNum is the back-item count, and mPrintBackAll stays
                // true, so the layout prints its return total.
                kNum = saleOrderDetailDTO.getBackClothingNum();
                if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
                    for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> allDetails = clothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO detail : allDetails) {
                            if (detail.getQty() > 0) {
                                detailClothingDTOList.add(detail);
                            }
                        }
                        clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
                    }
                }
                // A small feed separates the sale total from the return table. The groups in the
                // returned-order path get a heading instead.
                printer.printSmallLineFeed();
                switch (mouldName) {
                    case 1:
                        printTablesGroupByName2(printer, data);
                        break;
                    case 2:
                        printTablesMode32(printer, data);
                        break;
                    case 3:
                        //1-显示尺码，其他-隐藏尺码
                        if (templatePrintSize == 1) {
                            printTablesModeBack4(printer, data);
                        } else {
                            printTablesModeBackNoSize4(printer, data);
                        }
                        break;
                    default:
                        printTablesDefault2(printer, data);
                        break;
                }
            }
            // Closes the table section as a chunk, then switches to emphasised text at font size
            // (0, 1) for the amount lines.
            data.add(printer.getDataAndReset());
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            printer.printLineFeed();
            // Indent of the amount lines: 42 spaces when there is an extra charge and 44
            // otherwise. The text after the indent is wrapped to 68 minus the indent.
            int mSeparateFormat = saleOrderDetailDTO.getExtraAmount() > 0 ? 42 : 44;
            // The final amount is sales minus the size of the returns, plus the extra charge,
            // minus the reduction. For example, sales 500, returns -120, extra 10 and reduction 20
            // give 500 - 120 + 10 - 20 = 370. A negative result switches the later labels to
            // refund wording.
            double finalOrderPaymentAmount = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();
            //金额区域-合计相关
            boolean syj = saleOrderDetailDTO.getBackClothingDTOList().size() > 0;

            // syj is true only when backClothingDTOList has items. In the returned-order path it
            // then holds the last group copied. This line needs that list to be non-null. With
            // returns present, 商品合计 shows sales minus returns, for example 500 - 120 = 380.
            if (syj) {//商品合计
                printer.print(PrintUtils.getSpace(mSeparateFormat) + "商品合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice - Math.abs(allBackSumPrice)));
                printer.printLineFeed();
            }
            // 本单合计 appears only when there is an extra charge or a reduction. Otherwise the goods
            // total above, or the table totals, already give the amount.
            if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
                if (saleOrderDetailDTO.getExtraAmount() > 0) {//附加费
                    String typeTmp = "附 加 费:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")";
                    int len = PrintUtils.getStringCharacterLength(typeTmp);
                    // When the extra-charge text is wider than 68 minus the indent, for example
                    // wider than 26 at indent 42, it is split by substringToWidthWithoutDot. The
                    // first piece is printed, and the second goes on the next line at the same
                    // indent if there is one.
                    if (len > (68 - mSeparateFormat)) {
                        String[] sgin = PrintUtils.substringToWidthWithoutDot(typeTmp, 68 - mSeparateFormat);
                        printer.print(PrintUtils.getSpace(mSeparateFormat) + sgin[0]);
                        if (sgin.length > 1) {
                            printer.printLineFeed();
                            printer.print(PrintUtils.getSpace(mSeparateFormat) + sgin[1]);
                        }
                    } else {
                        printer.print(PrintUtils.getSpace(mSeparateFormat) + typeTmp);
                    }
                    printer.printLineFeed();
                }
                if (saleOrderDetailDTO.getDerateAmount() > 0) {//减免金额
                    printer.print(PrintUtils.getSpace(mSeparateFormat) + "减免金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
                    printer.printLineFeed();
                }
                printer.print(PrintUtils.getSpace(mSeparateFormat) + "本单合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(finalOrderPaymentAmount));
                printer.printLineFeed();
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            // Closes the emphasised amount block as its own chunk before the normal-size payment
            // lines.
            data.add(printer.getDataAndReset());
            // A non-zero notCount is labelled 免退金额 when the final amount is negative and 优惠金额
            // otherwise. Its value is printed as stored.
            if (saleOrderDetailDTO.getNotCount() != 0) {
                if (finalOrderPaymentAmount < 0) {
                    printer.print("免退金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
                } else {
                    printer.print("优惠金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
                }
                printer.printLineFeed();
            }

            List<SaleOrderPayDTO> listPay = saleOrderDetailDTO.getPayDTOList();
            //收付款信息
            String mPayMentInfoJe;
            // Three labels chosen together by the sign of the final amount: refund wording when it
            // is below zero, receipt wording at zero or above.
            String mPayMentInfoRemark;
            String mPayMentInfoJh;
            if (finalOrderPaymentAmount < 0) {//退欠单
                mPayMentInfoJe = "退款金额";
                mPayMentInfoRemark = "退款备注";
                mPayMentInfoJh = "实退合计";
            } else {
                mPayMentInfoJe = "收款金额";
                mPayMentInfoRemark = "收款备注";
                mPayMentInfoJh = "实收合计";
            }
            // One line per payment with its name. The combined line using realAmount is added only
            // when there are two or more payments. The payment remark is printed if it is
            // non-empty. This needs getPayDTOList to be non-null.
            if (listPay.size() > 0) {
                for (SaleOrderPayDTO pay : listPay) {
                    printer.print(mPayMentInfoJe + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(pay.getPayAmount()) + "(" + pay.getPayName() + ")");
                    printer.printLineFeed();
                }
                if (listPay.size() > 1) {
                    printer.print(mPayMentInfoJh + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                    printer.printLineFeed();
                }
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                    printer.print(mPayMentInfoRemark + ":" + saleOrderDetailDTO.getPayRemark());
                    printer.printLineFeed();
                }
            } else {
                // With no payments, a zero total is printed, marked 未退 for a negative final amount
                // and 未付 otherwise. The debt reason then serves as the remark line.
                if (finalOrderPaymentAmount < 0) {//退欠单
                    printer.print(mPayMentInfoJh + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未退)");
                } else {
                    printer.print(mPayMentInfoJh + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未付)");
                }
                printer.printLineFeed();
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                    printer.print(mPayMentInfoRemark + ":" + saleOrderDetailDTO.getDebtReason());
                    printer.printLineFeed();
                }
            }

            //结算收款信息
            List<OrderCheckDTO> listOrderCheckList = saleOrderDetailDTO.getOrderSeqCheckListDTOList();
            // One line per settlement. The discount part is added only when getNotCountOne is
            // non-empty. Both values are printed exactly as the strings given.
            if (listOrderCheckList != null && listOrderCheckList.size() > 0) {
                for (OrderCheckDTO orderCheck : listOrderCheckList) {
                    if (StringUtil.isNotEmpty(orderCheck.getNotCountOne())) {
                        printer.print("结算收款:￥" + orderCheck.getCheckAmountOne() + "+优惠:￥" + orderCheck.getNotCountOne());
                    } else {
                        printer.print("结算收款:￥" + orderCheck.getCheckAmountOne());
                    }
                    printer.printLineFeed();
                }
            }
            // Normal text and a rule end the payment section before the optional balance block.
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine();
            printer.printLineFeed();
            data.add(printer.getDataAndReset());

            // Balances are printed only when the show-balance setting is 1 and the sale status is
            // non-zero. For each of 此前, 本单 and 累计, a value of zero or more is printed as 欠款, and a
            // negative value is printed as 余额 with the sign removed. For example, -50 prints
            // 余额:￥50 in DEFAULT_DECIMAL_FORMAT.
            if (detailBean.getShowBalance() == 1 && saleOrderDetailDTO.getSaleStatus() != 0) {
                printer.setEmphasizedOn();
                String currTypeTmp = "此前";
                if (saleOrderDetailDTO.getCurrentBalance() >= 0) {
                    currTypeTmp = currTypeTmp + "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance());
                } else {
                    currTypeTmp = currTypeTmp + "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1);
                }
                int mCurrLen = PrintUtils.getStringCharacterLength(currTypeTmp);
                // Padding the first balance to 35 puts the second balance on each line at a fixed
                // column.
                currTypeTmp += PrintUtils.getSpace(35 - mCurrLen);
                printer.print(currTypeTmp);
                String currTypeTmp2 = "本单";
                if (saleOrderDetailDTO.getOrderBalance() >= 0) {
                    currTypeTmp2 = currTypeTmp2 + "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance());
                } else {
                    currTypeTmp2 = currTypeTmp2 + "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1);
                }
                printer.print(currTypeTmp2);
                printer.printLineFeed();


                String currTypeTmp0 = "累计";
                if (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0) {
                    currTypeTmp0 = currTypeTmp0 + "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance());
                } else {
                    currTypeTmp0 = currTypeTmp0 + "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1);
                }
                int mCurrLen0 = PrintUtils.getStringCharacterLength(currTypeTmp0);
                currTypeTmp0 += PrintUtils.getSpace(35 - mCurrLen0);
                printer.print(currTypeTmp0);
                // 现总欠款 or 现总余额 is chosen by getAccountBalanceType() == 1 and not by sign, and the
                // value is printed without changing its sign.
                if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
                    printer.print("现总欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
                } else {
                    printer.print("现总余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
                }
                printer.printLineFeed();
                printer.setEmphasizedOff();
                printer.printLine();
                data.add(printer.getDataAndReset());
                // The small feed is written after the chunk is closed, so it goes out with the
                // delivery lines that follow.
                printer.printSmallLineFeed();
            }


            // Delivery is always printed. The remark line is printed only when the remark is
            // non-empty.
            printer.print("送货方式:" + saleOrderDetailDTO.getSendAdress());
            printer.printLineFeed();
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
                printer.print("备    注:" + saleOrderDetailDTO.getRemark());
                printer.printLineFeed();
            }
            printer.printSmallLineFeed();
            data.add(printer.getDataAndReset());
            printFooterSale(data);
            // getDataAndClose takes the last chunk after printFooterSale. The writer is not reused
            // after this point.
            data.add(printer.getDataAndClose());
        } catch (Exception e) {
            // A failure anywhere, including a null list in the order, throws away every chunk
            // built so far.
            LogUtil.e("test31", e.getMessage());
            data = new ArrayList<>();
        }
        return data;


    }

    /**
     * Groups each sold item's detail lines into one SaleBean per item, with one SaleColorBean per
     * colour-and-price pair. Each SaleColorBean maps size name to cell text, which is "packs x
     * packNum" for pack lines and the plain qty otherwise. It resets allCount, allSumPrice and the
     * pack counters before adding to them, so the grouped and default layouts always start their
     * totals from zero.
     */
    private ArrayList<SaleBean> prePrint() {//不管是显示尺码的还是不显示尺码的，只显示颜色的，在这里汇总
        allCount = 0;
        allSumPrice = 0.0;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> data = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO c : saleOrderDetailDTO.getClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(c.getClothingName()).setNum(c.getClothingNo());
            data.add(saleBean);//处理款号数据
            Integer tmpCount = 0;
            double tmpSumPrice = 0.0;
            for (SaleOrderDetailClothingDTO d : c.getDetailClothingDTOList()) {//对详细的颜色、尺码、数量进行处理
                // The key joins colour and price with ♠, so one colour sold at two prices gives
                // two rows. The table layouts split on ♠ to get the colour and price text back.
                String colorPrice = d.getColorName() + "♠" + d.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(colorPrice);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(colorPrice);
                    saleBean.putSaleColorBean(colorPrice, saleColorBean);
                }
                // A pack line with 3 packs of 10 is stored as the cell text 3x10. The layouts
                // later multiply it back to 30 for the row count.
                if (d.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(d.getSizeName(), d.getTotalPack() + "x" + d.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(d.getSizeName(), String.valueOf(d.getQty()));
                }

                // Item count and value come straight from qty and price, not from the cell text.
                // Every line, including a zero-quantity line, also adds its size.
                tmpCount += d.getQty();
                tmpSumPrice += d.getPrice() * d.getQty();
                // The size sort key puts the size group in the high part: group 2 with index 3
                // gives 200003.
                saleBean.addSize(new IndexSize(d.getSizeName(), d.getSizeIndex() + 100000 * d.getSizeGroupIndex()));
                if (d.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + d.getTotalPack();
                } else {
                    yNum = yNum + d.getQty();
                }

            }
            // The item's totals are added to the shared sale totals. Its sum is stored as
            // formatted text for the item heading and subtotal.
            allCount = allCount + tmpCount;
            allSumPrice = allSumPrice + tmpSumPrice;
            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(tmpSumPrice)).setCount(tmpCount.toString());
        }
        return data;

    }


    /*按款号模板*/
    private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Layout that groups by style number: each item gets a heading line with its name and
        // number plus its count and subtotal, followed by a table with one row per colour and
        // price. The columns are colour, one column per size, count, price and amount, so the
        // width array has size count + 4 entries, and all tables share it so their columns line
        // up.
        LogUtil.d("test31", "moban2");
        // prePrint must run first: it fills the shared sale totals that the final 销售合计 line and
        // getPrintData use.
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList();
        //准备数据 通过最大的尺码组，来确定第一行列数
        int mColsSize = 0;
        // The column count comes from the item with the most sizes. Items with fewer sizes get
        // blank cells at the end.
        for (SaleBean bean : saleBeans) {
            mColsSize = Math.max(mColsSize, bean.getSizeList().size());
        }

        // Widths start at zero and only grow. They take the minimum for each fixed column (colour
        // 8, count 6, price 8, amount 8) and the text width plus one for every header and cell.
        int[] colWidths = new int[mColsSize + 4];
        for (SaleBean bean : saleBeans) {
            int t = 0;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            int l;
            int size = mColsSize + 4;
            // The title is a ';'-separated string with one entry per column. The padding spaces
            // inside each entry also count towards the title text.
            String tableTitle = "颜色  ";
            t = t + 1;
            for (int i = 0; i < mColsSize; i++) {
                if (i < bean.getSizeList().size()) {
                    IndexSize indexSize = bean.getSizeList().get(i);
                    tableTitle = tableTitle + ";  " + indexSize.getSize();
                    l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[t] < l) {
                        colWidths[t] = l;
                    }
                } else {
                    tableTitle = tableTitle + ";  ";
                }
                t = t + 1;
            }
            tableTitle = tableTitle + ";数量  ";
            tableTitle = tableTitle + ";单价    ";
            tableTitle = tableTitle + ";    小计    ";
            // After the size loop, t points at the count column, then the price and amount
            // columns, the last three.
            if (colWidths[t] < 6) {
                colWidths[t] = 6;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            Table table = new Table(tableTitle, ";");
            tables.add(table);

            // One row per colour-and-price entry, in the order the SaleColorBean map yields them.
            for (Map.Entry<String, SaleColorBean> entry : bean.getColorDetails().entrySet()) {
                SaleColorBean colorDetail = entry.getValue();
                // colorAndPrice[0] is the colour and colorAndPrice[1] the price, taken from the key built in prePrint.
                String[] colorAndPrice = colorDetail.getColor().split("♠");
                String rowText = colorAndPrice[0];
                String price = colorAndPrice[1];
                // Colour width uses the colour only, and the price column (second from last) is
                // sized from the price text.
                l = PrintUtils.getStringCharacterLength(rowText) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }
                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[size - 2] < l) {//倒数第2列
                    colWidths[size - 2] = l;
                }
                int tmpCount = 0;
                for (int i = 0; i < mColsSize; i++) {
                    if (i < bean.getSizeList().size()) {//理论上所有的这里都应该是足够尺码数的，但是可能存在异常数据
                        IndexSize indexSize = bean.getSizeList().get(i);
                        // Each cell is looked up by size name. A size this colour does not have
                        // prints blank. A cell text containing "x" is multiplied out for the row
                        // count, so "3x10" counts 30 but still prints as 3x10, and a zero cell
                        // prints "-".
                        String countStr = colorDetail.getSizeMap().get(indexSize.getSize());
                        if (countStr != null) {
                            l = PrintUtils.getStringCharacterLength(countStr) + 1;
                            if (colWidths[i + 1] < l) {
                                colWidths[i + 1] = l;
                            }
                            if (countStr.contains("x")) {//属于大小包
                                String[] ss = countStr.split("x");
                                int cellCount = Integer.valueOf(ss[0]) * Integer.valueOf((ss[1]));
                                rowText = rowText + ";" + (cellCount > 0 ? ss[0] + "x" + ss[1] : "-");
                                tmpCount += cellCount;
                            } else {
                                rowText = rowText + ";" + (Integer.valueOf(countStr) > 0 ? countStr : "-");
                                tmpCount += Integer.valueOf(countStr);
                            }

                        } else {
                            rowText = rowText + ";  ";
                        }

                    } else {
                        rowText = rowText + ";  ";
                    }
                }

                // The amount is the price text parsed back to a number times this row's count. For
                // example, price 59 and count 30 give 1770 in DEFAULT_DECIMAL_FORMAT.
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((StringUtil.doubleValueOf(price) * tmpCount));

                l = PrintUtils.getStringCharacterLength(amount) + 1;
                if (colWidths[size - 1] < l) {
                    colWidths[size - 1] = l;
                }
                // Row cells are joined with ';'. The count and price get a trailing space.
                table.addRow(rowText + ";" + tmpCount + " ;" + price + " ;" + amount);
            }

        }


        // Only the colour and size columns are resized. The count, price and amount columns keep
        // their measured widths.
        int trueSize = mColsSize + 1;
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < (mColsSize + 4); i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        // Fitting to 68: the overflow is cut evenly from the resized columns, with the first
        // columns each losing one extra for the remainder. For example, a total of 75 with 5
        // resized columns cuts 7: columns 0 and 1 lose 2, columns 2 to 4 lose 1. A shortfall is
        // spread the same way: 60 with 5 columns adds 8, so the first three gain 2 and the other
        // two gain 1.
        if (totalWidth > 68) {
            // With more than 8 size columns and an overflow, a toast suggesting another template
            // is posted on the window's decor view after 100 ms. This needs context to be an
            // Activity.
            if (mColsSize > 8) {
                //弹出一个Toast提示
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / trueSize;//每列平均缩减
            cutRemainder = cutWidth % trueSize;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                // A column cut to 3 or less is put back at 3. The shortfall, for example 1 when a
                // column fell to 2, is taken from the colour column if that column is wider than
                // 6.
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6)) {
                        colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                    }
                    colWidths[i] = 3;
                }
            }
        } else {
            averageCut = (68 - totalWidth) / trueSize;
            cutRemainder = (68 - totalWidth) % trueSize;
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }
        // Tables and saleBeans were built in the same order, so the running index i matches each
        // table to its item.
        int i = 0;
        printer.setAlignLeft();
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean saleBean = saleBeans.get(i);
            // The heading puts count and subtotal on the right. The name and number are cut to 68
            // minus that text's width minus 4, and the gap is filled with spaces so the line
            // totals 68.
            String smallPrice = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            String tmpStr = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - PrintUtils.getStringCharacterLength(smallPrice) - 4);
            printer.print(tmpStr);
            int tmpInt = 68 - PrintUtils.getStringCharacterLength(tmpStr + smallPrice);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(tmpInt) + smallPrice);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            // One chunk per item: heading, table and closing rule.
            data.add(printer.getDataAndReset());
            i++;
        }

        // The pack breakdown is added only when some pack line has a non-zero pack total. A
        // negative yNum carries its own sign, giving text such as 120(5包-3), and a zero yNum gives
        // 120(5包).
        String countString = allCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allCount + "(" + bNum + "包)";
            }

        }

        // The grand total line gets the item count kNum and the final column widths, so it can
        // line up with the tables.
        EscPrintUtils.printSumPrice(printer, "销售合计", countString, allSumPrice, kNum, colWidths, true, true);

    }

    /*默认模板*/
    private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Default layout: one table per item with columns for name and number (at least 12),
        // colour (at least 5), one column per size, then count, price and amount. That makes size
        // count + 5 columns. Every row repeats the item's name cut to width 32. The shared width
        // array lines all the item tables up.
        LogUtil.d("test31", "moban1");
        // prePrint resets and fills the shared sale totals used by the final line and by
        // getPrintData.
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList();
        //准备数据 通过最大的尺码组，来确定第一行列数
        int mColsSize = 0;
        for (SaleBean bean : saleBeans) {
            mColsSize = Math.max(mColsSize, bean.getSizeList().size());
        }

        // Size columns start at index 2 here, after the name and colour columns. This is why the
        // cell width checks below use i + 2.
        int[] colWidths = new int[mColsSize + 5];

        for (SaleBean bean : saleBeans) {
            int t = 0;
            if (colWidths[t] < 12) {
                colWidths[t] = 12;
            }
            int l;
            int size = mColsSize + 5;
            String tableTitle = "款号/商品  ";
            t = t + 1;
            if (colWidths[t] < 5) {
                colWidths[t] = 5;
            }
            tableTitle = tableTitle + ";颜色  ";
            t = t + 1;
            for (int i = 0; i < mColsSize; i++) {
                if (i < bean.getSizeList().size()) {
                    IndexSize indexSize = bean.getSizeList().get(i);
                    tableTitle = tableTitle + ";  " + indexSize.getSize();
                    l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[t] < l) {
                        colWidths[t] = l;
                    }
                } else {
                    tableTitle = tableTitle + ";  ";
                }
                t = t + 1;
            }
            tableTitle = tableTitle + ";数量  ";
            tableTitle = tableTitle + ";单价    ";
            tableTitle = tableTitle + ";    小计    ";
            if (colWidths[t] < 6) {
                colWidths[t] = 6;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            Table table = new Table(tableTitle, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : bean.getColorDetails().entrySet()) {
                SaleColorBean colorDetail = entry.getValue();
                String[] colorAndPrice = colorDetail.getColor().split("♠");
                String color = colorAndPrice[0];
                String price = colorAndPrice[1];
                // The name is cut to width 32 before it is measured, so column 0 needs at most 33
                // before fitting.
                String bianhao = PrintUtils.substringToWidth(linkNameAndNum(bean.getName(), bean.getNum()), 32);

                l = PrintUtils.getStringCharacterLength(bianhao) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }

                l = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidths[1] < l) {
                    colWidths[1] = l;
                }

                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[size - 2] < l) {//倒数第2列
                    colWidths[size - 2] = l;
                }
                // The row count comes from the cells: pack cells are multiplied out and empty
                // cells add nothing. The amount is price times that count.
                int tmpCount = 0;
                String rowText = bianhao + ";" + color;
                for (int i = 0; i < mColsSize; i++) {
                    if (i < bean.getSizeList().size()) {//理论上所有的这里都应该是足够尺码数的，但是可能存在异常数据
                        IndexSize indexSize = bean.getSizeList().get(i);
                        String countStr = colorDetail.getSizeMap().get(indexSize.getSize());
                        if (countStr != null) {
                            l = PrintUtils.getStringCharacterLength(countStr) + 1;
                            if (colWidths[i + 2] < l) {
                                colWidths[i + 2] = l;
                            }
                            if (countStr.contains("x")) {//属于大小包
                                String[] ss = countStr.split("x");
                                int cellCount = Integer.valueOf(ss[0]) * Integer.valueOf((ss[1]));
                                rowText = rowText + ";" + (cellCount > 0 ? ss[0] + "x" + ss[1] : "-");
                                tmpCount += cellCount;
                            } else {
                                // A plain cell of 0, possible when zero-quantity lines are kept,
                                // prints "-" and adds nothing.
                                int cellCount = Integer.valueOf(countStr);
                                rowText = rowText + ";" + (cellCount > 0 ? countStr : "-");
                                tmpCount += Integer.valueOf(countStr);
                            }

                        } else {
                            rowText = rowText + ";  ";
                        }

                    } else {
                        rowText = rowText + ";  ";
                    }
                }
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((StringUtil.doubleValueOf(price) * tmpCount));

                l = PrintUtils.getStringCharacterLength(amount) + 1;
                if (colWidths[size - 1] < l) {
                    colWidths[size - 1] = l;
                }
                // Row layout: name; colour; sizes…; count ; price ; amount. It matches the title
                // columns one for one.
                table.addRow(rowText + ";" + tmpCount + " ;" + price + " ;" + amount);

            }

        }


        // Name, colour and size columns are resized to reach 68, and the count, price and amount
        // columns stay as measured.
        int trueSize = mColsSize + 2;
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < (mColsSize + 5); i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        // The same even cut or spread as the grouped layout, but over size count + 2 columns. The
        // toast appears at more than 6 sizes.
        if (totalWidth > 68) {
            if (mColsSize > 6) {
                //弹出一个Toast提示
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }

            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / trueSize;//每列平均缩减
            cutRemainder = cutWidth % trueSize;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                // A column that falls to 3 or less is set to 3. The shortfall is taken from the
                // wider of the name and colour columns, as long as one of them is wider than 6.
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6 || colWidths[1] > 6)) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                        } else {
                            colWidths[1] = colWidths[1] - (3 - colWidths[i]);
                        }
                    }
                    colWidths[i] = 3;
                }
            }

        } else {
            averageCut = (68 - totalWidth) / trueSize;
            cutRemainder = (68 - totalWidth) % trueSize;
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }
        int i = 0;
        printer.setAlignLeft();
        // Each table is flushed on its own before its optional subtotal, so the subtotal and rule
        // form a second chunk per item.
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            SaleBean saleBean = saleBeans.get(i);
            printer.print(table.getTableText());
            data.add(printer.getDataAndReset());
            // The subtotal needs printXj to be 1 and more than two rows from getTableRows. It uses
            // the item's stored count and formatted sum.
            if (table.getTableRows().size() > 2 && printXj == 1) {//有2行以上数据才打印
                EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), 0, colWidths, false, false);
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());

            i++;
        }
        String countString = allCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allCount + "(" + bNum + "包)";
            }

        }

        // The grand total uses the pack breakdown and kNum, the same as the grouped layout.
        EscPrintUtils.printSumPrice(printer, "销售合计", countString, allSumPrice, kNum, colWidths, true, true);

    }


    /*按型色码模板2*/
    private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // One row per detail line, with columns for name, colour, size, quantity, price and
        // amount. Starting widths are 16, 5, 5, 8, 6 and 10, and each grows to fit its text. Only
        // the first table has a title, so later items print as rows alone. Each item's count and
        // sum are stored on the item for its subtotal.
        LogUtil.d("test31", "moban3");
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getClothingDTOList();
        ArrayList<Table> tables = new ArrayList();
        int[] colWidths = new int[]{16, 5, 5, 8, 6, 10};
        // Only the pack counters are reset here. allCount and allSumPrice are added to as they
        // stand.
        hasBNum = false;
        bNum = 0;
        yNum = 0;


        int tableIndex = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            //折算合计
            Integer mCount = 0;
            Double mSumPrice = 0.0;

            Table table;
            if (tableIndex == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }

            tableIndex++;
            tables.add(table);
            for (SaleOrderDetailClothingDTO detailClothingDTO : clothingDTO.getDetailClothingDTOList()) {

                // The same name and number, cut to width 32, starts every row of the item.
                String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);

                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(detailClothingDTO.getPrice());
                // Price and amount are formatted per line, with amount as qty times price. For
                // example, qty 3 at 59 gives 177 in DEFAULT_DECIMAL_FORMAT.
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((detailClothingDTO.getQty() * detailClothingDTO.getPrice()));
                String rowText;

                // The quantity cell shows "packs x packNum" for pack lines, the plain qty
                // otherwise, and "-" when qty is zero or below.
                if (detailClothingDTO.getPackNum() > 1) {
                    rowText = bianhao + ";" + detailClothingDTO.getColorName() + ";" + detailClothingDTO.getSizeName() + ";" + (detailClothingDTO.getQty() > 0 ? detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum() : "-") + " ;" + price + " ;" + amount;
                } else {
                    rowText = bianhao + ";" + detailClothingDTO.getColorName() + ";" + detailClothingDTO.getSizeName() + ";" + (detailClothingDTO.getQty() > 0 ? detailClothingDTO.getQty() : "-") + " ;" + price + " ;" + amount;
                }

                int l;
                l = PrintUtils.getStringCharacterLength(bianhao) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }

                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getColorName()) + 1;
                if (colWidths[1] < l) {
                    colWidths[1] = l;
                }
                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getSizeName()) + 1;
                if (colWidths[2] < l) {
                    colWidths[2] = l;
                }


                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getQty() + "") + 1;
                if (colWidths[3] < l) {
                    colWidths[3] = l;
                }

                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[4] < l) {
                    colWidths[4] = l;
                }
                l = PrintUtils.getStringCharacterLength(amount);
                if (colWidths[5] < l) {
                    colWidths[5] = l;
                }

                table.addRow(rowText);


                //合计
                mCount = mCount + detailClothingDTO.getQty();
                // Item totals add up qty and qty times price. The pack counters follow the same
                // packNum rule as prePrint.
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }

            }

            // Stored on the item so the subtotal line below can read them back.
            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);

            //总合计
            allSumPrice += mSumPrice;
            allCount = allCount + mCount;

        }

        // Only the name, colour and size columns (indices 0 to 2) are resized. A total of exactly
        // 68 is left alone. For example, a total of 74 cuts 6, so each of the three loses 2.
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < 6; i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        if (totalWidth > 68) {
            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / 3;//每列平均缩减
            cutRemainder = cutWidth % 3;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < 3; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                // A column at 3 or less is set to 3. The difference comes out of the wider of the
                // name and colour columns when one of them is wider than 6.
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6 || colWidths[1] > 6)) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                        } else {
                            colWidths[1] = colWidths[1] - (3 - colWidths[i]);
                        }
                    }
                    colWidths[i] = 3;
                }
            }

        } else if (totalWidth < 68) {

            averageCut = (68 - totalWidth) / 3;
            cutRemainder = (68 - totalWidth) % 3;
            for (int i = 0; i < 3; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }

        int i = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            String tablestr = table.getTableText();
            // For the titled table, the text up to and including 小计 (indexOf plus its 2
            // characters) is printed between two rules. Then the text that follows the first 小计 in
            // the split is printed.
            if (StringUtil.isNotEmpty(tablestr) && tablestr.contains("款号/商品")) {
                String[] calculation = tablestr.split("小计");
                printer.printLine();
                printer.printLineFeed();
                printer.print(tablestr.substring(0, tablestr.indexOf("小计") + 2));
                printer.printLineFeed();
                printer.printLine();
                printer.print(calculation[1]);
            } else {
                printer.print(table.getTableText());
            }

            // list and tables share one order, so list.get(i) is this table's item. A subtotal
            // needs more than one detail line and printXj equal to 1.
            SaleOrderShowDetailClothingDTO clothingDTO = list.get(i);
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                //打印合计部分
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), 0, colWidths, false, false);
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());
            i++;
        }
        String countString = allCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allCount + "(" + bNum + "包)";
            }
        }

        // Grand total for the sale section, followed by one last flush of any bytes it wrote.
        EscPrintUtils.printSumPrice(printer, "销售合计", countString, allSumPrice, kNum, colWidths, true, true);


        data.add(printer.getDataAndReset());
    }


    /**
     * Text layout with no Table: one line per item with name and number, count, unit price and sum
     * at fixed spacing. Below it can come the colour-size:quantity entries, joined by two spaces
     * and wrapped. The header row is written once at the top. Sold totals are added to the shared
     * fields.
     */
    private void printTablesMode4(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        LogUtil.d("test31", "moban4");
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getClothingDTOList();
        printer.printLine();
        printer.printLineFeed();
        printer.print("款号/商品" + PrintUtils.getSpace(24));
        printer.print("数量" + PrintUtils.getSpace(9));
        printer.print("单价" + PrintUtils.getSpace(9));
        printer.print("小计");
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            Integer mCount = 0;
            double mPrice = 0;
            Double mSumPrice = 0.0;
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
            // The name is cut to width 32, then padded to 25 plus 8 more spaces before the count.
            String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
            // fontSize 1 keeps item lines at setFontSize(0), and other values use setFontSize(0,
            // 1). The size is reset to 0 after each item line.
            if (fontSize == 1) {
                printer.setFontSize(0);
            } else {
                printer.setFontSize(0, 1);
            }
            int tmpInt = 25 - PrintUtils.getStringCharacterLength(bianhao);
            printer.print(bianhao + PrintUtils.getSpace(tmpInt) + PrintUtils.getSpace(8));

            StringBuilder detail = new StringBuilder();
            List<String> details = new ArrayList<>();
            boolean enter = true;
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {

                // The unit price shown is that of the item's last detail line.
                mPrice = detailClothingDTO.getPrice();

                mCount = mCount + detailClothingDTO.getQty();
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }
                //打印的地方颜色-尺码:数量  颜色-尺码:数量  颜色-尺码:数量
                if (enter) {
                    // The first entry on each detail line has no leading spaces. Later entries are
                    // joined by two spaces.
                    enter = false;
                } else {
                    detail.append("  ");
                }
                detail.append(detailClothingDTO.getColorName() + "-");
                detail.append(detailClothingDTO.getSizeName() + ":");

                if (detailClothingDTO.getPackNum() > 1) {
                    detail.append(detailClothingDTO.getQty() > 0 ? (detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum()) : "-");
                } else {
                    detail.append(detailClothingDTO.getQty() > 0 ? detailClothingDTO.getQty() : "-");
                }

                // Once the joined text is wider than 55 it is stored as a line and a new one
                // starts. A line can therefore end a little past 55, because the check runs after
                // each append.
                int dwei = PrintUtils.getStringCharacterLength(detail.toString());
                if (dwei > 55) {
                    details.add(detail.toString());
                    detail.setLength(0);
                    enter = true;
                }


            }
            // Whatever is left after the last detail line becomes the final detail line.
            if (StringUtil.isNotEmpty(detail.toString())) {
                details.add(detail.toString());
                detail.setLength(0);
            }

            // Count and price each fill 17 minus 4 minus their width. For example, a count of 12
            // is followed by 11 spaces.
            tmpInt = 17 - PrintUtils.getStringCharacterLength(mCount.toString()) - 4;
            printer.print(mCount + PrintUtils.getSpace(tmpInt));

            tmpInt = 17 - PrintUtils.getStringCharacterLength(Tools.get2Number(mPrice)) - 4;
            printer.print(Tools.get2Number(mPrice) + PrintUtils.getSpace(tmpInt));
            printer.print(Tools.get2Number(mSumPrice));
            printer.setFontSize(0);

            printer.printLineFeed();

            // Detail lines are printed only with mPrintColor 1. Counts and sums are computed
            // either way.
            if (mPrintColor == 1) {
                for (String ds : details) {
                    printer.print(ds);
                    printer.printLineFeed();
                }
            }


            // Count and sum are stored on the item, as the other layouts do.
            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);

            allSumPrice += mSumPrice;
            allCount = allCount + mCount;

            if (mSpaceLine == 1) {
                printer.printLine();
                printer.printLineFeed();
            }

        }

        // With mSpaceLine 0, one rule closes the item list. With 1 each item already ended with a
        // rule.
        if (mSpaceLine == 0) {
            printer.printLine();
            printer.printLineFeed();
        }
        printer.setEmphasizedOn();
        printer.setFontSize(0, 1);
        String countString = allCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allCount + "(" + bNum + "包)";
            }

        }
        // Total line: 销售合计 padded to 25, then kNum and 款 padded to 7 by String.length (so 3款 gets
        // 5 spaces), then the count text, a gap of 43 minus 8 minus the width of count and amount,
        // and the amount.
        String m = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
        int tmpInt = 43 - PrintUtils.getStringCharacterLength((countString + m)) - 8;
        printer.print("销售合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售合计")));
        printer.print(kNum + "款" + PrintUtils.getSpace(7 - (kNum + "款").length()) + countString + PrintUtils.getSpace(tmpInt) + m);
        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        data.add(printer.getDataAndReset());
    }

    /*按克扣销售模板，不显示尺码*/
    private void printTablesModeNoSize4(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Like printTablesMode4, but the detail lines show one total per colour instead of each
        // colour and size. Quantities are added up in a LinkedHashMap, so colours appear in the
        // order they first occur.
        LogUtil.d("test31", "moban4wuchima");
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getClothingDTOList();
        printer.printLine();
        printer.printLineFeed();
        printer.print("款号/商品" + PrintUtils.getSpace(24));
        printer.print("数量" + PrintUtils.getSpace(9));
        printer.print("单价" + PrintUtils.getSpace(9));
        printer.print("小计");
        printer.printLineFeed();
        printer.printLine();
        printer.printLineFeed();
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            Integer mCount = 0;
            double mPrice = 0;
            Double mSumPrice = 0.0;
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
            String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
            if (fontSize == 1) {
                printer.setFontSize(0);
            } else {
                printer.setFontSize(0, 1);
            }
            int tmpInt = 25 - PrintUtils.getStringCharacterLength(bianhao);
            printer.print(bianhao + PrintUtils.getSpace(tmpInt) + PrintUtils.getSpace(8));

            StringBuilder detail = new StringBuilder();
            List<String> details = new ArrayList<>();
            Map<String, Integer> sizeDetail = new LinkedHashMap<>();
            // packNum keeps the value from the item's last detail line and is used for every
            // colour of the item.
            int packNum = 0;
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                packNum = detailClothingDTO.getPackNum();
                mPrice = detailClothingDTO.getPrice();

                mCount = mCount + detailClothingDTO.getQty();
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }

                // Quantities of the same colour across sizes are added up. For example, lines of
                // 10 and 20 in one colour give 30.
                if (sizeDetail.containsKey(detailClothingDTO.getColorName())) {
                    int i = sizeDetail.get(detailClothingDTO.getColorName());
                    sizeDetail.put(detailClothingDTO.getColorName(), i + detailClothingDTO.getQty());
                } else {
                    sizeDetail.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                }


            }
            //打印的地方颜色:数量  颜色:数量  颜色:数量
            boolean lineEnter = true;
            for (Map.Entry<String, Integer> entry : sizeDetail.entrySet()) {
                if (lineEnter) {
                    lineEnter = false;
                } else {
                    detail.append("  ");
                }
                detail.append(entry.getKey() + ":");
                // With a packNum above 1, a colour total of 30 and packNum 10 print as 3x10. The
                // division is integer division.
                if (packNum > 1) {
                    detail.append(entry.getValue() > 0 ? (entry.getValue() / packNum + "x" + packNum) : "-");
                } else {
                    detail.append(entry.getValue() > 0 ? entry.getValue() : "-");
                }
                int dwei = PrintUtils.getStringCharacterLength(detail.toString());
                if (dwei > 55) {
                    details.add(detail.toString());
                    detail.setLength(0);
                    lineEnter = true;
                }
            }
            // The remaining text becomes the last detail line, as in printTablesMode4.
            if (StringUtil.isNotEmpty(detail.toString())) {
                details.add(detail.toString());
                detail.setLength(0);
            }

            tmpInt = 17 - PrintUtils.getStringCharacterLength(mCount.toString()) - 4;
            printer.print(mCount + PrintUtils.getSpace(tmpInt));

            tmpInt = 17 - PrintUtils.getStringCharacterLength(Tools.get2Number(mPrice)) - 4;
            printer.print(Tools.get2Number(mPrice) + PrintUtils.getSpace(tmpInt));
            printer.print(Tools.get2Number(mSumPrice));
            printer.setFontSize(0);

            printer.printLineFeed();

            if (mPrintColor == 1) {
                for (String ds : details) {
                    printer.print(ds);
                    printer.printLineFeed();
                }
            }


            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);

            // Adds to the shared sale totals read by the final line and getPrintData.
            allSumPrice += mSumPrice;
            allCount = allCount + mCount;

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
        String countString = allCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allCount + "(" + bNum + "包)";
            }

        }
        // Same total-line spacing as printTablesMode4.
        String m = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allSumPrice);
        int tmpInt = 43 - PrintUtils.getStringCharacterLength((countString + m)) - 8;
        printer.print("销售合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("销售合计")));
        printer.print(kNum + "款" + PrintUtils.getSpace(7 - (kNum + "款").length()) + countString + PrintUtils.getSpace(tmpInt) + m);
        printer.printLineFeed();
        printer.setFontSize(0);
        printer.setEmphasizedOff();
        printer.printLine(0);
        data.add(printer.getDataAndReset());
    }


    /**
     * Return version of printTablesMode4, reading backClothingDTOList. The header row is written
     * only when there are no sold items, because otherwise the sale table's header is already on
     * the page. Detail quantities are prefixed with 退, and each item's sum is negated before
     * printing.
     */
    private void printTablesModeBack4(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        LogUtil.d("test31", "moban4tuihuo");
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getBackClothingDTOList();
        if (saleOrderDetailDTO.getClothingDTOList() == null || saleOrderDetailDTO.getClothingDTOList().size() == 0) {
            printer.printLine();
            printer.printLineFeed();
            printer.print("款号/商品" + PrintUtils.getSpace(24));
            printer.print("数量" + PrintUtils.getSpace(9));
            printer.print("单价" + PrintUtils.getSpace(9));
            printer.print("小计");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
        }
        // The pack counters restart in every call, while allBackCount and allBackSumPrice keep
        // adding up across the return groups.
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            Integer mCount = 0;
            double mPrice = 0;
            Double mSumPrice = 0.0;
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
            String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
            // Return item lines always use setFontSize(0, 1). The fontSize setting applies only to
            // the sale layouts.
            printer.setFontSize(0, 1);
            int tmpInt = 25 - PrintUtils.getStringCharacterLength(bianhao);
            printer.print(bianhao + PrintUtils.getSpace(tmpInt) + PrintUtils.getSpace(8));

            StringBuilder detail = new StringBuilder();
            List<String> details = new ArrayList<>();
            boolean enter = true;
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {

                mPrice = detailClothingDTO.getPrice();

                mCount = mCount + detailClothingDTO.getQty();
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }
                // The same wrapping at width 55 as the sale layout.
                if (enter) {
                    enter = false;
                } else {
                    detail.append("  ");
                }
                detail.append(detailClothingDTO.getColorName() + "-");
                detail.append(detailClothingDTO.getSizeName() + ":");

                if (detailClothingDTO.getPackNum() > 1) {
                    detail.append("退" + (detailClothingDTO.getQty() > 0 ? (detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum()) : "-"));
                } else {
                    detail.append("退" + (detailClothingDTO.getQty() > 0 ? detailClothingDTO.getQty() : "-"));
                }

                int dwei = PrintUtils.getStringCharacterLength(detail.toString());
                if (dwei > 55) {
                    details.add(detail.toString());
                    detail.setLength(0);
                    enter = true;
                }


            }
            if (StringUtil.isNotEmpty(detail.toString())) {
                details.add(detail.toString());
                detail.setLength(0);
            }
            tmpInt = 17 - PrintUtils.getStringCharacterLength(mCount.toString()) - 4;
            printer.print(mCount + PrintUtils.getSpace(tmpInt));

            tmpInt = 17 - PrintUtils.getStringCharacterLength(Tools.get2Number(mPrice)) - 4;
            printer.print(Tools.get2Number(mPrice) + PrintUtils.getSpace(tmpInt));

            // The sum is made negative before printing and before it is added to allBackSumPrice.
            // For example, 3 at 59 prints -177.
            mSumPrice = mSumPrice * -1;
            printer.print(Tools.get2Number(mSumPrice));
            printer.setFontSize(0);

            printer.printLineFeed();

            if (mPrintColor == 1) {
                for (String ds : details) {
                    printer.print(ds);
                    printer.printLineFeed();
                }
            }


            // The item stores a positive count and a negative sum.
            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);


            allBackSumPrice += mSumPrice;
            allBackCount = allBackCount + mCount;

            if (mSpaceLine == 1) {
                printer.printLine();
                printer.printLineFeed();
            }

        }
        if (mSpaceLine == 0) {
            printer.printLine();
            printer.printLineFeed();
        }
        // The return total is printed only when mPrintBackAll is set, so for several returned
        // orders it appears after the last one. It shows kNum, the count prefixed with 退 and the
        // negative amount.
        if (mPrintBackAll) {
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            String countString = allBackCount.toString();
            if (hasBNum && bNum != 0) {//有包
                if (yNum > 0) {
                    countString = allBackCount + "(" + bNum + "包+" + yNum + ")";
                } else if (yNum < 0) {
                    countString = allBackCount + "(" + bNum + "包" + yNum + ")";
                } else {
                    countString = allBackCount + "(" + bNum + "包)";
                }

            }
            String m = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allBackSumPrice);
            // The gap also takes away the width of 退, because that character is printed before the
            // count text.
            int tmpInt = 43 - PrintUtils.getStringCharacterLength("退" + (countString + m)) - 8;
            printer.print("退货合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("退货合计")));
            printer.print(kNum + "款" + PrintUtils.getSpace(7 - (kNum + "款").length()) + "退" + countString + PrintUtils.getSpace(tmpInt) + m);
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
        }

        // The return group is flushed whether or not the total was printed.
        data.add(printer.getDataAndReset());
    }


    /*按克扣销售模板，不显示尺码*/
    private void printTablesModeBackNoSize4(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Return version of printTablesModeNoSize4. Quantities are added up per colour, shown with
        // 退, and each item's sum is negated. The header row is written only when there are no sold
        // items.
        LogUtil.d("test31", "moban4tuihuowuchima");
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getBackClothingDTOList();
        if (saleOrderDetailDTO.getClothingDTOList() == null || saleOrderDetailDTO.getClothingDTOList().size() == 0) {
            printer.printLine();
            printer.printLineFeed();
            printer.print("款号/商品" + PrintUtils.getSpace(24));
            printer.print("数量" + PrintUtils.getSpace(9));
            printer.print("单价" + PrintUtils.getSpace(9));
            printer.print("小计");
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
        }
        // Declared outside the item loop, so each item uses the packNum of its own last detail
        // line.
        int packNum = 0;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            Integer mCount = 0;
            double mPrice = 0;
            Double mSumPrice = 0.0;
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = clothingDTO.getDetailClothingDTOList();
            String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
            printer.setFontSize(0, 1);
            int tmpInt = 25 - PrintUtils.getStringCharacterLength(bianhao);
            printer.print(bianhao + PrintUtils.getSpace(tmpInt) + PrintUtils.getSpace(8));

            StringBuilder detail = new StringBuilder();
            List<String> details = new ArrayList<>();
            boolean enter;
            Map<String, Integer> sizeDetail = new LinkedHashMap<>();
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                packNum = detailClothingDTO.getPackNum();
                mPrice = detailClothingDTO.getPrice();
                mCount = mCount + detailClothingDTO.getQty();
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }
                // Quantities of the same colour are added up in first-seen order, as in the sale
                // version.
                if (sizeDetail.containsKey(detailClothingDTO.getColorName())) {
                    int i = sizeDetail.get(detailClothingDTO.getColorName());
                    sizeDetail.put(detailClothingDTO.getColorName(), i + detailClothingDTO.getQty());
                } else {
                    sizeDetail.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                }
            }

            //打印的地方颜色:数量  颜色:数量  颜色:数量
            enter = true;
            for (Map.Entry<String, Integer> entry : sizeDetail.entrySet()) {
                if (enter) {
                    enter = false;
                } else {
                    detail.append("  ");
                }
                detail.append(entry.getKey() + ":");

                // With a packNum above 1, a colour total of 30 and packNum 10 prints 退3x10.
                // Otherwise the plain total prints after 退, and a zero or negative total prints
                // 退-.
                if (packNum > 1) {
                    detail.append("退" + (entry.getValue() > 0 ? (entry.getValue() / packNum + "x" + packNum) : "-"));
                } else {
                    detail.append("退" + (entry.getValue() > 0 ? entry.getValue() : "-"));
                }
                int dwei = PrintUtils.getStringCharacterLength(detail.toString());
                if (dwei > 55) {
                    details.add(detail.toString());
                    detail.setLength(0);
                    enter = true;
                }
            }
            if (StringUtil.isNotEmpty(detail.toString())) {
                details.add(detail.toString());
                detail.setLength(0);
            }
            tmpInt = 17 - PrintUtils.getStringCharacterLength(mCount.toString()) - 4;
            printer.print(mCount + PrintUtils.getSpace(tmpInt));

            tmpInt = 17 - PrintUtils.getStringCharacterLength(Tools.get2Number(mPrice)) - 4;
            printer.print(Tools.get2Number(mPrice) + PrintUtils.getSpace(tmpInt));

            // Negated before printing and before it is added to the return totals, matching
            // printTablesModeBack4.
            mSumPrice = mSumPrice * -1;
            printer.print(Tools.get2Number(mSumPrice));
            printer.setFontSize(0);

            printer.printLineFeed();

            if (mPrintColor == 1) {
                for (String ds : details) {
                    printer.print(ds);
                    printer.printLineFeed();
                }
            }


            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);


            allBackSumPrice += mSumPrice;
            allBackCount = allBackCount + mCount;

            if (mSpaceLine == 1) {
                printer.printLine();
                printer.printLineFeed();
            }

        }
        if (mSpaceLine == 0) {
            printer.printLine();
            printer.printLineFeed();
        }
        // Same conditional total as printTablesModeBack4, printed only after the last return
        // group.
        if (mPrintBackAll) {
            printer.setEmphasizedOn();
            printer.setFontSize(0, 1);
            String countString = allBackCount.toString();
            if (hasBNum && bNum != 0) {//有包
                if (yNum > 0) {
                    countString = allBackCount + "(" + bNum + "包+" + yNum + ")";
                } else if (yNum < 0) {
                    countString = allBackCount + "(" + bNum + "包" + yNum + ")";
                } else {
                    countString = allBackCount + "(" + bNum + "包)";
                }

            }
            String m = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allBackSumPrice);
            int tmpInt = 43 - PrintUtils.getStringCharacterLength("退" + (countString + m)) - 8;
            printer.print("退货合计" + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength("退货合计")));
            printer.print(kNum + "款" + PrintUtils.getSpace(7 - (kNum + "款").length()) + "退" + countString + PrintUtils.getSpace(tmpInt) + m);
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
        }

        data.add(printer.getDataAndReset());
    }

    /**
     * Return version of prePrint over backClothingDTOList. Amounts are negated, so each item's sum
     * and allBackSumPrice grow more negative. It resets only the pack counters, so the return
     * totals keep adding up across groups after getPrintData has reset them.
     */
    private ArrayList<SaleBean> prePrint2() {//只有退货的时候，主要是汇总退货数据
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> data = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO c : saleOrderDetailDTO.getBackClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(c.getClothingName()).setNum(c.getClothingNo());
            data.add(saleBean);//处理款号数据
            Integer tmpCount = 0;
            double tmpSumPrice = 0.0;
            for (SaleOrderDetailClothingDTO d : c.getDetailClothingDTOList()) {//对详细的颜色、尺码、数量进行处理
                // The same colour♠price key as prePrint. Rows are split on ♠ later.
                String colorPrice = d.getColorName() + "♠" + d.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(colorPrice);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(colorPrice);
                    saleBean.putSaleColorBean(colorPrice, saleColorBean);
                }

                if (d.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(d.getSizeName(), d.getTotalPack() + "x" + d.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(d.getSizeName(), String.valueOf(d.getQty()));
                }

                tmpCount += d.getQty();
                // A return line with qty 3 at 59 adds -177 to the item sum.
                tmpSumPrice += (d.getPrice() * d.getQty() * -1);

                saleBean.addSize(new IndexSize(d.getSizeName(), d.getSizeIndex() + 100000 * d.getSizeGroupIndex()));
                if (d.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + d.getTotalPack();
                } else {
                    yNum = yNum + d.getQty();
                }

            }
            // Counts stay positive while sums are negative. The layouts add the 退 prefix to counts
            // when printing them.
            allBackCount = allBackCount + tmpCount;

            allBackSumPrice += tmpSumPrice;

            saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(tmpSumPrice)).setCount(tmpCount.toString());
        }
        return data;

    }

    /*按款号模板(退货)*/
    private void printTablesGroupByName2(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        // Return version of the style-number layout. The heading shows the item's positive count
        // and negative sum, count cells are prefixed with 退, amounts are negated, and a size this
        // colour lacks prints "-" instead of blank.
        ArrayList<SaleBean> saleBeans = prePrint2();
        ArrayList<Table> tables = new ArrayList();
        //准备数据 通过最大的尺码组，来确定第一行列数
        int mColsSize = 0;
        for (SaleBean bean : saleBeans) {
            mColsSize = Math.max(mColsSize, bean.getSizeList().size());
        }

        // Same column layout as printTablesGroupByName: colour, one column per size, count, price
        // and amount.
        int[] colWidths = new int[mColsSize + 4];
        for (SaleBean bean : saleBeans) {
            int t = 0;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            int l;
            int size = mColsSize + 4;
            String tableTitle = "颜色  ";
            t = t + 1;
            for (int i = 0; i < mColsSize; i++) {
                if (i < bean.getSizeList().size()) {
                    IndexSize indexSize = bean.getSizeList().get(i);
                    tableTitle = tableTitle + ";  " + indexSize.getSize();
                    l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[t] < l) {
                        colWidths[t] = l;
                    }
                } else {
                    tableTitle = tableTitle + ";  ";
                }
                t = t + 1;
            }
            tableTitle = tableTitle + ";数量  ";
            tableTitle = tableTitle + ";单价    ";
            tableTitle = tableTitle + ";    小计    ";
            if (colWidths[t] < 6) {
                colWidths[t] = 6;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            Table table = new Table(tableTitle, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : bean.getColorDetails().entrySet()) {
                SaleColorBean colorDetail = entry.getValue();
                String[] colorAndPrice = colorDetail.getColor().split("♠");
                String rowText = colorAndPrice[0];
                String price = colorAndPrice[1];
                l = PrintUtils.getStringCharacterLength(rowText) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }
                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[size - 2] < l) {//倒数第2列
                    colWidths[size - 2] = l;
                }
                int tmpCount = 0;
                for (int i = 0; i < mColsSize; i++) {
                    if (i < bean.getSizeList().size()) {//理论上所有的这里都应该是足够尺码数的，但是可能存在异常数据
                        IndexSize indexSize = bean.getSizeList().get(i);
                        String countStr = colorDetail.getSizeMap().get(indexSize.getSize());
                        if (countStr != null) {
                            l = PrintUtils.getStringCharacterLength(countStr) + 1;
                            if (colWidths[i + 1] < l) {
                                colWidths[i + 1] = l;
                            }
                            if (countStr.contains("x")) {//属于大小包
                                String[] ss = countStr.split("x");
                                int cellCount = Integer.valueOf(ss[0]) * Integer.valueOf((ss[1]));
                                rowText = rowText + ";" + (cellCount > 0 ? ss[0] + "x" + ss[1] : "-");
                                tmpCount += cellCount;
                            } else {
                                rowText = rowText + ";" + (Integer.valueOf(countStr) > 0 ? countStr : "-");
                                tmpCount += Integer.valueOf(countStr);
                            }

                        } else {
                            // A missing size shows "-" in the return table, where the sale table
                            // leaves it blank.
                            rowText = rowText + ";-";
                        }

                    } else {
                        rowText = rowText + ";  ";
                    }
                }

                // Row amount is price times count times -1. For example, 59 at 30 gives -1770.
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((StringUtil.doubleValueOf(price) * tmpCount * -1));

                l = PrintUtils.getStringCharacterLength(amount) + 1;
                if (colWidths[size - 1] < l) {
                    colWidths[size - 1] = l;
                }
                table.addRow(rowText + ";退" + tmpCount + " ;" + price + " ;" + amount);
            }

        }


        // Fitting works as in printTablesGroupByName: colour and size columns share the cut or the
        // spread, and the toast appears at more than 8 sizes.
        int trueSize = mColsSize + 1;
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < (mColsSize + 4); i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        if (totalWidth > 68) {
            if (mColsSize > 8) {
                //弹出一个Toast提示
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);

            }
            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / trueSize;//每列平均缩减
            cutRemainder = cutWidth % trueSize;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6)) {
                        colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                    }
                    colWidths[i] = 3;
                }
            }
        } else {
            averageCut = (68 - totalWidth) / trueSize;
            cutRemainder = (68 - totalWidth) % trueSize;
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }
        int i = 0;
        printer.setAlignLeft();
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            printer.setLineHeight(6);
            printer.setFontSize(0, 1);
            printer.setEmphasizedOn();
            SaleBean saleBean = saleBeans.get(i);
            // Heading text uses the values stored by prePrint2, so the subtotal is negative.
            String smallPrice = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
            String tmpStr = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - PrintUtils.getStringCharacterLength(smallPrice) - 4);
            printer.print(tmpStr);
            int tmpInt = 68 - PrintUtils.getStringCharacterLength(tmpStr + smallPrice);
            printer.setFontSize(0);
            printer.print(PrintUtils.getSpace(tmpInt) + smallPrice);
            printer.setEmphasizedOff();
            printer.setLineHeightDefault();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.print(table.getTableText());
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());
            i++;
        }

        String countString = allBackCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allBackCount + "(" + bNum + "包)";
            }

        }

        // The return total appears only when mPrintBackAll is set. It adds 退 to the count text and
        // uses the negative return sum.
        if (mPrintBackAll) {
            EscPrintUtils.printSumPrice(printer, "退货合计", "退" + countString, allBackSumPrice, kNum, colWidths, true, true);
        }

    }


    /**
     * Return version of the default layout: one table per item with name, colour, sizes, then
     * count, price and amount. Count cells are prefixed with 退, amounts are negated and missing
     * sizes print "-". Totals come from prePrint2.
     */
    private void printTablesDefault2(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        ArrayList<SaleBean> saleBeans = prePrint2();
        ArrayList<Table> tables = new ArrayList();
        //准备数据 通过最大的尺码组，来确定第一行列数
        int mColsSize = 0;
        for (SaleBean bean : saleBeans) {
            mColsSize = Math.max(mColsSize, bean.getSizeList().size());
        }

        // Size columns start at index 2, after the name and colour columns, as in
        // printTablesDefault.
        int[] colWidths = new int[mColsSize + 5];

        for (SaleBean bean : saleBeans) {
            int t = 0;
            if (colWidths[t] < 12) {
                colWidths[t] = 12;
            }
            int l;
            int size = mColsSize + 5;
            String tableTitle = "款号/商品  ";
            t = t + 1;
            if (colWidths[t] < 5) {
                colWidths[t] = 5;
            }
            tableTitle = tableTitle + ";颜色  ";
            t = t + 1;
            for (int i = 0; i < mColsSize; i++) {
                if (i < bean.getSizeList().size()) {
                    IndexSize indexSize = bean.getSizeList().get(i);
                    tableTitle = tableTitle + ";  " + indexSize.getSize();
                    l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (colWidths[t] < l) {
                        colWidths[t] = l;
                    }
                } else {
                    tableTitle = tableTitle + ";  ";
                }
                t = t + 1;
            }
            tableTitle = tableTitle + ";数量  ";
            tableTitle = tableTitle + ";单价    ";
            tableTitle = tableTitle + ";    小计    ";
            if (colWidths[t] < 6) {
                colWidths[t] = 6;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            t = t + 1;
            if (colWidths[t] < 8) {
                colWidths[t] = 8;
            }
            Table table = new Table(tableTitle, ";");
            tables.add(table);

            for (Map.Entry<String, SaleColorBean> entry : bean.getColorDetails().entrySet()) {
                SaleColorBean colorDetail = entry.getValue();
                String[] colorAndPrice = colorDetail.getColor().split("♠");
                String color = colorAndPrice[0];
                String price = colorAndPrice[1];
                // The name is cut to width 32 for every row of the item.
                String bianhao = PrintUtils.substringToWidth(linkNameAndNum(bean.getName(), bean.getNum()), 32);

                l = PrintUtils.getStringCharacterLength(bianhao) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }

                l = PrintUtils.getStringCharacterLength(color) + 1;
                if (colWidths[1] < l) {
                    colWidths[1] = l;
                }

                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[size - 2] < l) {//倒数第2列
                    colWidths[size - 2] = l;
                }
                int tmpCount = 0;
                String rowText = bianhao + ";" + color;
                for (int i = 0; i < mColsSize; i++) {
                    if (i < bean.getSizeList().size()) {//理论上所有的这里都应该是足够尺码数的，但是可能存在异常数据
                        IndexSize indexSize = bean.getSizeList().get(i);
                        String countStr = colorDetail.getSizeMap().get(indexSize.getSize());
                        if (countStr != null) {
                            l = PrintUtils.getStringCharacterLength(countStr) + 1;
                            if (colWidths[i + 2] < l) {
                                colWidths[i + 2] = l;
                            }
                            if (countStr.contains("x")) {//属于大小包
                                String[] ss = countStr.split("x");
                                int cellCount = Integer.valueOf(ss[0]) * Integer.valueOf((ss[1]));
                                rowText = rowText + ";" + (cellCount > 0 ? ss[0] + "x" + ss[1] : "-");
                                tmpCount += cellCount;
                            } else {
                                int cellCount = Integer.valueOf(countStr);
                                rowText = rowText + ";" + (cellCount > 0 ? countStr : "-");
                                tmpCount += Integer.valueOf(countStr);
                            }

                        } else {
                            rowText = rowText + ";-";
                        }

                    } else {
                        rowText = rowText + ";  ";
                    }
                }
                // Price times count times -1, so the row amounts agree with the negative sums
                // prePrint2 stores.
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((StringUtil.doubleValueOf(price) * tmpCount * -1));

                l = PrintUtils.getStringCharacterLength(amount) + 1;
                if (colWidths[size - 1] < l) {
                    colWidths[size - 1] = l;
                }
                table.addRow(rowText + ";退" + tmpCount + " ;" + price + " ;" + amount);

            }

        }


        // Name, colour and size columns are resized to reach 68. The toast threshold of more than
        // 6 sizes matches printTablesDefault.
        int trueSize = mColsSize + 2;
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < (mColsSize + 5); i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        if (totalWidth > 68) {
            if (mColsSize > 6) {
                //弹出一个Toast提示
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }

            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / trueSize;//每列平均缩减
            cutRemainder = cutWidth % trueSize;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                // A column below the floor is set to 3. The shortfall comes out of the wider of
                // the name and colour columns when one is wider than 6.
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6 || colWidths[1] > 6)) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                        } else {
                            colWidths[1] = colWidths[1] - (3 - colWidths[i]);
                        }
                    }
                    colWidths[i] = 3;
                }
            }

        } else {
            averageCut = (68 - totalWidth) / trueSize;
            cutRemainder = (68 - totalWidth) % trueSize;
            for (int i = 0; i < trueSize; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }
        int i = 0;
        printer.setAlignLeft();
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            SaleBean saleBean = saleBeans.get(i);
            printer.print(table.getTableText());
            data.add(printer.getDataAndReset());
            // A subtotal needs printXj equal to 1 and more than two rows from getTableRows. It
            // shows the item's negative sum.
            if (table.getTableRows().size() > 2 && printXj == 1) {//有2行以上数据才打印
                EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), 0, colWidths, false, false);
            }
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());

            i++;
        }
        String countString = allBackCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allBackCount + "(" + bNum + "包)";
            }

        }

        // Printed once after the last return group, as the other return layouts do.
        if (mPrintBackAll) {
            EscPrintUtils.printSumPrice(printer, "退货合计", "退" + countString, allBackSumPrice, kNum, colWidths, true, true);
        }

    }


    /**
     * Return version of printTablesMode3: one row per returned detail line, with 退 before the
     * quantity and a negated amount. The title appears only when the order has no sold items. This
     * needs getClothingDTOList to be non-null, because its size is read directly.
     */
    private void printTablesMode32(PrinterWriter printer, ArrayList<byte[]> data) throws IOException {
        List<SaleOrderShowDetailClothingDTO> list = saleOrderDetailDTO.getBackClothingDTOList();
        ArrayList<Table> tables = new ArrayList();
        int[] colWidths = new int[]{16, 5, 5, 8, 6, 10};
        hasBNum = false;
        bNum = 0;
        yNum = 0;


        // showTop is true only with no sold items, so the return rows otherwise continue under the
        // sale table's columns without a second title.
        boolean showTop = saleOrderDetailDTO.getClothingDTOList().size() == 0;
        int tableIndex = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : list) {
            //折算合计
            Integer mCount = 0;
            Double mSumPrice = 0.0;

            Table table;
            if (showTop && tableIndex == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }

            tableIndex++;
            tables.add(table);
            for (SaleOrderDetailClothingDTO detailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                String bianhao = PrintUtils.substringToWidth(linkNameAndNum(clothingDTO.getClothingName(), clothingDTO.getClothingNo()), 32);
                String price = Constant.DEFAULT_DECIMAL_FORMAT.format(detailClothingDTO.getPrice());
                // The amount is negative. For example, qty 2 at 59 gives -118.
                String amount = Constant.DEFAULT_DECIMAL_FORMAT.format((detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1));
                String rowText;
                if (detailClothingDTO.getPackNum() > 1) {
                    // A pack line with qty above zero shows 退 followed by packs x packNum, and a
                    // zero-quantity line shows "-".
                    rowText = bianhao + ";" + detailClothingDTO.getColorName() + ";" + detailClothingDTO.getSizeName() + ";" + (detailClothingDTO.getQty() > 0 ? ("退" + detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum()) : "-") + " ;" + price + " ;" + amount;
                } else {
                    rowText = bianhao + ";" + detailClothingDTO.getColorName() + ";" + detailClothingDTO.getSizeName() + ";" + (detailClothingDTO.getQty() > 0 ? "退" + detailClothingDTO.getQty() : "-") + " ;" + price + " ;" + amount;
                }
                int l;
                l = PrintUtils.getStringCharacterLength(bianhao) + 1;
                if (colWidths[0] < l) {
                    colWidths[0] = l;
                }

                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getColorName()) + 1;
                if (colWidths[1] < l) {
                    colWidths[1] = l;
                }
                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getSizeName()) + 1;
                if (colWidths[2] < l) {
                    colWidths[2] = l;
                }


                l = PrintUtils.getStringCharacterLength(detailClothingDTO.getQty() + "") + 1;
                if (colWidths[3] < l) {
                    colWidths[3] = l;
                }

                l = PrintUtils.getStringCharacterLength(price) + 1;
                if (colWidths[4] < l) {
                    colWidths[4] = l;
                }
                l = PrintUtils.getStringCharacterLength(amount);
                if (colWidths[5] < l) {
                    colWidths[5] = l;
                }

                table.addRow(rowText);


                //合计
                mCount = mCount + detailClothingDTO.getQty();
                // The item sum adds up the negative line amounts. The count adds up positive
                // quantities.
                mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1;
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum = bNum + detailClothingDTO.getTotalPack();
                } else {
                    yNum = yNum + detailClothingDTO.getQty();
                }

            }

            // The negative sum is stored on the item so its subtotal line shows the returned
            // value.
            clothingDTO.setCount(mCount);
            clothingDTO.setSumPrice(mSumPrice);

            //总合计
            allBackSumPrice += mSumPrice;
            allBackCount = allBackCount + mCount;

        }

        // The same three-column fit to 68 as printTablesMode3. A total of exactly 68 is left
        // unchanged.
        int totalWidth = 0;//表格的总宽度
        for (int i = 0; i < 6; i++) {//这里还要加上前几列
            totalWidth += colWidths[i];
        }
        int averageCut;
        int cutRemainder;
        if (totalWidth > 68) {
            int cutWidth = totalWidth - 68; //超过宽度部分，要缩减
            averageCut = cutWidth / 3;//每列平均缩减
            cutRemainder = cutWidth % 3;//缩减后的余数部分,这部分在前面这些列中平均消耗
            for (int i = 0; i < 3; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] - averageCut - 1;
                } else {
                    colWidths[i] = colWidths[i] - averageCut;
                }
                if (colWidths[i] <= 3) {
                    if ((colWidths[0] > 6 || colWidths[1] > 6)) {
                        if (colWidths[0] > colWidths[1]) {
                            colWidths[0] = colWidths[0] - (3 - colWidths[i]);
                        } else {
                            colWidths[1] = colWidths[1] - (3 - colWidths[i]);
                        }
                    }
                    colWidths[i] = 3;
                }
            }

        } else if (totalWidth < 68) {

            averageCut = (68 - totalWidth) / 3;
            cutRemainder = (68 - totalWidth) % 3;
            for (int i = 0; i < 3; i++) {
                if (i < cutRemainder) {
                    colWidths[i] = colWidths[i] + averageCut + 1;
                } else {
                    colWidths[i] = colWidths[i] + averageCut;
                }
            }
        }

        int i = 0;
        for (Table table : tables) {
            table.setTableColWidth(colWidths);
            String tablestr = table.getTableText();
            // The title split runs only when showTop is set, so a product name containing 款号/商品 in
            // a later group is printed as plain table text.
            if (showTop && StringUtil.isNotEmpty(tablestr) && tablestr.contains("款号/商品")) {
                String[] calculation = tablestr.split("小计");
                printer.printLine();
                printer.printLineFeed();
                printer.print(tablestr.substring(0, tablestr.indexOf("小计") + 2));
                printer.printLineFeed();
                printer.printLine();
                printer.print(calculation[1]);
            } else {
                printer.print(table.getTableText());
            }

            // list.get(i) matches the table order. A subtotal needs more than one detail line and
            // printXj equal to 1.
            SaleOrderShowDetailClothingDTO clothingDTO = list.get(i);
            if (clothingDTO.getDetailClothingDTOList().size() > 1 && printXj == 1) {
                //打印合计部分
                EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(clothingDTO.getCount()), clothingDTO.getSumPrice(), 0, colWidths, false, false);
            }

            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLine(0);
            printer.printLineFeed();
            data.add(printer.getDataAndReset());
            i++;
        }
        String countString = allBackCount.toString();
        if (hasBNum && bNum != 0) {//有包
            if (yNum > 0) {
                countString = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                countString = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                countString = allBackCount + "(" + bNum + "包)";
            }
        }

        // The return total with 退 before the count, printed only for the last group. The final
        // flush closes the group's chunk.
        if (mPrintBackAll) {
            EscPrintUtils.printSumPrice(printer, "退货合计", "退" + countString, allBackSumPrice, kNum, colWidths, true, true);
        }


        data.add(printer.getDataAndReset());
    }


}
