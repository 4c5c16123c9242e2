package link.kuaishou.support.print;
import am.util.printer.PrintUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.support.print.bean.DsPrintBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

/**
 * Builds the item rows for a printed receipt from sale-order and stock-out data. Each style
 * becomes one DsPrintBean, and every row added also updates the running totals in mCount and
 * mSumPrice.
 */
public class BlueTools {

    /**
     * Running total quantity over every row processed. Returned rows subtract from it. It must
     * hold a value before any init method runs, because each addition unboxes it.
     */
    private Integer mCount;
    /**
     * Running total amount, quantity times price. Returned rows subtract from it. Like mCount, it
     * must hold a value before use and is never reset here.
     */
    private Double mSumPrice;


    /**
     * 销售单：按款汇总各颜色数量（不分尺码）
     */
    private void initNoSize(SaleOrderDetailDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Sold styles come first, then returns. If a style has no rows left after filtering,
        // nothing is printed for it and it adds nothing to the totals.
        if (item.getClothingDTOList() != null && item.getClothingDTOList().size() > 0) {
            for (SaleOrderShowDetailClothingDTO m : item.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                int packNum = 0;
                double price = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    // When sizeValue is true, rows with quantity zero or less are skipped
                    // entirely. When it is false they are kept and still add to the totals.
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    // Pack size and unit price come from the last row kept. The printed unit price
                    // and num * price therefore assume one price and one pack size per style.
                    packNum = detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue();
                    // Quantities are summed per colour across all sizes. LinkedHashMap keeps
                    // colours in the order they were first seen, and that is the order they print.
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }
                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                boolean temp = true;
                for (Map.Entry<String, Integer> detailClothingDTO : mSet) {
                    String color = detailClothingDTO.getKey();
                    Integer count = detailClothingDTO.getValue();

                    // A new line gets no leading two-space separator. temp is set back to true
                    // after each wrap so the next colour starts clean.
                    if (temp) {
                        temp = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    // With packs, the count is shown as whole packs times pack size. For example,
                    // 12 with pack size 6 prints "2x6", and 7 with pack size 3 prints "2x3"
                    // because integer division drops the remainder. A count of zero or less prints
                    // "-".
                    if (packNum > 1) {
                        sb.append((count > 0 ? (count / packNum) + "x" + packNum : "-"));
                    } else {
                        sb.append((count > 0 ? count : "-"));
                    }

                    // The length is checked only after a colour is appended, so a line can run
                    // past 38. The whole "colour:qty" entry always stays on one line. For example,
                    // a 30-wide line plus a 12-wide entry wraps at 42.
                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        temp = true;
                    }

                }
                // Flushes the last partial line. Without this, the trailing colours of every style
                // would be lost.
                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }

                if (mSKUList.size() > 0) {
                    // The name is "styleNo/styleName". The price field is num times the last unit
                    // price, not the sum of the per-row amounts added to mSumPrice.
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }

        // This branch runs for each return record. The else branch below uses the back list
        // directly, and only when there are no return records.
        if (item.getReturnClothingDTOList() != null && item.getReturnClothingDTOList().size() > 0) {
            List<ReturnClothingDetailDTO> returnClothingDTOList = item.getReturnClothingDTOList();
            int size = returnClothingDTOList.size();
            for (int i = 0; i < size; i++) {
                ReturnClothingDetailDTO clothingDetailDTO = returnClothingDTOList.get(i);

                // getBackClothingDTOList() is cleared and refilled for every return record. This
                // changes item: afterwards it holds only the last record's styles. The list must
                // be non-null here.
                item.getBackClothingDTOList().clear();

                item.getBackClothingDTOList().addAll(clothingDetailDTO.getReturnClothingDTOList());
                //遍历获取退单详情
                for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                    List<String> mSKUList = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    Map<String, Integer> mColorSize = new LinkedHashMap<>();
                    double price = 0;
                    int num = 0;
                    int packNum = 0;
                    for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                        if (sizeValue) {
                            if (detailClothingDTO.getQty() <= 0) {
                                continue;
                            }
                        }
                        packNum = detailClothingDTO.getPackNum();
                        price = detailClothingDTO.getPrice().doubleValue();
                        // Returns reverse the sign of the totals. num stays positive for the "-"
                        // prefix and the negated amount on the row.
                        mCount = mCount + -1 * detailClothingDTO.getQty();
                        num += detailClothingDTO.getQty();
                        mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue() * -1.0;
                        if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                            mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                        } else {
                            mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                        }
                    }

                    Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                    Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                    boolean temp = true;
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> me = it.next();
                        String color = me.getKey();
                        Integer count = me.getValue();

                        if (temp) {
                            temp = false;
                        } else {
                            sb.append("  ");
                        }
                        sb.append(color + ":");
                        if (packNum > 1) {
                            // Every returned colour count carries the "退" marker. Pack and "-"
                            // formatting match the sale branch.
                            sb.append("退" + (count > 0 ? (count / packNum) + "x" + packNum : "-"));
                        } else {
                            sb.append("退" + (count > 0 ? count : "-"));
                        }

                        int length = PrintUtils.getStringCharacterLength(sb.toString());
                        if (length >= 38) {
                            mSKUList.add(sb.toString());
                            sb.setLength(0);
                            temp = true;
                        }

                    }

