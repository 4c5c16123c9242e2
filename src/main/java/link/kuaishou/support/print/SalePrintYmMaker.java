/*
 * Lays out one sale order as a wide text receipt and writes it, line by line, to the ESCP printer
 * object passed to the constructor. printData is the public entry point and runs top to bottom:
 * title and header, customer block, the sales table, one or more return tables, money totals,
 * payments, balances, remarks, an optional dithered tail image and a print timestamp, ending with
 * a form feed. detailBean.getMouldName() picks the table layout: one row per colour and size
 * (printTablesMode3, printTablesModeBack3), or a size matrix built by prePrint or prePrintBack
 * (printTablesDefault, printTablesDefaultBack). The table methods keep running totals and pack
 * counters in shared fields, so printData must reset those fields between the sales and return
 * sections. The filtering steps also rewrite lists inside the order DTO.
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
import java.util.Date;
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

import static link.kuaishou.Constant.DEFAULT_DECIMAL_FORMAT;

/**
 * Per-print state is held in fields, and each instance is bound to one order DTO, one context and
 * one printer object.
 */
public class SalePrintYmMaker {

    /**
     * Counters filled by the table methods. bNum sums getTotalPack() over rows whose pack number
     * is above 1, and yNum sums getQty() over the other rows. kNum is set by printData and is
     * printed next to the grand total by printSumPrice and printSumPrice2.
     */
    int bNum, yNum, kNum;
    /**
     * Printer object that receives every text, bitmap, bold, line feed and form feed command this
     * class issues.
     */
    ESCP mESCPOS_9Pin;
    private Context context;
    /**
     * Character budget that the column-width fitting aims for. printSumPrice2 also right-aligns
     * its total lines against this value.
     */
    int PageWidth = 100;
    /**
     * Print settings, read once in the constructor. They supply the template choice, the subtotal
     * flag, the balance flag, the bill title and the header texts.
     */
    protected PrintDetailBean detailBean;
    /**
     * Copied from detailBean when printData starts. Per-style subtotal lines are printed only when
     * it equals 1.
     */
    private int printXj = 0;
    /**
     * Sales quantity and amount summed over all styles. prePrint zeroes both, while
     * printTablesMode3 only adds to them and relies on their starting value of 0.
     */
    private Integer allCount = 0;
    private Double allSumPrice = 0d;
    private SaleOrderDetailDTO saleOrderDetailDTO;
    /**
     * Set when any row of the current table has a pack number above 1. Together with a non-zero
     * bNum, it switches the grand-total count into the bracketed pack breakdown.
     */
    boolean hasBNum = false;//包装
    /**
     * printData zeroes this before the return section, and it then accumulates across every return
     * group. The final return line therefore shows the sum of all groups, not only the last one.
     */
    private Integer allBackCount = 0;//退数量
    /**
     * Return amounts are negated when added here, so this value is zero or negative for positive
     * quantities.
     */
    private Double allBackSumPrice = 0d;//退金额


    public SalePrintYmMaker(Context context, SaleOrderDetailDTO saleOrderDetailDTO, ESCP mESCPOS_9Pin) {
        this.mESCPOS_9Pin = mESCPOS_9Pin;
        this.context = context;
        this.saleOrderDetailDTO = saleOrderDetailDTO;
        // Settings are loaded here, so changes made after construction are not seen by a later
        // printData call.
        detailBean = Tools.getPrintData(1);
    }

