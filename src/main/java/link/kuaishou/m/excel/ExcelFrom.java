package link.kuaishou.m.excel;

/**
 * Request for an Excel export: the date range ("yyyy-MM-dd HH:mm:ss") and whether rows
 * with zero quantities are included (importZero 1).
 */
public class ExcelFrom {
    private String begDate;
    private String endDate;
    private int importZero;

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setImportZero(int importZero) {
        this.importZero = importZero;
    }
}
