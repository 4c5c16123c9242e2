/*
 * Holds a begin date and an end date string for a request and is built fluently, for example
 * DailyReq.create().setBegDate(a).setEndDate(b). There are no getters, so only same-package code
 * or reflection reads the dates.
 */
package link.kuaishou.m.statis;

/**
 * 门店-综合分析 请求
 */
public class DailyReq {
    String begDate;
    String endDate;

    public DailyReq setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public DailyReq setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }
    public static DailyReq create(){
        return new DailyReq();
    }
}
