/*
 * Collects text cells row by row and renders them as a bordered table into a bitmap. The style
 * setters store values that addCell copies into each new DrawCell, so they affect only cells added
 * afterwards. addCell measures each cell at once and updates the running row width, and a cell
 * added with newLine true closes the current row. build sizes the bitmap from the widest row and
 * the summed row heights. It then draws each cell left to right and moves down one row height
 * after each row-closing cell.
 */
package com.fendario.print.Utils.TableUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TableBuilder {
    private List<IDrawCell> drawCellList = new ArrayList<>();
    private int backgroundColor = Color.WHITE;
    /**
     * Widest completed row seen so far.
     */
    private int tableWidth;
    /**
     * Running width of the row being filled; it is nonzero at build time when the last row has no
     * closing cell.
     */
    private int tableRowWidth = 0;
    private int textSize = 24;
    private Typeface typeface = Typeface.DEFAULT;
    private Paint.Align align = Paint.Align.LEFT;
    private int padding = 14;
    private int textSpacingAdd = 0;
    private int tableLineSize = 4;
    /**
     * Row heights in row order, filled by getHeight and read by build.
     */
    private List<Integer> RowHeight = new ArrayList<>();

    /*
    设置表格字体大小
     */
    public TableBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * 新建表格
     *
     */
    public TableBuilder(){
    }

    /**
     * 设置表格字体
     */
    public TableBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * 设置水平对齐方式：0 左对齐、1 居中、2 右对齐
     */
    public TableBuilder setAlign(int align) {
        // Unknown values fall through the default case to left alignment.
        switch (align) {
            default:
            case 0:
                this.align = Paint.Align.LEFT;
                break;
            case 1:
                this.align = Paint.Align.CENTER;
                break;
            case 2:
                this.align = Paint.Align.RIGHT;
                break;
        }
        return this;
    }

    /**
     * 换行的时候增加间隔
     */
    public TableBuilder addTextSpacing(int textSpacingAdd) {
        this.textSpacingAdd = textSpacingAdd;
        return this;
    }

    /**
     * 设置表格边框宽度
     */
    public TableBuilder setTableLineSize(int tableLineSize) {
        this.tableLineSize = tableLineSize;
        return this;
    }

    /**
     * 单位行新建一个元格
     */
    public TableBuilder addCell(String text, int WidthCell) {
        return addCell(text, WidthCell, false);
    }

    /**
     * 单位行新建一个元格
     */
    public TableBuilder addCell(String text, int WidthCell, Boolean newLine) {
        // A null newLine throws NullPointerException when it is unboxed for setNewRow.
        DrawCell drawCell = new DrawCell(text, WidthCell);
        drawCell.setPaddingLeftRight(padding);//设置左右空隙
        drawCell.setPaddingTopBottom(padding);//设置上下空隙
        drawCell.setTextSize(textSize);//设置文字大小
        drawCell.setHorizontalAlign(align);
        drawCell.setNewRow(newLine);
        drawCell.setTypeface(typeface);
        drawCell.setSpacingAdd(textSpacingAdd);
        // The cell is measured here, before build sets the border width, so its stored width and
        // height are computed with the cell's border width still 0.
        drawCell.initOuterWidth();
        // Example: two cells of width 232, the second closing the row, make tableWidth 464 and
        // reset tableRowWidth to 0.
        getWidth(drawCell.getCellWidth(),drawCell.isNewRow());
        drawCellList.add(drawCell);
        return this;
    }

    /**
     * 获取表格的整体高度
     */
    public int getHeight() {
        // A row ends at a cell flagged as a new row, and its height is the tallest cell in it.
        // Cells after the last flagged cell form a final open row. Each call appends the row heights to
        // RowHeight.
        int cellHeight = 0;
        int maxHeight=0;
        for (IDrawCell item : drawCellList) {
            if(maxHeight<item.getCellHeight()){
                maxHeight=item.getCellHeight();
            }
            if (item.isNewRow()) {
                RowHeight.add(maxHeight);
                cellHeight += maxHeight;
                maxHeight=0;
            }
        }
        if (!drawCellList.isEmpty() && !drawCellList.get(drawCellList.size() - 1).isNewRow()) {
            RowHeight.add(maxHeight);
            cellHeight += maxHeight;
        }
        return cellHeight;
    }

    /**
     * 获取表格的整体宽度
     */

    public void getWidth(int width, boolean newLine){
        // Returns nothing: it adds the cell width to the current row and, when the row closes,
        // keeps the larger of that width and tableWidth.
        tableRowWidth=tableRowWidth+width;
        if (newLine) {
            if (tableWidth < tableRowWidth) {
                tableWidth = tableRowWidth;
            }
            tableRowWidth =0;
        }
    }
    /**
     * 打印表格
     *
     */

    public Bitmap build() {
        // Taking the max with tableRowWidth covers an open last row. One border width is added to
        // each dimension so the half-width strokes on the outer edges fit, for example 464+4=468.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(tableWidth, tableRowWidth)+tableLineSize, getHeight()+tableLineSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // Starting at half the border width keeps the outer strokes, which are centered on the
        // cell edges, inside the bitmap.
        int currentY = tableLineSize / 2;
        int currentX = tableLineSize / 2;
        int i=0;
        for (IDrawCell item : drawCellList) {
            item.setCellLineSize(tableLineSize);
            // i counts closed rows, so every cell in a row, including a final open row, gets that
            // row's height from RowHeight.
            item.setRowHeight(RowHeight.get(i));
            item.drawCellOnCanvas(canvas, currentX, currentY);
            if (item.isNewRow()) {
                currentX=tableLineSize / 2;
                // After a row-closing cell, drawing returns to the left edge and moves down by
                // that row's height.
                currentY=currentY+RowHeight.get(i++);

            } else {
                currentX=currentX+item.getCellWidth();
                currentY=currentY+0;
            }
        }
        return bitmap;
    }


}
