/*
 * Draws a month grid where each selected day is a filled circle and adjacent selected days are
 * joined by bars of the circle's height, so a selected range reads as one capsule. onPreviewHook
 * must run before drawing, because it sets the radius that every draw method uses; the day number
 * drawn over each cell is coloured by selection, today, month, range and intercept state.
 */
package link.kuaishou.v.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

public class KsRangeView extends RangeMonthView {
    private int mRadius;

    public KsRangeView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply, so a cell 100 wide and 80 high gives 80/5 =
        // 16, then 16*2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;// 计算圆形的半径
        // Stroke style makes scheme days show as an outlined ring rather than a filled disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected,boolean isSelectPre) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Both flags true draws a full-width bar. Only the first flag draws a bar from the left
        // edge to the centre plus a circle. Only the second draws a bar from the centre to the
        // right edge plus a circle. Neither flag draws a lone circle.
        if (isSelected) {
            if (isSelectPre) {
                canvas.drawRect(x, cy-mRadius, x + mItemWidth , cy+mRadius, mSelectedPaint);
            }else{
                canvas.drawRect(x, cy-mRadius, cx, cy+mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }


        } else if (isSelectPre) {
            canvas.drawRect(cx, cy-mRadius, x + mItemWidth , cy+mRadius, mSelectedPaint);
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }else{
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }


        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is relative to the cell, so the row's y offset is added to it.
        final float baseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // Today's paint wins over scheme and month paints. A day outside the range or rejected
            // by onCalendarIntercept falls to the other-month paint even inside the current month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


}