    /**
     * The sections must run in this order: finallyPrice and the totals block read allSumPrice and
     * allBackSumPrice, and only the table methods called earlier fill those fields.
     */
    public void printData() {
        // Read before any table is printed, because all four table methods check printXj when
        // deciding whether to print per-style subtotals.
        printXj = detailBean.getPrintSmallCount();
        // Passing the sale status lets printHeader append its marker to the title when the status
        // is 0.
        printHeader(saleOrderDetailDTO.getSaleStatus());
        mESCPOS_9Pin.setFontBold(true);
        mESCPOS_9Pin.printText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.setFontBold(false);
        // The contact text is padded to 52 measured characters so the order number starts at the
        // same column each time. For example, if the label plus phone measures 20, then 32 spaces
        // follow.
        mESCPOS_9Pin.printText("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel() + PrintUtils.getSpace(52 - PrintUtils.getStringCharacterLength("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel())));
        mESCPOS_9Pin.printText("单据编号: " + saleOrderDetailDTO.getOrderNo() + "【" + saleOrderDetailDTO.getShotNo() + "】");
        mESCPOS_9Pin.lineFeed();
        // Uses the same 52-character padding as the contact line, so the salesperson value lines
        // up under the order number.
        mESCPOS_9Pin.printText("销售时间:" + saleOrderDetailDTO.getOrderDate() + PrintUtils.getSpace(52 - PrintUtils.getStringCharacterLength("销售时间:" + saleOrderDetailDTO.getOrderDate())));
        mESCPOS_9Pin.printText("销 售 员: " + saleOrderDetailDTO.getCustomerName());
        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
        mESCPOS_9Pin.lineFeed();
        // Setting that controls size filtering. When it is empty or "0", rows with zero or
        // negative quantity are dropped before any table is built. Any other value keeps them, and
        // the tables then show "-" in place of their quantity.
        String sysSetting = Tools.getSysSetting("printAllSize");
        // kNum is cleared first, so an order with no sales rows reaches the return section with 0.
        kNum = 0;
        if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {//有数据
            // The style count printed next to the sales grand total comes from the DTO, not from
            // counting the list.
            kNum = saleOrderDetailDTO.getClothingNum();
            if (StringUtil.isEmpty(sysSetting) || "0".equals(sysSetting)) {
                for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> detailClothingDTOListTemp = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO : detailClothingDTOList) {
                        // A row with quantity 0 or less is dropped. For example, sizes S=3, M=0,
                        // L=2 leave only the S and L rows.
                        if (orderDetailClothingDTO.getQty() > 0) {
                            detailClothingDTOListTemp.add(orderDetailClothingDTO);
                        }
                    }
                    // The filtered list replaces the DTO's own list, so the removed rows are gone
                    // from saleOrderDetailDTO after printing as well.
                    saleOrderShowDetailClothingDTO.setDetailClothingDTOList(detailClothingDTOListTemp);
                }
            }
            // Only template value 2 selects the per-row layout. Every other value, including 0,
            // selects the size-matrix layout.
            if (detailBean.getMouldName() != 2) {
                printTablesDefault();
            } else {
                printTablesMode3();
            }
        }

        // Return totals are reset here so the return tables start from 0. Within the return
        // section they are never reset again, which lets several return groups add up.
        allBackCount = 0;
        allBackSumPrice = 0d;
        // Default true, so the single-list return path below prints its return grand total.
        mPrintBackAll = true;
        kNum = 0;
        // Grouped returns take precedence. When this list has entries, each group is printed as
        // its own block, and backClothingDTOList is only used as a working buffer.
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {//有退货数据
            List<ReturnClothingDetailDTO> returnClothingDTOList = saleOrderDetailDTO.getReturnClothingDTOList();
            // Set to false while the earlier groups print, so the return grand total line is
            // suppressed until the last group.
            mPrintBackAll = false;
            int size = returnClothingDTOList.size();
            // The return style count printed with the return grand total comes from the DTO field
            // for grouped returns.
            kNum = saleOrderDetailDTO.getReturnClothingNum();
            for (int i = 0; i < size; i++) {
                ReturnClothingDetailDTO returnClothingDetailDTO = returnClothingDTOList.get(i);
                // backClothingDTOList is cleared and refilled for each group because both return
                // table methods read only that list. Each call therefore prints exactly one group.
                saleOrderDetailDTO.getBackClothingDTOList().clear();
                saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDetailDTO.getReturnClothingDTOList());
                // Applies the same size filtering as the sales rows, with the same rule: rows with
                // quantity 0 or less are removed only when the setting is empty or "0".
                if (StringUtil.isEmpty(sysSetting) || "0".equals(sysSetting)) {
                    for (SaleOrderShowDetailClothingDTO orderShowDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = orderShowDetailClothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO orderDetailClothingDTO : detailClothingDTOList) {
                            if (orderDetailClothingDTO.getQty() > 0) {
                                tempList.add(orderDetailClothingDTO);
                            }
                        }
                        orderShowDetailClothingDTO.setDetailClothingDTOList(tempList);
                    }
                }
                // Only the last group turns mPrintBackAll on, so the return grand total, carrying
                // the sums of all groups, prints once at the end. For three groups, totals print
                // after group 3 only.
                if (i == size - 1) {
                    mPrintBackAll = true;
                }

                // A group whose rows were all filtered out prints nothing, not even its date line.
                // Its totals are then not added.
                if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                    // Each group gets its own heading with that group's order date, followed by a
                    // separator.
                    mESCPOS_9Pin.printText("退欠销售单:" + returnClothingDetailDTO.getOrderDate());
                    mESCPOS_9Pin.lineFeed();

                    mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
                    mESCPOS_9Pin.lineFeed();
                    if (detailBean.getMouldName() != 2) {
                        printTablesDefaultBack();
                    } else {
                        //退货
                        printTablesModeBack3();
                    }
                }
            }
        } else {
            // Ungrouped returns: backClothingDTOList is used as provided by the DTO and printed in
            // one call, with mPrintBackAll still true from above.
            if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                //退货
                kNum = saleOrderDetailDTO.getBackClothingNum();
                //判断是否全码
                if (StringUtil.isEmpty(sysSetting) || "0".equals(sysSetting)) {
                    for (SaleOrderShowDetailClothingDTO orderShowDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                        List<SaleOrderDetailClothingDTO> detailClothingDTOList = orderShowDetailClothingDTO.getDetailClothingDTOList();
                        List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                        for (SaleOrderDetailClothingDTO orderDetailClothingDTO : detailClothingDTOList) {
                            if (orderDetailClothingDTO.getQty() > 0) {
                                tempList.add(orderDetailClothingDTO);
                            }
                        }
                        orderShowDetailClothingDTO.setDetailClothingDTOList(tempList);
                    }
                }

                if (detailBean.getMouldName() != 2) {
                    printTablesDefaultBack();
                } else {
                    printTablesModeBack3();
                }
            }
        }
        // Net amount of the bill. Return sums are stored as negatives, and Math.abs makes the
        // subtraction work whatever their sign. Example: sales 500, returns -120, extra 10, derate
        // 20 gives 500 - 120 + 10 - 20 = 370.
        double finallyPrice = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();
        // The goods total line appears only when returns exist. Without returns it would repeat
        // the sales grand total already printed under the table.
        if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
            // The goods total is sales minus returns, before extra and derate amounts, indented 60
            // spaces.
            mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "商品合计:￥" + DEFAULT_DECIMAL_FORMAT.format(allSumPrice - Math.abs(allBackSumPrice)));
            mESCPOS_9Pin.lineFeed();
        }
        // The extra-fee, derate and final total lines are shown only when at least one of the two
        // amounts is positive. Otherwise the goods total already equals the final amount.
        if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
            if (saleOrderDetailDTO.getExtraAmount() > 0) {
                String s = "附 加 费:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")";
                mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + s);
                mESCPOS_9Pin.lineFeed();
            }

            if (saleOrderDetailDTO.getDerateAmount() > 0) {
                mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "减免金额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
                mESCPOS_9Pin.lineFeed();
            }

            // Prints finallyPrice, which already includes the extra fee and the derate amount.
            mESCPOS_9Pin.printText(PrintUtils.getSpace(60) + "本单合计:￥" + DEFAULT_DECIMAL_FORMAT.format((finallyPrice)));
            mESCPOS_9Pin.lineFeed();
        }

        // Any non-zero value of getNotCount() is printed. The label depends on whether the bill
        // nets out as money owed to the customer (negative) or by the customer.
        if (saleOrderDetailDTO.getNotCount() != 0) {
            // A negative finallyPrice means returns outweigh sales, so the refund label is used in
            // place of the discount label.
            if (finallyPrice < 0) {
                mESCPOS_9Pin.printText("免退金额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mESCPOS_9Pin.printText("优惠金额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
            mESCPOS_9Pin.lineFeed();
        }

        String type;
        String paytype;
        String realPayType;
        //退欠销售付欠可能存在倒挂
        List<SaleOrderPayDTO> payDTOList = saleOrderDetailDTO.getPayDTOList();
        // All three payment labels flip together on the sign of finallyPrice, so a refund-style
        // bill never mixes collection wording. A finallyPrice of exactly 0 uses the collection
        // labels.
        if (finallyPrice < 0) {
            type = "退款金额";
            paytype = "实退";
            realPayType = "退款备注";
        } else {
            type = "收款金额";
            paytype = "实收";
            realPayType = "收款备注";
        }

        // Each payment line shows its own amount and method name.
        if (payDTOList.size() > 0) {
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                mESCPOS_9Pin.printText(type + ":￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderPayDTO.getPayAmount()) + "(" + saleOrderPayDTO.getPayName() + ")");
                mESCPOS_9Pin.lineFeed();
            }
            // A combined line is printed only for two or more payments, and it uses the DTO's real
            // amount, not a sum of the lines above.
            if (payDTOList.size() > 1) {
                mESCPOS_9Pin.printText(paytype + "合计:￥" + DEFAULT_DECIMAL_FORMAT.format((saleOrderDetailDTO.getRealAmount())));
                mESCPOS_9Pin.lineFeed();
            }
            // With payments, the pay remark is printed. Without payments, the debt reason is
            // printed under the same label.
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                mESCPOS_9Pin.printText(realPayType + ":" + saleOrderDetailDTO.getPayRemark());
                mESCPOS_9Pin.lineFeed();
            }
        } else {
            // With no payment records, a zero amount is printed with a not-refunded or not-paid
            // marker, chosen by the sign of finallyPrice.
            if (finallyPrice < 0) {
                mESCPOS_9Pin.printText(paytype + "合计:￥" + DEFAULT_DECIMAL_FORMAT.format(0L) + "(未退)");
            } else {
                mESCPOS_9Pin.printText(paytype + "合计:￥" + DEFAULT_DECIMAL_FORMAT.format(0L) + "(未付)");
            }
            mESCPOS_9Pin.lineFeed();
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                mESCPOS_9Pin.printText(realPayType + ":" + saleOrderDetailDTO.getDebtReason());
                mESCPOS_9Pin.lineFeed();
            }
        }
        List<OrderCheckDTO> orderSeqCheckListDTOList = saleOrderDetailDTO.getOrderSeqCheckListDTOList();
        // One settlement line per check record. The discount part is appended only when
        // getNotCountOne() is not empty. Amounts are printed as returned by the DTO, without
        // DEFAULT_DECIMAL_FORMAT.
        if (orderSeqCheckListDTOList != null && orderSeqCheckListDTOList.size() > 0) {//多段合同
            for (OrderCheckDTO orderCheckDTO : orderSeqCheckListDTOList) {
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
        // The balance block needs the setting equal to 1 and a sale status other than 0, the same
        // status printHeader marks on the title.
        if (detailBean.getShowBalance() == 1 && saleOrderDetailDTO.getSaleStatus() != 0) {
            mESCPOS_9Pin.setFontBold(true);
            // A value of 0 or more prints with the first label. A negative value switches to the
            // other label and is negated, so no minus sign is printed. For example, -50 prints the
            // second label with 50.
            String s1 = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
            // Each of the three balance cells is padded to 25 measured characters, so the three
            // values and the account total sit in fixed columns on one line.
            mESCPOS_9Pin.printText((s1 + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(s1))));
            String s2 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) : "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
            mESCPOS_9Pin.printText(s2 + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(s2)));
            String s3 = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) : "余额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
            mESCPOS_9Pin.printText(s3 + PrintUtils.getSpace(25 - PrintUtils.getStringCharacterLength(s3)));
            // Type 1 picks the first label. The account balance is printed as is, without sign
            // handling.
            if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
                mESCPOS_9Pin.printText("现总欠款:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
            } else {
                mESCPOS_9Pin.printText("现总余额:￥" + DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
            }
            mESCPOS_9Pin.lineFeed();

            // Bold is switched off before the separator, so the separator and everything after it
            // prints in normal weight.
            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        // Delivery method is always printed, even when empty. The remark line is skipped when the
        // remark is empty.
        mESCPOS_9Pin.printText("送货方式:" + saleOrderDetailDTO.getSendAdress());
        mESCPOS_9Pin.lineFeed();
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mESCPOS_9Pin.printText("备    注:" + saleOrderDetailDTO.getRemark());
            mESCPOS_9Pin.lineFeed();
        }

        // 尾图片
        String imgPath = SPUtil.getString("ds_iamge_filepath");
        // Path of the tail image, taken from shared preferences. An empty value skips the image.
        if (StringUtil.isNotEmpty(imgPath)) {
            File file = new File(imgPath);
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, and the
            // image is then skipped without error.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap != null) {
                // Background is whitened before Floyd–Steinberg dithering turns the image into
                // dots the printer can place.
                bitmap = CanvasUtils.BackgroundWhite(bitmap);
                bitmap = HalfTone.FloydSteinberg(bitmap);
                mESCPOS_9Pin.printBitmap(bitmap, 0, 0);
            }
        }

        mESCPOS_9Pin.lineFeed();
        mESCPOS_9Pin.printText("打印时间：" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + PrintUtils.getSpace(50) + "技术支持:示例公司");
        mESCPOS_9Pin.lineFeed();
        // Form feed ends the page after the timestamp line.
        mESCPOS_9Pin.formFeed();
    }

    /**
     * 新版连色连码
     *
     */
    private void printTablesMode3( ) {
        // Per-row layout: each style becomes its own Table, with one row per colour and size
        // entry. Column widths are measured across all tables and then shared, so every table
        // prints with identical columns.
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getClothingDTOList();
        ArrayList<Table> tables = new ArrayList<>();
        // 列宽 : 款号/商品,颜色,尺码,数量,	       单价,小计
        int[] tableColWidth = new int[]{20, 12, 12, 12, 12, 12};
        Integer totalCount;
        Double totalPrice;
        // Pack counters are reset here, so the sales breakdown counts only this table's rows.
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        Table table;
        int i = 0;
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : clothingDTOList) {
            totalCount = 0;
            totalPrice = 0d;
            // Only the first style's table carries the header row, so the later tables print
            // straight under the previous separator.
            if (i == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }
            i++;
            tables.add(table);
            for (SaleOrderDetailClothingDTO saleOrderDetailclothingDTO : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                String rowMsg = "";
                // Name cell is "number/name", cut to 32 measured characters before its width is
                // taken. A long name therefore never pushes the first column past 33.
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleOrderShowDetailClothingDTO.getClothingName(), saleOrderShowDetailClothingDTO.getClothingNo()), 32);
                // Subtotal is quantity times price, formatted with DEFAULT_DECIMAL_FORMAT. For
                // example, 5 at 12.5 gives 62.5 before formatting.
                String dp = DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailclothingDTO.getPrice());//单价
                String dp1 = DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailclothingDTO.getQty() * saleOrderDetailclothingDTO.getPrice());//小计
                // Rows with a pack number above 1 show "totalPack x packNum", such as "3x6".
                // Others show the quantity. Either form shows "-" when the quantity is 0 or less.
                if (saleOrderDetailclothingDTO.getPackNum() > 1) {
                    rowMsg = name + ";" + saleOrderDetailclothingDTO.getColorName() + ";" + saleOrderDetailclothingDTO.getSizeName() + ";" + (saleOrderDetailclothingDTO.getQty() > 0 ? (saleOrderDetailclothingDTO.getTotalPack() + "x" + saleOrderDetailclothingDTO.getPackNum()) : "-") + " ;" + dp + " ;" + dp1;
                } else {
                    rowMsg = name + ";" + saleOrderDetailclothingDTO.getColorName() + ";" + saleOrderDetailclothingDTO.getSizeName() + ";" + (saleOrderDetailclothingDTO.getQty() > 0 ? (+saleOrderDetailclothingDTO.getQty()) : "-") + " ;" + dp + " ;" + dp1;
                }
                // Each content width gets one extra character as a gap. For example, a name
                // measuring 18 asks for 19, which loses to the starting 20.
                int nameWidth = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidth[0] < nameWidth) {
                    tableColWidth[0] = nameWidth;
                }
                int colorWidth = PrintUtils.getStringCharacterLength(saleOrderDetailclothingDTO.getColorName()) + 1;
                if (tableColWidth[1] < colorWidth) {
                    tableColWidth[1] = colorWidth;
                }

                int sizeWidth = PrintUtils.getStringCharacterLength(saleOrderDetailclothingDTO.getSizeName()) + 1;
                if (tableColWidth[2] < sizeWidth) {
                    tableColWidth[2] = sizeWidth;
                }

                // Width of the quantity column comes from the plain quantity, even when the cell
                // shows the longer pack form.
                int qtyWidth = PrintUtils.getStringCharacterLength(String.valueOf(saleOrderDetailclothingDTO.getQty())) + 1;
                if (tableColWidth[3] < qtyWidth) {
                    tableColWidth[3] = qtyWidth;
                }

                int pror = PrintUtils.getStringCharacterLength(dp) + 1;
                if (tableColWidth[4] < pror) {
                    tableColWidth[4] = pror;
                }

                // Last column gets no extra gap character, unlike the other five.
                int prorSum = PrintUtils.getStringCharacterLength(dp1);
                if (tableColWidth[5] < prorSum) {
                    tableColWidth[5] = prorSum;
                }

                table.addRow(rowMsg);
                // Per-style totals always use getQty(), also for pack rows, so the count matches
                // the grand total, not the pack breakdown.
                totalCount += saleOrderDetailclothingDTO.getQty();
                totalPrice += saleOrderDetailclothingDTO.getQty() * saleOrderDetailclothingDTO.getPrice();
                // Pack rows add their pack count to bNum. Other rows add their quantity to yNum,
                // which can go negative if quantities do.
                if (saleOrderDetailclothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailclothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailclothingDTO.getQty();
                }

            }
            // Totals are stored on the DTO so the print loop below can read them back for the
            // subtotal line.
            saleOrderShowDetailClothingDTO.setCount(totalCount);
            saleOrderShowDetailClothingDTO.setSumPrice(totalPrice);
            allSumPrice += totalPrice;
            allCount += totalCount;
        }

        // Total width of the six columns, compared with PageWidth to decide whether to shrink or
        // grow.
        int len = 0;

        //最大长度
        for (int j = 0; j < 6; j++) {
            len += tableColWidth[j];
        }

        // Shrinks evenly, and the first remain columns lose one extra. Example: widths
        // 40,20,12,12,12,12 sum to 108, excess 8 gives just 1 and remain 2, leading to
        // 38,18,11,11,11,11 = 100.
        if (len > PageWidth) {
            int just = (len - PageWidth) / 6;
            int remain = (len - PageWidth) % 6;
            for (int j = 0; j < 6; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] - just - 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] - just;

                }
                // Floor of 6: a column pushed to 6 or below is set to 6, and the shortfall is
                // taken from the wider of the first two columns when either is above 12.
                if (tableColWidth[j] <= 6) {
                    //太小了,要往前面挤
                    if (tableColWidth[0] > 12 || tableColWidth[1] > 12) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] = tableColWidth[0] - (6 - tableColWidth[j]);
                        } else {
                            tableColWidth[1] = tableColWidth[1] - (6 - tableColWidth[j]);
                        }
                    }
                    tableColWidth[j] = 6;

                }
            }
        } else if (len < PageWidth) {
            int just = (PageWidth - len) / 6;
            int remain = (PageWidth - len) % 6;
            for (int j = 0; j < 6; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] + just + 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] + just;

                }

            }
        }


        // Tables were added one per style in list order, so index i pairs each table with its
        // style DTO.
        i = 0;
        for (Table tmpTable : tables) {
            tmpTable.setTableColWidth(tableColWidth);
            mESCPOS_9Pin.printText(tmpTable.getTableText());
            SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO = clothingDTOList.get(i++);
            // A subtotal is printed only for styles with more than one row, and only when printXj
            // is 1. A single-row style would repeat its own row.
            if (saleOrderShowDetailClothingDTO.getDetailClothingDTOList().size() > 1) {
                if (printXj == 1) {
                    printSumPrice("小计", String.valueOf(saleOrderShowDetailClothingDTO.getCount()), saleOrderShowDetailClothingDTO.getSumPrice(), tableColWidth, false, false);
                }
            }

            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        // When packs exist, the count becomes a breakdown. Example: allCount 30, bNum 2, yNum 10
        // gives "30(2包+10)". A negative yNum brings its own minus sign, giving for example
        // "30(2包-5)". yNum 0 gives "30(2包)".
        String count = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                count = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                count = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                count = allCount + "(" + bNum + "包)";
            }
        }
        // Grand total line with style count and a closing separator, using the widths from above.
        printSumPrice("销售合计", count, allSumPrice, tableColWidth, true, true);
    }

    /**
     * 新版连色连码
     *
     */
    private void printTablesModeBack3( ) {
        // Return version of the per-row layout. It reads backClothingDTOList, prints negated
        // amounts and adds into the allBack fields, so several calls in a row add up across return
        // groups.
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
        ArrayList<Table> tables = new ArrayList<>();
        // Header row is printed only when the order has no sales rows, because otherwise the sales
        // table above already printed one.
        boolean head = saleOrderDetailDTO.getClothingDTOList().size() == 0;
        // 列宽 : 款号/商品,颜色,尺码,数量,	       单价,小计
        int[] tableColWidth = new int[]{20, 12, 12, 12, 12, 12};
        Integer totalCount;
        Double totalPrice;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        Table table;
        int i = 0;
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : clothingDTOList) {
            totalCount = 0;
            totalPrice = 0d;
            if (head && i == 0) {
                table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
            } else {
                table = new Table(";");
            }
            i++;
            tables.add(table);
            for (SaleOrderDetailClothingDTO saleOrderDetailclothingDTO : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                String rowMsg = "";
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleOrderShowDetailClothingDTO.getClothingName(), saleOrderShowDetailClothingDTO.getClothingNo()), 32);
                String dp = DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailclothingDTO.getPrice());//单价
                // Subtotal is negated. For example, 2 at 30 prints -60.
                String dp1 = DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailclothingDTO.getQty() * saleOrderDetailclothingDTO.getPrice() * -1);//小计
                if (saleOrderDetailclothingDTO.getPackNum() > 1) {
                    // Quantity cells carry the return marker before the number or pack form. They
                    // show "-" when the quantity is 0 or less.
                    rowMsg = name + ";" + saleOrderDetailclothingDTO.getColorName() + ";" + saleOrderDetailclothingDTO.getSizeName() + ";" + (saleOrderDetailclothingDTO.getQty() > 0 ? "退" + (saleOrderDetailclothingDTO.getTotalPack() + "x" + saleOrderDetailclothingDTO.getPackNum()) : "-") + " ;" + dp + " ;" + dp1;
                } else {
                    rowMsg = name + ";" + saleOrderDetailclothingDTO.getColorName() + ";" + saleOrderDetailclothingDTO.getSizeName() + ";" + (saleOrderDetailclothingDTO.getQty() > 0 ? "退" + saleOrderDetailclothingDTO.getQty() : "-") + " ;" + dp + " ;" + dp1;
                }
                int nameWidth = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidth[0] < nameWidth) {
                    tableColWidth[0] = nameWidth;
                }
                int colorWidth = PrintUtils.getStringCharacterLength(saleOrderDetailclothingDTO.getColorName()) + 1;
                if (tableColWidth[1] < colorWidth) {
                    tableColWidth[1] = colorWidth;
                }

                int sizeWidth = PrintUtils.getStringCharacterLength(saleOrderDetailclothingDTO.getSizeName()) + 1;
                if (tableColWidth[2] < sizeWidth) {
                    tableColWidth[2] = sizeWidth;
                }

                int qtyWidth = PrintUtils.getStringCharacterLength(String.valueOf(saleOrderDetailclothingDTO.getQty())) + 1;
                if (tableColWidth[3] < qtyWidth) {
                    tableColWidth[3] = qtyWidth;
                }

                int pror = PrintUtils.getStringCharacterLength(dp) + 1;
                if (tableColWidth[4] < pror) {
                    tableColWidth[4] = pror;
                }

                int prorSum = PrintUtils.getStringCharacterLength(dp1);
                if (tableColWidth[5] < prorSum) {
                    tableColWidth[5] = prorSum;
                }

                table.addRow(rowMsg);
                totalCount += saleOrderDetailclothingDTO.getQty();
                // Style totals are negated before being stored and added to allBackSumPrice.
                totalPrice += saleOrderDetailclothingDTO.getQty() * saleOrderDetailclothingDTO.getPrice() * (-1);
                if (saleOrderDetailclothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += saleOrderDetailclothingDTO.getTotalPack();
                } else {
                    yNum += saleOrderDetailclothingDTO.getQty();
                }
            }
            saleOrderShowDetailClothingDTO.setCount(totalCount);
            saleOrderShowDetailClothingDTO.setSumPrice(totalPrice);
            // Adds to the return fields without resetting them. printData resets them before the
            // return section.
            allBackSumPrice += totalPrice;
            allBackCount += totalCount;
        }

        int len = 0;

        //最大长度
        for (int j = 0; j < 6; j++) {
            len += tableColWidth[j];
        }

        if (len > PageWidth) {
            int just = (len - PageWidth) / 6;
            int remain = (len - PageWidth) % 6;
            for (int j = 0; j < 6; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] - just - 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] - just;

                }
                if (tableColWidth[j] <= 6) {
                    //太小了,要往前面挤
                    if (tableColWidth[0] > 12 || tableColWidth[1] > 12) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] = tableColWidth[0] - (6 - tableColWidth[j]);
                        } else {
                            tableColWidth[1] = tableColWidth[1] - (6 - tableColWidth[j]);
                        }
                    }
                    tableColWidth[j] = 6;

                }
            }
        } else if (len < PageWidth) {
            int just = (PageWidth - len) / 6;
            int remain = (PageWidth - len) % 6;
            for (int j = 0; j < 6; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] + just + 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] + just;

                }

            }
        }


        i = 0;
        for (Table tmpTable : tables) {
            tmpTable.setTableColWidth(tableColWidth);
            mESCPOS_9Pin.printText(tmpTable.getTableText());
            SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO = clothingDTOList.get(i++);
            if (saleOrderShowDetailClothingDTO.getDetailClothingDTOList().size() > 1) {
                if (printXj == 1) {
                    printSumPrice("小计", String.valueOf(saleOrderShowDetailClothingDTO.getCount()), saleOrderShowDetailClothingDTO.getSumPrice(), tableColWidth, false, false);
                }
            }

            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        String count = allBackCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                count = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                count = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                count = allBackCount + "(" + bNum + "包)";
            }
        }
        // Return total is printed only when mPrintBackAll is set, that is after the last return
        // group or in the ungrouped case.
        if (mPrintBackAll) {
            // The return marker is prefixed to the whole count string, including any pack
            // breakdown.
            printSumPrice("退货合计", "退" + count, allBackSumPrice, tableColWidth, true, true);
        }
    }

    /**
     * Builds the "number/name" text used in every name cell. It is protected so a subclass can
     * change the name format for all four table layouts at once.
     */
    protected String linkNameAndNum(String name, String clothingNo) {
        return (clothingNo + "/" + name);
    }

    /**
     * Formats the amount with a currency sign and DEFAULT_DECIMAL_FORMAT, then delegates to the
     * string version.
     */
    public void printSumPrice(String key, String num, double price, int[] tableColWidth, boolean line, boolean isPages) {
        printSumPrice(key, num, "￥" + DEFAULT_DECIMAL_FORMAT.format(price), tableColWidth, line, isPages);
    }

    /**
     * Total line for the per-row layout. Its positions assume the six-column array, where length-3
     * and length-2 are the quantity and unit price columns.
     */
    public void printSumPrice(String key, String num, String price, int[] tableColWidth, boolean line, boolean isPages) {
        mESCPOS_9Pin.setFontBold(true);
        if (isPages) {
            // Count is padded across the quantity and unit price columns, so the amount starts
            // where the subtotal column begins. Two characters less are used on grand-total lines.
            String totalsText = num + PrintUtils.getSpace(tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] - PrintUtils.getStringCharacterLength(num) - 2) + price;
            // Padding after the key fills the first three columns. The grand-total line takes 4
            // off for the style label.
            int pad = tableColWidth[0] + tableColWidth[1] + tableColWidth[2] - PrintUtils.getStringCharacterLength(key + "：") - 4;
            // Style count label is padded to 9 using String.length(), while the other widths use
            // the measured character length.
            String pages = kNum + "款";
            // Grand-total layout: the key, then its padding reduced by 10, then the style label,
            // then the count and amount.
            mESCPOS_9Pin.printText(key + "：" + PrintUtils.getSpace(pad - 10) + pages + PrintUtils.getSpace(9 - pages.length()) + totalsText);
        } else {
            // Subtotal layout: the count is placed at the quantity column and the amount at the
            // subtotal column.
            String totalsText = num + PrintUtils.getSpace(tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] - PrintUtils.getStringCharacterLength(num)) + price;
            int pad = tableColWidth[0] + tableColWidth[1] + tableColWidth[2] - PrintUtils.getStringCharacterLength(key + "：");
            mESCPOS_9Pin.printText(key + "：" + PrintUtils.getSpace(pad) + totalsText);
        }
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.lineFeed();

        // Grand totals pass line = true to close the section with a separator. Subtotals pass
        // false, and the caller prints its own separator.
        if (line) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }

    /**
     * Formats the amount with a currency sign, then delegates to the string version of
     * printSumPrice2.
     */
    public void printSumPrice2(String key, String num, double price, int[] tableColWidth, boolean line, boolean isPages) {
        printSumPrice2(key, num, "￥" + DEFAULT_DECIMAL_FORMAT.format(price), tableColWidth, line, isPages);
    }

    /**
     * Total line for the size-matrix layout, whose array length varies. It uses the last three
     * columns (quantity, unit price, subtotal), so the amount ends flush with the subtotal column.
     */
    public void printSumPrice2(String key, String num, String price, int[] tableColWidth, boolean line, boolean isPages) {
        mESCPOS_9Pin.setFontBold(true);
        if (isPages) {
            // Count and amount together fill the last three columns, with the gap between them.
            // For example, columns 6,8,8 and a count plus amount measuring 10 leave 12 spaces.
            String totalsText = num + PrintUtils.getSpace(tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] + tableColWidth[tableColWidth.length - 1] - PrintUtils.getStringCharacterLength(num + price)) + price;
            // Line is right-aligned to PageWidth by measuring the key and totals together. The
            // grand-total version takes 6 more off, and 10 from the padding, for the style label.
            int pad = PageWidth - PrintUtils.getStringCharacterLength(key + "：" + totalsText) - 6;
            String pages = kNum + "款";
            mESCPOS_9Pin.printText(key + "：" + PrintUtils.getSpace(pad - 10) + pages + PrintUtils.getSpace(9 - pages.length()) + totalsText);
        } else {
            // Subtotal version: same totals text, with no style label.
            String totalsText = num + PrintUtils.getSpace(tableColWidth[tableColWidth.length - 2] + tableColWidth[tableColWidth.length - 3] + tableColWidth[tableColWidth.length - 1] - PrintUtils.getStringCharacterLength(num + price)) + price;
            int pad = PageWidth - PrintUtils.getStringCharacterLength(key + "：" + totalsText);
            mESCPOS_9Pin.printText(key + "：" + PrintUtils.getSpace(pad) + totalsText);
        }
        mESCPOS_9Pin.setFontBold(false);
        mESCPOS_9Pin.lineFeed();

        if (line) {
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
    }

    /**
     * 打印方式一
     * <p>
     * 款号/商品 /颜色 /尺码 /单位 /价格 /合计
     */

    private void printTablesDefault( ) {
        // Size-matrix layout: prePrint groups rows per style, then per colour and price. Each
        // style prints its own table, with one column per size.
        ArrayList<SaleBean> saleBeans = prePrint();
        ArrayList<Table> tables = new ArrayList<>();

        // Largest number of sizes in any style. Every table gets this many size columns, so all
        // tables share one column array.
        int max = 0;
        for (SaleBean saleBean : saleBeans) {
            max = Math.max(max, saleBean.getSizeList().size());
        }
        // Column order: 0 name, 1 colour, 2 to max+1 sizes, then quantity, unit price and
        // subtotal. For example, max 4 gives 9 columns.
        int[] tableColWidth = new int[max + 5];
        for (SaleBean saleBean : saleBeans) {
            // Minimums of 20 for the name and 5 for the colour. Repeating this for each bean has
            // no further effect after the first.
            if (tableColWidth[0] < 20) {
                tableColWidth[0] = 20;
            }
            if (tableColWidth[1] < 5) {
                tableColWidth[1] = 5;
            }
            // Each style's header lists its own sizes. Styles with fewer sizes than max get blank
            // header cells, so the columns still line up.
            String titles = "款号/商品" + "  ;颜色  ";
            int size = 0;
            for (int s = 0; s < max; s++) {
                if (s < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(s);
                    titles += ";" + "  " + indexSize.getSize();
                    int l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidth[2 + size] < l) {
                        tableColWidth[2 + size] = l;
                    }
                } else {
                    titles += ";" + "  ";
                }
                size++;
            }
            titles += ";" + "数量  " + ";单价    ;    小计    ";

            // Minimums of 6, 8 and 8 for the quantity, unit price and subtotal columns, which sit
            // right after the max size columns.
            if (tableColWidth[2 + size] < 6) {
                tableColWidth[2 + size] = 6;
            }
            if (tableColWidth[2 + size + 1] < 8) {
                tableColWidth[2 + size + 1] = 8;
            }
            if (tableColWidth[2 + size + 2] < 8) {
                tableColWidth[2 + size + 2] = 8;
            }
            // Every style gets a header row, unlike the per-row layout.
            Table table = new Table(titles, ";");
            tables.add(table);
            Map<String, SaleColorBean> colorDetails = saleBean.getColorDetails();
            for (Map.Entry<String, SaleColorBean> color : colorDetails.entrySet()) {
                SaleColorBean saleColorBean = color.getValue();
                // The colour key was built in prePrint as colour, the ♠ separator, then price, so
                // index 0 is the colour and index 1 is the unit price text.
                String[] split1 = saleColorBean.getColor().split("♠");
                String color1 = split1[0];
                String proro = split1[1];
                // Same name is repeated on every colour row of the style, cut to 32 measured
                // characters.
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);

                int l = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidth[0] < l) {
                    tableColWidth[0] = l;
                }
                l = PrintUtils.getStringCharacterLength(color1) + 1;
                if (tableColWidth[1] < l) {
                    tableColWidth[1] = l;
                }
                // The unit price text widens the second-to-last column.
                l = PrintUtils.getStringCharacterLength(proro) + 1;
                if (tableColWidth[tableColWidth.length - 2] < l) {
                    tableColWidth[tableColWidth.length - 2] = l;
                }
                String rowMsg = name + ";" + color1;

                int count = 0;
                for (int s = 0; s < max; s++) {
                    if (s < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(s);
                        // Looks up this colour's value for the size at position s. No value means
                        // the colour has no entry for that size, and the cell is blank.
                        String countIndexSize = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (countIndexSize != null) {
                            l = PrintUtils.getStringCharacterLength(countIndexSize) + 1;
                            if (tableColWidth[2 + s] < l) {
                                tableColWidth[2 + s] = l;
                            }
                            // Pack cells hold "a x b" and count as a times b. For example, "3x6"
                            // adds 18 and prints "3x6", or "-" if the product is 0 or less.
                            if (countIndexSize.contains("x")) {
                                String[] split = countIndexSize.split("x");
                                String a = split[0];
                                String b = split[1];
                                int total = Integer.valueOf(a) * Integer.valueOf(b);
                                rowMsg += ";" + (total > 0 ? a + "x" + b : "-");
                                count += total;
                            } else {
                                // Plain cells are parsed as integers and added as is. A value of 0
                                // or less prints as "-" but is still added.
                                int anInt = Integer.valueOf(countIndexSize);
                                rowMsg += ";" + (anInt > 0 ? countIndexSize : "-");
                                count += Integer.valueOf(countIndexSize);
                            }
                        } else {
                            rowMsg += ";" + "  ";
                        }
                    } else {
                        rowMsg += ";" + "  ";
                    }
                }

                // Row subtotal is the parsed unit price times the count summed across the row's
                // cells. For example, a price of 25 and a count of 18 gives 450.
                String dp2 = DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(proro) * count);
                l = PrintUtils.getStringCharacterLength(dp2) + 1;
                if (tableColWidth[tableColWidth.length - 1] < l) {
                    tableColWidth[tableColWidth.length - 1] = l;
                }
                // Trailing cells are the row count, the unit price and the row subtotal.
                table.addRow((rowMsg + ";" + count + " ;" + proro + " ;" + dp2));

            }
        }

        int len = 0;
        // size covers the name, colour and size columns. The sum runs over size+3, which is every
        // column, but the fitting below changes only the first size columns.
        int size = max + 2;
        //最大长度
        for (int j = 0; j < size + 3; j++) {
            len += tableColWidth[j];
        }

        // Over budget: the shrink below applies only to the name, colour and size columns. The
        // quantity, price and subtotal columns keep their widths.
        if (len > PageWidth) {
            // With more than 18 sizes a toast is posted 100 ms later on the window's decor view.
            // This branch requires the context to be an Activity.
            if (max > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            // Excess is spread over the first size columns, and the first remain columns lose one
            // more, as in the per-row layout.
            int just = (len - PageWidth) / size;
            int remain = (len - PageWidth) % size;
            for (int j = 0; j < size; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] - just - 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] - just;

                }
                // Floor of 3 here: the shortfall is taken from the wider of the name and colour
                // columns when either is above 6.
                if (tableColWidth[j] <= 3) {
                    //太小了,要往前面挤
                    if (tableColWidth[0] > 6 || tableColWidth[1] > 6) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] = tableColWidth[0] - (3 - tableColWidth[j]);
                        } else {
                            tableColWidth[1] = tableColWidth[1] - (3 - tableColWidth[j]);
                        }
                    }
                    tableColWidth[j] = 3;

                }
            }
        } else {
            // At or under budget: the spare width goes to the name, colour and size columns.
            // Example with max 4: widths 20,5,2,2,2,2,6,8,8 sum to 55, the 45 spare gives just 7
            // and remain 3, leading to 28,13,10,9,9,9,6,8,8 = 100.
            int just = (PageWidth - len) / size;
            int remain = (PageWidth - len) % size;
            for (int j = 0; j < size; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] + just + 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] + just;

                }
            }
        }
        int i = 0;
        for (Table tmpTable : tables) {
            tmpTable.setTableColWidth(tableColWidth);
            // Beans and tables were built in the same order, so index i pairs them.
            SaleBean saleBean = saleBeans.get(i++);
            mESCPOS_9Pin.printText(tmpTable.getTableText());
            // 有2款以上,并打印小计以及有空行
            if (tmpTable.getTableRows().size() > 2) {
                // Reached only when the table reports more than two rows. The subtotal uses the
                // count and amount strings that prePrint stored on the bean.
                if (printXj == 1) {
                    printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), tableColWidth, false, false);
                }
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }
        // Same pack breakdown as the per-row layout, using the counters prePrint filled.
        String count = allCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                count = allCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                count = allCount + "(" + bNum + "包" + yNum + ")";
            } else {
                count = allCount + "(" + bNum + "包)";
            }
        }
        printSumPrice2("销售合计", count, allSumPrice, tableColWidth, true, true);
    }

    /**
     * 退货打印方式类似销售 方式一
     * <p>
     * 款号/商品 /颜色 /尺码 /单位 /价格 /合计
     */

    private void printTablesDefaultBack( ) {
        // Return version of the size-matrix layout. prePrintBack adds into the allBack fields, so
        // repeated calls for return groups add up. The grand total waits for mPrintBackAll.
        ArrayList<SaleBean> saleBeans = prePrintBack();
        ArrayList<Table> tables = new ArrayList<>();
        int max = 0;
        for (SaleBean saleBean : saleBeans) {
            max = Math.max(max, saleBean.getSizeList().size());
        }
        int[] tableColWidth = new int[max + 5];
        for (SaleBean saleBean : saleBeans) {
            if (tableColWidth[0] < 20) {
                tableColWidth[0] = 20;
            }
            if (tableColWidth[1] < 5) {
                tableColWidth[1] = 5;
            }
            String titles = "款号/商品" + "  ;颜色  ";
            int size = 0;
            for (int s = 0; s < max; s++) {
                if (s < saleBean.getSizeList().size()) {
                    IndexSize indexSize = saleBean.getSizeList().get(s);
                    titles += ";" + "  " + indexSize.getSize();
                    int l = PrintUtils.getStringCharacterLength(indexSize.getSize()) + 1;
                    if (tableColWidth[2 + size] < l) {
                        tableColWidth[2 + size] = l;
                    }
                } else {
                    titles += ";" + "  ";
                }
                size++;
            }
            titles += ";" + "数量  " + ";单价    ;    小计    ";

            if (tableColWidth[2 + size] < 6) {
                tableColWidth[2 + size] = 6;
            }
            if (tableColWidth[2 + size + 1] < 8) {
                tableColWidth[2 + size + 1] = 8;
            }
            if (tableColWidth[2 + size + 2] < 8) {
                tableColWidth[2 + size + 2] = 8;
            }
            Table table = new Table(titles, ";");
            tables.add(table);
            Map<String, SaleColorBean> colorDetails = saleBean.getColorDetails();
            for (Map.Entry<String, SaleColorBean> color : colorDetails.entrySet()) {
                SaleColorBean saleColorBean = color.getValue();

                String[] split1 = saleColorBean.getColor().split("♠");
                String color1 = split1[0];
                String proro = split1[1];
                String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);

                int l = PrintUtils.getStringCharacterLength(name) + 1;
                if (tableColWidth[0] < l) {
                    tableColWidth[0] = l;
                }
                l = PrintUtils.getStringCharacterLength(color1) + 1;
                if (tableColWidth[1] < l) {
                    tableColWidth[1] = l;
                }
                l = PrintUtils.getStringCharacterLength(proro) + 1;
                if (tableColWidth[tableColWidth.length - 2] < l) {
                    tableColWidth[tableColWidth.length - 2] = l;
                }
                String rowMsg = name + ";" + color1;

                int count = 0;
                for (int s = 0; s < max; s++) {
                    if (s < saleBean.getSizeList().size()) {
                        IndexSize indexSize = saleBean.getSizeList().get(s);
                        String countIndexSize = saleColorBean.getSizeMap().get(indexSize.getSize());
                        if (countIndexSize != null) {
                            l = PrintUtils.getStringCharacterLength(countIndexSize) + 1;
                            if (tableColWidth[2 + s] < l) {
                                tableColWidth[2 + s] = l;
                            }
                            if (countIndexSize.contains("x")) {
                                String[] split = countIndexSize.split("x");
                                String a = split[0];
                                String b = split[1];
                                int total = Integer.valueOf(a) * Integer.valueOf(b);
                                rowMsg += ";" + (total > 0 ? a + "x" + b : "-");
                                count += total;
                            } else {
                                int anInt = Integer.valueOf(countIndexSize);
                                rowMsg += ";" + (anInt > 0 ? countIndexSize : "-");
                                count += Integer.valueOf(countIndexSize);
                            }
                        } else {
                            // A size this colour lacks prints "-" here, where the sales table
                            // prints a blank.
                            rowMsg += ";" + "-";
                        }
                    } else {
                        rowMsg += ";" + "  ";
                    }
                }

                // Row subtotal is negated. For example, a price of 25 and a count of 4 gives -100.
                String dp2 = DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(proro) * count * -1);
                l = PrintUtils.getStringCharacterLength(dp2) + 1;
                if (tableColWidth[tableColWidth.length - 1] < l) {
                    tableColWidth[tableColWidth.length - 1] = l;
                }
                // Count cell carries the return marker.
                table.addRow((rowMsg + ";" + "退" + count + " ;" + proro + " ;" + dp2));

            }
        }

        int len = 0;
        int size = max + 2;
        //最大长度
        for (int j = 0; j < size + 3; j++) {
            len += tableColWidth[j];
        }

        if (len > PageWidth) {
            if (max > 18) {
                ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("为了更好打印效果，请更换打印模板");
                    }
                }, 100);
            }
            int just = (len - PageWidth) / size;
            int remain = (len - PageWidth) % size;
            for (int j = 0; j < size; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] - just - 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] - just;

                }
                if (tableColWidth[j] <= 3) {
                    //太小了,要往前面挤
                    if (tableColWidth[0] > 6 || tableColWidth[1] > 6) {
                        if (tableColWidth[0] > tableColWidth[1]) {
                            tableColWidth[0] = tableColWidth[0] - (3 - tableColWidth[j]);
                        } else {
                            tableColWidth[1] = tableColWidth[1] - (3 - tableColWidth[j]);
                        }
                    }
                    tableColWidth[j] = 3;

                }
            }
        } else {
            int just = (PageWidth - len) / size;
            int remain = (PageWidth - len) % size;
            for (int j = 0; j < size; j++) {
                if (j < remain) {
                    tableColWidth[j] = tableColWidth[j] + just + 1;
                } else {
                    tableColWidth[j] = tableColWidth[j] + just;

                }
            }
        }
        int i = 0;
        for (Table tmpTable : tables) {
            tmpTable.setTableColWidth(tableColWidth);
            SaleBean saleBean = saleBeans.get(i++);
            mESCPOS_9Pin.printText(tmpTable.getTableText());
            // 有2款以上,并打印小计以及有空行
            if (tmpTable.getTableRows().size() > 2) {
                if (printXj == 1) {
                    printSumPrice2("小计", String.valueOf(saleBean.getCount()), saleBean.getSumPrice(), tableColWidth, false, false);
                }
            }
            mESCPOS_9Pin.printText("------------------------------------------------------------------------------------------------------------");
            mESCPOS_9Pin.lineFeed();
        }

        String count = allBackCount.toString();
        if (hasBNum && bNum != 0) {
            if (yNum > 0) {
                count = allBackCount + "(" + bNum + "包+" + yNum + ")";
            } else if (yNum < 0) {
                count = allBackCount + "(" + bNum + "包" + yNum + ")";
            } else {
                count = allBackCount + "(" + bNum + "包)";
            }
        }
        // Return grand total, printed only after the last group or in the ungrouped case.
        if (mPrintBackAll) {
            printSumPrice2("退货合计", "退" + count, allBackSumPrice, tableColWidth, true, true);
        }
    }

    /**
     * Gate for the return grand-total lines. printData sets it, and only the two return table
     * methods read it.
     */
    private boolean mPrintBackAll;

    /**
     * Groups the sales rows into beans for the size-matrix layout and fills allCount, allSumPrice
     * and the pack counters. It resets them first, so it always reflects only the current sales
     * list.
     */
    private ArrayList<SaleBean> prePrint( ) {
        allCount = 0;
        allSumPrice = 0d;
        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> saleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(saleOrderShowDetailClothingDTO.getClothingName()).setNum(saleOrderShowDetailClothingDTO.getClothingNo());
            saleBeans.add(saleBean);
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            Integer count = 0;
            double sum = 0D;
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                // Key joins colour and price, so the same colour sold at two prices becomes two
                // rows in the table.
                String s = detailClothingDTO.getColorName() + "♠" + detailClothingDTO.getPrice();
                // A colour and price entry is created on first sight and reused for later sizes
                // with the same key.
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(s);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(s);
                    saleBean.putSaleColorBean(s, saleColorBean);
                }
                // Pack rows store "totalPack x packNum". Others store the quantity as text.
                // printTablesDefault parses both forms back.
                if (detailClothingDTO.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                }
                // Bean count uses getQty() for every row, while the table rows recompute their
                // count from the stored cell text.
                count += detailClothingDTO.getQty();
                sum += (detailClothingDTO.getPrice() * detailClothingDTO.getQty());
                // Size ordering value puts the group first: group 2, index 3 gives 200003.
                saleBean.addSize(new IndexSize(detailClothingDTO.getSizeName(), detailClothingDTO.getSizeIndex() + detailClothingDTO.getSizeGroupIndex() * 100000));
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += detailClothingDTO.getTotalPack();
                } else {
                    yNum += detailClothingDTO.getQty();
                }
            }
            allCount += count;
            allSumPrice += sum;
            // Count and amount are stored as text on the bean for the subtotal line.
            saleBean.setSumPrice(DEFAULT_DECIMAL_FORMAT.format(sum)).setCount(count.toString());
        }
        return saleBeans;
    }

    /**
     * Return version of prePrint. It does not reset allBackCount or allBackSumPrice, so successive
     * return groups add up. printData zeroes them once before the return section.
     */
    private ArrayList<SaleBean> prePrintBack( ) {

        hasBNum = false;
        bNum = 0;
        yNum = 0;
        ArrayList<SaleBean> saleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            SaleBean saleBean = SaleBean.create().setName(saleOrderShowDetailClothingDTO.getClothingName()).setNum(saleOrderShowDetailClothingDTO.getClothingNo());
            saleBeans.add(saleBean);
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            Integer count = 0;
            double sum = 0D;
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                String s = detailClothingDTO.getColorName() + "♠" + detailClothingDTO.getPrice();
                SaleColorBean saleColorBean = saleBean.getSaleColorBean(s);
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(s);
                    saleBean.putSaleColorBean(s, saleColorBean);
                }
                if (detailClothingDTO.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), detailClothingDTO.getTotalPack() + "x" + detailClothingDTO.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                }
                count += detailClothingDTO.getQty();
                // Amount is negated, so the return sums stay zero or negative for positive
                // quantities.
                sum += (detailClothingDTO.getPrice() * detailClothingDTO.getQty() * -1);
                saleBean.addSize(new IndexSize(detailClothingDTO.getSizeName(), detailClothingDTO.getSizeIndex() + detailClothingDTO.getSizeGroupIndex() * 100000));
                if (detailClothingDTO.getPackNum() > 1) {
                    hasBNum = true;
                    bNum += detailClothingDTO.getTotalPack();
                } else {
                    yNum += detailClothingDTO.getQty();
                }
            }
            allBackCount += count;
            allBackSumPrice += sum;
            saleBean.setSumPrice(DEFAULT_DECIMAL_FORMAT.format(sum)).setCount(count.toString());
        }
        return saleBeans;
    }

    /**
     * Prints the bill title only when set, and then the configured header texts in the order
     * picked by Tools.getPrintSys().
     */
    private void printHeader(int saleStatus) {
        if (StringUtil.isNotEmpty(detailBean.getBillTitle())) {
            // Page size is set only when a title exists, just before the first printed text.
            mESCPOS_9Pin.setPageSize();
            mESCPOS_9Pin.setFontBold(true);
            String title = detailBean.getBillTitle();
            if (saleStatus == 0) {
                title = title + "(草稿)";
            }
            // Centres the title in 110 measured characters. For example, a title measuring 20 gets
            // (110 - 20) / 2 = 45 leading spaces.
            mESCPOS_9Pin.printText(PrintUtils.getSpace((110 - PrintUtils.getStringCharacterLength(title)) / 2) + title);

            mESCPOS_9Pin.setFontBold(false);
            mESCPOS_9Pin.lineFeed();
        }

        // "" and "1" print the shop header. "2" prints the personal header. "3" prints both, shop
        // header first, and "4" prints both, personal header first. Any other value prints
        // neither.
        switch (Tools.getPrintSys()) {
            case "":
            case "1":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mESCPOS_9Pin.printText(detailBean.getPrintHeader());
                    mESCPOS_9Pin.lineFeed();
                }

                break;
            case "2":
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {

                    mESCPOS_9Pin.printText(detailBean.getPersonHeader());
                    mESCPOS_9Pin.lineFeed();

                }

                break;
            case "3":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mESCPOS_9Pin.printText(detailBean.getPrintHeader());
                    mESCPOS_9Pin.lineFeed();
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {

                    mESCPOS_9Pin.printText(detailBean.getPersonHeader());
                    mESCPOS_9Pin.lineFeed();

                }
                break;
            case "4":
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {

                    mESCPOS_9Pin.printText(detailBean.getPersonHeader());
                    mESCPOS_9Pin.lineFeed();

                }
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {

                    mESCPOS_9Pin.printText(detailBean.getPrintHeader());
                    mESCPOS_9Pin.lineFeed();

                }
                break;


        }

    }

    /**
     * Same selection as printHeader, applied to the footer texts: "" and "1" shop footer, "2"
     * personal footer, "3" shop then personal, "4" personal then shop.
     */
    private void printFooter( ) {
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

        }
    }
}
