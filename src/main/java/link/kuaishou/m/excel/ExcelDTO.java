package link.kuaishou.m.excel;

import java.util.List;

/**
 * One worksheet of an Excel export as the server sends it: the sheet name and its rows, each
 * row a list of cell texts.
 */
public class ExcelDTO {
    private String sheetName;
    private List<RowListBean> rowList;

    public String getSheetName() {
        return sheetName;
    }

    public List<RowListBean> getRowList() {
        return rowList;
    }

    /**
     * One row of a worksheet: its cell texts from the first column on.
     */
    public static class RowListBean {
        private List<String> cellList;

        public List<String> getCellList() {
            return cellList;
        }
    }
}
