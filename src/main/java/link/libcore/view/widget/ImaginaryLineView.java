package link.libcore.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed separator line: horizontal through the middle of the view, or vertical when the view is
 * taller than wide.
 */
public class ImaginaryLineView extends View {
    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public ImaginaryLineView(Context context) {
        this(context, null);
    }

    public ImaginaryLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImaginaryLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        setLineAttribute(0, 1, null);
    }

    /**
     * @param color     line colour; 0 (transparent) means the default light grey
     * @param lineWidth stroke width in dp; 0 or less means 1dp
     * @param intervals dash and gap lengths in px, alternating (an even count of at least two);
     *                  null means {4, 2}
     */
    public void setLineAttribute(int color, float lineWidth, float[] intervals) {
        if (color == 0) {
            color = DEFAULT_COLOR;
        }
        if (lineWidth <= 0) {
            lineWidth = 1;
        }
        if (intervals == null || intervals.length < 2) {
            intervals = new float[]{4, 2};
        }
        mPaint.setColor(color);
        mPaint.setStrokeWidth(lineWidth * getResources().getDisplayMetrics().density);
        mPaint.setPathEffect(new DashPathEffect(intervals, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        if (h > w) {
            mPath.moveTo(w / 2f, 0);
            mPath.lineTo(w / 2f, h);
        } else {
            mPath.moveTo(0, h / 2f);
            mPath.lineTo(w, h / 2f);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
