package link.kuaishou.util;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import link.kuaishou.m.excel.ExcelDTO;
import link.libcore.util.StringUtil;

/**
 * Builds an .xls workbook with jxl. The output file, the sheet order and all styling are decided
 * inside initExcel by the type switch and the static formats declared at the end.
 */
public class ExcelUtilFactory {

    /**
     * description: 导出excel，每个ExcelDTO写成一个工作表
     *
     * @param fileName     文件完整路径
     * @param excelDTOList 对象list
     * @param type         导出类型，决定各工作表的单元格格式和列宽
     */
    public static void initExcel(String fileName, List<ExcelDTO> excelDTOList, int type) {
        // Called before any Label is built. The format fields below are declared without
        // initializers in this class, and every addCell in the switch reads them.
        format();
        WritableWorkbook book = null;
        try {
            // createNewFile fails if the parent directory is missing. That IOException is caught
            // below and nothing is written. An existing file is kept, and createWorkbook writes
            // over its content.
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 创建工作簿
            book = Workbook.createWorkbook(file);
            // setColourRGB redefines the GRAY_25 palette entry for this workbook only. Any format
            // that uses GRAY_25 is shown as RGB 214,214,214 in this file.
            Colour aa2d6d6 = Colour.GRAY_25;
            book.setColourRGB(aa2d6d6, 214, 214, 214);
            WritableSheet ws;
            int col, row;
            int sheetIndex;
            List<ExcelDTO.RowListBean> rowList;
            List<String> cellList;
            // Each type has its own row heights, cell formats and column widths. A type with no
            // case here (0, or anything outside 1..20) creates no sheet at all, and an empty
            // workbook is still written.
            switch (type) {
                case 1:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        // The sheet name goes to (0,0) first. If row 0 has at least one cell, the
                        // loop below writes its column 0 to the same cell, and that later addCell
                        // replaces this label. The name stays visible only when row 0 has a null
                        // or empty cell list. Every case below opens the same way.
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        // row is the row count, not an index. j == row - 1 below marks the last
                        // row of the sheet.
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // jxl row heights are in 1/20 of a point, so 390 = 19.5 pt. The height
                            // is set even when the row has no cells.
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            // A row whose cell list is null keeps its height but gets no cells.
                            // Rows shorter than others leave the rest of that sheet row blank.
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Layout for type 1. On the first sheet, row 0 is the header.
                                    // On later sheets, row 0 is a title line without background,
                                    // with column 0 left-aligned and the rest right-aligned, and
                                    // row 1 is the header.
                                    if (sheetIndex == 0 && j == 0) {
                                        // Text that StringUtil.isEmpty reports as empty is written
                                        // as "". Every addCell in this method does the same.
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if ((sheetIndex != 0) && (j == 0)) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if ((sheetIndex != 0) && (j == 1)) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (sheetIndex == 0 && j == row - 1) {
                                        // Last row of the first sheet: the first two columns get
                                        // the 14-point background format, the rest are
                                        // right-aligned. j == 0 is tested first, so a one-row
                                        // sheet gets the header format instead.
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else {
                                        // Body rows: on the first sheet columns 0-1 are
                                        // left-aligned, on later sheets columns 0-3. Everything to
                                        // the right is right-aligned.
                                        if (sheetIndex == 0) {
                                            if (k < 2) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        } else {
                                            if (k < 4) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 4) {
                                            // Column widths are in characters. They are set inside
                                            // the row loop, so a column is sized once per row that
                                            // reaches it, and the last such row decides the width.
                                            // Here the width depends only on k, so every pass sets
                                            // the same value.
                                            ws.setColumnView(k, 13);
                                        } else if (k == 1 || k == 5 || k == 6) {
                                            ws.setColumnView(k, 21);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets widen columns 1 and 2, the last column (k
                                        // == col - 1) and the third from last (k == col - 3). With
                                        // col = 8, that is k = 1, 2, 5 and 7. Because col is per
                                        // row, rows of different lengths can widen different
                                        // columns, and the last row decides each width.
                                        if (k == 1 || k == 2 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        // Each sheet is inserted at the count of sheets made so far, so sheet
                        // order follows the list order. sheetIndex also tells the first sheet
                        // apart from later ones in the format choices. An empty excelDTOList
                        // creates no sheet.
                        sheetIndex++;
                    }
                    break;
                case 2:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // 450 = 22.5 pt.
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Types 2, 3 and 4 share this shape: row 0 is the header, the
                                    // last row uses the background format in column 0 and is
                                    // right-aligned after it, and body rows fall through to the
                                    // branches below. j == 0 wins over j == row - 1 on a one-row
                                    // sheet.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 3) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 4) {
                                            ws.setColumnView(k, 14);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.setColumnView(k, 19);
                                        } else {
                                            ws.setColumnView(k, 15);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 3:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 4 || k == 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 5) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 4:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (k < 2) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets of type 4 give column 0 width 11, column 1
                                        // width 19, columns 2, 3, 4 and 6 width 15, and column 5
                                        // width 16.
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 4 || k == 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 5) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 5:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 5: row 0 is a title line without background, row 1 is
                                    // the header, and body rows start at row 2.
                                    if (j == 0) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // k - col > -4 means k is one of the last three columns.
                                        // With col = 10, k = 7, 8 and 9 are right-aligned and k =
                                        // 0..6 left-aligned.
                                        if (k - col > -4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        }
                                    }
                                    // Type 5 widths do not depend on the sheet, so every sheet
                                    // gets the same columns.
                                    if (k == 0) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 4 || k == 6 || k == 9) {
                                        ws.setColumnView(k, 18);
                                    } else {
                                        ws.setColumnView(k, 13);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 6:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0 && j != 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        // Later sheets of type 6 left-align columns 0-3 and
                                        // right-align from column 4 onward.
                                        if (k < 4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == 6 || k == 7 || k == 8 || k == 10) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 9) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 7:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // Type 7 makes the header row 22.5 pt and every other row 32.5 pt
                            // (650/20). This leaves room for the centered body text.
                            if (j == 0) {
                                ws.setRowView(j, 450);
                            } else {
                                ws.setRowView(j, 650);
                            }

                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    if (k == 1) {
                                        ws.setColumnView(k, 11);
                                    } else if (k == 3) {
                                        ws.setColumnView(k, 32);
                                    } else if (k == 4) {
                                        ws.setColumnView(k, 47);
                                    } else if (k == 5) {
                                        ws.setColumnView(k, 26);
                                    } else if (k == 6) {
                                        ws.setColumnView(k, 14);
                                    } else if (k == 7) {
                                        ws.setColumnView(k, 18);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 8:
                // Types 8 and 16 share one layout.
                case 16:

                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Row 0 is a title line without background and row 1 is the
                                    // header. Body rows start at row 2.
                                    if (j == 0) {
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14NoBGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14RightNoBgormat));
                                        }
                                    } else if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // Only the second sheet (sheetIndex == 1) uses the wider
                                        // left-aligned block, columns 0-8. The first sheet and
                                        // every sheet from the third on left-align columns 0-4.
                                        if (sheetIndex == 1) {
                                            if (k < 9) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        } else {
                                            if (k < 5) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                            }
                                        }
                                    }
                                    if (sheetIndex == 1) {
                                        // This branch is tested first, so the width 16 rule wins
                                        // over the ones below. With col = 8, k = 5 matches col - 3
                                        // and gets 16, not the 15 that k == 5 would give. k = 7
                                        // gets 16 by both rules.
                                        if (k == 7 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else if (k == 0 || k == 4 || k == 5) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2) {
                                            ws.setColumnView(k, 21);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // On every sheet except the second, column 2, the last
                                        // column and the third from last get 16. With col = 6,
                                        // that is k = 2, 3 and 5.
                                        if (k == 2 || k - col == -1 || k - col == -3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 9:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 9: header on row 0 and centered text everywhere else.
                                    // There is no total or title row.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    if (k == 1) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 3 || k == 4) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 5) {
                                        ws.setColumnView(k, 14);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }

                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 14:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        // Declared per sheet, but reset at the start of each row below, so the
                        // flag never carries over from the previous row.
                        boolean isChuhuiOrNew = false;
                        for (int j = 0; j < row; j++) {

                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                isChuhuiOrNew = false;
                                // The col > 1 check keeps get(1) from going out of bounds on a
                                // one-cell row. The flag is computed for every row, but only body
                                // rows of the first sheet read it.
                                if (col > 1 && ("退货单".equals(cellList.get(1)) || "退款单".equals(cellList.get(1)))) {
                                    isChuhuiOrNew = true;
                                }
                                for (int k = 0; k < col; k++) {
                                    // Type 14: only the first sheet has a header row. Its body
                                    // rows right-align columns 3 and 6 and use the Green variants
                                    // for flagged rows.
                                    if (sheetIndex == 0) {
                                        if (j == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            if (k == 3 || k == 6) {
                                                if (isChuhuiOrNew) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatGreen));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                                }
                                            } else {
                                                if (isChuhuiOrNew) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatGreen));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                                }
                                            }
                                        }
                                        // First-sheet widths: column 2 is 21, columns 3 and 6 are
                                        // 19, everything else 15.
                                        if (k == 2) {
                                            ws.setColumnView(k, 21);
                                        } else if (k == 3 || k == 6) {
                                            ws.setColumnView(k, 19);
                                        } else {
                                            ws.setColumnView(k, 15);
                                        }
                                    } else {
                                        // Later sheets have no header row. Column 0 of rows 0-2
                                        // uses the 14-point left format without background. Column
                                        // 1 of rows 0, 1 and 2 is red, orange and green in that
                                        // order. Every other row has column 1 right-aligned and
                                        // the rest left-aligned.
                                        if ((j == 0 || j == 1 || j == 2) && k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14LeftNoBGformat));
                                        } else {
                                            if (j == 0 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                            } else if (j == 1 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatOrange));
                                            } else if (j == 2 && k == 1) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatGreen));
                                            } else {
                                                if (k == 1) {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                                } else {
                                                    ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                                }
                                            }
                                        }
                                        // All columns of later sheets are 19 wide.
                                        ws.setColumnView(k, 19);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 10:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 10: columns 8-10 are right-aligned, all other body
                                    // cells centered.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 8 || k == 9 || k == 10) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    if (k == 0 || k == 6 || k == 8 || k == 9 || k == 10) {
                                        ws.setColumnView(k, 15);
                                    } else if (k == 1 || k == 11) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 3 || k == 4 || k == 5 || k == 7) {
                                        ws.setColumnView(k, 12);
                                    } else if (k == 12) {
                                        ws.setColumnView(k, 32);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 12:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 12: header on row 0 and centered body cells.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    }
                                    if (k == 0 || k == 1 || k == 2 || k == 4 || k == 8) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 6 || k == 7) {
                                        ws.setColumnView(k, 21);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 13:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 13: columns 0, 1, 2, 5 and 7 are left-aligned, the rest
                                    // right-aligned.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 0 || k == 1 || k == 2 || k == 5 || k == 7) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    }
                                    if (k == 3) {
                                        ws.setColumnView(k, 16);
                                    } else if (k == 7) {
                                        ws.setColumnView(k, 25);
                                    } else {
                                        ws.setColumnView(k, 13);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 18:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 450);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j == row - 1) {
                                        // Type 18 follows type 6 for cell formats: the first sheet
                                        // left-aligns body columns 0-1, later sheets columns 0-3.
                                        if (k == 0) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14Rightformat));
                                        }
                                    } else if (sheetIndex == 0) {
                                        if (k < 2) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    } else {
                                        if (k < 4) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12format));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Rightformat));
                                        }
                                    }
                                    if (sheetIndex == 0) {
                                        if (k == 0 || k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 27);
                                        } else if (k == 2 || k == 4) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == 3) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    } else {
                                        // Later sheets of type 18 size the right end from col. The
                                        // last column and the 3rd to 6th from last get 15, and the
                                        // 2nd from last gets 16. The k == 0 and k == 1 tests come
                                        // first. With col = 9: k = 0 is 11, k = 1 is 19, k = 2..6
                                        // and 8 are 15, and k = 7 is 16.
                                        if (k == 0) {
                                            ws.setColumnView(k, 11);
                                        } else if (k == 1) {
                                            ws.setColumnView(k, 19);
                                        } else if (k == 2 || k == 3 || k == col - 1 || k == col - 3 || k == col - 4
                                                || k == col - 5 || k == col - 6) {
                                            ws.setColumnView(k, 15);
                                        } else if (k == col - 2) {
                                            ws.setColumnView(k, 16);
                                        } else {
                                            ws.setColumnView(k, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 11:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                // 采购退货单的行标红
                                boolean isPurchaseReturn = false;
                                // The col > 1 check keeps get(1) from going out of bounds. The
                                // flag is declared inside the row, so each row starts unflagged.
                                if (col > 1 && "采购退货单".equals(cellList.get(1))) {
                                    isPurchaseReturn = true;
                                }
                                for (int k = 0; k < col; k++) {
                                    // Type 11: the header row is never red. Body columns from 11
                                    // onward are right-aligned and the rest left-aligned, with Red
                                    // variants for flagged rows.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k >= 11) {
                                        if (isPurchaseReturn) {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                        } else {
                                            ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                        }
                                    } else if (isPurchaseReturn) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatRed));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    if (k == 0) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 1 || k == 2 || k == 4 || k == 6 || k == 7 || k == 8) {
                                        ws.setColumnView(k, 15);
                                    } else if (k == 5 || k == 9) {
                                        ws.setColumnView(k, 19);
                                    } else if (col - k <= 3) {
                                        // Reached only for columns not named above. The last three
                                        // columns (col - k is 1, 2 or 3) get 15. With col = 14, k
                                        // = 11, 12 and 13 get 15 while k = 10 stays 10. k = 5 and
                                        // 9 keep 19 even when they fall in the last three.
                                        ws.setColumnView(k, 15);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 19:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            if (j == 0) {
                                // Columns 0-4 of row 0 are merged once per sheet, before any cell
                                // of that row is written, and only when the sheet has at least one
                                // row. Excel shows only the top-left cell of a merged range, so
                                // only the (0,0) value appears in the merged block.
                                ws.mergeCells(0, 0, 4, 0);
                            }
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 19: row 1 is the header, row 0 uses the right-aligned
                                    // 12-point format, and later rows are centered. Every column
                                    // is 15 wide.
                                    if (j == 1) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (j != 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12Centerormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    }
                                    ws.setColumnView(k, 15);
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 17:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);

                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 17: columns 3 and 9 are right-aligned, the other body
                                    // cells left-aligned.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k == 3 || k == 9) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    if (k == 0 || k == 1) {
                                        ws.setColumnView(k, 14);
                                    } else if (k == 2 || k == 3) {
                                        ws.setColumnView(k, 21);
                                    } else if (k == 6) {
                                        ws.setColumnView(k, 15);
                                    } else {
                                        ws.setColumnView(k, 12);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 20:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            ws.setRowView(j, 390);
                            cellList = rowList.get(j).getCellList();
                            if (cellList != null) {
                                col = cellList.size();
                                for (int k = 0; k < col; k++) {
                                    // Type 20: body columns from 11 onward are right-aligned.
                                    // Columns 0-1 are 23 wide and the others 19.
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else if (k >= 11) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                    } else {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                    }
                                    if (k == 0 || k == 1) {
                                        ws.setColumnView(k, 23);
                                    } else {
                                        ws.setColumnView(k, 19);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
                case 15:
                    sheetIndex = 0;
                    for (ExcelDTO bean : excelDTOList) {
                        ws = book.createSheet(bean.getSheetName(), sheetIndex);
                        ws.addCell(new Label(0, 0, bean.getSheetName(), arial14format));
                        rowList = bean.getRowList();
                        row = rowList.size();
                        for (int j = 0; j < row; j++) {
                            // 420 = 21 pt.
                            ws.setRowView(j, 420);
                            cellList = rowList.get(j).getCellList();
                            // 第5列数量为负的行标红
                            boolean isCarQuant = false;
                            // Row 0 is never flagged. The null and size checks come before get(4),
                            // so a row with fewer than five cells cannot go out of bounds.
                            // Integer.valueOf accepts only whole-number text such as "-3". A value
                            // like "1.5", "3 " or one beyond int range throws
                            // NumberFormatException. The outer catch swallows it, so book.write()
                            // is skipped for the whole workbook, not just this row.
                            if (j != 0 && cellList != null && cellList.size() >= 5 && StringUtil.isNotEmpty(cellList.get(4)) && Integer.valueOf(cellList.get(4)) < 0) {
                                isCarQuant = true;
                            }
                            if (cellList != null) {
                                col = cellList.size();

                                for (int k = 0; k < col; k++) {
                                    if (j == 0) {
                                        ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial14BGformat));
                                    } else {
                                        // Body columns from 3 onward are right-aligned, the first
                                        // three left-aligned. Both use the Red variant when column
                                        // 4 holds a negative number.
                                        if (k >= 3) {
                                            if (isCarQuant) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormatRed));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12RightCenterormat));
                                            }
                                        } else {
                                            if (isCarQuant) {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormatRed));
                                            } else {
                                                ws.addCell(new Label(k, j, StringUtil.isEmpty(cellList.get(k)) ? "" : cellList.get(k), arial12LeftCenterormat));
                                            }
                                        }
                                    }
                                    // Type 15 widths: column 0 is 13, columns 2, 6 and 8 are 16,
                                    // the rest 10.
                                    if (k == 0) {
                                        ws.setColumnView(k, 13);
                                    } else if (k == 2 || k == 6 || k == 8) {
                                        ws.setColumnView(k, 16);
                                    } else {
                                        ws.setColumnView(k, 10);
                                    }
                                }
                            }
                        }
                        sheetIndex++;
                    }
                    break;
            }
            // Cells are held by the workbook until this call writes them to the file. It must come
            // before close() in the finally block.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (book != null) {
                    // Runs whether or not write() succeeded, so the file handle is released on the
                    // error path too. A failure here is only printed.
                    book.close();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Static fields, shared by every call of initExcel.
     */
    private static WritableCellFormat arial12format;

    private static WritableCellFormat arial12Centerormat;

    private static WritableCellFormat arial12Rightformat;

    private static WritableCellFormat arial14format;

    private static WritableCellFormat arial12RightCenterormatRed;
    private static WritableCellFormat arial12RightCenterormatOrange;
    private static WritableCellFormat arial12RightCenterormatGreen;
    private static WritableCellFormat arial12LeftCenterormatRed;
    private static WritableCellFormat arial12LeftCenterormatGreen;
    private static WritableCellFormat arial12LeftCenterormat;
    private static WritableCellFormat arial12RightCenterormat;
    private static WritableCellFormat arial14LeftNoBGformat;
    private static WritableCellFormat arial14BGformat;
    private static WritableCellFormat arial14Rightformat;
    private static WritableCellFormat arial14RightNoBgormat;
    private static WritableCellFormat arial14NoBGformat;

}
