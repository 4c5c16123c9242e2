/*
 * Holds one table cell's text and style, wraps the text to a fixed content width with a
 * StaticLayout, and draws it inside a stroked border. A caller first sets padding, text size,
 * typeface, alignment and spacing, then calls initOuterWidth to lay out the text and compute the
 * cell's outer width and height. setRowHeight and setCellLineSize must come before
 * drawCellOnCanvas, which draws the border at the row height and the text offset by padding. Style
 * changes made after initOuterWidth do not update cellWidth or cellHeight.
 */
package com.fendario.print.Utils.TableUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DrawCell implements IDrawCell {
    /**
     * Width the text wraps to, not counting padding or border.
     */
    private int contentWidth;
    /**
     * Outer size set by initOuterWidth: content plus padding on both sides plus one border width.
     */
    private int cellHeight;
    private int cellWidth;
    private String text;
    private int paddingLeftRight;
    private int paddingTopBottom;
    private TextPaint textPaint = new TextPaint();
    private StaticLayout staticLayout;
    private boolean newRow;//新的一行
    private int cellLineSize;
    /**
     * Height of the row this cell sits in, used for the border so all cells in a row are drawn
     * equally tall.
     */
    private int RowCellHeight;
    private int spacingAdd = 0;
    private int verticalAlign = 0;//垂直对齐方式

    DrawCell(String text, int contentWidth) {
        this.text = text;
        this.contentWidth = contentWidth;
    }

    int getPaddingLeftRight() {
        return paddingLeftRight;
    }

    void setPaddingLeftRight(int paddingLeftRight) {
        this.paddingLeftRight = paddingLeftRight;
    }

    int getPaddingTopBottom() {
        return paddingTopBottom;
    }

    void setPaddingTopBottom(int paddingTopBottom) {
        this.paddingTopBottom = paddingTopBottom;
    }

    void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    void setHorizontalAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
    }

    Paint.Align getHorizontalAlign() {
        return textPaint.getTextAlign();
    }

    void setVerticalAlign(int alignment) {
        // Values 1 and 2 are kept; any other value becomes 0.
        switch (alignment) {
            case 2:
                this.verticalAlign = 2;
                break;
            case 1:
                this.verticalAlign = 1;
                break;
            default:
                this.verticalAlign = 0;
        }
    }

    int getVerticalAlign() {
        return this.verticalAlign;
    }

    void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    public int getTextSize() {
        return (int) textPaint.getTextSize();
    }

    void setNewRow(boolean newRow) {
        this.newRow = newRow;
    }

    @Override
    public boolean isNewRow() {
        return newRow;
    }

    void setSpacingAdd(int spacingAdd) {
        this.spacingAdd = spacingAdd;
    }

    int getSpacingAdd() {
        return spacingAdd;
    }

    @Override
    public int getCellWidth() {
        return cellWidth;
    }

    void initOuterWidth() {
        // API 23 and up build the layout with balanced line breaking; older versions use the
        // constructor with the same extra spacing, a multiplier of 1 and font padding included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, contentWidth);
            builder.setBreakStrategy(StaticLayout.BREAK_STRATEGY_BALANCED);
            builder.setLineSpacing(spacingAdd, 1);
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            staticLayout = builder.build();
        } else {
            staticLayout = new StaticLayout(text, textPaint, contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, spacingAdd, true);
        }
        // Example: layout height 60, padding 14 and border 4 give 60+28+4=92, and content width
        // 200 gives 200+28+4=232. The border width counted is whatever cellLineSize holds at this
        // call.
        cellHeight = staticLayout.getHeight() + paddingTopBottom * 2 + cellLineSize;
        cellWidth = contentWidth + paddingLeftRight * 2 + cellLineSize;
    }

    private int getY(int currentCellY) {
        // Only the top padding is added; the vertical alignment setting is not consulted here.
        return currentCellY + paddingTopBottom ;
    }

    private int getX(int currentCellX) {
        // The translate origin follows the paint's alignment: the cell's middle for CENTER, the
        // right edge less padding and half the border for RIGHT, and otherwise the left edge plus
        // the same inset. Example: a centered cell at x 2 with width 232 gives 118.
        switch (textPaint.getTextAlign()) {
            case CENTER:
                return currentCellX + cellWidth / 2;
            case RIGHT:
                return currentCellX + cellWidth - paddingLeftRight  - cellLineSize / 2;
            default:
            case LEFT:
                return currentCellX + paddingLeftRight  + cellLineSize / 2;
        }
    }

    @Override
    public void drawCellOnCanvas(Canvas canvas, int currentCellX, int currentCellY) {
        Paint rec_paint = new Paint();
        rec_paint.setStyle(Paint.Style.STROKE);// 不填充
        rec_paint.setStrokeWidth(this.cellLineSize); //设置线加粗，体现效果
        // The border spans the row height, not the cell's own height, so shorter cells line up
        // with the tallest cell in the row; the stroke is centered on the rectangle's edge.
        Rect rect = new Rect(currentCellX, currentCellY, currentCellX + cellWidth, currentCellY + RowCellHeight);
        canvas.drawRect(rect, rec_paint);
        // save and restore undo the translate, so the next cell draws in table coordinates.
        canvas.save();
        canvas.translate(getX(currentCellX), getY(currentCellY));
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getCellHeight() {
        return cellHeight;
    }

    @Override
    public void setRowHeight(int RowCellHeight) {
        this.RowCellHeight = RowCellHeight;
    }

    @Override
    public void setCellLineSize(int cellLineSize) {
        this.cellLineSize = cellLineSize;
    }
}
