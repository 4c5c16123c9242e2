package com.fendario.print.Utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class CanvasUtils {

	protected Canvas mCanvas;
	protected Bitmap mBitmap;// 为mCanvas绘制的图片提供接受的容器
	protected Paint mPaint;
	protected float lineSpacing = 0; //设置文本行距，默认为0
	protected float offset;

	/**
	 * STROKE is the default style, so rectangles and ovals are drawn as outlines until
	 * setPaintStyle changes it.
	 */
	private CanvasUtils(){
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// Ascent is negative, so offset is the distance from the top of a line to its baseline;
		// callers pass the top y, not the baseline.
		offset = fontMetrics.leading - fontMetrics.ascent ;
	}

	public CanvasUtils(int width,int height){
		this();
		mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.WHITE);
	}

	public CanvasUtils(Bitmap mBitmap) {
		this();
		this.mBitmap = mBitmap;
		// Fills the given bitmap white, erasing whatever it held.
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.WHITE);
	}


	/**
	 * 直接对paint进行相关设定
	 * @param paint
	 * @return void
	 */
	public void setPaint(Paint paint){
		// offset is not recomputed here, so drawText keeps the baseline shift of the previous
		// paint.
		this.mPaint = paint;
	}

	/**
	 * 获得mPaint对象
	 * 
	 * @return
	 */
	public Paint getPaint() {
		return mPaint;
	}

	/**
	 * 获取mBitmap对象
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 获取Canvas对象
	 * 
	 * @return
	 */
	public Canvas getCanvas() {
		return mCanvas;
	}

	/**
	 * 设置绘图样式
	 * 
	 * @param style
	 * @return
	 */
	public void setPaintStyle(Style style) {
		mPaint.setStyle(style);
	}

	/**
	 * 获取当前字体高度
	 * @return float
	 */
	public float getTextHeight() {
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// Example: ascent -28 and descent 7 give a height of 35.
		return (fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * 设置字体大小
	 * @param size
	 * @return void
	 */
	public void setFontSize(float size){
		mPaint.setTextSize(size);
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// Example: ascent -28 and leading 0 give offset 28, so drawText at y 10 puts the baseline
		// at 38.
		offset = fontMetrics.leading - fontMetrics.ascent ;
	}

	/**
	 * 获取当前文本矩形对象
	 * @param str
	 * @param rect
	 * @return void
	 */
	public void measureText(String str,Rect rect){
		mPaint.getTextBounds(str,0,str.length(),rect);
	}

    /**
     * 设置文本属性(斜体,加粗)
     * @param italic true/false
     * @param bold true/false
     * @return void
     */
    public void setTextPaintProperty(boolean italic,boolean bold){
    	// The style flags are OR'd: italic and bold together give BOLD_ITALIC (1|2 = 3).
    	mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, (italic?Typeface.ITALIC:Typeface.NORMAL)|(bold?Typeface.BOLD:Typeface.NORMAL)));
	}

	/**
	 * 设置线或描边的宽度，单位px
	 * @param wideth
	 * @return void
	 */
	public void setPaintLineWidth(float wideth) {
		mPaint.setStrokeWidth(wideth);
	}

	/**
	 * 设置行距，单位px
	 * @param lineSpacing 行距
	 * @return void
	 */
	public void setLineSpacing(float lineSpacing){
		this.lineSpacing = lineSpacing;
	}

	/**
	 * 获取行距
	 * @return float
	 */
	public float getLineSpacing(){
		return lineSpacing;
	}

	/**
	 * 设置画笔颜色
	 *
	 * @return
	 */
	public boolean setPaintColor(int color) {
		mPaint.setColor(color);
		return true;
	}

	/**
	 * 绘制文本
	 * @param x
	 * @param y
	 * @param text
	 * @return void
	 */
	public void drawText(float x,float y,String text){
		// y is the top of the text; offset moves it down to the baseline.
		mCanvas.drawText(text, x, y + offset, mPaint);
	}

    /**
     * 绘制文本
     * @param text
     * @param allowWidth 允许宽度
     * @return void
     */
    public void drawTextWrap(String text,float allowWidth,float x,float y){
        int from = 0,l = 0;
        Rect rect = new Rect();
        mPaint.getTextBounds(text,from,text.length(),rect);
        // breakText returns how many characters fit in allowWidth from from; the loop ends when
        // none are left.
        while((l = mPaint.breakText(text,from,text.length(),true,allowWidth,null)) > 0){
            mCanvas.drawText(text,from,from + l, x, y + offset, mPaint);
            mCanvas.drawText(text,from,from + l, x, y + offset, mPaint);
            from += l;
            // Each line moves down by the measured text height plus lineSpacing.
            y = (y + rect.height() + lineSpacing);
        }
    }
	
	/**
	 * 绘制线段
	 * @param startx
	 * @param starty
	 * @param stopx
	 * @param stopy
	 * @return void
	 */
	public void drawLine(float startx,float starty,float stopx,float stopy){
		mCanvas.drawLine(startx, starty, stopx, stopy, mPaint);
	}

	/**
	 * 绘制水平线
	 * @param startx
	 * @param starty
	 * @param length
	 */
	public void drawHorizontalLine(float startx,float starty,int length){
		mCanvas.drawLine(startx, starty, startx + length, starty, mPaint);
	}


	/**
	 * 绘制垂直线
	 * @param startx
	 * @param starty
	 * @param length
	 */
	public void drawVerticalLine(float startx,float starty,int length){
		mCanvas.drawLine(startx, starty, startx, starty + length, mPaint);
	}

	/**
	 * 绘制矩形框
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return void
	 */
	public void drawRectangle(float sx,float sy,float ex,float ey){
		mCanvas.drawRect(sx, sy, ex, ey, mPaint);
	}

	/**
	 * 绘制椭圆
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return void
	 */
	public void drawOval(float sx,float sy,float ex,float ey){
		RectF oval = new RectF(sx, sy, ex, ey);	
		mCanvas.drawOval(oval, mPaint);
	}
	
	
	/**
	 * 绘制图片
	 * @param src 
	 * @param sx
	 * @param sy
	 * @return void
	 */
	public void drawBitmap(Bitmap src,float sx,float sy){
		mCanvas.drawBitmap(src, sx, sy, null);
	}

	/**
	 * 绘制虚线
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return boolean
	 */
	public boolean drawDottedLine(float sx, float sy, float ex, float ey) {
		mPaint.setAntiAlias(true);

		float[] value = { 2, 2, 2, 2 };
		PathEffect p = new DashPathEffect(value, 0);
		// The dash effect stays on mPaint and affects later drawing until the paint is reset or
		// replaced.
		mPaint.setPathEffect(p);

		Path path = new Path();
		path.moveTo(sx, sy);
		path.lineTo(ex, ey);
		mCanvas.drawPath(path, mPaint);
		return true;
	}
	
	/**
	 * 绘制波浪线
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @return boolean
	 */
	public boolean drawWavyLine(float sx,float sy,float ex,float ey){
		mPaint.setAntiAlias(true);
		
		float[] value = {2,2,2,2};
		PathEffect p = new DashPathEffect(value, 0);
		
		mPaint.setPathEffect(p);
		Path pathUp = new Path();
		Path pathDown = new Path();

		pathUp.moveTo(sx, sy);
		pathUp.lineTo(ex, ey);
		
		// The second dashed line is shifted 2 px right and down from the first.
		pathDown.moveTo(sx + 2, sy + 2);
		pathDown.lineTo(ex + 2, ey + 2);
		
		mCanvas.drawPath(pathUp, mPaint);
		mCanvas.drawPath(pathDown, mPaint);
		
		// Clears only the dash effect; size, color, typeface and style are kept.
		mPaint.setPathEffect(null);
		return true;
	}
	
	/**
	 * 将透明背景转换为白色背景
	 * @param source
	 * @return android.graphics.Bitmap
	 */
	public static Bitmap BackgroundWhite(Bitmap source){
	    // The source bitmap is left unchanged; the copy is filled white and the source drawn over
	    // it, so transparent pixels come out white.
	    Bitmap returnBitmap = source.copy(Config.ARGB_8888, true);
	    Canvas canvas = new Canvas(returnBitmap);
	    canvas.drawColor(Color.WHITE);
	    canvas.drawBitmap(source,0,0,null);
	    return returnBitmap;
	}
}
