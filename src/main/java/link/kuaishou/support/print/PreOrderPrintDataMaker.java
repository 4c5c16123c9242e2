/*
 * Builds the byte chunks a 110 mm receipt printer needs for one pre-order: header, tables of
 * ordered goods, tables of returned goods, a money summary, payments and a footer. getPrintData
 * drives the whole job, writing into the shared printer writer and cutting its buffer into the
 * returned list with getDataAndReset after each block. Each goods section is drawn by one of three
 * layouts picked from template settings in detailBean. The grouped and default layouts first fold
 * detail lines into SaleBean objects via prePrint or prePrint2, which also set the total fields
 * that getPrintData later reads for the payable amount. Every layout sizes columns to their
 * content, then stretches or squeezes them so a row fills 68 character widths.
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
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.libcore.util.StringUtil;

/**
 * Holds per-run state: the total and pack-counter fields are written by the table builders and
 * read afterwards by getPrintData in the same run, so the order of calls inside getPrintData
 * matters.
 */
public class PreOrderPrintDataMaker extends BasePrintDataMaker implements PrintDataMaker {
  private Context context;
  private PreOrderSingleDTO saleOrderDetailDTO;
  /**
   * Ordered piece count; prePrint assigns it and printTablesMode3 adds to it, and it feeds the
   * order total line.
   */
  private Integer allCount = 0;
  /**
   * Ordered amount, kept positive; together with allBackSumPrice it forms the payable amount in
   * getPrintData.
   */
  private Double  allSumPrice = 0D;
  /**
   * Returned piece count, kept positive and printed with a 退 prefix in the returns total.
   */
  private Integer allBackCount = 0;
  /**
   * Returned amount, stored as a negative number by the return builders; getPrintData uses its
   * absolute value.
   */
  private Double allBackSumPrice = 0D;
  /**
   * Copied from detailBean at the start of getPrintData; only the value 1 turns on per-item
   * subtotal lines in the default and one-row-per-line layouts.
   */
  private int printXj = 0;

  /**
   * Only stores the context and the order; nothing is laid out until getPrintData runs.
   */
  public PreOrderPrintDataMaker(Context context, PreOrderSingleDTO saleOrderDetailDTO) {
    super(11);
    this.context = context;
    this.saleOrderDetailDTO = saleOrderDetailDTO;
  }


  /**
   * Writes the receipt block by block and returns the chunks in print order. Any exception,
   * including one thrown inside a table builder, is caught and yields an empty list, so the caller
   * gets either the whole receipt or nothing.
   */
  @Override
  public List<byte[]> getPrintData(int type) {
    ArrayList<byte[]> list = new ArrayList<byte[]>();
    try {
      // Read before any table is built because the layout methods check it; detailBean comes from
      // the superclass.
      printXj = detailBean.getPrintSmallCount();
      // A new 110 mm writer for each run; every block below writes into it, and getDataAndReset
      // takes the bytes written so far into the list.
      printer = new PrinterWriter110mm();
      printHeaderSale(list, 1);
      printer.printSmallLineFeed();

      // Customer name prints bold with a taller font, followed by spaces up to 40 widths as
      // measured by PrintUtils.getStringCharacterLength.
      printer.setEmphasizedOn();
      printer.setFontSize(0, 1);
      printer.setLineHeight(6);
      printer.print(
          "客户: " + saleOrderDetailDTO.getCsrCustomerName()
              + PrintUtils.getSpace(40 - PrintUtils.getStringCharacterLength("客户:" + saleOrderDetailDTO.getCsrCustomerName())));
      printer.printLineFeed();
      // Back to normal size, weight and line height before the two-column lines below.
      printer.setFontSize(0);
      printer.setEmphasizedOff();
      printer.setLineHeightDefault();
      // Contact and document number share one line: the contact text is padded to 32 widths so the
      // number starts at column 32; a contact text measuring 20 gets 12 spaces.
      printer.print(
          "联系方式: " + saleOrderDetailDTO.getCsrCustomerTel()
              + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("联系方式: " + saleOrderDetailDTO.getCsrCustomerTel())));
      printer.print("单据编号: " + saleOrderDetailDTO.getPreOrderNo());
      printer.printLineFeed();

      // Same two-column scheme: date padded to 32 widths, salesperson after it.
      printer.print("订单时间:" + saleOrderDetailDTO.getPreDate()
          + PrintUtils.getSpace(32 - PrintUtils.getStringCharacterLength("订单时间:" + saleOrderDetailDTO.getPreDate())));
      printer.print("销 售 员: " + saleOrderDetailDTO.getCustomerName());
      printer.printLineFeed();
      printer.printSmallLineFeed();
      // The customer block becomes its own chunk, after the chunks printHeaderSale added.
      list.add(printer.getDataAndReset());

      // With no ordered lines the sale tables are skipped, and allSumPrice and allCount stay at
      // their starting zero for the figures below.
      if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {
        // Template 1 groups by item with a color-by-size grid, 2 prints one row per detail line,
        // and any other value uses the default grid with item and color columns.
        switch (detailBean.getCheckMouldName()) {
          case 1:
            printTablesGroupByName(printer, list);
            break;
          case 2:
            printTablesMode3(printer, list);
            break;
          default:
            printTablesDefault(printer, list);
            break;
        }
      }
      // 退货输出
      if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
        // Return lines are appended onto the DTO's own back list, so both kinds print in a single
        // returns section and count toward allBackSumPrice; this call changes the DTO passed in.
        saleOrderDetailDTO.getBackClothingDTOList().addAll(saleOrderDetailDTO.getReturnClothingDTOList());
      }

