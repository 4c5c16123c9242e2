/*
 * Renders stock-out slips, a customer address label and a strip of QR codes as CPCL pages through
 * PrinterCpclSDK. print picks one of five slip layouts from the mould number. Each layout first
 * finds the current shop's TbdShowSettingDTO in the base data held by KuaiShouAppHolder, then
 * compares each of its flags with 1 to decide which parts to draw. The three 830-wide layouts keep
 * a running y position, so a long address pushes the later sections down, while the two 816 by 736
 * layouts draw at fixed coordinates. Every print method makes its calls on the SDK in the same
 * order: pageSetup, the draw calls, print, then disconnect.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintUtils;
import am.util.printer.PrinterCpclSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.libcore.util.StringUtil;

/**
 * All entry points are static and take the SDK and the data beans as parameters, so printing needs
 * no instance of this class.
 */
public class ZKDataMaker {

    protected PrintDetailBean detailBean;

    public ZKDataMaker() {

    }


    /**
     * Chooses the layout from getMouldName(): 0 goes to print150, 1 to print100, 2 to print150big,
     * 3 to printDetail100 and 4 to print150bigNoQrcode. Any other value falls through every
     * branch, so nothing is drawn and the SDK is neither printed nor disconnected. For example,
     * mould 3 prints the 816 by 736 layout whose middle band holds up to two rows of item details.
     */
    public static void print(PrinterCpclSDK printSDK,StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {
        if (printDetailBean.getMouldName() ==0) {
            print150(printSDK,stockOutSingleDTO,printDetailBean);
        } else if (printDetailBean.getMouldName() ==1) {
            print100(printSDK,stockOutSingleDTO,printDetailBean);
        } else if (printDetailBean.getMouldName() == 2) {
            print150big(printSDK,stockOutSingleDTO,printDetailBean);
        } else if (printDetailBean.getMouldName() ==3) {
            printDetail100(printSDK,stockOutSingleDTO,printDetailBean);
        } else if (printDetailBean.getMouldName() ==4) {
            print150bigNoQrcode(printSDK,stockOutSingleDTO,printDetailBean);
        }
    }

    //小票 无二维码
    private static void print150bigNoQrcode(PrinterCpclSDK printSDK, StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {
        // Finds the display flags for the current shop. The first TbdShowSettingDTO in the cached
        // list whose shopId matches wins, and later entries for the same shop are ignored. If no
        // version is cached, the list is null or empty, or no entry matches, showSetting stays
        // null here and is replaced further down by a new TbdShowSettingDTO.
        TbdShowSettingDTO showSetting =null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null) {
            PrintSettingVersionDTO versionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (versionDTO.getTbdShowSettingDTOList() !=null            && versionDTO.getTbdShowSettingDTOList().size() >0            ) {
                // The shop id is read only when the list has entries, and equals is called on it,
                // so the current shop and its id must be present whenever settings are cached.
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSettingDTO : versionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        showSetting = tbdShowSettingDTO;
                        break;
                    }
                }
            }
        }

