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

public class ExcelUtil {
    private static WritableCellFormat arial12format;

    /**
     * 将list中的数据打印到指定excel的指定sheet中
     *
     * @param list     打印数据
     * @param filePath 指定文件路径以及名称
     */
    public static <T> void writeObjListToExcel(List<ExcelDTO> list, String filePath, Context con) {
        // A null list leaves the file untouched.
        if (list != null) {
            InputStream is = null;
            WritableWorkbook wwb = null;
            try {
                // 创建工作簿
                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setEncoding("UTF-8");
                is = new FileInputStream(new File(filePath));
                Workbook book =Workbook.getWorkbook(is);
                // Builds a writable copy of the template read from the same path, so the file must
                // already exist and be a readable workbook.
                wwb= Workbook.createWorkbook(new File(filePath),book);
                int sheetIndex = 0;
                for (ExcelDTO dto : list) {
                    //读入模板的sheet指定列，如果想在不同的sheel写入不同的内容,需要进行判断
                    //通过jxl提供的Cell接口对单元格进行操作
                    WritableSheet sheet= wwb.getSheet(sheetIndex);
                    int rowCount = dto.getRowList().size();
                    for (int i = 0; i < rowCount; i++) {
                        List<String> cellList = dto.getRowList().get(i).getCellList();
                        int cellCount = cellList.size();
                        for (int j = 0; j < cellCount; j++) {
                            // Data starts at row 1, leaving the template's row 0 untouched.
                            Label label = new Label(j, i+1, cellList.get(j),arial12format);
                            sheet.addCell(label);
                            // Short values get extra padding, so "abc" gives width 11 and a
                            // 10-character value gives 15; the last row written decides each
                            // column's width.
                            if (cellList.get(j).length() <= 4) {
                                // 第一个参数代表列，第二个参数表示宽度（大小）
                                sheet.setColumnView(j, cellList.get(j).length() + 8);
                            } else {
                                sheet.setColumnView(j, cellList.get(j).length() + 5);
                            }
                        }
                        int point = i + 1;
                        sheet.setRowView(point, 350);
                    }
                    wwb.write();
                    sheetIndex++;
                }
           }catch(Exception e){
               e.printStackTrace();
            }finally {
                try {
                    if(wwb!=null)
                        wwb.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
