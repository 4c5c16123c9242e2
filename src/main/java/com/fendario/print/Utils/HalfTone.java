/*
 * Converts an Android bitmap into a black-and-white or gray image using one of several halftoning
 * methods. Otsu, the two ordered dithers and FloydSteinberg each read the pixels and reduce each
 * one to a gray level, mostly through the weighted isPrintPoint. Each then decides black or white
 * per pixel and returns a new ARGB_8888 bitmap. toGrayscale instead redraws the image through a
 * zero-saturation color matrix. Otsu builds a histogram with makeHistogram and picks its cut with
 * otsuTreshold, while the two 8x8 tables are read-only state shared by the ordered dithers.
 */
package com.fendario.print.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;

public final class HalfTone {
	/**灰度图*/
	public static Bitmap toGrayscale(Bitmap bmp){  
        int width, height;  
        height = bmp.getHeight();  
        width = bmp.getWidth();    
   
        // The output is RGB_565, which keeps no alpha, so any transparency in the source is lost.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
        Canvas c = new Canvas(bmpGrayscale);  
        Paint paint = new Paint();  
        ColorMatrix cm = new ColorMatrix();  
        // Saturation 0 makes the matrix mix each drawn pixel's channels into one gray value.
        cm.setSaturation(0);  
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
        paint.setColorFilter(f);  
        c.drawBitmap(bmp, 0, 0, paint);  
        return bmpGrayscale;  
    }
	/**大津法算法*/
	public static Bitmap Otsu(Bitmap bmp){
		int width=bmp.getWidth();
        int height=bmp.getHeight();
        // Holds one gray level from isPrintPoint per pixel, stored row by row, so pixel (x, y)
        // sits at index y*width+x.
        int[] lineDots=new int[width*height];
        int k=0;
        for(int y=0;y<height;y++){
            for(int x=0;x<width;x++){
                lineDots[k++]=isPrintPoint(bmp.getPixel(x, y));
            }
        }
        int bestThred=otsuTreshold(lineDots);
        int[] pointData=new int[width*height];
        k=0;
        for(int i=0;i<pointData.length;i++){
            // Only levels strictly above the threshold become white, so the threshold level itself
            // turns black. With a single gray level otsuTreshold returns 0, which gives all white
            // unless that level is 0.
            if(bestThred<lineDots[i]){//白色区域
                pointData[k]=0xffffffff;
            }else{//黑色区域
                pointData[k]=0xff000000;
            }
            k++;
        }
        Bitmap grayBitmap=Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        grayBitmap.setPixels(pointData, 0, width, 0, 0, width, height);
        return grayBitmap;
    }
	
