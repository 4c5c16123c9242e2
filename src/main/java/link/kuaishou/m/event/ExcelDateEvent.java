/*
 * IEvent carrying a start and end time as strings plus two int codes. It is built fluently:
 * create() returns an empty instance, and each setter returns this so the calls can be chained.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ExcelDateEvent implements IEvent {

    /**
     * These package-private fields default to 0 or null until set, and nothing checks that
     * startTime comes before endTime.
     */
    int importZero;
    String startTime;
    String endTime;
    int type;

    public int getImportZero() {
        return importZero;
    }

    public String getStartTime() {
        return startTime;
    }

    public ExcelDateEvent setImportZero(int importZero){
        this.importZero=importZero;
        return this;
    }

    public ExcelDateEvent setStartTime(String startTime){
        this.startTime=startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public ExcelDateEvent setEndTime(String endTime) {
        this.endTime = endTime;
        return this;

    }

    public int getType() {
        return type;
    }

    public ExcelDateEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static ExcelDateEvent create(){
        return new ExcelDateEvent();
    }
}