      // Returns follow their own template setting, getMouldName, rather than getCheckMouldName.
      if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
        printer.printSmallLineFeed();
        switch (detailBean.getMouldName()) {
          case 1:
            printTablesGroupByName2(printer, list);
            break;
          case 2:
            printTablesMode32(printer, list);
            break;
          default:
            printTablesDefault2(printer, list);
            break;
        }
      }

      // Flushes what the layout left in the buffer; the grouped and default layouts end with
      // printSumPrice and do not reset the writer themselves.
      list.add(printer.getDataAndReset());

      printer.setEmphasizedOn();
      printer.setFontSize(0, 1);

      printer.printLineFeed();
      int offSet = 44;
      if (saleOrderDetailDTO.getExtraAmount() > 0) {
        offSet = 42;
      }
      // Net amount due is ordered minus returned plus extra minus reduction: with 500 ordered,
      // -120 returned, 20 extra and 10 off, 500 - 120 + 20 - 10 = 390. Its sign picks refund or
      // receipt wording further down.
      double payable = allSumPrice - Math.abs(allBackSumPrice) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();
      // The goods line shows only when something was returned, since otherwise it would just equal
      // allSumPrice.
      if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
        double goodsAmount = allSumPrice - Math.abs(allBackSumPrice);
        printer.print(PrintUtils.getSpace(offSet) + "商品合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsAmount));
        printer.printLineFeed();
      }
      // The extra, reduction and grand-total lines appear only when an extra or a reduction
      // exists; without them the payable equals the goods amount.
      if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
          String extra =
              "附 加 费:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName()
                  + ")";

          // Inside this branch offSet is always 42, so the limit is 26 widths; a longer extra text
          // is cut at that width and at most its first two parts are printed, each indented by
          // offSet.
          int extraCount = PrintUtils.getStringCharacterLength(extra);
          if (extraCount > 68 - offSet) {// 截取
            String[] extraArray = PrintUtils.substringToWidthWithoutDot(extra, 68 - offSet);
            printer.print(PrintUtils.getSpace(offSet) + extraArray[0]);

            if (extraArray.length > 1) {
              printer.printLineFeed();//拆完两行后已经在第一行了，换行后
              printer.print(PrintUtils.getSpace(offSet) + extraArray[1]);
            }
          } else {//一行够
            printer.print(PrintUtils.getSpace(offSet) + extra);
          }
          printer.printLineFeed();
        }
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
          printer.print(PrintUtils.getSpace(offSet) + "减免金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
          printer.printLineFeed();
        }
        // Grand total is the payable computed above, not a sum of the printed lines.
        printer.print(PrintUtils.getSpace(offSet) + "本单合计:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(payable));
        printer.printLineFeed();
      }
      printer.setFontSize(0);
      printer.setEmphasizedOff();

      // The bold summary block becomes one chunk before the payment lines start in normal type.
      list.add(printer.getDataAndReset());
      // A non-zero amount prints as 免退 when payable is negative and as 优惠 otherwise, including
      // when payable is zero.
      if (saleOrderDetailDTO.getNotCount() != 0) {
        if (payable < 0) {
          printer.print("免退金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
        } else {
          printer.print("优惠金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
        }
        printer.printLineFeed();
      }

      List<SaleOrderPayDTO> payDTOList = saleOrderDetailDTO.getPayDTOList();
      String refundOrRecv = "";//收款金额/退款金额
      String payRemarkRefundOrRecv = "";//收款备注/退款备注
      String sumRefundOrRecv = "";//收款合计/实退合计
      // Refund wording for a negative payable, receipt wording for zero or positive.
      if (payable < 0) {
        refundOrRecv = "退款金额";
        payRemarkRefundOrRecv = "退款备注";
        sumRefundOrRecv = "实退合计";
      } else {
        refundOrRecv = "收款金额";
        payRemarkRefundOrRecv = "收款备注";
        sumRefundOrRecv = "收款合计";
      }

      //构造支付方式、备注、金额
      if (payDTOList.size() > 0) {
        // One line per payment method with its formatted amount and method name.
        for (SaleOrderPayDTO pay : payDTOList) {
          printer.print(refundOrRecv + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(pay.getPayAmount()) + "(" + pay.getPayName() + ")");
          printer.printLineFeed();
        }
        // The combined line appears only with two or more methods and prints getRealAmount from
        // the DTO rather than summing the listed amounts.
        if (payDTOList.size() > 1) {//多支付方式小计
          printer.print(sumRefundOrRecv + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
          printer.printLineFeed();
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
          printer.print(payRemarkRefundOrRecv + ":" + saleOrderDetailDTO.getPayRemark());
          printer.printLineFeed();
        }
      } else {//挂账 0
        // No payment rows means the order is on account: a zero total tagged 未退 or 未收 by the
        // payable sign, then the debt reason in place of the pay remark.
        if (payable < 0) {
          printer.print(sumRefundOrRecv + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未退)");
        } else {
          printer.print(sumRefundOrRecv + ":￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0) + "(未收)");
        }
        printer.printLineFeed();
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
          printer.print(payRemarkRefundOrRecv + ":" + saleOrderDetailDTO.getDebtReason());
          printer.printLineFeed();
        }
      }

      //处理部份还款结算情况
      List<OrderCheckDTO> preOrderSeqDTOList = saleOrderDetailDTO.getPreOrderSeqDTOList();
      // Each settlement row prints its collected amount, adding the discount part only when that
      // string is non-empty; both values print as given, without the decimal format used
      // elsewhere.
      if (preOrderSeqDTOList != null && preOrderSeqDTOList.size() > 0) {
        for (OrderCheckDTO ocd : preOrderSeqDTOList) {
          if (StringUtil.isNotEmpty(ocd.getNotCountOne())) {
            printer.print("结算收款:￥" + ocd.getAmountOne() + "+优惠:￥" + ocd.getNotCountOne());
          } else {
            printer.print("结算收款:￥" + ocd.getAmountOne());
          }
          printer.printLineFeed();
        }
      }

      printer.setFontSize(0);
      printer.setEmphasizedOff();

      // Separator rule ends the money section and closes the chunk.
      printer.printLine();
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
      // Delivery method always prints; the remark line only when the remark is non-empty.
      printer.print("送货方式:" + saleOrderDetailDTO.getSendAdress());
      printer.printLineFeed();
      if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
        printer.print("备    注:" + saleOrderDetailDTO.getRemark());
        printer.printLineFeed();
      }
      printer.printSmallLineFeed();
      list.add(printer.getDataAndReset());
      // printFooterSale adds the footer, then getDataAndClose takes the last bytes and closes the
      // writer, so nothing may be written after this.
      printFooterSale(list);
      list.add(printer.getDataAndClose());
      return list;
    } catch (Exception e) {
      return new ArrayList<>();
    }
  }

  /**
   * Pack counters for the ordered section: hasBNum marks any packed line, bNum sums pack counts
   * and yNum loose pieces. prePrint and printTablesMode3 reset and fill them, and each sale layout
   * turns them into a count text such as 25(2包+5).
   */
  boolean hasBNum = false;//打包销售
  int bNum = 0;//打包的件数
  int yNum = 0;//拆分出来的件数

  /**
   * Folds the ordered lines into one SaleBean per item, each holding one SaleColorBean per
   * color-and-price key with a size-to-cell map, and sets allCount, allSumPrice and the pack
   * counters for the layouts.
   */
  private ArrayList<SaleBean> prePrint() {
    // These locals shadow the fields while summing; the fields are assigned only once the loop
    // ends.
    Integer allCount = 0;
    Double allSumPrice = 0D;
    hasBNum = false;
    bNum = 0;
    yNum = 0;
    ArrayList<SaleBean> list = new ArrayList<>();
    for (SaleOrderShowDetailClothingDTO dto : saleOrderDetailDTO.getClothingDTOList()) {
      SaleBean saleBean = SaleBean.create().setName(dto.getClothingName()).setNum(dto.getClothingNo());
      list.add(saleBean);
      Integer count = 0;
      Double sumPrice = 0D;
      for (SaleOrderDetailClothingDTO detailDTO : dto.getDetailClothingDTOList()) {
        // The key joins color name and price with ♠, so one color sold at two prices becomes two
        // rows; the table code splits on ♠ to get both parts back.
        String color = detailDTO.getColorName() + "♠" + detailDTO.getPrice();
        SaleColorBean colorBean = saleBean.getSaleColorBean(color);
        if (colorBean == null) {
          colorBean = SaleColorBean.create().setColor(color);
          saleBean.putSaleColorBean(color, colorBean);
        }
        // Packed lines store packs x pieces per pack, so 3 packs of 6 become 3x6; loose lines
        // store the plain quantity as text.
        if (detailDTO.getPackNum() > 1) {//打包项
          colorBean.putSizeMapValue(detailDTO.getSizeName(), detailDTO.getTotalPack() + "x" + detailDTO.getPackNum());
        } else {//正常项
          colorBean.putSizeMapValue(detailDTO.getSizeName(), String.valueOf(detailDTO.getQty()));
        }
        // Counts and amounts use getQty for both kinds of line; the pack text is only for display
        // and for the per-row count in the tables.
        count += detailDTO.getQty();
        sumPrice += detailDTO.getPrice() * detailDTO.getQty();
        // The second value puts the size group above the index: group 2, index 5 gives 2 * 100000
        // + 5 = 200005.
        saleBean.addSize(new IndexSize(detailDTO.getSizeName(), detailDTO.getSizeIndex() + detailDTO.getSizeGroupIndex() * 100000));
        // A line with packNum above 1 adds its pack count to bNum; any other line adds its
        // quantity to yNum.
        if (detailDTO.getPackNum() > 1) {
          hasBNum = true;
          bNum += detailDTO.getTotalPack();
        } else {
          yNum += detailDTO.getQty();
        }
      }
      allCount += count;
      allSumPrice += sumPrice;
      //设置总件数
      saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(count.toString());
    }
    // Copy the sums into the fields read by getPrintData and the order total line.
    this.allCount = allCount;
    this.allSumPrice = allSumPrice;
    return list;
  }

  /**
   * Layout 1: each item gets a bold title line with name, count and subtotal, then a grid whose
   * rows are colors and whose columns are that item's sizes, followed by quantity, price and
   * subtotal. All item tables share one widthArray, so their columns line up down the receipt.
   */
  private void printTablesGroupByName(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    ArrayList<SaleBean> saleBeans = prePrint();
    ArrayList<Table> printList = new ArrayList<Table>();
    // The longest size list sets the grid width; items with fewer sizes get blank trailing cells.
    int maxGridCount = 0;
    for (SaleBean saleBean : saleBeans) {
      maxGridCount = Math.max(maxGridCount, saleBean.getSizeList().size());
    }
    // Column 0 is color, 1 to maxGridCount are sizes, and the last three are quantity, price and
    // subtotal; 5 sizes give 9 columns.
    int[] widthArray = new int[maxGridCount + 4];
    String sizeStr;
    int fontWidth;
    // First pass builds each title and grows widths; a column only ever widens here.
    for (SaleBean saleBean : saleBeans) {

      int m = 0;
      String title = "颜色  ";
      m++;
      for (int i = 0; i < maxGridCount; i++) {
        if (i < saleBean.getSizeList().size()) {
          sizeStr = saleBean.getSizeList().get(i).getSize();
          title += ";  " + sizeStr;
          // A size column is as wide as its widest label plus one for spacing.
          fontWidth = PrintUtils.getStringCharacterLength(sizeStr) + 1;
          if (widthArray[m] < fontWidth) {
            widthArray[m] = fontWidth;
          }
        } else {
          title += ";  ";
        }
        m++;
      }
      title += ";数量  ;单价    ;    小计    ";

      // Fixed minimums: quantity 6, price 8, subtotal 8, matching the padded heading texts.
      fontWidth = 6;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }

      Table table = new Table(title, ";");
      printList.add(table);
      for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
        SaleColorBean item = entry.getValue();
        // Split the color key back into color name and price text.
        String color = item.getColor().split("♠")[0];
        String price = item.getColor().split("♠")[1];

        int c = 0;
        fontWidth = PrintUtils.getStringCharacterLength(color) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(price) + 1;
        // Price width goes to the next-to-last column, the row subtotal width to the last.
        if (widthArray[widthArray.length - 2] < fontWidth) {
          widthArray[widthArray.length - 2] = fontWidth;
        }
        int count = 0;
        for (int i = 0; i < maxGridCount; i++) {
          if (i < saleBean.getSizeList().size()) {
            IndexSize indexSize = saleBean.getSizeList().get(i);
            String num = item.getSizeMap().get(indexSize.getSize());
            if (num != null) {
              // Cell widths follow the same +1 rule at index i + 1, since column 0 is color.
              fontWidth = PrintUtils.getStringCharacterLength(num) + 1;
              if (widthArray[i + 1] < fontWidth) {
                widthArray[i + 1] = fontWidth;
              }
              // A pack cell a x b counts a * b pieces, so 3x6 adds 18; a plain cell adds its
              // number. Text that is not a number makes Integer.valueOf throw, which ends in
              // getPrintData's empty result.
              if (num.contains("x")) {
                String[] p = num.split("x");
                String a = p[0];
                String b = p[1];
                int sumPk = Integer.valueOf(a) * Integer.valueOf(b);
                color += ";" + a + "x" + b;
                count += sumPk;
              } else {
                color += ";" + num;
                count += Integer.valueOf(num);
              }
            } else {
              color += ";" + "  ";
            }
          } else {
            color += ";" + "  ";
          }
        }
        // Row subtotal is the price text parsed back to a number times the row count before
        // formatting: 59 * 18 = 1062.
        String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count);
        fontWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
        if (widthArray[widthArray.length - 1] < fontWidth) {
          widthArray[widthArray.length - 1] = fontWidth;
        }
        // Row cells are color, one cell per size, count, price and subtotal; the trailing spaces
        // keep a gap after count and price.
        color += ";" + count + " ;" + price + " ;" + sumPrice;
        table.addRow(color);
      }
    }

    // Only color and size columns are stretched or squeezed; quantity, price and subtotal keep
    // their measured width.
    int size = maxGridCount + 1;
    int sum = 0;
    for (int i = 0; i < widthArray.length; i++) {
      sum += widthArray[i];
    }
    // The excess is spread over the first size columns: with sum 75 and size 5, dif is 1 and dif2
    // is 2, so columns 0 and 1 lose 2 and columns 2 to 4 lose 1, 7 in all.
    if (sum > 68) {//大于68则需重新分配
      // The hint toast appears only for more than 8 size columns and is posted 100 ms later on the
      // activity's decor view, so context must be an Activity here or the cast throws.
      if (maxGridCount > 8) {
        ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            ToastUtils.showLong("为了更好打印效果，请更换打印模板");
          }
        }, 100);
      }
      int dif = (sum - 68) / size;//求出平均差值
      int dif2 = (sum - 68) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] - dif - 1;
        } else {
          widthArray[i] = widthArray[i] - dif;
        }
        // A column at or below 3 is set to 3, and the shortfall 3 - width is taken from the color
        // column when that is wider than 6: width 1 gives difpro 2, turning color 10 into 8.
        if (widthArray[i] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[i];
          if (widthArray[0] > 6) {
            widthArray[0] -= difpro;//如果颜色字段还有可减余地则减去，颜色只保证长度为6
          }
          widthArray[i] = 3;
        }
      }
    } else {
      // Spare room is added the same way, and a sum of exactly 68 lands here with nothing added:
      // sum 60 with size 5 gives dif 1 and dif2 3, so columns 0 to 2 gain 2 and columns 3 and 4
      // gain 1, 8 in all.
      int dif = (68 - sum) / size;//求出平均差值
      int dif2 = (68 - sum) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] + dif + 1;
        } else {
          widthArray[i] = widthArray[i] + dif;
        }
      }
    }
    printer.setAlignLeft();
    int i = 0;
    for (Table table : printList) {
      // The final widths are applied to each table just before its text is rendered.
      table.setTableColWidth(widthArray);

      printer.setLineHeight(6);
      printer.setFontSize(0, 1);
      printer.setEmphasizedOn();
      SaleBean saleBean = saleBeans.get(i);
      i++;
      // Title line: item name left, count and subtotal right. The name is cut so 4 widths stay
      // free: a right text of 20 leaves 44 for the name, and L pads the gap so the right text ends
      // at column 68.
      String rightStr = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
      String leftStr = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - PrintUtils.getStringCharacterLength(rightStr) - 4);
      printer.print(leftStr);
      int L = 68 - PrintUtils.getStringCharacterLength(leftStr + rightStr);
      // The right part prints in normal size while still bold; only the name uses the taller font.
      printer.setFontSize(0);
      printer.print(PrintUtils.getSpace(L) + rightStr);
      printer.setEmphasizedOff();
      printer.setLineHeightDefault();
      printer.printLineFeed();
      printer.printLineFeed();
      printer.print(table.getTableText());
      printer.setFontSize(0);
      printer.printLine(0);
      printer.printLineFeed();
      // Each item's title, grid and rule form one chunk.
      list.add(printer.getDataAndReset());
    }
    // Count text is the plain total, or adds packs and loose pieces: 25 with 2 packs and 5 loose
    // gives 25(2包+5), loose -3 gives 25(2包-3), and no loose gives 25(2包).
    String countToPrnt = allCount.toString();
    if (hasBNum && bNum != 0) {
      if (yNum > 0) {
        countToPrnt = allCount + "(" + bNum + "包+" + yNum + ")";
      } else if (yNum < 0) {
        countToPrnt = allCount + "(" + bNum + "包" + yNum + ")";
      } else {
        countToPrnt = allCount + "(" + bNum + "包)";
      }
    }
    // The order total stays in the buffer; getPrintData flushes it afterwards.
    EscPrintUtils.printSumPrice(printer, "订单合计", countToPrnt, allSumPrice, widthArray, true, true);
  }

  /**
   * Default layout: one table per item whose rows carry item name and color, then the same size
   * grid, quantity, price and subtotal as layout 1; instead of a title line it can add a subtotal
   * line per item.
   */
  private void printTablesDefault(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    ArrayList<SaleBean> saleBeans = prePrint();
    ArrayList<Table> printList = new ArrayList<Table>();
    int maxGridCount = 0;
    for (SaleBean saleBean : saleBeans) {
      maxGridCount = Math.max(maxGridCount, saleBean.getSizeList().size());
    }
    // Columns are 0 name, 1 color, 2 to maxGridCount + 1 sizes, then quantity, price and subtotal;
    // name starts at 12 and color at 5.
    int[] widthArray = new int[maxGridCount + 5];
    String sizeStr;
    int fontWidth;
    for (SaleBean saleBean : saleBeans) {
      fontWidth = 12;
      if (widthArray[0] < fontWidth) {
        widthArray[0] = fontWidth;
      }
      fontWidth = 5;
      if (widthArray[1] < fontWidth) {
        widthArray[1] = fontWidth;
      }

      int m = 2;
      String title = "款号/商品  ;颜色  ";
      for (int i = 0; i < maxGridCount; i++) {
        if (i < saleBean.getSizeList().size()) {
          sizeStr = saleBean.getSizeList().get(i).getSize();
          title += ";  " + sizeStr;
          fontWidth = PrintUtils.getStringCharacterLength(sizeStr) + 1;
          if (widthArray[m] < fontWidth) {
            widthArray[m] = fontWidth;
          }
          m++;
        } else {
          title += ";  ";
          m++;
        }
      }
      title += ";数量  ;单价    ;    小计    ";

      fontWidth = 6;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }

      Table table = new Table(title, ";");
      printList.add(table);
      for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
        SaleColorBean item = entry.getValue();
        String color = item.getColor().split("♠")[0];
        String price = item.getColor().split("♠")[1];
        // The item name repeats on every color row, cut to 32 widths before it sizes column 0.
        String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
        int c = 0;
        fontWidth = PrintUtils.getStringCharacterLength(name) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(color) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(price) + 1;
        if (widthArray[widthArray.length - 2] < fontWidth) {
          widthArray[widthArray.length - 2] = fontWidth;
        }
        StringBuilder str = new StringBuilder(name + ";" + color);
        int count = 0;
        for (int i = 0; i < maxGridCount; i++) {
          if (i < saleBean.getSizeList().size()) {
            IndexSize indexSize = saleBean.getSizeList().get(i);
            String num = item.getSizeMap().get(indexSize.getSize());
            if (num != null) {
              fontWidth = PrintUtils.getStringCharacterLength(num) + 1;
              // Size cells sit at i + 2 here, since two columns come before them.
              if (widthArray[i + 2] < fontWidth) {
                widthArray[i + 2] = fontWidth;
              }
              if (num.contains("x")) {
                String[] p = num.split("x");
                String a = p[0];
                String b = p[1];
                int sumPk = Integer.valueOf(a) * Integer.valueOf(b);
                str.append(";" + a + "x" + b);
                count += sumPk;
              } else {
                str.append(";" + num);
                count += Integer.valueOf(num);
              }
            } else {
              str.append(";" + "  ");
            }
          } else {
            str.append(";" + "  ");
          }
        }
        String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count);
        fontWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
        if (widthArray[widthArray.length - 1] < fontWidth) {
          widthArray[widthArray.length - 1] = fontWidth;
        }
        str.append(";" + count + " ;" + price + " ;" + sumPrice);
        table.addRow(str.toString());
      }
    }

    // Name, color and size columns share the excess or spare width; the last three keep theirs.
    int size = maxGridCount + 2;
    int sum = 0;
    for (int i = 0; i < widthArray.length; i++) {
      sum += widthArray[i];
    }
    if (sum > 68) {//大于68则需重新分配
      // The toast threshold is 6 sizes here, as two leading columns leave less room.
      if (maxGridCount > 6) {
        ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            ToastUtils.showLong("为了更好打印效果，请更换打印模板");
          }
        }, 100);
      }
      int dif = (sum - 68) / size;//求出平均差值
      int dif2 = (sum - 68) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] - dif - 1;
        } else {
          widthArray[i] = widthArray[i] - dif;
        }
        if (widthArray[i] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[i];
          // Below the floor of 3, the shortfall comes from the wider of name and color, provided
          // either exceeds 6; when both are 6 or less nothing is taken.
          if (widthArray[0] > 6 || widthArray[1] > 6) {
            if (widthArray[0] > widthArray[1]) {
              widthArray[0] -= difpro;//如果款号字段还有可减余地则减去，颜色只保证长度为6
            } else {
              widthArray[1] -= difpro;
            }
          }
          widthArray[i] = 3;
        }
      }
    } else {
      int dif = (68 - sum) / size;//求出平均差值
      int dif2 = (68 - sum) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] + dif + 1;
        } else {
          widthArray[i] = widthArray[i] + dif;
        }
      }
    }
    printer.setAlignLeft();
    int i = 0;
    for (Table table : printList) {
      table.setTableColWidth(widthArray);
      SaleBean saleBean = saleBeans.get(i);
      i++;
      printer.print(table.getTableText());
      // The table goes out as its own chunk, so any subtotal lands in the next chunk together with
      // the rule.
      list.add(printer.getDataAndReset());
      // A subtotal line needs printXj set to 1 and more than two rows as reported by
      // Table.getTableRows.
      if (table.getTableRows().size() > 2) {
        if (printXj == 1) {
          EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), widthArray, false, false);
        }
      }
      printer.setEmphasizedOff();
      printer.setFontSize(0);
      printer.printLine(0);
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
    }
    // Same count text as layout 1, built from the counters prePrint filled.
    String countToPrnt = allCount.toString();
    if (hasBNum && bNum != 0) {
      if (yNum > 0) {
        countToPrnt = allCount + "(" + bNum + "包+" + yNum + ")";
      } else if (yNum < 0) {
        countToPrnt = allCount + "(" + bNum + "包" + yNum + ")";
      } else {
        countToPrnt = allCount + "(" + bNum + "包)";
      }
    }
    EscPrintUtils.printSumPrice(printer, "订单合计", countToPrnt, allSumPrice, widthArray, true, true);
  }

  /**
   * 打印四模式
   */
  private void printTablesMode3(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    // One row per detail line in six columns: item, color, size, quantity, price, subtotal. Each
    // item's count and amount are stored on its DTO for the subtotal pass and added onto allCount
    // and allSumPrice rather than replacing them.
    List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getClothingDTOList();
    ArrayList<Table> printList = new ArrayList<Table>();
    // Minimum widths of the six columns; content can only widen them.
    int[] widthArray = new int[]{16, 5, 5, 8, 6, 10};
    // The pack counters are reset here because this layout does not call prePrint.
    hasBNum = false;
    bNum = 0;
    yNum = 0;
    int i = 0;
    for (SaleOrderShowDetailClothingDTO dto : clothingDTOList) {
      Table table = null;
      Integer count = 0;
      Double sumPrice = 0D;
      // Only the first item's table carries the heading; later tables use the heading-less
      // constructor, so the heading prints once.
      if (i == 0) {
        table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
      } else {
        table = new Table(";");
      }
      i++;
      printList.add(table);
      for (SaleOrderDetailClothingDTO detailDTO : dto.getDetailClothingDTOList()) {

        String name = PrintUtils.substringToWidth(linkNameAndNum(dto.getClothingName(), dto.getClothingNo()), 32);
        String price = Constant.DEFAULT_DECIMAL_FORMAT.format((detailDTO.getPrice()));
        String sum = Constant.DEFAULT_DECIMAL_FORMAT.format((detailDTO.getQty() * detailDTO.getPrice()));
        StringBuilder str = null;
        // A packed line shows packs x pieces per pack in the quantity cell, while count and amount
        // below still use getQty.
        if (detailDTO.getPackNum() > 1) {
          str = new StringBuilder(name + ";" + detailDTO.getColorName() + ";" + detailDTO.getSizeName() + ";" + detailDTO.getTotalPack() + "x"
              + detailDTO.getPackNum() + " ;" + price + " ;" + sum);
        } else {
          str = new StringBuilder(name + ";" + detailDTO.getColorName() + ";" + detailDTO.getSizeName() + ";" + detailDTO.getQty() + " ;" + price
              + " ;" + sum);
        }

        //转换列宽
        int fontWidthTemp = PrintUtils.getStringCharacterLength(name) + 1;
        if (widthArray[0] < fontWidthTemp) {
          widthArray[0] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(detailDTO.getColorName()) + 1;
        if (widthArray[1] < fontWidthTemp) {
          widthArray[1] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(detailDTO.getSizeName()) + 1;
        if (widthArray[2] < fontWidthTemp) {
          widthArray[2] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(String.valueOf(detailDTO.getQty())) + 1;
        if (widthArray[3] < fontWidthTemp) {
          widthArray[3] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(price) + 1;
        if (widthArray[4] < fontWidthTemp) {
          widthArray[4] = fontWidthTemp;
        }
        // The subtotal column takes the text width without the +1 the other columns add.
        fontWidthTemp = PrintUtils.getStringCharacterLength(sum);
        if (widthArray[5] < fontWidthTemp) {
          widthArray[5] = fontWidthTemp;
        }
        table.addRow(str.toString());
        count += detailDTO.getQty();
        sumPrice += detailDTO.getQty() * detailDTO.getPrice();
        if (detailDTO.getPackNum() > 1) {
          hasBNum = true;
          bNum += detailDTO.getTotalPack();
        } else {
          yNum += detailDTO.getQty();
        }
      }
      dto.setCount(count);
      dto.setSumPrice(sumPrice);
      allSumPrice += sumPrice;
      allCount += count;
    }

    //差额平分到款号、颜色、尺码三列
    int sum = 0;
    // Total of all six columns, compared against the 68-width line.
    for (int col = 0; col < 6; col++) {
      sum += widthArray[col];
    }

    // Only item, color and size absorb the difference, split in thirds: sum 74 gives dif 2 and
    // dif2 0, so each loses 2; sum 60 gives dif 2 and dif2 2, so item and color gain 3 and size
    // gains 2.
    if (sum > 68) {
      int dif = (sum - 68) / 3;//求出平均差值
      int dif2 = (sum - 68) % 3;//余数
      for (int ii = 0; ii < 3; ii++) {
        if (ii < dif2) {
          widthArray[ii] = widthArray[ii] - dif - 1;
        } else {
          widthArray[ii] = widthArray[ii] - dif;
        }
        if (widthArray[ii] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[ii];
          // Same floor of 3 as the other layouts; the shortfall comes from the wider of item and
          // color when either exceeds 6.
          if (widthArray[0] > 6 || widthArray[1] > 6) {
            if (widthArray[0] > widthArray[1]) {
              widthArray[0] -= difpro;//如果款号字段还有可减余地则减去，颜色只保证长度为6
            } else {
              widthArray[1] -= difpro;
            }
          }
          widthArray[ii] = 3;
        }
      }
    } else if (sum < 68) {
      int dif = (68 - sum) / 3;//求出平均差值
      int dif2 = (68 - sum) % 3;//余数
      for (int ii = 0; ii < 3; ii++) {
        if (ii < dif2) {
          widthArray[ii] = widthArray[ii] + dif + 1;
        } else {
          widthArray[ii] = widthArray[ii] + dif;
        }
      }
    }
    i = 0;
    for (Table table : printList) {
      table.setTableColWidth(widthArray);
      String tableStr = table.getTableText();
      // The heading table prints between rules: its text up to and including 小计, a feed and a
      // rule, then split[1], the rows that follow the heading's 小计.
      if (StringUtil.isNotEmpty(tableStr) && tableStr.contains("款号/商品")) {
        String[] split = tableStr.split("小计");
        printer.printLine();
        printer.printLineFeed();
        printer.print(tableStr.substring(0, tableStr.indexOf("小计") + 2));
        printer.printLineFeed();
        printer.printLine();
        printer.print(split[1]);
      } else {
        printer.print(table.getTableText());
      }
      // Tables and DTOs share index i, since one table was built per DTO in list order.
      SaleOrderShowDetailClothingDTO dto = clothingDTOList.get(i);
      i++;
      // Per-item subtotal only for items with more than one detail line and printXj set to 1,
      // using the count and amount stored on the DTO.
      if (dto.getDetailClothingDTOList().size() > 1) {
        if (printXj == 1) {
          EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(dto.getCount()), dto.getSumPrice(), widthArray, false, false);
        }
      }
      printer.setFontSize(0);
      printer.setEmphasizedOff();
      printer.printLine(0);
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
    }
    String countToPrnt = allCount.toString();
    if (hasBNum && bNum != 0) {
      if (yNum > 0) {
        countToPrnt = allCount + "(" + bNum + "包+" + yNum + ")";
      } else if (yNum < 0) {
        countToPrnt = allCount + "(" + bNum + "包" + yNum + ")";
      } else {
        countToPrnt = allCount + "(" + bNum + "包)";
      }
    }
    EscPrintUtils.printSumPrice(printer, "订单合计", countToPrnt, allSumPrice, widthArray, true, true);
    // This layout flushes its own total, unlike the grouped and default ones.
    list.add(printer.getDataAndReset());
  }

  /**
   * Same folding as prePrint for the returns list, without pack handling, so every cell is a plain
   * quantity. Amounts are negated, 2 pieces at 50 giving -100, and stored in allBackSumPrice,
   * while allBackCount stays positive; the pack counters are left alone.
   */
  private ArrayList<SaleBean> prePrint2() {
    Integer allCount = 0;
    Double allSumPrice = 0D;
    ArrayList<SaleBean> list = new ArrayList<>();
    for (SaleOrderShowDetailClothingDTO dto : saleOrderDetailDTO.getBackClothingDTOList()) {
      SaleBean saleBean = SaleBean.create().setName(dto.getClothingName()).setNum(dto.getClothingNo());
      list.add(saleBean);
      Integer count = 0;
      Double sumPrice = 0D;
      for (SaleOrderDetailClothingDTO detailDTO : dto.getDetailClothingDTOList()) {
        String color = detailDTO.getColorName() + "♠" + detailDTO.getPrice();
        SaleColorBean colorBean = saleBean.getSaleColorBean(color);
        if (colorBean == null) {
          colorBean = SaleColorBean.create().setColor(color);
          saleBean.putSaleColorBean(color, colorBean);
        }
        colorBean.putSizeMapValue(detailDTO.getSizeName(), String.valueOf(detailDTO.getQty()));
        count += detailDTO.getQty();
        sumPrice += detailDTO.getPrice() * detailDTO.getQty() * (-1D);
        saleBean.addSize(new IndexSize(detailDTO.getSizeName(), detailDTO.getSizeIndex() + detailDTO.getSizeGroupIndex() * 100000));
      }
      allCount += count;
      allSumPrice += sumPrice;
      //设置总件数
      saleBean.setSumPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(sumPrice)).setCount(count.toString());
    }
    allBackCount = allCount;
    allBackSumPrice = allSumPrice;
    return list;
  }

  /**
   * Layout 1 for returns: same grid and width fitting as printTablesGroupByName, but counts print
   * with a 退 prefix, subtotals are negative and the closing line is 退货合计 from the return totals.
   */
  private void printTablesGroupByName2(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    ArrayList<SaleBean> saleBeans = prePrint2();
    ArrayList<Table> printList = new ArrayList<Table>();
    int maxGridCount = 0;
    for (SaleBean saleBean : saleBeans) {
      maxGridCount = Math.max(maxGridCount, saleBean.getSizeList().size());
    }
    int[] widthArray = new int[maxGridCount + 4];
    String sizeStr = null;
    int fontWidth = 0;
    for (SaleBean saleBean : saleBeans) {

      int m = 0;
      String title = "颜色  ";
      m++;
      for (int i = 0; i < maxGridCount; i++) {
        if (i < saleBean.getSizeList().size()) {
          sizeStr = saleBean.getSizeList().get(i).getSize();
          title += ";  " + sizeStr;
          fontWidth = PrintUtils.getStringCharacterLength(sizeStr) + 1;
          if (widthArray[m] < fontWidth) {
            widthArray[m] = fontWidth;
          }
        } else {
          title += ";  ";
        }
        m++;
      }
      title += ";数量  ;单价    ;    小计    ";

      fontWidth = 6;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }

      Table table = new Table(title, ";");
      printList.add(table);
      for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
        SaleColorBean item = entry.getValue();
        String color = item.getColor().split("♠")[0];
        String price = item.getColor().split("♠")[1];
        int c = 0;
        fontWidth = PrintUtils.getStringCharacterLength(color) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(price) + 1;
        if (widthArray[widthArray.length - 2] < fontWidth) {
          widthArray[widthArray.length - 2] = fontWidth;
        }
        StringBuilder str = new StringBuilder(color);
        int count = 0;
        for (int i = 0; i < maxGridCount; i++) {
          if (i < saleBean.getSizeList().size()) {
            IndexSize indexSize = saleBean.getSizeList().get(i);
            String num = item.getSizeMap().get(indexSize.getSize());
            if (num != null) {
              fontWidth = PrintUtils.getStringCharacterLength(num) + 1;
              if (widthArray[i + 1] < fontWidth) {
                widthArray[i + 1] = fontWidth;
              }
              str.append(";" + num);
              // Return cells are always plain numbers, since prePrint2 never stores pack text.
              count += Integer.valueOf(num);
            } else {
              str.append(";" + "  ");
            }
          } else {
            str.append(";" + "  ");
          }
        }
        // Row subtotal is negated: price 50 with count 2 gives -100.
        String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count * (-1D));
        fontWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
        if (widthArray[widthArray.length - 1] < fontWidth) {
          widthArray[widthArray.length - 1] = fontWidth;
        }
        // The count cell carries the 退 prefix, matching the 退 in the returns total.
        str.append(";退" + count + " ;" + price + " ;" + sumPrice);
        table.addRow(str.toString());
      }
    }

    int size = maxGridCount + 1;
    int sum = 0;
    for (int i = 0; i < widthArray.length; i++) {
      sum += widthArray[i];
    }

    if (sum > 68) {//大于68则需重新分配
      if (maxGridCount > 8) {
        ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            ToastUtils.showLong("为了更好打印效果，请更换打印模板");
          }
        }, 100);
      }
      int dif = (sum - 68) / size;//求出平均差值
      int dif2 = (sum - 68) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] - dif - 1;
        } else {
          widthArray[i] = widthArray[i] - dif;
        }
        if (widthArray[i] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[i];
          if (widthArray[0] > 6) {
            widthArray[0] -= difpro;//如果颜色字段还有可减余地则减去，颜色只保证长度为6
          }
          widthArray[i] = 3;
        }
      }
    } else {
      int dif = (68 - sum) / size;//求出平均差值
      int dif2 = (68 - sum) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] + dif + 1;
        } else {
          widthArray[i] = widthArray[i] + dif;
        }
      }
    }
    printer.setAlignLeft();
    int i = 0;
    for (Table table : printList) {
      table.setTableColWidth(widthArray);

      printer.setLineHeight(6);
      printer.setFontSize(0, 1);
      printer.setEmphasizedOn();
      SaleBean saleBean = saleBeans.get(i);
      i++;
      String rightStr = "数量：" + saleBean.getCount() + "      小计：" + saleBean.getSumPrice();
      String leftStr = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 68 - PrintUtils.getStringCharacterLength(rightStr) - 4);
      printer.print(leftStr);
      int L = 68 - PrintUtils.getStringCharacterLength(leftStr + rightStr);
      printer.setFontSize(0);
      printer.print(PrintUtils.getSpace(L) + rightStr);
      printer.setEmphasizedOff();
      printer.setLineHeightDefault();
      printer.printLineFeed();
      printer.printLineFeed();
      printer.print(table.getTableText());
      printer.setFontSize(0);
      printer.printLine(0);
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
    }
    // Returns total uses the fields prePrint2 set and stays in the buffer for getPrintData to
    // flush.
    EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, widthArray, true, true);
  }

  /**
   * Default layout for returns: mirrors printTablesDefault with 退-prefixed counts, negated
   * subtotals and the return totals at the end.
   */
  private void printTablesDefault2(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    ArrayList<SaleBean> saleBeans = prePrint2();
    ArrayList<Table> printList = new ArrayList<Table>();
    int maxGridCount = 0;
    for (SaleBean saleBean : saleBeans) {
      maxGridCount = Math.max(maxGridCount, saleBean.getSizeList().size());
    }
    int[] widthArray = new int[maxGridCount + 5];
    String sizeStr = null;
    int fontWidth = 0;
    for (SaleBean saleBean : saleBeans) {
      fontWidth = 12;
      if (widthArray[0] < fontWidth) {
        widthArray[0] = fontWidth;
      }
      fontWidth = 5;
      if (widthArray[1] < fontWidth) {
        widthArray[1] = fontWidth;
      }

      int m = 2;
      String title = "款号/商品  ;颜色  ";
      for (int i = 0; i < maxGridCount; i++) {
        if (i < saleBean.getSizeList().size()) {
          sizeStr = saleBean.getSizeList().get(i).getSize();
          title += ";  " + sizeStr;
          fontWidth = PrintUtils.getStringCharacterLength(sizeStr) + 1;
          if (widthArray[m] < fontWidth) {
            widthArray[m] = fontWidth;
          }
          m++;
        } else {
          title += ";  ";
          m++;
        }
      }
      title += ";数量  ;单价    ;    小计    ";

      fontWidth = 6;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }
      m++;
      fontWidth = 8;
      if (widthArray[m] < fontWidth) {
        widthArray[m] = fontWidth;
      }

      Table table = new Table(title, ";");
      printList.add(table);
      for (Map.Entry<String, SaleColorBean> entry : saleBean.getColorDetails().entrySet()) {
        SaleColorBean item = entry.getValue();
        String color = item.getColor().split("♠")[0];
        String price = item.getColor().split("♠")[1];
        String name = PrintUtils.substringToWidth(linkNameAndNum(saleBean.getName(), saleBean.getNum()), 32);
        int c = 0;
        fontWidth = PrintUtils.getStringCharacterLength(name) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(color) + 1;
        if (widthArray[c] < fontWidth) {
          widthArray[c] = fontWidth;
        }
        c++;
        fontWidth = PrintUtils.getStringCharacterLength(price) + 1;
        if (widthArray[widthArray.length - 2] < fontWidth) {
          widthArray[widthArray.length - 2] = fontWidth;
        }
        StringBuilder str = new StringBuilder(name + ";" + color);
        int count = 0;
        for (int i = 0; i < maxGridCount; i++) {
          if (i < saleBean.getSizeList().size()) {
            IndexSize indexSize = saleBean.getSizeList().get(i);
            String num = item.getSizeMap().get(indexSize.getSize());
            if (num != null) {
              fontWidth = PrintUtils.getStringCharacterLength(num) + 1;
              if (widthArray[i + 2] < fontWidth) {
                widthArray[i + 2] = fontWidth;
              }
              str.append(";" + num);
              // Cells are plain quantities here, so no pack split is needed before parsing.
              count += Integer.parseInt(num);
            } else {
              str.append(";" + "  ");
            }
          } else {
            str.append(";" + "  ");
          }
        }
        String sumPrice = Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price) * count * (-1D));
        fontWidth = PrintUtils.getStringCharacterLength(sumPrice) + 1;
        if (widthArray[widthArray.length - 1] < fontWidth) {
          widthArray[widthArray.length - 1] = fontWidth;
        }
        str.append(";退" + count + " ;" + price + " ;" + sumPrice);
        table.addRow(str.toString());
      }
    }

    int size = maxGridCount + 2;
    int sum = 0;
    for (int i = 0; i < widthArray.length; i++) {
      sum += widthArray[i];
    }
    if (sum > 68) {//大于68则需重新分配
      if (maxGridCount > 6) {
        ((Activity) context).getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            ToastUtils.showLong("为了更好打印效果，请更换打印模板");
          }
        }, 100);
      }
      int dif = (sum - 68) / size;//求出平均差值
      int dif2 = (sum - 68) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] - dif - 1;
        } else {
          widthArray[i] = widthArray[i] - dif;
        }
        if (widthArray[i] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[i];
          if (widthArray[0] > 6 || widthArray[1] > 6) {
            if (widthArray[0] > widthArray[1]) {
              widthArray[0] -= difpro;//如果款号字段还有可减余地则减去，颜色只保证长度为6
            } else {
              widthArray[1] -= difpro;
            }
          }
          widthArray[i] = 3;
        }
      }
    } else {
      int dif = (68 - sum) / size;//求出平均差值
      int dif2 = (68 - sum) % size;//余数
      for (int i = 0; i < size; i++) {
        if (i < dif2) {
          widthArray[i] = widthArray[i] + dif + 1;
        } else {
          widthArray[i] = widthArray[i] + dif;
        }
      }
    }
    printer.setAlignLeft();
    int i = 0;
    for (Table table : printList) {
      table.setTableColWidth(widthArray);
      SaleBean saleBean = saleBeans.get(i);
      i++;
      printer.print(table.getTableText());
      list.add(printer.getDataAndReset());
      // Subtotal rule as in printTablesDefault: printXj set to 1 and more than two table rows.
      if (table.getTableRows().size() > 2) {
        if (printXj == 1) {
          EscPrintUtils.printSumPrice(printer, "小计", saleBean.getCount(), saleBean.getSumPrice(), widthArray, false, false);
        }
      }
      printer.setEmphasizedOff();
      printer.setFontSize(0);
      printer.printLine(0);
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
    }
    EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, widthArray, true, true);
  }

  /**
   * 打印四模式
   */
  private void printTablesMode32(PrinterWriter printer, ArrayList<byte[]> list) throws IOException {
    // One-row-per-line layout for returns: six columns, 退-prefixed quantity, negative line
    // amounts, and each item's totals added onto allBackSumPrice and allBackCount, which start at
    // zero when prePrint2 has not run.
    List<SaleOrderShowDetailClothingDTO> clothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
    ArrayList<Table> printList = new ArrayList<Table>();
    int[] widthArray = new int[]{16, 5, 5, 8, 6, 10};
    int i = 0;
    // True only when the order has no ordered lines; then this section must print the heading,
    // since no sale table did.
    boolean and = saleOrderDetailDTO.getClothingDTOList().size() == 0 ? true : false;//没有订货项，纯退货把标题打印出来
    for (SaleOrderShowDetailClothingDTO dto : clothingDTOList) {
      Table table = null;
      Integer count = 0;
      Double sumPrice = 0D;
      // With ordered lines present, every return table is heading-less and continues under the
      // sale table's heading.
      if (and && i == 0) {
        table = new Table("款号/商品  ;颜色;尺码;数量  ;单价  ;小计  ", ";");
      } else {
        table = new Table(";");
      }
      i++;
      printList.add(table);
      for (SaleOrderDetailClothingDTO detailDTO : dto.getDetailClothingDTOList()) {
        String name = PrintUtils.substringToWidth(linkNameAndNum(dto.getClothingName(), dto.getClothingNo()), 32);
        String price = Constant.DEFAULT_DECIMAL_FORMAT.format((detailDTO.getPrice()));
        // Line amount is negated: 3 at 40 gives -120.
        String sum = Constant.DEFAULT_DECIMAL_FORMAT.format((detailDTO.getQty() * detailDTO.getPrice() * (-1)));
        StringBuilder str = new StringBuilder(name + ";" + detailDTO.getColorName() + ";" + detailDTO.getSizeName() + ";退" + detailDTO.getQty() + " ;"
            + price + " ;" + sum);
        //转换列宽
        int fontWidthTemp = PrintUtils.getStringCharacterLength(name) + 1;
        if (widthArray[0] < fontWidthTemp) {
          widthArray[0] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(detailDTO.getColorName()) + 1;
        if (widthArray[1] < fontWidthTemp) {
          widthArray[1] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(detailDTO.getSizeName()) + 1;
        if (widthArray[2] < fontWidthTemp) {
          widthArray[2] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(String.valueOf(detailDTO.getQty())) + 1;
        if (widthArray[3] < fontWidthTemp) {
          widthArray[3] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(price) + 1;
        if (widthArray[4] < fontWidthTemp) {
          widthArray[4] = fontWidthTemp;
        }
        fontWidthTemp = PrintUtils.getStringCharacterLength(sum);
        if (widthArray[5] < fontWidthTemp) {
          widthArray[5] = fontWidthTemp;
        }
        table.addRow(str.toString());
        count += detailDTO.getQty();
        // The item amount sums the negated line amounts, so it stays negative like the line cells.
        sumPrice += detailDTO.getQty() * detailDTO.getPrice() * (-1);
      }
      dto.setCount(count);
      dto.setSumPrice(sumPrice);
      allBackSumPrice += sumPrice;
      allBackCount += count;
    }

    //差额平分到款号、颜色、尺码三列
    int sum = 0;
    for (int col = 0; col < 6; col++) {
      sum += widthArray[col];
    }

    if (sum > 68) {
      int dif = (sum - 68) / 3;//求出平均差值
      int dif2 = (sum - 68) % 3;//余数
      for (int ii = 0; ii < 3; ii++) {
        if (ii < dif2) {
          widthArray[ii] = widthArray[ii] - dif - 1;
        } else {
          widthArray[ii] = widthArray[ii] - dif;
        }
        if (widthArray[ii] <= 3) {//如果已经小于定义的最小值则不再减去
          int difpro = 3 - widthArray[ii];
          if (widthArray[0] > 6 || widthArray[1] > 6) {
            if (widthArray[0] > widthArray[1]) {
              widthArray[0] -= difpro;//如果款号字段还有可减余地则减去，颜色只保证长度为6
            } else {
              widthArray[1] -= difpro;
            }
          }
          widthArray[ii] = 3;
        }
      }
    } else if (sum < 68) {
      int dif = (68 - sum) / 3;//求出平均差值
      int dif2 = (68 - sum) % 3;//余数
      for (int ii = 0; ii < 3; ii++) {
        if (ii < dif2) {
          widthArray[ii] = widthArray[ii] + dif + 1;
        } else {
          widthArray[ii] = widthArray[ii] + dif;
        }
      }
    }
    i = 0;
    for (Table table : printList) {
      table.setTableColWidth(widthArray);
      String tableStr = table.getTableText();

      // The heading split runs only when 'and' holds, matching the one table built with a heading.
      if (and && StringUtil.isNotEmpty(tableStr) && tableStr.contains("款号/商品")) {
        String[] split = tableStr.split("小计");
        printer.printLine();
        printer.printLineFeed();
        printer.print(tableStr.substring(0, tableStr.indexOf("小计") + 2));
        printer.printLineFeed();
        printer.printLine();
        printer.print(split[1]);
      } else {
        printer.print(table.getTableText());
      }
      // Tables and return DTOs are paired by the shared index, one table per DTO.
      SaleOrderShowDetailClothingDTO dto = clothingDTOList.get(i);
      i++;
      if (dto.getDetailClothingDTOList().size() > 1) {
        if (printXj == 1) {
          EscPrintUtils.printSumPrice(printer, "小计", String.valueOf(dto.getCount()), dto.getSumPrice(), widthArray, false, false);
        }
      }
      printer.setFontSize(0);
      printer.setEmphasizedOff();
      printer.printLine(0);
      printer.printLineFeed();
      list.add(printer.getDataAndReset());
    }
    // Returns total built from the sums added above; this layout flushes it itself.
    EscPrintUtils.printSumPrice(printer, "退货合计", "退" + allBackCount.toString(), allBackSumPrice, widthArray, true, true);
    list.add(printer.getDataAndReset());
  }
}