        TbdShowSettingDTO finalShowSetting = showSetting;
        // The detail rows are built before any drawing, into stringList. stringBuilder holds the
        // current row and is moved into the list whenever its width, as measured by
        // PrintUtils.getStringCharacterLength, passes 50.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> stringList = new ArrayList<>();
        //衣服明细
        for (StockOutShowDetailDTO outShowDetailDTO : stockOutSingleDTO.getDetailDTOList()) {
            // Each article starts with its clothing number and a space, and the width check right
            // after it can close a row on the number alone.
            stringBuilder.append(outShowDetailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                stringList.add(stringBuilder.toString());
                stringBuilder.setLength(0);
            };

            // Item format example: for article A01 with entries (red, M, 2) and (blue, L, 1), the
            // loop below produces "A01 red*M-2 blue*L-1; ". size() is called on this list, so
            // getStockOutDetailDTOList must not be null.
            List<StockOutDetailDTO> stockOutDetailDTOList = outShowDetailDTO.getStockOutDetailDTOList();
            int dtoSize = stockOutDetailDTOList.size();
            boolean first = true ;
            int index =0;
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {

                // first suppresses the separating space before an article's first item, because
                // the number already ends in a space.
                if (first) {

                    first=false;
                }else {
                    stringBuilder.append(" ");
                }


                stringBuilder.append(detailDTO.getColorName() + "*");
                stringBuilder.append(detailDTO.getSizeName() + "-");
                stringBuilder.append(detailDTO.getPrintOutQty());

                // Only the last item of an article gets "; ", which separates articles sharing a
                // row. index counts the items so the last one can be found.
                if (index == dtoSize - 1) {
                    stringBuilder.append("; ");
                }

                index++;

                // The width is checked after appending, so a row ends with the item that pushed it
                // past 50 and can be wider than 50. A row can also break between two items of one
                // article; the next row then begins with the separating space, because first is
                // already false.
                if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                    stringList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                };
            }
        }
        // The remainder is added without a check, so stringList always has at least one entry.
        // That last entry is empty when the final append had just closed a row, and an empty
        // getDetailDTOList gives a single empty row.
        stringList.add(stringBuilder.toString());



        // The blank setting replaces a missing one only after the detail rows are built. Those
        // rows read no flag, but every draw call below needs a non-null setting.
        if (finalShowSetting == null) {
            finalShowSetting = new TbdShowSettingDTO();
        }

        // The third argument is getTotalprintnum() when that is positive and 1 otherwise, so 3
        // passes 3 and 0 or a negative value passes 1.
        printSDK.pageSetup(830, 1200, stockOutSingleDTO.getTotalprintnum() > 0 ? stockOutSingleDTO.getTotalprintnum() : 1);
        // The title's x moves left from 408 by 12 per width unit, so its start shifts with its
        // length: a title of width 10 starts at 408 - 120 = 288.
        printSDK.drawText(408 - PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle()) * 12 , 10, printDetailBean.getBillTitle(), 3, 0, 0, false, false);
        String customerName = stockOutSingleDTO.getCsrCustomerName();
        // Names up to width 13 use font 5 and wider names drop to font 4, so a width-14 name
        // prints smaller at the same spot.
        if (PrintUtils.getStringCharacterLength(customerName) <= 13) {

            printSDK.drawText(50, 80, customerName, 5, 0, 1, false, false);
        }else {
            printSDK.drawText(50, 80, customerName, 4, 0, 1, false, false);
        }
        // The phone line at y 204 is optional. When it is hidden, the gap stays and the dashed
        // separator still sits at y 246.
        if(finalShowSetting.getShowKhdh() == 1) {
            printSDK.drawText(50, 204, stockOutSingleDTO.getCsrCustomerTel(), 3, 0, 0, false, false);
        }
        printSDK.drawText(50, 246, "---------------------------------------------------------", 1, 0, 1, false, false);
        //地址
        String outAdress = stockOutSingleDTO.getOutAdress();
        int adressLenth = PrintUtils.getStringCharacterLength(outAdress);

        int spaceHeight =0;

        if (adressLenth > 48) {
            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 32);
            printSDK.drawText(50, 266, adressString[0], 3, 0, 0, false, false);
            // The second split runs on the remainder left by the first and gives the second and
            // third lines. Whatever it returns is drawn without a further width check.
            adressString = PrintUtils.substringToWidthWithoutDot(adressString[1], 32);
            printSDK.drawText(50, 316, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(50, 366, adressString[1], 3, 0, 0, false, false);


            spaceHeight +=366;

        }else if (adressLenth >32) {

            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 32);
            printSDK.drawText(50, 266, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(50, 336, adressString[1], 3, 0, 0, false, false);
            spaceHeight +=336;
        }else {
            // A one-line address still moves the cursor to 336, so the remark and the box sit
            // where they would for a two-line address.
            spaceHeight +=336;

            printSDK.drawText(50, 266, outAdress, 3, 0, 0, false, false);
        }

        //备注
        String epRemarkStr= "";
        // The payment message is added only when its flag is 1 and the message is not empty. It is
        // closed with a full-width semicolon, which sets it apart from the remarks that follow.
        if (finalShowSetting.getShowFkqk() == 1 && StringUtil.isNotEmpty(stockOutSingleDTO.getPayMsg())) {
            epRemarkStr = stockOutSingleDTO.getPayMsg()+ "；";
        }

        if(finalShowSetting.getShowBz() == 1) {
            // With the remark flag on: if either remark is empty, getRemark() is appended when
            // getPayRemark() is empty and getPayRemark() otherwise. Only when both are non-empty
            // are they joined as payRemark/remark. Example: payMsg P, payRemark X and remark Y,
            // with both flags on, give P；X/Y.
            if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark())){
                if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark())) {
                    epRemarkStr += stockOutSingleDTO.getRemark();
                }else {
                    epRemarkStr += stockOutSingleDTO.getPayRemark();
                }
            }else {
                epRemarkStr = epRemarkStr + stockOutSingleDTO.getPayRemark()+"/"+stockOutSingleDTO.getRemark();
            }
        }
        String remarkStr = "备注：" + epRemarkStr;

        // Both remark branches below end 50 below the first remark line. The box top therefore
        // depends only on the address: 336 + 70 + 50 + 50 = 506 for an address up to width 48, and
        // 536 for a longer one.
        spaceHeight = spaceHeight + 70;
        if (PrintUtils.getStringCharacterLength(remarkStr) > 48) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(remarkStr, 48);

            printSDK.drawText(50, spaceHeight, remarkArr[0], 2, 0, 0, false, false);
            spaceHeight +=50;

            printSDK.drawText(50, spaceHeight, remarkArr[1], 2, 0, 0, false, false);
        }else {
            printSDK.drawText(50, spaceHeight, remarkStr, 2, 0, 0, false, false);
            spaceHeight +=50;
        }

        //单位
        String clothingUnit;
        // An empty unit from the bean falls back to the default unit string, which every quantity
        // text below uses.
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        }else {
            clothingUnit = printDetailBean.getClothingUnit();
        }

        //清单框，高度固定
        spaceHeight = spaceHeight + 50;
        // The box is always 440 high whatever it holds, and everything after it is placed from
        // boxBottom: 946 when the top is 506, and 976 when the top is 536.
        int boxBottom = spaceHeight + 440;

        // The two flags give four cases. Both on draws the full order summary and the detail rows;
        // only getShowKdqh draws the summary without rows; only getShowPhqk draws a short quantity
        // line with rows; neither draws an empty box with just its separator. The box is drawn the
        // same way in every case, so the footer below never moves.
        if (finalShowSetting.getShowPhqk() == 1 && finalShowSetting.getShowKdqh() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);

            spaceHeight = spaceHeight + 20;

            //清单明细超过该高度时以省略号结束
            int qdSpaceHeight = boxBottom - 20;

            // The limit sits at boxBottom - 20, which is top + 420, and rows start at top + 70. So
            // at most 13 rows of 28 fit: the 13th is drawn at top + 406 and moves the cursor to
            // top + 434, which stops the loop.
            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第" + stockOutSingleDTO.getDisCount() + "次配货配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "，还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;

            // The cursor moves 28 per row and the limit is checked after each row. Once the limit
            // is reached, "..." goes at x 750 on the row just drawn and the rest of the list is
            // skipped, even when that row was the last entry.
            for (String s : stringList) {

                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false);
                spaceHeight += 28;
                if ( spaceHeight >= qdSpaceHeight) {
                    printSDK.drawText(750, spaceHeight-28, "...", 1, 0, 0, false, false);
                    break;
                }

            }
        }else if (finalShowSetting.getShowKdqh() == 1) {
            // No detail rows here. The box keeps its full 440 height, although only the summary
            // and the separator sit inside it.
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;

            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第" + stockOutSingleDTO.getDisCount() + "次配货配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "，还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;

            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
        }else if (finalShowSetting.getShowPhqk() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            // The same limit applies here. The one-line header still puts the separator at +50 and
            // the first row at +70, so again at most 13 rows fit.
            int qdSpaceHeight = boxBottom - 20;
            spaceHeight = spaceHeight + 20;
            printSDK.drawText(53, spaceHeight, "本次配货配了"+ stockOutSingleDTO.getOutQty() + clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(54, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;
            for (String s : stringList) {

                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false);
                spaceHeight += 28;
                if ( spaceHeight >= qdSpaceHeight) {
                    printSDK.drawText(750, spaceHeight-28, "...", 1, 0, 0, false, false);
                    break ;

                }

            }
        }else {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;
            // An empty string is drawn where the summary would go, which keeps the separator at
            // the same y as in the other cases.
            printSDK.drawText(53, spaceHeight, "", 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);

        }

        //档口地址
        spaceHeight = boxBottom + 20;

        // Footer positions count from boxBottom + 20, not from where the box content ended. With
        // boxBottom 946, the shop address is at 966, the names at 1046 and the dates at 1086.
        if (finalShowSetting.getShowDkdz() == 1) {
            printSDK.drawText(50, spaceHeight, stockOutSingleDTO.getShopAdress(), 3, 0, 0, false, false);
        }



        // The sender and seller names share one row, at x 50 and x 450. Each has its own flag, so
        // hiding one leaves a gap instead of moving the other.
        spaceHeight = spaceHeight + 80;
        if (finalShowSetting.getShowPhy() == 1) {
            printSDK.drawText(50,spaceHeight, "配 货 员:" + stockOutSingleDTO.getSendName(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXsy() == 1) {
            printSDK.drawText(450, spaceHeight, "销 售 员:" + stockOutSingleDTO.getCustomerName(), 1, 0, 0, false, false);
        }


        // The dates follow 40 below the names, in the same two columns, and are also shown
        // independently.
        spaceHeight = spaceHeight + 40;
        if (finalShowSetting.getShowPhsj() == 1) {
            printSDK.drawText(50, spaceHeight, "配货时间:" + stockOutSingleDTO.getOutDate(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXssj() == 1) {
            printSDK.drawText(450, spaceHeight, "销售时间:"+ stockOutSingleDTO.getOrderDate(), 1, 0, 0, false, false);
        }

        //结束底线
        printSDK.drawLine(2, 50, 1116, 790, 1118, true);

        //打印尾部标识
        printSDK.drawText(50, 1130, "快售软件提供技术支持-Android        快售客服微信:" + KuaiShouAppHolder.getmKfwx(), 1, 0, 0, false, false);

        // The closing rule at y 1116 and the footer at 1130 use fixed coordinates near the
        // 1200-high page end, whatever spaceHeight has reached. print comes only after every draw
        // call and disconnect follows it, so nothing more can be drawn on this call.
        printSDK.print(0, 1);
        printSDK.disconnect();
    }


    //小票 有二维码
    private static void print150big(PrinterCpclSDK printSDK, StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {
        // The shop lookup, detail rows and fallback are the same as in print150bigNoQrcode. This
        // layout differs in its vertical spacing, a 270-high box, the ellipsis at x 780 and a QR
        // section under the dates.
        TbdShowSettingDTO showSetting =null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null) {
            PrintSettingVersionDTO versionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (versionDTO.getTbdShowSettingDTOList() !=null            && versionDTO.getTbdShowSettingDTOList().size() >0            ) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSettingDTO : versionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        showSetting = tbdShowSettingDTO;
                        break;
                    }
                }
            }
        }

        TbdShowSettingDTO finalShowSetting = showSetting;
        // The rows are built exactly as in print150bigNoQrcode: they break once the width passes
        // 50, and the remainder is always appended.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> stringList = new ArrayList<>();
        //衣服明细
        for (StockOutShowDetailDTO outShowDetailDTO : stockOutSingleDTO.getDetailDTOList()) {
            stringBuilder.append(outShowDetailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                stringList.add(stringBuilder.toString());
                stringBuilder.setLength(0);
            };

            List<StockOutDetailDTO> stockOutDetailDTOList = outShowDetailDTO.getStockOutDetailDTOList();
            int dtoSize = stockOutDetailDTOList.size();
            boolean first = true ;
            int index =0;
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {

                if (first) {

                    first=false;
                }else {
                    stringBuilder.append(" ");
                }


                stringBuilder.append(detailDTO.getColorName() + "*");
                stringBuilder.append(detailDTO.getSizeName() + "-");
                stringBuilder.append(detailDTO.getPrintOutQty());

                if (index == dtoSize - 1) {
                    stringBuilder.append("; ");
                }

                index++;

                if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                    stringList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                };
            }
        }
        stringList.add(stringBuilder.toString());



        if (finalShowSetting == null) {
            finalShowSetting = new TbdShowSettingDTO();
        }
        // The header, name sizing and address split match print150bigNoQrcode and leave
        // spaceHeight at 336 or 366.
        printSDK.pageSetup(830, 1200, stockOutSingleDTO.getTotalprintnum() > 0 ? stockOutSingleDTO.getTotalprintnum() : 1);
        printSDK.drawText(408 - PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle()) * 12 , 10, printDetailBean.getBillTitle(), 3, 0, 0, false, false);
        String customerName = stockOutSingleDTO.getCsrCustomerName();
        if (PrintUtils.getStringCharacterLength(customerName) <= 13) {

            printSDK.drawText(50, 80, customerName, 5, 0, 1, false, false);
        }else {
            printSDK.drawText(50, 80, customerName, 4, 0, 1, false, false);
        }
        if(finalShowSetting.getShowKhdh() == 1) {
            printSDK.drawText(50, 204, stockOutSingleDTO.getCsrCustomerTel(), 3, 0, 0, false, false);
        }
        printSDK.drawText(50, 246, "---------------------------------------------------------", 1, 0, 1, false, false);
        //地址
        String outAdress = stockOutSingleDTO.getOutAdress();
        int adressLenth = PrintUtils.getStringCharacterLength(outAdress);

        int spaceHeight =0;

        if (adressLenth > 48) {
            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 32);
            printSDK.drawText(50, 266, adressString[0], 3, 0, 0, false, false);
            adressString = PrintUtils.substringToWidthWithoutDot(adressString[1], 32);
            printSDK.drawText(50, 316, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(50, 366, adressString[1], 3, 0, 0, false, false);


            spaceHeight +=366;

        }else if (adressLenth >32) {

            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 32);
            printSDK.drawText(50, 266, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(50, 336, adressString[1], 3, 0, 0, false, false);
            spaceHeight +=336;
        }else {
            spaceHeight +=336;

            printSDK.drawText(50, 266, outAdress, 3, 0, 0, false, false);
        }

        //备注
        String epRemarkStr= "";
        if (finalShowSetting.getShowFkqk() == 1 && StringUtil.isNotEmpty(stockOutSingleDTO.getPayMsg())) {
            epRemarkStr = stockOutSingleDTO.getPayMsg()+ "；";
        }

        if(finalShowSetting.getShowBz() == 1) {
            if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark())){
                if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark())) {
                    epRemarkStr += stockOutSingleDTO.getRemark();
                }else {
                    epRemarkStr += stockOutSingleDTO.getPayRemark();
                }
            }else {
                epRemarkStr = epRemarkStr + stockOutSingleDTO.getPayRemark()+"/"+stockOutSingleDTO.getRemark();
            }
        }
        String remarkStr = "备注：" + epRemarkStr;

        // The remark starts 90 below the address cursor and steps 40, so the box top is 336 + 90 +
        // 40 + 50 = 516, or 546 after a three-line address.
        spaceHeight = spaceHeight + 90;
        if (PrintUtils.getStringCharacterLength(remarkStr) > 48) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(remarkStr, 48);

            printSDK.drawText(50, spaceHeight, remarkArr[0], 2, 0, 0, false, false);
            spaceHeight +=40;

            printSDK.drawText(50, spaceHeight, remarkArr[1], 2, 0, 0, false, false);
        }else {
            printSDK.drawText(50, spaceHeight, remarkStr, 2, 0, 0, false, false);
            spaceHeight +=40;
        }

        //单位
        String clothingUnit;
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        }else {
            clothingUnit = printDetailBean.getClothingUnit();
        }

        //清单框，高度固定
        spaceHeight = spaceHeight + 50;
        // The box here is 270 high, so boxBottom is 786 or 816.
        int boxBottom = spaceHeight + 270;

        if (finalShowSetting.getShowPhqk() == 1 && finalShowSetting.getShowKdqh() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);

            spaceHeight = spaceHeight + 20;

            //清单明细超过该高度时以省略号结束
            int qdSpaceHeight = boxBottom - 20;

            // The overflow limit is 20 above the box bottom, at top+250. Rows from top+70 give at
            // most 7 rows, the last drawn at top+238.
            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第" + stockOutSingleDTO.getDisCount() + "次配货配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "，还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;

            for (String s : stringList) {

                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false);
                spaceHeight += 28;
                if ( spaceHeight >= qdSpaceHeight) {
                    // The ellipsis sits at x 780 in this layout, 30 further right than in
                    // print150bigNoQrcode.
                    printSDK.drawText(780, spaceHeight-28, "...", 1, 0, 0, false, false);
                    break;
                }

            }
        }else if (finalShowSetting.getShowKdqh() == 1) {
            // Summary only, as in the other 830-wide layouts: no rows are drawn inside the
            // 270-high box.
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;

            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第" + stockOutSingleDTO.getDisCount() + "次配货配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "，还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;

            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
        }else if (finalShowSetting.getShowPhqk() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;
            // This uses the same limit as above: header at +20, dashes at +50, rows from +70, at
            // most 7 rows.
            int qdSpaceHeight = boxBottom - 20;
            printSDK.drawText(53, spaceHeight, "本次配货配了"+ stockOutSingleDTO.getOutQty() + clothingUnit, 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;
            for (String s : stringList) {

                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false);
                spaceHeight += 28;
                if ( spaceHeight >= qdSpaceHeight) {
                    printSDK.drawText(780, spaceHeight-28, "...", 1, 0, 0, false, false);
                    break;
                }

            }
        }else {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;
            printSDK.drawText(53, spaceHeight, "", 2, 0, 0, false, false);
            spaceHeight = spaceHeight + 30;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);

        }

        //档口地址
        spaceHeight = boxBottom + 10;

        // The footer starts only 10 below the box. The shop address is at boxBottom + 10, the
        // names 90 lower, the dates 40 lower and the QR section 70 lower; with boxBottom 786 these
        // are 796, 886, 926 and 996.
        if (finalShowSetting.getShowDkdz() == 1) {
            printSDK.drawText(50, spaceHeight, stockOutSingleDTO.getShopAdress(), 3, 0, 0, false, false);
        }



        spaceHeight = spaceHeight + 90;
        if (finalShowSetting.getShowPhy() == 1) {
            printSDK.drawText(50,spaceHeight, "配 货 员:" + stockOutSingleDTO.getSendName(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXsy() == 1) {
            printSDK.drawText(450, spaceHeight, "销 售 员:" + stockOutSingleDTO.getCustomerName(), 1, 0, 0, false, false);
        }


        spaceHeight = spaceHeight + 40;
        if (finalShowSetting.getShowPhsj() == 1) {
            printSDK.drawText(50, spaceHeight, "配货时间:" + stockOutSingleDTO.getOutDate(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXssj() == 1) {
            printSDK.drawText(450, spaceHeight, "销售时间:"+ stockOutSingleDTO.getOrderDate(), 1, 0, 0, false, false);
        }


        spaceHeight = spaceHeight + 70;
        if(finalShowSetting.getShowEwm() == 1) {
            //公众号

            String officialAccounts = printDetailBean.getOfficialAccounts();
            // The left QR encodes getOfficialAccounts() with size argument 1. Two columns of
            // single characters to its right form vertical labels: one at x 180 stepping 30, one
            // at x 210 stepping 25.
            printSDK.drawQrCode(50, spaceHeight, officialAccounts, 0, 1, 0);

            printSDK.drawText(180, spaceHeight, "微", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+30, "信", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+60, "查", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+90, "货", 1, 0, 0, false, false);

            printSDK.drawText(210, spaceHeight, "︵", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+25, "客", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+50, "户", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+75, "用", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+100, "︶", 1, 0, 0, false, false);


        }

        //拣货code
        if (finalShowSetting.getShowJh() == 1) {
            // The pick code is drawn before the right-hand block because that block moves
            // spaceHeight with +=. Placed after the block, the code would print 100 lower.
            printSDK.drawText(310, spaceHeight, stockOutSingleDTO.getShotNo(), 4, 0, 1, false, false);
        }

        //二维码
        if(finalShowSetting.getShowTxm() == 1) {
            // Each += moves the cursor 25 and draws at the new value, so the five glyphs land at
            // the top, +25, +50, +75 and +100, and spaceHeight ends 100 lower. The next column and
            // the QR subtract 100 to return to the section top: characters at +0, +30, +60 and
            // +90, and the QR at +0. With a top of 996, the glyphs run from 996 to 1096.
            printSDK.drawText(570, spaceHeight, "︵", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "档", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "口", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "用", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "︶", 1, 0, 0, false, false);


            printSDK.drawText(600, spaceHeight - 100, "扫", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 70, "码", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 40, "送", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 10, "货", 1, 0, 0, false, false);

            // This QR encodes getOutNo() with size argument 2, at x 640 and the section top.
            printSDK.drawQrCode(640, spaceHeight -100 , stockOutSingleDTO.getOutNo(), 0, 2, 0);
        }
        //结束底线
        printSDK.drawLine(2, 50, 1136, 790, 1138, true);

        //打印尾部标识
        printSDK.drawText(50, 1150, "快售软件提供技术支持-Android        快售客服微信:" + KuaiShouAppHolder.getmKfwx(), 1, 0, 0, false, false);

        // The closing rule and footer sit 20 lower than in print150bigNoQrcode, at 1136 and 1150.
        printSDK.print(0, 1);
        printSDK.disconnect();
    }

    //小票
    private static void print150(PrinterCpclSDK printSDK, StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {
        // Same lookup and detail rows as the other 830-wide layouts. This one uses a larger title
        // and name font, a 30-wide address split and a 310-high box with a two-line summary.
        TbdShowSettingDTO showSetting =null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null) {
            PrintSettingVersionDTO versionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (versionDTO.getTbdShowSettingDTOList() !=null            && versionDTO.getTbdShowSettingDTOList().size() >0            ) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSettingDTO : versionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        showSetting = tbdShowSettingDTO;
                        break;
                    }
                }
            }
        }

        TbdShowSettingDTO finalShowSetting = showSetting;
        StringBuilder stringBuilder = new StringBuilder();
        List<String> stringList = new ArrayList<>();
        //衣服明细
        for (StockOutShowDetailDTO outShowDetailDTO : stockOutSingleDTO.getDetailDTOList()) {
            stringBuilder.append(outShowDetailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                stringList.add(stringBuilder.toString());
                stringBuilder.setLength(0);
            };

            List<StockOutDetailDTO> stockOutDetailDTOList = outShowDetailDTO.getStockOutDetailDTOList();
            int dtoSize = stockOutDetailDTOList.size();
            boolean first = true ;
            int index =0;
            for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {

                if (first) {

                    first=false;
                }else {
                    stringBuilder.append(" ");
                }


                stringBuilder.append(detailDTO.getColorName() + "*");
                stringBuilder.append(detailDTO.getSizeName() + "-");
                stringBuilder.append(detailDTO.getPrintOutQty());

                if (index == dtoSize - 1) {
                    stringBuilder.append("; ");
                }

                index++;

                if (PrintUtils.getStringCharacterLength(stringBuilder.toString()) > 50) {
                    stringList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                };
            }
        }
        stringList.add(stringBuilder.toString());



        if (finalShowSetting == null) {
            finalShowSetting = new TbdShowSettingDTO();
        }
        // The count passed to pageSetup follows the same positive-or-1 rule as the other layouts.
        printSDK.pageSetup(830, 1200, stockOutSingleDTO.getTotalprintnum() > 0 ? stockOutSingleDTO.getTotalprintnum() : 1);

        // Title font 4 is wider, so x steps back 16 per width unit: a title of width 10 starts at
        // 408 - 160 = 248.
        printSDK.drawText(408 - PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle()) * 16 , 10, printDetailBean.getBillTitle(), 4, 0, 0, false, false);
        String customerName = stockOutSingleDTO.getCsrCustomerName();
        // The name is always font 4 here, and its width also places the phone number.
        printSDK.drawText(50, 80, customerName, 4, 0, 1, false, false);
        if(finalShowSetting.getShowKhdh() == 1) {
            String phone = " " + stockOutSingleDTO.getCsrCustomerTel();
            // The phone goes on the name's line, starting 36 per name width unit plus 46 from the
            // left, so a name of width 4 puts it at x 190. The leading space in phone adds a gap
            // after the name.
            printSDK.drawText(PrintUtils.getStringCharacterLength(customerName) * 36 + 46, 116, phone, 3, 0, 0, false, false);
        }
        printSDK.drawText(50, 150, "---------------------------------------------------------", 1, 0, 1, false, false);
        //地址
        String outAdress = stockOutSingleDTO.getOutAdress();
        int adressLenth = PrintUtils.getStringCharacterLength(outAdress);

        int spaceHeight =0;

        // An address wider than 30 splits into two lines, at 170 and 240, and leaves the cursor at
        // 240. A shorter one uses a single line and leaves the cursor at 220.
        if (adressLenth > 30) {
            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            printSDK.drawText(50, 170, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(50, 240, adressString[1], 3, 0, 0, false, false);

            spaceHeight +=240;
        }else {
            printSDK.drawText(50, 170, outAdress, 3, 0, 0, false, false);
            spaceHeight +=220;
        }

        //备注
        String epRemarkStr= "";
        if (finalShowSetting.getShowFkqk() == 1 && StringUtil.isNotEmpty(stockOutSingleDTO.getPayMsg())) {
            epRemarkStr = stockOutSingleDTO.getPayMsg()+ "；";
        }

        if(finalShowSetting.getShowBz() == 1) {
            if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark())){
                if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark())) {
                    epRemarkStr += stockOutSingleDTO.getRemark();
                }else {
                    epRemarkStr += stockOutSingleDTO.getPayRemark();
                }
            }else {
                epRemarkStr = epRemarkStr + stockOutSingleDTO.getPayRemark()+"/"+stockOutSingleDTO.getRemark();
            }
        }
        String remarkStr = "备注：" + epRemarkStr;

        // The remark starts 70 lower and both branches end 50 below its first line. The box top is
        // therefore 220 + 70 + 50 + 50 = 390 for a short address and 410 for a split one.
        spaceHeight = spaceHeight + 70;
        if (PrintUtils.getStringCharacterLength(remarkStr) > 48) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(remarkStr, 48);

            printSDK.drawText(50, spaceHeight, remarkArr[0], 2, 0, 0, false, false);
            spaceHeight +=50;

            printSDK.drawText(50, spaceHeight, remarkArr[1], 2, 0, 0, false, false);
        }else {
            printSDK.drawText(50, spaceHeight, remarkStr, 2, 0, 0, false, false);
            spaceHeight +=50;
        }

        //单位
        String clothingUnit;
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        }else {
            clothingUnit = printDetailBean.getClothingUnit();
        }

        //清单框，高度固定
        spaceHeight = spaceHeight + 50;
        // The box is 310 high, so boxBottom is 700 or 720.
        int boxBottom = spaceHeight + 310;

        if (finalShowSetting.getShowPhqk() == 1 && finalShowSetting.getShowKdqh() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);

            spaceHeight = spaceHeight + 20;

            //清单明细超过该高度时以省略号结束
            int qdSpaceHeight = spaceHeight + 210;
            // Here the limit is set right after the +20, so it is top + 230, which is 80 above the
            // box bottom rather than 20. The summary takes two font-3 lines, at +20 and +70, the
            // separator is at +122 and rows start at +142. At most 4 rows fit, at +142, +170, +198
            // and +226, before the cursor reaches +254 and the loop stops.
            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + ",本次是第" + stockOutSingleDTO.getDisCount() + "次配货", 3, 0, 0, false, false);
            spaceHeight += 50;
            printSDK.drawText(53, spaceHeight, "配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "、还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 3, 0, 0, false, false);
            spaceHeight = spaceHeight + 52;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;

            for (String s : stringList) {

                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false);
                spaceHeight += 28;
                if ( spaceHeight >= qdSpaceHeight) {
                    printSDK.drawText(780, spaceHeight-28, "...", 1, 0, 0, false, false);
                    break;
                }

            }
        }else if (finalShowSetting.getShowKdqh() == 1) {
            // Summary only, in the same two font-3 lines, with no rows.
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;

            printSDK.drawText(53, spaceHeight, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + ",本次是第" + stockOutSingleDTO.getDisCount() + "次配货", 3, 0, 0, false, false);
            spaceHeight = spaceHeight + 50;

            printSDK.drawText(53, spaceHeight, "配了" + stockOutSingleDTO.getOutQty() + clothingUnit + "、还欠" + stockOutSingleDTO.getDifQty()+clothingUnit, 3, 0, 0, false, false);
            spaceHeight = spaceHeight + 52;

            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
        }else if (finalShowSetting.getShowPhqk() == 1) {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;
            // The limit is top + 230 again, but the one-line header puts the separator at +70 and
            // the rows from +90. Up to 5 rows fit: the fifth, at +202, moves the cursor to exactly
            // +230, which meets the limit and puts "..." on that row.
            int qdSpaceHeight = spaceHeight + 210;
            printSDK.drawText(53, spaceHeight, "本次配货配了"+ stockOutSingleDTO.getOutQty() + clothingUnit, 3, 0, 0, false, false);
            spaceHeight = spaceHeight + 50;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);
            spaceHeight = spaceHeight + 20;

            for (String s : stringList) {
                printSDK.drawText(54, spaceHeight, s, 1, 0, 0, false, false );
                spaceHeight += 28;

                if (spaceHeight >= qdSpaceHeight) {
                    printSDK.drawText(780, spaceHeight-28,"...", 1, 0, 0, false, false);
                    break ;
                }
            }
        }else {
            printSDK.drawBox(1, 50, spaceHeight, 790, boxBottom);
            spaceHeight = spaceHeight + 20;
            // The empty placeholder keeps the separator at +70, as in the getShowPhqk case.
            printSDK.drawText(53, spaceHeight, "", 3, 0, 0, false, false);
            spaceHeight = spaceHeight + 50;
            printSDK.drawText(50, spaceHeight, "---------------------------------------------------------", 1, 0, 1, false, false);

        }

        //档口地址
        spaceHeight = boxBottom + 10;

        // Unlike the other 830-wide layouts, the shop address takes space only when shown: its
        // flag adds 50 before drawing, so everything below moves down 50. With boxBottom 700 and
        // the flag on, the shop address is at 760, the names at 850, the dates at 890 and the QR
        // section at 980. With the flag off, the names are at 800, the dates at 840 and the QR
        // section at 930.
        if (finalShowSetting.getShowDkdz() == 1) {
            spaceHeight = spaceHeight + 50;
            printSDK.drawText(50, spaceHeight, "档口:" + stockOutSingleDTO.getShopAdress(), 2, 0, 0, false, false);
        }

        spaceHeight = spaceHeight + 90;
        if (finalShowSetting.getShowPhy() == 1) {
            printSDK.drawText(50,spaceHeight, "配 货 员:" + stockOutSingleDTO.getSendName(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXsy() == 1) {
            printSDK.drawText(450, spaceHeight, "销 售 员:" + stockOutSingleDTO.getCustomerName(), 1, 0, 0, false, false);
        }


        spaceHeight = spaceHeight + 40;
        if (finalShowSetting.getShowPhsj() == 1) {
            printSDK.drawText(50, spaceHeight, "配货时间:" + stockOutSingleDTO.getOutDate(), 1, 0, 0, false, false);
        }
        if (finalShowSetting.getShowXssj() == 1) {
            printSDK.drawText(450, spaceHeight, "销售时间:"+ stockOutSingleDTO.getOrderDate(), 1, 0, 0, false, false);
        }
        //二维码
        spaceHeight = spaceHeight + 90;
        // The QR section has the same shape as in print150big and starts 90 below the dates.
        if(finalShowSetting.getShowEwm() == 1) {
            //公众号

            String officialAccounts = printDetailBean.getOfficialAccounts();
            printSDK.drawQrCode(50,spaceHeight, officialAccounts, 0, 1, 0);

            printSDK.drawText(180, spaceHeight, "微", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+30, "信", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+60, "查", 1, 0, 0, false, false);
            printSDK.drawText(180, spaceHeight+90, "货", 1, 0, 0, false, false);

            printSDK.drawText(210, spaceHeight, "︵", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+25, "客", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+50, "户", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+75, "用", 1, 0, 0, false, false);
            printSDK.drawText(210, spaceHeight+100, "︶", 1, 0, 0, false, false);

        }
        //拣货code
        if (finalShowSetting.getShowJh() == 1) {
            printSDK.drawText(310, spaceHeight, stockOutSingleDTO.getShotNo(), 4, 0, 1, false, false);
        }


        if(finalShowSetting.getShowTxm() == 1) {

            // The same += stepping as in print150big: the five glyphs end 100 below the section
            // top and the later columns subtract 100. The pick code above must therefore stay
            // before this block.
            printSDK.drawText(570, spaceHeight, "︵", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "档", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "口", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "用", 1, 0, 0, false, false);
            printSDK.drawText(570, spaceHeight+=25, "︶", 1, 0, 0, false, false);


            printSDK.drawText(600, spaceHeight - 100, "扫", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 70, "码", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 40, "送", 1, 0, 0, false, false);
            printSDK.drawText(600, spaceHeight - 10, "货", 1, 0, 0, false, false);

            printSDK.drawQrCode(640, spaceHeight - 100, stockOutSingleDTO.getOutNo(), 0, 2, 0);
        }

        //结束底线
        printSDK.drawLine(2, 50, 1136, 790, 1138, true);

        //打印尾部标识
        printSDK.drawText(50, 1150, "快售软件提供技术支持-Android        快售客服微信:" + KuaiShouAppHolder.getmKfwx(), 1, 0, 0, false, false);

        // The closing rule and footer use the same fixed 1136 and 1150 as print150big.
        printSDK.print(0, 1);
        printSDK.disconnect();
    }

    //高小票----密密麻麻
    public  static void print100(PrinterCpclSDK printSDK, StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {




        // Shop lookup and fallback as above, but no detail rows are built. Every element here has
        // a fixed y on an 816 by 736 page, so long content does not push later parts down.
        TbdShowSettingDTO showSetting =null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null) {
            PrintSettingVersionDTO versionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (versionDTO.getTbdShowSettingDTOList() !=null            && versionDTO.getTbdShowSettingDTOList().size() >0            ) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSettingDTO : versionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        showSetting = tbdShowSettingDTO;
                        break;
                    }
                }
            }
        }

        if (showSetting == null) {
            showSetting = new TbdShowSettingDTO();
        }

        // The page is 816 by 736, and the count passed to pageSetup follows the same positive-or-1
        // rule as the other layouts.
        printSDK.pageSetup(816, 736, stockOutSingleDTO.getTotalprintnum() > 0 ? stockOutSingleDTO.getTotalprintnum() : 1);
        // This drawText overload takes two extra values, 48 and 48, before the text. The title x
        // is again 408 minus 12 per width unit.
        printSDK.drawText(408 - PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle()) * 12 , 10,  48, 48, printDetailBean.getBillTitle(), 3, 0, 0, false, false);
        String customerName = stockOutSingleDTO.getCsrCustomerName();
        // The phone is appended to the name after three spaces, so the two share the width limit
        // below.
        if (showSetting.getShowKhdh() ==1) {
            customerName += "   "+stockOutSingleDTO.getCsrCustomerTel();
        }

        // Text wider than 32 is cut to its first piece at width 29 and followed by "...". For
        // example, a name plus phone of width 40 prints the first 29-wide piece and then the dots.
        if (PrintUtils.getStringCharacterLength(customerName) > 32  ) {
            String name = PrintUtils.substringToWidthWithoutDot(customerName, 29)[0];
            printSDK.drawText(40, 80, 48, 48, name+"...", 3, 0, 1, false, false);
        }else {
            printSDK.drawText(40, 80, 48, 48, customerName, 3, 0, 1, false, false);
        }

        printSDK.drawText(40, 130, 24, 24, "----------------------------------------------", 2, 0, 1, false, false);

        //地址
        String outAdress = stockOutSingleDTO.getOutAdress();

        // An address wider than 30 takes two lines, at 150 and 200; the second part is not split
        // again.
        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {

            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            printSDK.drawText(40, 150, 48, 48, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(40, 200, 48, 48, adressString[1], 3, 0, 0, false, false);
        }else {
            printSDK.drawText(40, 150, 48, 48, outAdress, 3, 0, 0, false, false);
        }
        //备注
        String epRemarkStr= "";
        if (showSetting.getShowFkqk() == 1 && StringUtil.isNotEmpty(stockOutSingleDTO.getPayMsg())) {
            epRemarkStr = stockOutSingleDTO.getPayMsg()+ "；";
        }

        if(showSetting.getShowBz() == 1) {
            if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark())){
                if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark())) {
                    epRemarkStr += stockOutSingleDTO.getRemark();
                }else {
                    epRemarkStr += stockOutSingleDTO.getPayRemark();
                }
            }else {
                epRemarkStr = epRemarkStr + stockOutSingleDTO.getPayRemark()+"/"+stockOutSingleDTO.getRemark();
            }
        }
        String endStr = "备注：" + epRemarkStr;

        // The remark uses the small font 1 and allows width 60 per line. Wider text becomes two
        // lines, at 260 and 290.
        if (PrintUtils.getStringCharacterLength(endStr) > 60) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(endStr, 60);
            printSDK.drawText(40, 260, remarkArr[0], 1, 0, 0, false, false);
            printSDK.drawText(40, 290, remarkArr[1], 1, 0, 0, false, false);
        }else {
            printSDK.drawText(40, 260, endStr, 1, 0, 0, false, false);
        }

        //单位
        String clothingUnit;
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        }else {
            clothingUnit = printDetailBean.getClothingUnit();
        }

        // The summary is one line at y 330 combining the ordered, dispatched and outstanding
        // quantities. getShowPhqk is not read in this layout, so no item details appear between
        // 330 and the separator at 410.
        if (showSetting.getShowKdqh() == 1) {
            printSDK.drawText(40, 330, "开单" + stockOutSingleDTO.getOrderQty() + clothingUnit + "，本次是第" + stockOutSingleDTO.getDisCount() + "次配货"
            + "配了"+ stockOutSingleDTO.getOutQty() + clothingUnit
            + "、还欠"+ stockOutSingleDTO.getDifQty() + clothingUnit, 2, 0, 0, false, false);
        }

        printSDK.drawText(40, 410, 24, 24, "----------------------------------------------", 2, 0, 1, false, false);

        //档口地址
        if (showSetting.getShowDkdz() == 1) {
            // The rest sits at fixed positions: the shop address at 450, the sender and dispatch
            // time at x 40 on rows 530 and 570, and the seller and sale time at x 436 on the same
            // rows.
            printSDK.drawText(40, 450, 24, 24, stockOutSingleDTO.getShopAdress(), 3, 0, 0, false, false);
        }

        if (showSetting.getShowPhy() == 1) {
            printSDK.drawText( 40, 530, 24, 24, "配 货 员:" + stockOutSingleDTO.getSendName(), 1, 0, 0, false, false);
        }


        if (showSetting.getShowPhsj() == 1) {
            printSDK.drawText(40, 570, 24, 24, "配货时间:" + stockOutSingleDTO.getOutDate(), 1, 0, 0, false, false);
        }
        if (showSetting.getShowXsy() == 1) {
            printSDK.drawText(436, 530, 24, 24, "销 售 员:" + stockOutSingleDTO.getCustomerName(), 1, 0, 0, false, false);
        }
        if (showSetting.getShowXssj() == 1) {
            printSDK.drawText(436, 570, 24, 24, "销售时间:"+ stockOutSingleDTO.getOrderDate(), 1, 0, 0, false, false);
        }

        if(showSetting.getShowEwm() == 1) {
            //公众号
            printSDK.drawQrCode(46, 610, printDetailBean.getOfficialAccounts(), 0, 1, 0);
            // The QR row starts at y 610, and the side labels end at 710 on the 736-high page.
            printSDK.drawText(176, 610, "微", 1, 0, 0, false, false);
            printSDK.drawText(176, 640, "信", 1, 0, 0, false, false);
            printSDK.drawText(176, 670, "查", 1, 0, 0, false, false);
            printSDK.drawText(176, 700, "货", 1, 0, 0, false, false);

            printSDK.drawText(206, 610, "︵", 1, 0, 0, false, false);
            printSDK.drawText(206, 635, "客", 1, 0, 0, false, false);
            printSDK.drawText(206, 660, "户", 1, 0, 0, false, false);
            printSDK.drawText(206, 685, "用", 1, 0, 0, false, false);
            printSDK.drawText(206, 710, "︶", 1, 0, 0, false, false);
        }
        //拣货code
        if (showSetting.getShowJh() == 1) {
            // The pick code sits at x 296, y 630, between the two QR blocks. Because every y here
            // is fixed, the order of these blocks does not matter, unlike in the 830-wide layouts.
            printSDK.drawText(296, 630, stockOutSingleDTO.getShotNo(), 4, 0, 0, false, false);
        }


        if(showSetting.getShowTxm() == 1) {
            printSDK.drawText(570, 610, "︵", 1, 0, 0, false, false);
            printSDK.drawText(570, 635, "档", 1, 0, 0, false, false);
            printSDK.drawText(570, 660, "口", 1, 0, 0, false, false);
            printSDK.drawText(570, 685, "用", 1, 0, 0, false, false);
            printSDK.drawText(570, 710, "︶", 1, 0, 0, false, false);


            printSDK.drawText(600, 610, "扫", 1, 0, 0, false, false);
            printSDK.drawText(600, 640, "码", 1, 0, 0, false, false);
            printSDK.drawText(600, 670, "送", 1, 0, 0, false, false);
            printSDK.drawText(600, 700, "货", 1, 0, 0, false, false);

            // The right QR encodes getOutNo() at x 640 with size argument 2, against 1 for the
            // left one.
            printSDK.drawQrCode(640, 610, stockOutSingleDTO.getOutNo(), 0, 2, 0);
        }


        // As in every method here, print comes after all draw calls and disconnect ends the call.
        printSDK.print( 0, 1);
        printSDK.disconnect();
    }
    //高小票----清爽排版
    public  static void printDetail100(PrinterCpclSDK printSDK, StockOutSingleDTO stockOutSingleDTO, PrintDetailBean printDetailBean) {




        // Same as print100 except for the band from 330 to 410. Instead of the summary line, this
        // layout lists item details in up to two rows when getShowPhqk is 1; getShowKdqh is not
        // read.
        TbdShowSettingDTO showSetting =null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null) {
            PrintSettingVersionDTO versionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (versionDTO.getTbdShowSettingDTOList() !=null            && versionDTO.getTbdShowSettingDTOList().size() >0            ) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO tbdShowSettingDTO : versionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        showSetting = tbdShowSettingDTO;
                        break;
                    }
                }
            }
        }


        if (showSetting == null) {
            showSetting = new TbdShowSettingDTO();
        }

        printSDK.pageSetup(816, 736, stockOutSingleDTO.getTotalprintnum() > 0 ? stockOutSingleDTO.getTotalprintnum() : 1);
        printSDK.drawText(408 - PrintUtils.getStringCharacterLength(printDetailBean.getBillTitle()) * 12 , 10,  48, 48, printDetailBean.getBillTitle(), 3, 0, 0, false, false);
        String customerName = stockOutSingleDTO.getCsrCustomerName();
        if (showSetting.getShowKhdh() ==1) {
            customerName += "   "+stockOutSingleDTO.getCsrCustomerTel();
        }

        if (PrintUtils.getStringCharacterLength(customerName) > 32  ) {
            String name = PrintUtils.substringToWidthWithoutDot(customerName, 29)[0];
            printSDK.drawText(40, 80, 48, 48, name+"...", 3, 0, 1, false, false);
        }else {
            printSDK.drawText(40, 80, 48, 48, customerName, 3, 0, 1, false, false);
        }


        printSDK.drawText(40, 130, 24, 24, "----------------------------------------------", 2, 0, 1, false, false);

        //地址
        String outAdress = stockOutSingleDTO.getOutAdress();

        if (PrintUtils.getStringCharacterLength(outAdress) > 30) {

            String[] adressString = PrintUtils.substringToWidthWithoutDot(outAdress, 30);
            printSDK.drawText(40, 150, 48, 48, adressString[0], 3, 0, 0, false, false);
            printSDK.drawText(40, 200, 48, 48, adressString[1], 3, 0, 0, false, false);
        }else {
            printSDK.drawText(40, 150, 48, 48, outAdress, 3, 0, 0, false, false);
        }
        //备注
        String epRemarkStr= "";
        if (showSetting.getShowFkqk() == 1 && StringUtil.isNotEmpty(stockOutSingleDTO.getPayMsg())) {
            epRemarkStr = stockOutSingleDTO.getPayMsg()+ "；";
        }

        if(showSetting.getShowBz() == 1) {
            if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(stockOutSingleDTO.getRemark())){
                if (StringUtil.isEmpty(stockOutSingleDTO.getPayRemark())) {
                    epRemarkStr += stockOutSingleDTO.getRemark();
                }else {
                    epRemarkStr += stockOutSingleDTO.getPayRemark();
                }
            }else {
                epRemarkStr = epRemarkStr + stockOutSingleDTO.getPayRemark()+"/"+stockOutSingleDTO.getRemark();
            }
        }
        String endStr = "备注：" + epRemarkStr;



        if (PrintUtils.getStringCharacterLength(endStr) > 60) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(endStr, 60);
            printSDK.drawText(40, 260, remarkArr[0], 1, 0, 0, false, false);
            printSDK.drawText(40, 290, remarkArr[1], 1, 0, 0, false, false);
        }else {
            printSDK.drawText(40, 260, endStr, 1, 0, 0, false, false);
        }

        //单位
        String clothingUnit;
        if (StringUtil.isEmpty(printDetailBean.getClothingUnit())) {
            clothingUnit = "件";
        }else {
            clothingUnit = printDetailBean.getClothingUnit();
        }

        //清爽版只有 配货情况
        if (showSetting.getShowPhqk() ==1) {
            // The rows are built as in the 830-wide layouts but break once the width passes 40
            // instead of 50.
            StringBuilder stringBuilderIn = new StringBuilder();
            List<String> stringList = new ArrayList<>();
            //衣服明细
            for (StockOutShowDetailDTO outShowDetailDTO : stockOutSingleDTO.getDetailDTOList()) {
                stringBuilderIn.append(outShowDetailDTO.getClothingNo() + " ");
                // The check on the article number reads the builder text into a local string
                // first, which gives the same result as the other width checks.
                String stringBuilder1 = stringBuilderIn.toString();
                if (PrintUtils.getStringCharacterLength(stringBuilder1) > 40) {
                    stringList.add(stringBuilder1);
                    stringBuilderIn.setLength(0);
                }

                List<StockOutDetailDTO> stockOutDetailDTOList = outShowDetailDTO.getStockOutDetailDTOList();
                int dtoSize = stockOutDetailDTOList.size();
                boolean first = true ;
                int index =0;
                for (StockOutDetailDTO detailDTO : stockOutDetailDTOList) {

                    if (first) {

                        first=false;
                    }else {
                        stringBuilderIn.append(" ");
                    }


                    stringBuilderIn.append(detailDTO.getColorName() + "*");
                    stringBuilderIn.append(detailDTO.getSizeName() + "-");
                    stringBuilderIn.append(detailDTO.getPrintOutQty());

                    if (index == dtoSize - 1) {
                        stringBuilderIn.append("; ");
                    }

                    index++;

                    if (PrintUtils.getStringCharacterLength(stringBuilderIn.toString()) > 40) {
                        stringList.add(stringBuilderIn.toString());
                        stringBuilderIn.setLength(0);
                    };
                }
            }
            // As elsewhere, the remainder is always added, so the size test below counts it even
            // when it is empty.
            stringList.add(stringBuilderIn.toString());

            //最多打印两行，还有更多时第二行以省略号结束
            int index = 0;
            // Rows start at 330 and step 35, so the two rows sit at 330 and 365, both above the
            // separator at 410.
            int spaceHeight =330;
            for (String s : stringList) {

                // The second row gets "..." only when the list has more than two entries. With
                // three entries, s0 prints at 330 and s1 plus "..." at 365; with exactly two, both
                // print unchanged. The break once index reaches 2 stops the loop in every case.
                if (index ==1 && stringList.size() > 2) {
                    printSDK.drawText(40, spaceHeight, s+ "...", 2, 0, 0, false, false);
                }else{
                    printSDK.drawText(40, spaceHeight, s, 2, 0, 0, false, false);
                }

                spaceHeight += 35;
                index++;
                if (index == 2){
                    break;
                }
            }

        }

        // The separator and everything below it use the same fixed positions as in print100.
        printSDK.drawText(40, 410, 24, 24, "----------------------------------------------", 2, 0, 1, false, false);

        //档口地址
        if (showSetting.getShowDkdz() == 1) {
            printSDK.drawText(40, 450, 24, 24, stockOutSingleDTO.getShopAdress(), 3, 0, 0, false, false);
        }

        if (showSetting.getShowPhy() == 1) {
            printSDK.drawText( 40, 530, 24, 24, "配 货 员:" + stockOutSingleDTO.getSendName(), 1, 0, 0, false, false);
        }


        if (showSetting.getShowPhsj() == 1) {
            printSDK.drawText(40, 570, 24, 24, "配货时间:" + stockOutSingleDTO.getOutDate(), 1, 0, 0, false, false);
        }
        if (showSetting.getShowXsy() == 1) {
            printSDK.drawText(436, 530, 24, 24, "销 售 员:" + stockOutSingleDTO.getCustomerName(), 1, 0, 0, false, false);
        }
        if (showSetting.getShowXssj() == 1) {
            printSDK.drawText(436, 570, 24, 24, "销售时间:"+ stockOutSingleDTO.getOrderDate(), 1, 0, 0, false, false);
        }

        if(showSetting.getShowEwm() == 1) {
            //公众号
            printSDK.drawQrCode(46, 610, printDetailBean.getOfficialAccounts(), 0, 1, 0);
            printSDK.drawText(176, 610, "微", 1, 0, 0, false, false);
            printSDK.drawText(176, 640, "信", 1, 0, 0, false, false);
            printSDK.drawText(176, 670, "查", 1, 0, 0, false, false);
            printSDK.drawText(176, 700, "货", 1, 0, 0, false, false);

            printSDK.drawText(206, 610, "︵", 1, 0, 0, false, false);
            printSDK.drawText(206, 635, "客", 1, 0, 0, false, false);
            printSDK.drawText(206, 660, "户", 1, 0, 0, false, false);
            printSDK.drawText(206, 685, "用", 1, 0, 0, false, false);
            printSDK.drawText(206, 710, "︶", 1, 0, 0, false, false);
        }
        //拣货code
        if (showSetting.getShowJh() == 1) {
            printSDK.drawText(296, 630, stockOutSingleDTO.getShotNo(), 4, 0, 0, false, false);
        }


        if(showSetting.getShowTxm() == 1) {
            printSDK.drawText(570, 610, "︵", 1, 0, 0, false, false);
            printSDK.drawText(570, 635, "档", 1, 0, 0, false, false);
            printSDK.drawText(570, 660, "口", 1, 0, 0, false, false);
            printSDK.drawText(570, 685, "用", 1, 0, 0, false, false);
            printSDK.drawText(570, 710, "︶", 1, 0, 0, false, false);


            printSDK.drawText(600, 610, "扫", 1, 0, 0, false, false);
            printSDK.drawText(600, 640, "码", 1, 0, 0, false, false);
            printSDK.drawText(600, 670, "送", 1, 0, 0, false, false);
            printSDK.drawText(600, 700, "货", 1, 0, 0, false, false);

            printSDK.drawQrCode(640, 610, stockOutSingleDTO.getOutNo(), 0, 2, 0);
        }


        printSDK.print( 0, 1);
        printSDK.disconnect();
    }

    //客户地址
    public static void printCusAddress(PrinterCpclSDK printSDK,SendAddressBean sendAddressBean) {
        // A single fixed label: the count is always 1 here rather than taken from the data. The
        // name is in font 6 at y 80, the phone in font 5 at 250, the separator at 400 and the
        // address from 440.
        printSDK.pageSetup(816, 736, 1);

        printSDK.drawText( 24, 80, 72, 72, sendAddressBean.getAdressName(), 6, 0, 1, false, false);

        printSDK.drawText(24, 250, 64, 64, sendAddressBean.getAdressTel(), 5, 0, 1, false, false);

        printSDK.drawText(24, 400, 24, 24, "------------------------------------------------------------", 2, 0, 1, false, false);

        String adressDetail = sendAddressBean.getAdressDetail();
        // Address detail wider than 30 becomes two lines, at 440 and 510. No shop settings or
        // flags apply to this label.
        if (PrintUtils.getStringCharacterLength(adressDetail) > 30) {
            String[] remarkArr = PrintUtils.substringToWidthWithoutDot(adressDetail, 30);
            printSDK.drawText(24, 440, 48, 48, remarkArr[0], 3, 0, 0, false, false);
            printSDK.drawText(24, 510, 48, 48, remarkArr[1], 3, 0, 0, false, false);
        }else {
            printSDK.drawText(24, 440, 48, 48, adressDetail, 3, 0, 0, false, false);
        }

        printSDK.print( 0, 1);
        printSDK.disconnect();
    }

    //打印二维码
    public static void printQrcode(PrinterCpclSDK printSDK,PrintDetailBean detailBean) {

        //打印前稍作等待
        try {
            // Blocks the calling thread for 800 ms before drawing. An interrupt ends the wait
            // early and prints the stack trace, and printing then goes on.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This list belongs to detailBean and is changed in place below, so it must be non-null
        // and allow adding and removing whenever isPrintHuochacha() is true.
        List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = detailBean.getQrcodeDTOList();

        // The entry is created before the flag check so that the same reference can later be
        // handed to remove.
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();

        //判断是否需要增加 火查查的二维码
        if (detailBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(detailBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");

            // The extra entry goes at the end and so takes the rightmost slot of the layout the
            // new size picks. With two configured codes, the list grows to three and the extra
            // code lands at x 564.
            qrcodeDTOList.add(qrcodeDTO);
        }

        // The two-argument pageSetup gives a strip 816 wide and 250 high, with no count argument.
        printSDK.pageSetup(816, 250);

        // The layout depends only on the list size. One code goes at x 312; two at 144 and 480;
        // three at 60, 312 and 564, 252 apart; four at 38, 232, 426 and 620, 194 apart, with size
        // argument 1 instead of 2. Any other size, including 0 and 5 or more, draws no code but
        // still prints and disconnects.
        switch (qrcodeDTOList.size()) {
            case 1:
                // Each content passes through PrintUtils.getStringWithSpace with 78 before it is
                // encoded, the same in every case below.
                printSDK.drawQrCode(312, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(0).getQrcodeConnent(),
                                78)
                        ,0,2,0);
                break;
            case 2:
                printSDK.drawQrCode(144, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(0).getQrcodeConnent(),
                                78)
                        ,0,2,0);
                printSDK.drawQrCode(480, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(1).getQrcodeConnent(),
                                78)
                        ,0,2,0);

                break;
            case 3:
                printSDK.drawQrCode(60, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(0).getQrcodeConnent(),
                                78)
                        ,0,2,0);
                printSDK.drawQrCode(312, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(1).getQrcodeConnent(),
                                78)
                        ,0,2,0);
                printSDK.drawQrCode(564, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(2).getQrcodeConnent(),
                                78)
                        ,0,2,0);
                break;
            case 4:
                printSDK.drawQrCode(38, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(0).getQrcodeConnent(),
                                78)
                        ,0,1,0);
                printSDK.drawQrCode(232, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(1).getQrcodeConnent(),
                                78)
                        ,0,1,0);
                printSDK.drawQrCode(426, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(2).getQrcodeConnent(),
                                78)
                        ,0,1,0);
                printSDK.drawQrCode(620, 0,
                        PrintUtils.getStringWithSpace(
                                qrcodeDTOList.get(3).getQrcodeConnent(),
                                78)
                        ,0,1,0);
                break;
        }

        // print here is called with (0, 0), where the slip methods use (0, 1).
        printSDK.print(0, 0);

        //打印完成后移除火查查的二维码
        if (detailBean.isPrintHuochacha()) {
            // Without this removal, each call with the flag on would leave one more extra entry in
            // the bean's list and change the layout of the next print. remove(Object) takes out
            // the first entry equal to qrcodeDTO.
            qrcodeDTOList.remove(qrcodeDTO);
        }

        printSDK.disconnect();
    }
}
