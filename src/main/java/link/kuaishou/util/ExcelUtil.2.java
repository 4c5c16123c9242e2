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
 * Static helper that builds report workbooks with jxl. The cell formats are static fields, so
 * every call uses the same format objects.
 */
public class ExcelUtil {

    /**
     * Writes dtoList to fileName as an .xls workbook, one sheet per DTO in list order. Each sheet
     * is named after getSheetName(). type picks row heights, column widths, alignment and colours.
     * Type 16 shares the layout of type 8, and any other unlisted value adds no sheets. The method
     * never throws. A null dtoList, or a DTO with a null row list, raises NullPointerException
     * into the catch, which skips write(). A value that StringUtil.isEmpty accepts is written as
     * an empty label.
     */
    public static void initExcel(String fileName, List<ExcelDTO> dtoList, int type) {
        // This runs before any Label is built. The static formats below start as null and are read
        // only after this call.
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(fileName);
            // Missing parent directories are not created. createNewFile then throws IOException,
            // and the catch below ends the call with nothing written.
            if (!file.exists()) {
                file.createNewFile();
            }
            // createWorkbook writes to this file from scratch, and earlier content of the file is
            // not kept.
            workbook = Workbook.createWorkbook(file);
            Colour grayBG = Colour.GRAY_25;
            // This redefines the GRAY_25 palette slot for this workbook only, as RGB 214, 214, 214
            // (#D6D6D6). Any format that uses GRAY_25 shows that shade. It is set before any sheet
            // is built and before write().
            workbook.setColourRGB(grayBG, 214, 214, 214);
            switch (type) {
            // Row 0 is the shaded header. Body columns 11 and up are right-aligned and the others
            // left-aligned. Columns 0 and 1 are 23 wide and the rest are 19.
            case 20:
                    int sheetNum = 0;
                    for (ExcelDTO dto : dtoList) {
                        // The index equals the number of sheets already added, so sheets appear in
                        // the order of dtoList.
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum);
                        // jxl replaces a cell that is added twice at the same position. This
                        // sheet-name title therefore stays only when the first row has a null or
                        // empty cell list. Otherwise the loop below writes column 0 of row 0 over
                        // it. Every case below repeats this pattern.
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        // A null row list throws NullPointerException here. An empty row list
                        // leaves only the title cell on the sheet.
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // jxl row heights are in twentieths of a point, so 390 is 19.5 pt. A
                            // row whose cell list is null is still given this height.
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            // A row with a null cell list gets no cells, and it does not change
                            // any column width.
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j >= 11) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }
                                    }
                                    if (j == 0 || j == 1) {
                                        // jxl column widths are in characters. The width is set
                                        // again for every row, but here it depends only on j, so
                                        // repeating it changes nothing.
                                        wsheet.setColumnView(j, 23);
                                    } else {
                                        wsheet.setColumnView(j, 19);
                                    }
                                }
                            }
                        }
                        sheetNum++;
                    }
                    break;
                // Row handling depends on whether this is the first sheet. Columns are
                // right-aligned from 2 on the first sheet and from 4 on later sheets.
                case 1:
                    int sheetNum1 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum1);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        // col is never changed in this branch. On sheets after the first, only
                        // column 0 of row 0 gets the plain 14-point format, and the rest of that
                        // row is right-aligned.
                        int col = 0;
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    // The first sheet uses row 0 as its shaded header and styles
                                    // its last row in 14-point. Later sheets use row 0 as an
                                    // unshaded title line and row 1 as the shaded header.
                                    if (sheetNum1 == 0 && i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (sheetNum1 != 0 && i == 0) {
                                            if (j == col) {
                                                wsheet.addCell(
                                                        new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                        arial14RightNoBgormat));

                                            }
                                        } else if (sheetNum1 != 0 && i == 1) {
                                            wsheet
                                                    .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else if (sheetNum1 == 0 && i == total - 1) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                            }
                                        } else {
                                            if (sheetNum1 == 0) {
                                                if (j >= 2) {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                                } else {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                                }
                                            } else {
                                                if (j >= 4) {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                                } else {
                                                    wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                                }
                                            }

                                        }
                                    }
                                    if (sheetNum1 == 0) {
                                        if (j == 0 || j == 4) {
                                            wsheet.setColumnView(j, 13);
                                        } else if (j == 1 || j == 5 || j == 6) {
                                            wsheet.setColumnView(j, 21);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        // The width depends on this row's length, and every row
                                        // sets it again, so the last row that reaches a column
                                        // decides its width. With 10 cells, columns 1, 2, 7 and 9
                                        // get 16.
                                        if (j == 1 || j == 2 || j == cellTotal - 1 || j == cellTotal - 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum1++;
                    }
                    break;
                // The first and last rows use 14-point styles. Body alignment differs between the
                // first sheet and later sheets.
                case 2:
                    int sheetNum2 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum2);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // 450 twentieths of a point is 22.5 pt.
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        // The first sheet right-aligns body cells from column 2.
                                        // Later sheets keep only column 0 left-aligned.
                                        if (sheetNum2 == 0 && i != 0) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }

                                        } else {
                                            if (j == 0) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }

                                    if (sheetNum2 == 0) {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 3) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 4) {
                                            wsheet.setColumnView(j, 14);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            wsheet.setColumnView(j, 15);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum2++;
                    }
                    break;
                // Cell formats follow the same rules as type 2. Only the column widths differ.
                case 3:
                    int sheetNum3 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum3);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        if (sheetNum3 == 0 && i != 0) {
                                            if (j >= 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }

                                        } else {
                                            if (j == 0) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }

                                    if (sheetNum3 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 5) {
                                            wsheet.setColumnView(j, 10);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 4 || j == 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 5) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum3++;
                    }
                    break;
                // The first and last rows follow type 2. Body cells are right-aligned from column
                // 2 on every sheet.
                case 4:
                    int sheetNum4 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum4);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        if (j < 2) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                        }
                                    }

                                    if (sheetNum4 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 5) {
                                            wsheet.setColumnView(j, 10);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 4 || j == 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 5) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum4++;
                    }
                    break;
                // Every sheet uses row 0 as an unshaded title line and row 1 as the shaded header.
                // Body alignment is counted from the row's end.
                case 5:
                    int sheetNum5 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum5);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                    arial14RightNoBgormat));

                                        }
                                    } else if (i == 1) {
                                        wsheet
                                                .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // This is the same as j <= cellTotal - 4, so all but the
                                        // last three columns are left-aligned. With 10 cells,
                                        // columns 0 to 6 are left-aligned and columns 7 to 9
                                        // right-aligned.
                                        if (j - cellTotal <= -4) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                        } else {
                                            wsheet
                                                    .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                        }
                                    }

                                    if (j == 0) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 4 || j == 6 || j == 9) {
                                        wsheet.setColumnView(j, 18);
                                    } else {
                                        wsheet.setColumnView(j, 13);
                                    }
                                }
                            }
                        }
                        sheetNum5++;
                    }
                    break;
                // Body cells are right-aligned from column 2 on the first sheet and from column 4
                // on later sheets. The last row uses the 14-point styles.
                case 6:
                    int sheetNum6 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum6);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        if (sheetNum6 == 0) {
                                            if (j < 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        } else {
                                            if (j < 4) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        }

                                    }
                                    if (sheetNum6 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            if (j == 2 || j == 3 || j == 6 || j == 7 || j == 8 || j == 10) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == 9) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        sheetNum6++;
                    }
                    break;
                // Every body cell is centred, and the widths do not depend on the sheet.
                case 7:
                    int sheetNum7 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum7);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // The header row is 450 (22.5 pt) and data rows are 650 (32.5 pt),
                            // which makes data rows taller than in the other types.
                            if (i == 0) {
                                wsheet.setRowView(i, 450);
                            } else {
                                wsheet.setRowView(i, 650);
                            }

                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }

                                    if (j == 1) {
                                        wsheet.setColumnView(j, 11);
                                    } else if (j == 3) {
                                        wsheet.setColumnView(j, 32);
                                    } else if (j == 4) {
                                        wsheet.setColumnView(j, 47);
                                    } else if (j == 5) {
                                        wsheet.setColumnView(j, 26);
                                    } else if (j == 6) {
                                        wsheet.setColumnView(j, 14);
                                    } else if (j == 7) {
                                        wsheet.setColumnView(j, 18);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum7++;
                    }
                    break;
                // Type 16 falls through to the layout of type 8.
                case 16:
                case 8:
                    int sheetNum8 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum8);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14NoBGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j),
                                                    arial14RightNoBgormat));

                                        }
                                    } else if (i == 1) {
                                        wsheet
                                                .addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        // Only the second sheet (index 1) has its own layout. The
                                        // first sheet and every sheet after the second share the
                                        // else branch.
                                        if (sheetNum8 == 1) {
                                            if (j >= 9) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }
                                        } else {
                                            if (j >= 5) {
                                                wsheet.addCell(
                                                        new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            }
                                        }
                                    }
                                    if (sheetNum8 == 1) {
                                        // This test runs before the j == 1 and j == 2 tests. With
                                        // 4 cells, column 1 gets 16 rather than 19, and with 5
                                        // cells column 2 gets 16 rather than 21. With 12 cells,
                                        // columns 7, 9 and 11 get 16.
                                        if (j == 7 || j == cellTotal - 3 || j == cellTotal - 1) {
                                            wsheet.setColumnView(j, 16);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 2) {
                                            wsheet.setColumnView(j, 21);
                                        } else if (j == 0 || j == 4 || j == 5) {
                                            wsheet.setColumnView(j, 15);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 2 || j == cellTotal - 3 || j == cellTotal - 1) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum8++;
                    }
                    break;
                // Every body cell is centred, with the row height fixed at 390.
                case 9:
                    int sheetNum9 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum9);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }

                                    if (j == 1) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 3 || j == 4) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 5) {
                                        wsheet.setColumnView(j, 14);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum9++;
                    }
                    break;
                // Body columns 8 to 10 are right-aligned and the rest centred.
                case 10:
                    int sheetNum10 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum10);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j == 8 || j == 9 || j == 10) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                        }
                                    }
                                    if (j == 0 || j == 6 || j == 8 || j == 9 || j == 10) {
                                        wsheet.setColumnView(j, 15);
                                    } else if (j == 1 || j == 11) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 3 || j == 4 || j == 5 || j == 7) {
                                        wsheet.setColumnView(j, 12);
                                    } else if (j == 12) {
                                        wsheet.setColumnView(j, 32);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum10++;
                    }
                    break;
                // Body columns 11 and up are right-aligned. A row is red when its column 1 matches
                // the literal below.
                case 11:
                    int sheetNum11 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum11);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                // The colour is decided once per row, from column 1. The size
                                // check keeps get(1) in range. The header row is tested too, but
                                // its cells always take the header format.
                                boolean isRed = false;
                                if (cellTotal > 1) {
                                    String warehouseType = cellList.get(1);
                                    // The match must be exact. Surrounding spaces or any other
                                    // text leave the row in the normal colours.
                                    if ("采购退货单".equals(warehouseType)) {
                                        isRed = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        Label label = null;
                                        if (j >= 11) {
                                            label = isRed ? new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed) :
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                        } else {
                                            label = isRed ? new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatRed) :
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                        }
                                        wsheet.addCell(label);
                                    }
                                    if (j == 0) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 1 || j == 2 || j == 4 || j == 6 || j == 7 || j == 8) {
                                        wsheet.setColumnView(j, 15);
                                    } else if (j == 5 || j == 9) {
                                        wsheet.setColumnView(j, 19);
                                    } else {
                                        // Only columns 3 and 10 onward reach here. The last three
                                        // columns of the row get 15 and the others get 10. With 14
                                        // cells, columns 11 to 13 get 15 and column 10 gets 10.
                                        if (cellTotal - j <= 3) {
                                            wsheet.setColumnView(j, 15);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum11++;
                    }
                    break;
                // Every body cell is centred, and the widths do not depend on the sheet.
                case 12:
                    int sheetNum12 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum12);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                    }


                                    if (j == 0 || j == 1 || j == 2 || j == 4 || j == 8) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 6 || j == 7) {
                                        wsheet.setColumnView(j, 21);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }

                                }
                            }
                        }
                        sheetNum12++;
                    }
                    break;
                // Body columns 0, 1, 2, 5 and 7 are left-aligned and all others right-aligned.
                case 13:
                    int sheetNum13 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum13);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j != 0 && j != 1 && j != 2 && j != 5 && j != 7) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }

                                    }

                                    if (j == 3) {
                                        wsheet.setColumnView(j, 16);
                                    } else if (j == 7) {
                                        wsheet.setColumnView(j, 25);
                                    } else {
                                        wsheet.setColumnView(j, 13);
                                    }
                                }
                            }
                        }
                        sheetNum13++;
                    }
                    break;
                // The first sheet and later sheets have entirely different layouts, including
                // widths.
                case 14:
                    int sheetNum14 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum14);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                // The colour is decided once per row, from column 1, and the size
                                // check keeps get(1) in range. Only the first sheet uses this
                                // flag.
                                boolean isGreen = false;
                                if (cellTotal > 1) {
                                    String warehouseType = cellList.get(1);
                                    if ("退货单".equals(warehouseType) || "退款单".equals(warehouseType)) {
                                        isGreen = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    // On the first sheet, row 0 is the shaded header. In the other
                                    // rows columns 3 and 6 are right-aligned, and the whole row is
                                    // green when isGreen is set.
                                    if (sheetNum14 == 0) {
                                        if (i == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            if (j == 3 || j == 6) {
                                                Label label = null;
                                                if (isGreen) {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatGreen);
                                                } else {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                                }
                                                wsheet.addCell(label);
                                            } else {
                                                Label label = null;
                                                if (isGreen) {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatGreen);
                                                } else {
                                                    label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                                }
                                                wsheet.addCell(label);
                                            }
                                        }
                                        if (j == 2) {
                                            wsheet.setColumnView(j, 21);
                                        } else if (j == 3 || j == 6) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            wsheet.setColumnView(j, 15);
                                        }
                                    } else {
                                        // Later sheets ignore isGreen. Rows 0 to 2 put column 0 in
                                        // the 14-point left format and colour column 1 red, orange
                                        // and green in that order. In other rows only column 1 is
                                        // right-aligned.
                                        if ((i == 0 || i == 1 || i == 2) && j == 0) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14LeftNoBGformat));
                                        } else {
                                            if (i == 0 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed));
                                            } else if (i == 1 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatOrange));
                                            } else if (i == 2 && j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatGreen));
                                            } else if (j == 1) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                            }

                                        }
                                        // On later sheets every column is 19 wide, whatever its
                                        // position.
                                        wsheet.setColumnView(j, 19);
                                    }
                                }
                            }
                        }
                        sheetNum14++;
                    }
                    break;
                // Body columns 3 and up are right-aligned. The whole row turns red when column 4
                // is negative.
                case 15:
                    int sheetNum15 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum15);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            // 420 twentieths of a point is 21 pt.
                            wsheet.setRowView(i, 420);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                boolean isRed = false;
                                // Row 0 is the header and is never tested. The size check keeps
                                // get(4) in range, so a row with fewer than five cells is never
                                // red.
                                if (i != 0 && cellTotal >= 5) {
                                    String diff = cellList.get(4);
                                    // Column 4 must hold a plain integer. "-2" turns the row red
                                    // and "7" does not. A value like "-2.5" or "1,000" makes
                                    // Integer.valueOf throw NumberFormatException, which lands in
                                    // the catch below and ends the whole export before write()
                                    // runs.
                                    if (StringUtil.isNotEmpty(diff) && Integer.valueOf(diff) < 0) {
                                        isRed = true;
                                    }
                                }
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j >= 3) {
                                            Label label = null;
                                            if (isRed) {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormatRed);
                                            } else {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat);
                                            }
                                            wsheet.addCell(label);
                                        } else {
                                            Label label = null;
                                            if (isRed) {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormatRed);
                                            } else {
                                                label = new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat);
                                            }
                                            wsheet.addCell(label);
                                        }
                                    }
                                    if (j == 0) {
                                        wsheet.setColumnView(j, 13);
                                    } else if (j == 2 || j == 6 || j == 8) {
                                        wsheet.setColumnView(j, 16);
                                    } else {
                                        wsheet.setColumnView(j, 10);
                                    }
                                }
                            }
                        }
                        sheetNum15++;
                    }
                    break;
                // Body columns 3 and 9 are right-aligned and the rest left-aligned.
                case 17:
                    int sheetNum16 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum16);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (j == 3 || j == 9) {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12LeftCenterormat));
                                        }

                                    }

                                    if (j == 0 || j == 1) {
                                        wsheet.setColumnView(j, 14);
                                    } else if (j == 2 || j == 3) {
                                        wsheet.setColumnView(j, 21);
                                    } else if (j == 6) {
                                        wsheet.setColumnView(j, 15);
                                    } else {
                                        wsheet.setColumnView(j, 12);
                                    }
                                }
                            }
                        }
                        sheetNum16++;
                    }
                    break;
                // Cell formats follow the same rules as type 6. Widths on later sheets are counted
                // from each row's end.
                case 18:
                    int sheetNum18 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum18);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 450);
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 0) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else if (i == total - 1) {
                                        if (j == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14Rightformat));
                                        }

                                    } else {
                                        if (sheetNum18 == 0) {
                                            if (j < 2) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }
                                        } else {
                                            if (j < 4) {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12format));
                                            } else {
                                                wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Rightformat));
                                            }

                                        }

                                    }
                                    if (sheetNum18 == 0) {
                                        if (j == 0 || j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 27);
                                        } else if (j == 2 || j == 4) {
                                            wsheet.setColumnView(j, 15);
                                        } else if (j == 3) {
                                            wsheet.setColumnView(j, 16);
                                        } else {
                                            wsheet.setColumnView(j, 10);
                                        }
                                    } else {
                                        if (j == 0) {
                                            wsheet.setColumnView(j, 11);
                                        } else if (j == 1) {
                                            wsheet.setColumnView(j, 19);
                                        } else {
                                            // Right-hand columns are counted back from this row's
                                            // end. With 12 cells, columns 2, 3, 6, 7, 8, 9 and 11
                                            // get 15, and column 10 gets 16. The last row that
                                            // reaches a column decides its final width.
                                            if (j == 2 || j == 3 || j == cellTotal - 1 || j == cellTotal - 3 || j == cellTotal - 4 || j == cellTotal - 5 || j == cellTotal - 6) {
                                                wsheet.setColumnView(j, 15);
                                            } else if (j == cellTotal - 2) {
                                                wsheet.setColumnView(j, 16);
                                            } else {
                                                wsheet.setColumnView(j, 10);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        sheetNum18++;
                    }
                    break;
                // Row 1 is the shaded header. Row 0 is right-aligned across the merged A1:E1, and
                // every column is 15 wide.
                case 19:
                    int sheetNum19 = 0;
                    for (ExcelDTO dto : dtoList) {
                        WritableSheet wsheet = workbook.createSheet(dto.getSheetName(), sheetNum19);
                        wsheet.addCell(new Label(0, 0, dto.getSheetName(), arial14format));
                        List<ExcelDTO.RowListBean> rowList = dto.getRowList();
                        int total = rowList.size();
                        for (int i = 0; i < total; i++) {
                            wsheet.setRowView(i, 390);
                            if (i == 0) {
                                // Row 0 is merged across columns 0 to 4 (A1:E1). This happens once
                                // per sheet, before any cell of that row is written, and only when
                                // the sheet has at least one row.
                                wsheet.mergeCells(0, 0, 4, 0);
                            }
                            List<String> cellList = rowList.get(i).getCellList();
                            if (cellList != null) {
                                int cellTotal = cellList.size();
                                for (int j = 0; j < cellTotal; j++) {
                                    if (i == 1) {
                                        wsheet.addCell(
                                                new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial14BGformat));
                                    } else {
                                        if (i == 0) {
                                            wsheet.addCell(
                                                    new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12RightCenterormat));
                                        } else {
                                            wsheet.addCell(new Label(j, i, StringUtil.isEmpty(cellList.get(j)) ? "" : cellList.get(j), arial12Centerormat));
                                        }
                                    }
                                    wsheet.setColumnView(j, 15);
                                }
                            }
                        }
                        sheetNum19++;
                    }
                    break;
                // An unknown type reaches write() with no sheets added.
                default:
                    break;
            }
            // This is reached only if every cell write succeeded. Any exception above skips it and
            // goes straight to close.
            workbook.write();
        } catch (Exception e) {
            // Errors are printed, not rethrown, so a caller cannot tell a failed export from a
            // good one.
            e.printStackTrace();
        } finally {
            // The workbook is closed even after a failure so the file handle is released. A close
            // error is printed, not thrown.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All formats start as null and are read only inside initExcel, after format() has been
     * called.
     */
    private static WritableCellFormat arial14format = null;//EXCEL文件标题样式
    private static WritableCellFormat arial14BGformat = null;//EXCEL文件标题背景样式
    private static WritableCellFormat arial12Rightformat = null;
    /**
     * Used for the columns after column 0 in the unshaded title rows of types 1, 5, 8 and 16.
     */
    private static WritableCellFormat arial14RightNoBgormat = null;
    private static WritableCellFormat arial14Rightformat = null;
    /**
     * Used for column 0 in the unshaded title rows of types 1, 5, 8 and 16.
     */
    private static WritableCellFormat arial14NoBGformat = null;
    /**
     * Used only for column 0 of rows 0 to 2 on later sheets of type 14.
     */
    private static WritableCellFormat arial14LeftNoBGformat = null;
    private static WritableCellFormat arial12format = null;
    private static WritableCellFormat arial12Centerormat = null; //居中，有边框
    private static WritableCellFormat arial12RightCenterormat = null; //右对齐，居中，有边框
    private static WritableCellFormat arial12RightCenterormatGreen = null; //右对齐，居中，字体颜色为green，有边框
    private static WritableCellFormat arial12RightCenterormatRed = null; //右对齐，居中，字体颜色为red，有边框
    private static WritableCellFormat arial12RightCenterormatOrange = null; //右对齐，居中，字体颜色为orange，有边框
    private static WritableCellFormat arial12LeftCenterormat = null; //左对齐，居中，有边框
    private static WritableCellFormat arial12LeftCenterormatGreen = null; //左对齐，居中，字体颜色为green，有边框
    private static WritableCellFormat arial12LeftCenterormatRed = null; //左对齐，居中，字体颜色为red，有边框
}