	 /**
     * 由灰度数组生成直方图，然后计算出最好的 ThreadHold 值
     */
    private static int otsuTreshold(int[] gray) {
        Hashtable<Integer,Integer> graySumData=makeHistogram(gray);
        int size=gray.length;
        /**灰度区间内的各部分均值*/
        float mean_0=0;
        /**总灰度值*/
        float totalGrayValue=0;
        /**前景区域平均灰度值*/
        float FgGrayValue=0;
        /**背景区域平均灰度值*/
        float BgGrayValue=0;
        /**小于灰度阈值分量值的像素点*/
        int sum=0;
        /**最好的灰度阈值分量*/
        int bestThread=0;
        /**最小方差*/
        float g =Float.MAX_VALUE;
        /**最好分量时的方差*/
        float bestg=0;
        // totalGrayValue is the sum of every pixel's gray level; subtracting the running sum from
        // it gives the total for the pixels above each candidate cut.
        for(Integer gray2:graySumData.keySet()){
            totalGrayValue+=gray2*graySumData.get(gray2);
        }
        // TreeSet sorts the levels in ascending order, so sum and mean_0 become running totals of
        // all pixels at or below the current level; Hashtable key order is not sorted.
        for(Integer gray2:new TreeSet<Integer>(graySumData.keySet())){
            /**该灰度值分量的像素点*/
            int num_0=graySumData.get(gray2);
            /**更新灰度值分量小于当前的值的像素点个数和*/
            sum+=num_0;
            /**尚无像素点时跳过*/
            if(sum==0){
                continue;
            }
            // Once every pixel is at or below the cut, the upper class is empty, so the loop stops
            // before dividing by a zero BgSum and the highest level is never chosen.
            if(sum==size){
                break;
            }
            /**后景的像素点总数*/
            int BgSum=size-sum;
            /**灰度值分量小于当前阈值的和*/
            mean_0+=gray2*graySumData.get(gray2);
            /**计算该阈值下前景区域、背景区域的灰度值平均值*/
            FgGrayValue=mean_0/sum;
            BgGrayValue=(totalGrayValue-mean_0)/BgSum;
            /**计算类间方差，方差最大的为理想值*/
            float curG=(float)BgSum*sum*(FgGrayValue-BgGrayValue)*(FgGrayValue-BgGrayValue);
            // g only tracks the smallest value for the log line below and does not affect the
            // returned threshold.
            if(curG<g){
                //最小的方差
                g=curG;
            }
            // The strict comparison keeps the lowest level when two cuts tie.
            if(curG>bestg){
                bestg = curG;
                bestThread = gray2;
            }
        }
        System.out.println("Minimum mixed variance: "+g);
        System.out.println("Threshold: "+bestThread);
        return bestThread;
    }
    /**
     * 直方图统计各个灰度值和
     */
    private static Hashtable<Integer,Integer> makeHistogram(int[] gray) {
        // Maps each distinct gray level to its pixel count; levels with no pixels get no entry, so
        // every stored count is at least 1.
        Hashtable<Integer,Integer> graySumData=new Hashtable<Integer,Integer>();
        int length=Array.getLength(gray);
        for(int i=0;i<length;i++){
            if(graySumData.containsKey(gray[i])){
                graySumData.put(gray[i], graySumData.get(gray[i])+1);
            }else{
                graySumData.put(gray[i], 1);
            }
        }
        return graySumData;
    }
	/**floydSteinberg算法*/
	public static Bitmap FloydSteinberg(Bitmap bmp){
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] data = new int[width];
		// err holds two rows of carried error: indexes 0 to width-1 for the row being processed
		// and width to 2*width-1 for the next row.
		int[] err = new int[width * 2];
		Bitmap bm=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			// every scan line
			bmp.getPixels(data, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				// to gray
				int a = isPrintPoint(data[x]);
				a += err[x];
				int value = 0;
				// Values above 128 become white (-1 is 0xffffffff) and pass on the negative
				// leftover a-255; others become black and pass on a, so carried error can push a
				// outside 0..255.
				if (a > 128) {
					data[x] = -1;
				     value = a - 255;
				} else {
					data[x] = 0xff000000;
					value = a - 0;
				}
				// Error is spread with weights of 7, 3, 5 and 1 sixteenths, and integer division
				// truncates toward zero. Example: gray 100 goes black and sends 43 right, 18
				// below-left, 31 below and 6 below-right.
				if (x + 1 < width)
					err[x + 1] += (7 * value / 16);
				// On the last row only the rightward error is kept, since there is no next row to
				// receive the rest.
				if (y + 1 >= height)
					continue;
				if (x - 1 >= 0)
					err[x + width - 1] += (3 * value / 16);
				err[x + width] += (5 * value / 16);
				if (x + 1 < width)
					err[x + width + 1] += (value / 16);
			}
			// Moves the next row's error into the current half and clears the next half before the
			// following scan line.
			System.arraycopy(err, width, err, 0, width);
			Arrays.fill(err, width, width*2, 0);
			// data now holds this row's output pixels, replaced in place, and is reused for the
			// next row.
			bm.setPixels(data, 0, width, 0, y, width, 1);
		}
		return bm;
	}
	/**
	 * Threshold table indexed as [x & 7][y & 7] and compared against a gray level reduced to
	 * 0..63, so the pattern repeats every 8 pixels in each direction.
	 */
	private static byte[][] BayerMatrix3 = {
				{0, 32, 8, 40, 2, 34, 10, 42}, /* 8x8 Bayer ordered dithering  */
				{48, 16, 56, 24, 50, 18, 58, 26}, /* pattern.  Each input pixel is */
				{12, 44, 4, 36, 14, 46, 6, 38}, /* scaled to the 0..63 range   */
				{60, 28, 52, 20, 62, 30, 54, 22}, /* before looking in this table  */
				{3, 35, 11, 43, 1, 33, 9, 41}, /* to determine the action. */
				{51, 19, 59, 27, 49, 17, 57, 25},
				{15, 47, 7, 39, 13, 45, 5, 37},
				{63, 31, 55, 23, 61, 29, 53, 21} };
	public static Bitmap BayerMatrix3(Bitmap bmp){
		int width=bmp.getWidth();
		int height=bmp.getHeight();
		int[] data=new int[width*height];
		int k=0;
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				int gray=isPrintPoint(bmp.getPixel(x, y));
				int a=gray>>2;//0~255->0~63
				// Because the test is strictly greater, gray 0 is always black, and gray 255 (63
				// after the shift) stays black where the entry is 63. Example: gray 130 gives 32,
				// which is white at (0,0) where the entry is 0.
				if(a>BayerMatrix3[x & 7][y & 7]){
					data[k++]=0xffffffff;//white
				}else{
					data[k++]=0xff000000;//black
				}
			}
		}
		Bitmap grayBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		grayBitmap.setPixels(data, 0, width, 0, 0, width, height);
		return grayBitmap;
	}
	private static byte[][] PointSpread = {
		{34, 48, 40, 32, 29, 15, 23, 31},  /* Pattern for  8x8 dispersed dither */
		{42, 58, 56, 53, 21,  5,  7, 10},
		{50, 62, 61, 45, 13,  1,  2, 18},
		{38, 46, 54, 37, 25, 17,  9, 26},
		{28, 14, 22, 30, 35, 49, 41, 33},
		{20,  4,  6, 41, 43, 59, 57, 52},
		{12,  0,  3, 19, 51, 63, 60, 44},
		{24, 16,  8, 27, 39, 47, 55, 36} };
	public static Bitmap PointSpread(Bitmap bmp){
		int width=bmp.getWidth();
		int height=bmp.getHeight();
		int[] data=new int[width*height];
		int k=0;
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				int gray=bmp.getPixel(x, y);
				// Only the red byte is used as the gray level, not the weighted isPrintPoint mix,
				// so colored input is dithered by its red channel alone.
				int a=(gray & 0x00ff0000)>>16;
				// This follows the same rule as BayerMatrix3: red shifted to 0..63 must exceed the
				// entry at [x & 7][y & 7] to become white.
				if((a >>2) > PointSpread[x & 7][y & 7]){
					data[k++]=0xffffffff;
				}else{
					data[k++]=0xff000000;
				}
			}
		}
		Bitmap grayBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		grayBitmap.setPixels(data, 0, width, 0, 0, width, height);
		return grayBitmap;
	}
	/**按红绿蓝加权计算像素点的灰度值*/
	private static int isPrintPoint(int pixel) {
        // The weights 0.3, 0.59 and 0.11 add up to 1, so the truncated result stays within 0..255;
        // alpha is ignored.
        int red = (pixel & 0x00FF0000 ) >> 16;
        int green = (pixel & 0x0000FF00 ) >> 8 ;
        int blue = pixel & 0x000000FF ;
        return (int)(red * 0.3 + green * 0.59 + blue * 0.11);
    }
}
