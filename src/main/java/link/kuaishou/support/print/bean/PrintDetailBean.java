/*
 * Carries one printer's settings and decides which of two parallel setting groups applies.
 * printMould switches the compatibility type, template and label copy count between the custom
 * style (0) and the personalized template (1). printHf makes the same switch for header and
 * footer, and printPersonQrCode does it for the small QR code list. Many getters replace missing
 * values: strings become "", lists become a new empty ArrayList, and the Huochacha QR link gets a
 * fixed default. Because those empty lists are new on each call, adding to them does not change
 * the bean.
 */
package link.kuaishou.support.print.bean;

import am.util.printer.PrintConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.print.CustomerPrintSettingCodeDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class PrintDetailBean implements Serializable {

    private String printId;//打印机id
    private String shopId;//店铺id
    private String machineName;//设备名
    private String machineMacAdress;//设备mac地址
    private int printType;//设备打印类型 标签 票据
    private String billTitle;//单据标题
    private String printHeader;//页眉
    private String printFooter;//页脚
    // 0关闭页面二维码 1打印页面二维码 默认0
    //判断是否打印商品小二维码1
    private int printQrcode = 0;
    //商品小二维码列表
    private List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList;
    //个性化模板 页眉
    private String personHeader;
    //个性化模板 页脚
    private String personFooter;

    /**
     * Filled in by its getter when empty, so toString can show null until the first get.
     */
    private String huochachaQrcode;


    public String getHuochachaQrcode() {
        // When StringUtil.isEmpty reports the field empty, the default is stored back into the
        // field, not only returned, so later calls, serialization and toString all see it.
        if (StringUtil.isEmpty(huochachaQrcode)) {
            huochachaQrcode = "https://mp.weixin.qq.com/a/~HvbeyIgk-DrZLVEQxxLiYw~~";
        }
        return huochachaQrcode;
    }

    public void setHuochachaQrcode(String huochachaQrcode) {
        this.huochachaQrcode = huochachaQrcode;
    }

    public String getPersonHeader() {
        // Null becomes "", so getCheckHeader never returns null from this branch.
        return personHeader == null ? "" : personHeader;
    }

    public void setPersonHeader(String personHeader) {
        this.personHeader = personHeader;
    }

    public String getPersonFooter() {
        return personFooter == null ? "" : personFooter;
    }

    public void setPersonFooter(String personFooter) {
        this.personFooter = personFooter;
    }

    //个性化版模板名称
    private int mouldName;
    //个性化版模板兼容性
    private int compatibleType = PrintConstant.PRINT_DRIVER_1;
    //衣服规格单位
    private String clothingUnit;
    private int printHeight;

    public int getPrintHeight() {
        return printHeight;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    private int contentSpace;//内容间距

    public int getContentSpace() {
        return contentSpace;
    }

    public void setContentSpace(int contentSpace) {
        this.contentSpace = contentSpace;
    }

    private int spacedLine;//间隔行

    public int getSpacedLine() {
        return spacedLine;
    }

    public void setSpacedLine(int spacedLine) {
        this.spacedLine = spacedLine;
    }

    private int personSpacedLine;//行高

    public int getPersonSpacedLine() {
        return personSpacedLine;
    }

    public void setPersonSpacedLine(int personSpacedLine) {
        this.personSpacedLine = personSpacedLine;
    }

    private int personFontSize;

    public int getPersonFontSize() {
        return personFontSize;
    }

    public void setPersonFontSize(int personFontSize) {
        this.personFontSize = personFontSize;
    }

    private int printPayTotal;

    public int getPrintPayTotal() {
        return printPayTotal;
    }

    public void setPrintPayTotal(int printPayTotal) {
        this.printPayTotal = printPayTotal;
    }

    //是否显示明细商品序号 0不显示 1显示
    private int printShotNo;

    public void setPrintShotNo(int printShotNo) {
        this.printShotNo = printShotNo;
    }

    public int getPrintShotNo() {
        return printShotNo;
    }

    private List<UpdatePrintSettingQrcodeDTO> updatePrintSettingQrcodeDTOList;


    public List<UpdatePrintSettingQrcodeDTO> getUpdatePrintSettingQrcodeDTOList() {
        return updatePrintSettingQrcodeDTOList;
    }

    /**
     * 平台打印设置
     **/
    //0.自定义样式 1个性化定制
    private int printMould;

    //个性化版页眉页脚 0使用自定义样式 1使用个性化定制
    private int printHf;

    /**
     * A value of 1 selects the personalized values in getCheckCompatibleType, getCheckMouldName,
     * getCheckPrintNum and checkDriverWith; any other value falls back to the custom-style fields.
     */
    public int getPrintMould() {
        return printMould;
    }

    /**
     * A value of 1 makes getCheckHeader and getCheckFooter use the personalized texts; any other
     * value uses printHeader and printFooter.
     */
    public int getPrintHf() {
        return printHf;
    }

    public int getPersonCompatibleType() {
        return personCompatibleType;
    }

    public int getPersonMouldName() {
        return personMouldName;
    }

    public int getPersonPrintNum() {
        return personPrintNum;
    }

    /**
     * A value of 1 makes getPrintQrcodeList return the personalized list.
     */
    public int getPrintPersonQrCode() {
        return printPersonQrCode;
    }

    public int getPersonTemplatePrintSize() {
        return personTemplatePrintSize;
    }

    public int getPersonTemplatePrintColor() {
        return personTemplatePrintColor;
    }

    //个性化定制的打印兼容类型
    private int personCompatibleType;
    //个性化版模板选择 1.80mmx100mm,2.80mm,3.78.5mm,4.58mm
    private int personMouldName;
    //个性化版商品标签打印份数
    private int personPrintNum;
    //个性化版打印商品小二维码 0关闭页面二维码 1打印页面二维码 默认0
    private int printPersonQrCode;

    //个性化 打印纸规格 1英文70mm 2厘米80mm
    private int personTemplatePrintSize;
    //个性版打印颜色 1黑白 2彩色
    private int personTemplatePrintColor;

    //搭配打印字体大小 0大 1.中 2.小
    private int fontSize;

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    //模板打印颜色
    private int templatePrintColor;

    public void setTemplatePrintColor(int templatePrintColor) {
        this.templatePrintColor = templatePrintColor;
    }

    public int getTemplatePrintColor() {
        return templatePrintColor;
    }

    //个性化版小二维码
    private List<UpdatePrintSettingQrcodeDTO> personQrcodeDTOList;

    public void setPersonQrcodeDTOList(List<UpdatePrintSettingQrcodeDTO> personQrcodeDTOList) {
        this.personQrcodeDTOList = personQrcodeDTOList;
    }

    /**
     * Returns a new empty list when unset, so callers can iterate without a null check; items
     * added to that temporary list are not kept.
     */
    public List<UpdatePrintSettingQrcodeDTO> getPersonQrcodeDTOList() {
        if (personQrcodeDTOList == null) {
            return new ArrayList<>();
        }
        return this.personQrcodeDTOList;
    }

    /**
     * Gives exactly what getPersonQrcodeDTOList gives, with null turned into a new empty list.
     */
    public List<UpdatePrintSettingQrcodeDTO> getPersonQrcodeDTOListSetting() {
        if (personQrcodeDTOList == null) {
            return new ArrayList<>();
        }
        return this.personQrcodeDTOList;
    }

    /**
     * 获取优先级最高的小二维码列表
     */
    public List<UpdatePrintSettingQrcodeDTO> getPrintQrcodeList() {
        // Only the value 1 picks the personalized list. 0 or any other value uses the custom-style
        // list, which is never null either.
        if (printPersonQrCode == 1) {
            return getPersonQrcodeDTOList();
        }
        return getQrcodeDTOList();
    }

    //个性化版模板类型 1.switch语言版 2.中文版
    private int templatePrintSize;

    public void setTemplatePrintSize(int templatePrintSize) {
        this.templatePrintSize = templatePrintSize;
    }

    public int getTemplatePrintSize() {
        return templatePrintSize;
    }

    public int getPrintSize() {
        return printSize;
    }

    public void setPrintSize(int printSize) {
        this.printSize = printSize;
    }

    private int printSize;

    public int getCodeRead() {
        return codeRead;
    }

    public void setCodeRead(int codeRead) {
        this.codeRead = codeRead;
    }

    private int codeRead; //聚合码PARTNERCODE


    /**
     * Unlike the QR lists, this one has no empty-list default, so its getter can return null.
     */
    private List<CustomerPrintSettingCodeDTO> printSettingCodeDTOList;

    public List<CustomerPrintSettingCodeDTO> getPrintSettingCodeDTOList() {
        return printSettingCodeDTOList;
    }

    public void setPrintSettingCodeDTOList(List<CustomerPrintSettingCodeDTO> printSettingCodeDTOList) {
        this.printSettingCodeDTOList = printSettingCodeDTOList;
    }

    private int space;

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    private int printShopLogo;//是否打印商铺logo 1打印 0不打印

    public int getPrintShopLogo() {
        return printShopLogo;
    }

    public void setPrintShopLogo(int printShopLogo) {
        this.printShopLogo = printShopLogo;
    }


    private int printPriceAmount;//打印商品价格金额 1打印 0不打印

    public int getPrintPriceAmount() {
        return printPriceAmount;
    }

    public void setPrintPriceAmount(int printPriceAmount) {
        this.printPriceAmount = printPriceAmount;
    }

    private int showBalance;//是否打印欠款余额 1打印 0不打印

    public int getShowBalance() {
        return showBalance;
    }

    public void setShowBalance(int showBalance) {
        this.showBalance = showBalance;
    }

    private int printSmallCount;//打印小票合计数量 1打印 0不打印

    public int getPrintSmallCount() {
        return printSmallCount;
    }

    public void setPrintSmallCount(int printSmallCount) {
        this.printSmallCount = printSmallCount;
    }

    // 0.关闭页脚二维码 1. 展示页脚二维码
    private int showQrcode;

    public int getShowQrcode() {
        return showQrcode;
    }

    public void setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
    }

    private String officialAccounts;

    public String getOfficialAccounts() {
        return officialAccounts;
    }

    public void setOfficialAccounts(String officialAccounts) {
        this.officialAccounts = officialAccounts;
    }

    //判断是否打印商品小二维码2
// 1打印商品小二维码,0不打印
    private int printHuochacha = 0;

    public int getPrintHuochacha() {
        return printHuochacha;
    }

    /**
     * Reads showQrcode, the footer QR switch, and is true only when it equals 1.
     */
    public boolean isPrintHuochacha() {
        return showQrcode == 1;
    }

    public void setPrintHuochacha(int printHuochacha) {
        this.printHuochacha = printHuochacha;
    }

    //结束行 默认3行
    private int printEndLine = 3;

    public int getPrintEndLine() {
        return printEndLine;
    }

    public void setPrintEndLine(int printEndLine) {
        this.printEndLine = printEndLine;
    }


    //打印兼容类型
    public int getCompatibleType() {
        return compatibleType;
    }

    public void setCompatibleType(int compatibleType) {
        this.compatibleType = compatibleType;
    }

    /**
     * Example: with printMould 1, personCompatibleType 2 and compatibleType 1, this returns 2;
     * with printMould 0 it returns 1.
     */
    public int getCheckCompatibleType() {
        if (printMould == 1) {
            return personCompatibleType;
        }
        return compatibleType;
    }

    public int getMouldName() {
        return mouldName;
    }

    /**
     * With printMould 1 this returns the personalized template code (1 to 4 per its field note);
     * otherwise it returns mouldName.
     */
    public int getCheckMouldName() {
        if (printMould == 1) {
            return personMouldName;
        }
        return mouldName;
    }

    public void setMouldName(int mouldName) {
        this.mouldName = mouldName;
    }

    /**
     * printHf, not printMould, makes the choice here, so the header source can differ from the
     * template choice. Both branches return "" rather than null.
     */
    public String getCheckHeader() {
        if (printHf == 1) {
            return getPersonHeader();
        }
        return getPrintHeader();
    }

    /**
     * Works like getCheckHeader but for the footer, and also never returns null.
     */
    public String getCheckFooter() {
        if (printHf == 1) {
            return getPersonFooter();
        }
        return getPrintFooter();
    }

    /**
     * 机器是否为指定的兼容模型
     */
    public boolean isDriverWith(int type) {
        return compatibleType == type;
    }

    /**
     * Makes the same selection as getCheckCompatibleType, then compares the result with type.
     */
    public boolean checkDriverWith(int type) {
        if (printMould == 1) {
            return personCompatibleType == type;
        }
        return compatibleType == type;
    }

    /**
     * Only 1 counts as on; the field starts at 0.
     */
    public boolean isPrintQrcode() {
        return printQrcode == 1;
    }

    public void setPrintQrcode(int printQrcode) {
        this.printQrcode = printQrcode;
    }

    /**
     * As with getPersonQrcodeDTOList, null yields a new empty list that is not stored.
     */
    public List<UpdatePrintSettingQrcodeDTO> getQrcodeDTOList() {
        return qrcodeDTOList == null ? new ArrayList<>() : this.qrcodeDTOList;
    }

    public List<UpdatePrintSettingQrcodeDTO> getQrcodeDTOListSetting() {
        return qrcodeDTOList == null ? new ArrayList<>() : this.qrcodeDTOList;
    }

    public void setQrcodeDTOList(List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList) {
        this.qrcodeDTOList = qrcodeDTOList;
    }

    /**
     * 获得需要打印的小二维码列表
     */
    public List<UpdatePrintSettingQrcodeDTO> getQrcodeDTOListNew() {
        // Unlike getPrintQrcodeList, the choice between the two lists comes from the system
        // setting qrcodeSetting, not from printPersonQrCode.
        String setting = Tools.getSysSetting("qrcodeSetting");
        // With printQrcode off, an empty list is returned whatever the setting says.
        if (isPrintQrcode()) {
            // Only the exact string "2" picks the personalized list; an empty setting or any other
            // value falls through to the custom-style list.
            if (StringUtil.isNotEmpty(setting) && "2".equals(setting)) {
                return personQrcodeDTOList == null ? new ArrayList<>() : this.personQrcodeDTOList;
            } else {
                return this.qrcodeDTOList == null ? new ArrayList<>() : this.qrcodeDTOList;
            }
        }
        return new ArrayList<>();
    }


    public String getPrintId() {
        return printId;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getMachineMacAdress() {
        return machineMacAdress;
    }

    public void setMachineMacAdress(String machineMacAdress) {
        this.machineMacAdress = machineMacAdress;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    /**
     * Null becomes "", as for printHeader and printFooter below.
     */
    public String getBillTitle() {
        return billTitle == null ? "" : this.billTitle;
    }

    public void setBillTitle(String billTitle) {
        this.billTitle = billTitle;
    }

    public String getPrintHeader() {
        return printHeader == null ? "" : this.printHeader;
    }

    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    public String getPrintFooter() {
        return printFooter == null ? "" : this.printFooter;
    }

    public void setPrintFooter(String printFooter) {
        this.printFooter = printFooter;
    }


    //标签打印份数
    private int printNum;

    public int getPrintQrcode() {
        return printQrcode;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    /**
     * Example: printMould 1, personPrintNum 3 and printNum 1 gives 3; with printMould 0 the same
     * values give 1.
     */
    public int getCheckPrintNum() {
        if (printMould == 1) {
            return personPrintNum;
        }
        return printNum;
    }

    public String getClothingUnit() {
        return clothingUnit;
    }

    public void setClothingUnit(String clothingUnit) {
        this.clothingUnit = clothingUnit;
    }

    /**
     * Includes only part of the fields: the personalized values, the mould and header switches and
     * most flags are left out. huochachaQrcode is shown as stored, before any default from its
     * getter.
     */
    @Override
    public String toString() {
        return "PrintDetailBean{" +
                "huochachaQrcode='" + huochachaQrcode + '\'' +
                ", printId='" + printId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", machineName='" + machineName + '\'' +
                ", machineMacAdress='" + machineMacAdress + '\'' +
                ", printType=" + printType +
                ", billTitle='" + billTitle + '\'' +
                ", printHeader='" + printHeader + '\'' +
                ", printFooter='" + printFooter + '\'' +
                ", printQrcode=" + printQrcode +
                ", qrcodeDTOList=" + qrcodeDTOList +
                ", personHeader='" + personHeader + '\'' +
                ", personFooter='" + personFooter + '\'' +
                ", mouldName=" + mouldName +
                ", compatibleType=" + compatibleType +
                ", clothingUnit='" + clothingUnit + '\'' +
                ", printHuochacha=" + printHuochacha +
                ", printEndLine=" + printEndLine +
                ", printNum=" + printNum +
                ", showQrcode=" + showQrcode +
                ", officialAccounts='" + officialAccounts + '\'' +
                '}';
    }
}
