package com.fendario.print.Utils.TableUtils;

import android.graphics.Canvas;

/**
 * 表格中的一个单元格: TableBuilder 先按单元格高度求每行行高, 再逐个画到画布上.
 */
public interface IDrawCell {

    /**
     * @return 该单元格之后是否换行
     */
    boolean isNewRow();

    int getCellWidth();

    int getCellHeight();

    /**
     * 设置所在行的行高(该行最高单元格的高度)
     */
    void setRowHeight(int rowCellHeight);

    void setCellLineSize(int cellLineSize);

    /**
     * 以 (currentCellX, currentCellY) 为左上角画出单元格的边框和文字
     */
    void drawCellOnCanvas(Canvas canvas, int currentCellX, int currentCellY);
}