                    if (StringUtil.isNotEmpty(sb.toString())) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                    }
                    if (mSKUList.size() > 0) {
                        DsPrintBean bean = DsPrintBean.create()
                                .setName(m.getClothingNo() + "/" + m.getClothingName())
                                .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                                .setNum("-" + num);
                        mList.add(bean);
                    }
                }
            }
        } else if (item.getBackClothingDTOList() != null && item.getBackClothingDTOList().size() > 0) {
            //遍历获取退单详情
            for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                // Same layout as the return-record branch, but it reads back items already on item
                // instead of rebuilding the list.
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                List<String> mSKUList = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                int num = 0;
                int packNum = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    packNum = detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + -1 * detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue() * -1.0;
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }

                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                boolean temp = true;
                while (it.hasNext()) {
                    Map.Entry<String, Integer> me = it.next();
                    String color = me.getKey();
                    Integer count = me.getValue();

                    if (temp) {
                        temp = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    if (packNum > 1) {
                        sb.append("退" + (count > 0 ? (count / packNum) + "x" + packNum : "-"));
                    } else {
                        sb.append("退" + (count > 0 ? count : "-"));
                    }

                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        temp = true;
                    }

                }

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                }

                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                            .setNum("-" + num);
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * 出库单：按款汇总各颜色数量（不分尺码）
     */
    private void initNoSizeOut(StockOutSingleDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Stock-out version of initNoSize. It uses getOutQty and always adds to the totals, never
        // subtracts. Pack size is ignored, so counts print as plain numbers.
        if (item.getDetailDTOList() != null && item.getDetailDTOList().size() > 0) {
            for (StockOutShowDetailDTO m : item.getDetailDTOList()) {
                List<StockOutDetailDTO> detailClothingDTOList = m.getStockOutDetailDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                for (StockOutDetailDTO detailClothingDTO : detailClothingDTOList) {
                    // When sizeValue is true, rows with out quantity zero or less are skipped.
                    if (sizeValue) {
                        if (detailClothingDTO.getOutQty() <= 0) {
                            continue;
                        }
                    }
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getOutQty();
                    num += detailClothingDTO.getOutQty();
                    mSumPrice += detailClothingDTO.getOutQty() * detailClothingDTO.getPrice().doubleValue();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getOutQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getOutQty());
                    }
                }
                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                boolean temp = true;
                while (it.hasNext()) {
                    Map.Entry<String, Integer> me = it.next();
                    String color = me.getKey();
                    Integer count = me.getValue();

                    if (temp) {
                        temp = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    // No pack formatting here. A colour total of zero or less prints "-".
                    sb.append((count > 0 ? count : "-"));

                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        temp = true;
                    }

                }

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }

    }

    /**
     * 销售单：按款只汇总总数量（不分颜色尺码）
     */
    private void initNoColorSize(SaleOrderDetailDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Prints one line per style holding only the total quantity. Sold styles come first, then
        // returns, with the same branching and totals as initNoSize.
        if (item.getClothingDTOList() != null && item.getClothingDTOList().size() > 0) {
            for (SaleOrderShowDetailClothingDTO m : item.getClothingDTOList()) {

                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }

                // num is always appended, so the line is never empty. A style whose rows were all
                // skipped still prints, with quantity 0 and amount 0.
                sb.append(num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }
        // Each return record rebuilds item's back list in turn, just as in initNoSize. After the
        // loop, item holds the last record's styles.
        if (item.getReturnClothingDTOList() != null && item.getReturnClothingDTOList().size() > 0) {
            List<ReturnClothingDetailDTO> returnClothingDTOList = item.getReturnClothingDTOList();
            int count = returnClothingDTOList.size();
            for (int i = 0; i < count; i++) {
                ReturnClothingDetailDTO clothingDetailDTO = returnClothingDTOList.get(i);

                item.getBackClothingDTOList().clear();

                item.getBackClothingDTOList().addAll(clothingDetailDTO.getReturnClothingDTOList());
                //遍历获取退单详情
                for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                    List<String> mSKUList = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    Map<String, Integer> mColorSize = new LinkedHashMap<>();
                    double price = 0;
                    int num = 0;
                    for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                        if (sizeValue) {
                            if (detailClothingDTO.getQty() <= 0) {
                                continue;
                            }
                        }
                        detailClothingDTO.getPackNum();
                        price = detailClothingDTO.getPrice().doubleValue();
                        mCount = mCount + -1 * detailClothingDTO.getQty();
                        num += detailClothingDTO.getQty();
                        mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue() * -1.0;
                        if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                            mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                        } else {
                            mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                        }
                    }

                    // The return total is printed as "退" followed by the positive count. The sign
                    // appears only in the num field ("-" + num) and the negated amount.
                    sb.append("退" + num + "");

                    if (StringUtil.isNotEmpty(sb.toString())) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                    }
                    if (mSKUList.size() > 0) {
                        DsPrintBean bean = DsPrintBean.create()
                                .setName(m.getClothingNo() + "/" + m.getClothingName())
                                .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                                .setNum("-" + num);
                        mList.add(bean);
                    }
                }
            }
        } else if (item.getBackClothingDTOList() != null && item.getBackClothingDTOList().size() > 0) {
            // Used only when there are no return records but back items are present.
            for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                List<String> mSKUList = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }

                    detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + -1 * detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice().doubleValue() * -1.0;
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }
                sb.append("退" + num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }

                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                            .setNum("-" + num);
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * 出库单：按款只汇总总数量（不分颜色尺码）
     */
    private void initNoColorSizeOut(StockOutSingleDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Stock-out version of initNoColorSize. It prints a single total quantity per style and
        // only adds to the running totals.
        if (item.getDetailDTOList() != null && item.getDetailDTOList().size() > 0) {
            for (StockOutShowDetailDTO m : item.getDetailDTOList()) {
                List<StockOutDetailDTO> detailClothingDTOList = m.getStockOutDetailDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                for (StockOutDetailDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getOutQty() <= 0) {
                            continue;
                        }
                    }
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getOutQty();
                    num += detailClothingDTO.getOutQty();
                    mSumPrice += detailClothingDTO.getOutQty() * detailClothingDTO.getPrice().doubleValue();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getOutQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getOutQty());
                    }
                }
                // As in the sale version, this line always exists. Styles whose rows were all
                // skipped still print with 0.
                sb.append(num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }
    }


}
