/*
 * Gathers the print setting values a caller wants to submit, starting from create(): layout
 * numbers, header and footer texts, flags, one TbdShowSettingDTO and several lists. Most fields
 * have setters but no getters; only customerId, printMould, printHf, codeRead and printNum can be
 * read back, so the object is filled and then handed on whole. Some setters return this for
 * chaining while others return void. A chain must therefore end before a void setter, or that
 * setter must be called as its own statement.
 */
package link.kuaishou.m.print;

import java.util.List;

import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;

public class UpdatePrintSettingDTO {

    /**
     * The int fields start at 0, so an unset setting cannot be told apart from an explicit 0.
     */
    private int templatePrintColor;
    TbdShowSettingDTO tbdShowSettingDTO;
    private int templatePrintSize;
    private int printShotNo;
    private int printSize;
    private int printHeight;
    private int space;
    private int contentSpace;
    private int spacedLine;
    private int printSmallCount;

    private int codeRead;


    private int fontSize;
    private String clothingUnit;//服装单位

    private int printPayTotal;


    private int printNum;
    int printType;
    String printId;
    private String customerId;
    /**
     * printHeader and printFooter are separate from personHeader and personFooter further down;
     * each setter fills only its own field.
     */
    String printHeader;
    String printFooter;
    int compatibleType;
    int mouldName;
    private int showQrcode;

    int printQrcode;

    /**
     * These are Integer rather than int, so they read back as null until set. Unboxing them into
     * an int before that throws NullPointerException.
     */
    private Integer printMould;
    private Integer printHf;

    private int printShopLogo;
    private int printPriceAmount;
    private int showBalance;

    /**
     * This list is separate from personQrcodeDTOList, which setPersonQrcodeDTOList fills. Neither
     * setter copies the list it receives.
     */
    List<UpdatePrintSettingQrcodeDTO> updatePrintSettingQrcodeDTOList;

    /**
     * Returns void, unlike the fluent setters, so it cannot be chained.
     */
    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    public void setContentSpace(int contentSpace) {
        this.contentSpace = contentSpace;
    }

    public void setSpacedLine(int spacedLine) {
        this.spacedLine = spacedLine;
    }

    public void setPrintPayTotal(int printPayTotal) {
        this.printPayTotal = printPayTotal;
    }


    public UpdatePrintSettingDTO setPrintShotNo(int printShotNo) {
        this.printShotNo = printShotNo;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Integer getPrintMould() {
        return printMould;
    }

    public Integer getPrintHf() {
        return printHf;
    }

    public void setPrintMould(Integer printMould) {
        this.printMould = printMould;
    }

    public void setPrintHf(Integer printHf) {
        this.printHf = printHf;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setTemplatePrintColor(int templatePrintColor) {
        this.templatePrintColor = templatePrintColor;
    }

    /**
     * Stores the given list reference into personQrcodeDTOList, which is declared at the end of
     * the class.
     */
    public UpdatePrintSettingDTO setPersonQrcodeDTOList(List<UpdatePrintSettingQrcodeDTO> personQrcodeDTOList) {
        this.personQrcodeDTOList = personQrcodeDTOList;
        return this;
    }


    public void setTemplatePrintSize(int templatePrintSize) {
        this.templatePrintSize = templatePrintSize;
    }

    public void setPrintSize(int printSize) {
        this.printSize = printSize;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getCodeRead() {
        return codeRead;
    }

    public void setCodeRead(int codeRead) {
        this.codeRead = codeRead;
    }

    /**
     * A void setter that stores the given list reference into printSettingCodeDTOList.
     */
    public void setPrintSettingCodeDTOList(List printSettingCodeDTOList) {
        this.printSettingCodeDTOList = printSettingCodeDTOList;
    }


    public UpdatePrintSettingDTO setPrintShopLogo(int printShopLogo) {
        this.printShopLogo = printShopLogo;
        return this;
    }

    public UpdatePrintSettingDTO setPrintPriceAmount(int printPriceAmount) {
        this.printPriceAmount = printPriceAmount;
        return this;
    }

    public UpdatePrintSettingDTO setShowBalance(int showBalance) {
        this.showBalance = showBalance;
        return this;
    }

    public UpdatePrintSettingDTO setPrintSmallCount(int printSmallCount) {
        this.printSmallCount = printSmallCount;
        return this;
    }

    public UpdatePrintSettingDTO setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
        return this;
    }

    public UpdatePrintSettingDTO setCompatibleType(int compatibleType) {
        this.compatibleType = compatibleType;
        return this;
    }

    public UpdatePrintSettingDTO setMouldName(int mouldName) {
        this.mouldName = mouldName;
        return this;
    }


    public UpdatePrintSettingDTO setPersonFooter(String personFooter) {
        this.personFooter = personFooter;
        return this;
    }

    public UpdatePrintSettingDTO setPersonHeader(String personHeader) {
        this.personHeader = personHeader;
        return this;
    }


    public UpdatePrintSettingDTO setPrintQrcode(int printQrcode) {
        this.printQrcode = printQrcode;
        return this;
    }


    public UpdatePrintSettingDTO setUpdatePrintSettingQrcodeDTOList(List<UpdatePrintSettingQrcodeDTO> updatePrintSettingQrcodeDTOList) {
        this.updatePrintSettingQrcodeDTOList = updatePrintSettingQrcodeDTOList;
        return this;
    }

    public UpdatePrintSettingDTO setPrintId(String printId) {
        this.printId = printId;
        return this;
    }

    public UpdatePrintSettingDTO setBillTitle(String billTitle) {
        this.billTitle = billTitle;
        return this;
    }

    public UpdatePrintSettingDTO setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
        return this;
    }

    public UpdatePrintSettingDTO setPrintFooter(String printFooter) {
        this.printFooter = printFooter;
        return this;
    }

    public UpdatePrintSettingDTO setPrintType(int printType) {
        this.printType = printType;
        return this;
    }

    public UpdatePrintSettingDTO setTbdShowSettingDTO(TbdShowSettingDTO tbdShowSettingDTO) {
        this.tbdShowSettingDTO = tbdShowSettingDTO;
        return this;
    }

    /**
     * Returns a blank instance with every int at 0 and every reference null, ready for chained
     * setters.
     */
    public static UpdatePrintSettingDTO create() {
        return new UpdatePrintSettingDTO();
    }

    public int getPrintNum() {
        return printNum;
    }

    /**
     * printNum is one of the few fields that can also be read back, through getPrintNum.
     */
    public UpdatePrintSettingDTO setPrintNum(int printNum) {
        this.printNum = printNum;
        return this;
    }

    /**
     * personHeader, personFooter and billTitle are filled only through setPersonHeader,
     * setPersonFooter and setBillTitle, and have no getters.
     */
    String personHeader;
    String personFooter;
    String billTitle;
    List<UpdatePrintSettingQrcodeDTO> personQrcodeDTOList;
    private List<CustomerPrintSettingCodeDTO> printSettingCodeDTOList;

    /**
     * Fluent, so it can close a chain of setters begun at create().
     */
    public UpdatePrintSettingDTO setClothingUnit(String clothingUnit) {
        this.clothingUnit = clothingUnit;
        return this;
    }
}
