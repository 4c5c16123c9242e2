/*
 * Stores one shop's print label show switches as int flags, together with a shop id and a tbId,
 * through plain getters and setters and a text dump. PrintSettingVersionDTO keeps a list of these,
 * and UpdatePrintSettingDTO carries one. No equals or hashCode is declared, so list lookups match
 * by instance only. It is Serializable with no serialVersionUID, so Java computes that id from the
 * class shape. Adding, removing or retyping fields therefore stops copies saved earlier from being
 * read back.
 */
package link.kuaishou.m.print;

import java.io.Serializable;

/**
 * 打印模板
 */
public class TbdShowSettingDTO implements Serializable{

    /**
     * Identifies the shop this entry belongs to; it is null until set.
     */
    private String shopId;
    /**
     * Each show flag is an int that starts at 0 on a new instance, and the setters store any value
     * without a range check.
     */
    private int showBz;
    private int showDkdh;
    private int showDkdz;
    private int showPhdh;
    private int showPhqk;
    private int showPhsj;
    private int showPhy;
    private int showXsdh;
    private int showXssj;
    private int showXsy;
    private int showKdqh;


    private int showFkqk;


    private int showEwm;
    private int showJh;
    private int showTxm;
    /**
     * Kept as text like shopId, and null on a new instance.
     */
    private String tbId;
    private int showKhdh;



    /**
     * The getters and setters below pair one to one with the fields; none of them derives or
     * checks a value.
     */
    public int getShowFkqk() {
        return showFkqk;
    }

    public void setShowFkqk(int showFkqk) {
        this.showFkqk = showFkqk;
    }

    public int getShowKdqh() {
        return showKdqh;
    }

    public void setShowKdqh(int showKdqh) {
        this.showKdqh = showKdqh;
    }

    public String getShopId() {
        return shopId;
    }

    public int getShowKhdh() {
        return showKhdh;
    }

    public void setShowKhdh(int showKhdh) {
        this.showKhdh = showKhdh;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getShowBz() {
        return showBz;
    }

    public void setShowBz(int showBz) {
        this.showBz = showBz;
    }

    public int getShowDkdh() {
        return showDkdh;
    }

    public void setShowDkdh(int showDkdh) {
        this.showDkdh = showDkdh;
    }

    public int getShowDkdz() {
        return showDkdz;
    }

    public void setShowDkdz(int showDkdz) {
        this.showDkdz = showDkdz;
    }

    public int getShowPhdh() {
        return showPhdh;
    }

    public void setShowPhdh(int showPhdh) {
        this.showPhdh = showPhdh;
    }

    public int getShowPhqk() {
        return showPhqk;
    }

    public void setShowPhqk(int showPhqk) {
        this.showPhqk = showPhqk;
    }

    public int getShowPhsj() {
        return showPhsj;
    }

    public void setShowPhsj(int showPhsj) {
        this.showPhsj = showPhsj;
    }

    public int getShowPhy() {
        return showPhy;
    }

    public void setShowPhy(int showPhy) {
        this.showPhy = showPhy;
    }

    public int getShowXsdh() {
        return showXsdh;
    }

    public void setShowXsdh(int showXsdh) {
        this.showXsdh = showXsdh;
    }

    public int getShowXssj() {
        return showXssj;
    }

    public void setShowXssj(int showXssj) {
        this.showXssj = showXssj;
    }

    public int getShowXsy() {
        return showXsy;
    }

    public void setShowXsy(int showXsy) {
        this.showXsy = showXsy;
    }

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public int getShowEwm() {
        return showEwm;
    }

    public void setShowEwm(int showEwm) {
        this.showEwm = showEwm;
    }

    public int getShowJh() {
        return showJh;
    }

    public void setShowJh(int showJh) {
        this.showJh = showJh;
    }

    public int getShowTxm() {
        return showTxm;
    }

    public void setShowTxm(int showTxm) {
        this.showTxm = showTxm;
    }



    /**
     * Builds the text by concatenation, so a null shopId or tbId appears as the word null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "TbdShowSettingDTO{" +
                "shopId='" + shopId + '\'' +
                ", showBz=" + showBz +
                ", showDkdh=" + showDkdh +
                ", showDkdz=" + showDkdz +
                ", showPhdh=" + showPhdh +
                ", showPhqk=" + showPhqk +
                ", showPhsj=" + showPhsj +
                ", showPhy=" + showPhy +
                ", showXsdh=" + showXsdh +
                ", showXssj=" + showXssj +
                ", showXsy=" + showXsy +
                ", showEwm=" + showEwm +
                ", showJh=" + showJh +
                ", showTxm=" + showTxm +
                ", tbId='" + tbId + '\'' +
                '}';
    }
}
