package link.kuaishou.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import link.kuaishou.m.excel.ExcelDTO;

public class ExcelUtilFactory {
    private static WritableCellFormat arial12format;
    /**
     * 写入Excel
     *
     * @param objList  :数据源
     * @param fileName :文件名
     * @param c        :上下文
     */
    @SuppressWarnings("unchecked")
    public static <T> void writeObjListToExcel(List<ExcelDTO> objList,
                                               String fileName, Context c) {
        if (objList != null) {
            WritableWorkbook book = null;
            InputStream fis = null;
            try {
                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setEncoding("UTF-8");
                fis = new FileInputStream(new File(fileName));
                Workbook workbook_old = Workbook.getWorkbook(fis);
                // The writable copy of the existing workbook targets the same file, so the file
                // must already exist, and its sheets and cells are kept except where new cells are
                // written.
                book = Workbook.createWorkbook(new File(fileName), workbook_old);

                WritableSheet sheet;
                int sheetnumber = 0;
                for (ExcelDTO excelDTO : objList) {
                    // Each entry fills the next sheet in order, so the file needs at least as many
                    // sheets as objList has entries.
                    sheet = book.getSheet(sheetnumber++);
                    for (int j = 0; j < excelDTO.getRowList().size(); j++) {
                        List<String> strings = excelDTO.getRowList().get(j).getCellList();
                        for (int i = 0; i < strings.size(); i++) {
                            // Data starts at row 1, leaving row 0 of each sheet as it was in the
                            // file.
                            Label label = new Label(i, j+1,strings.get(i) , arial12format);
                            sheet.addCell(label);

                            if(strings.get(i).length() <= 4){
                                // Short text gets extra room: "abc" gives width 11, "abcdef" gives
                                // 11 too. The last cell written in a column sets its width.
                                sheet.setColumnView(i,strings.get(i).length()+8);
                            } else{
                                sheet.setColumnView(i,strings.get(i).length()+5);
                            }
                        }
                        sheet.setRowView(j + 1, 350);
                    }
                    book.write();
                }
            } catch (Exception e) {
                // Failures are only printed, and the caller gets no signal.
                e.printStackTrace();
            } finally {
                if (book != null) {
                    try {
                        book.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
