/*
 * Draws a filled disc sized to its bounds and erases two diagonal strokes from it inside an
 * offscreen layer, so the cross shows what lies beneath the icon. Its default size is 18dp square,
 * rounded to whole pixels.
 */
package link.libcore.view.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The round "x" that ClearEditText and ClearTextView show at their right end: a grey disc (or the
 * colour given to setColor) with the cross cut out of it, drawn in code so the widgets need no
 * image resource.
 */
class ClearIconDrawable extends Drawable {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    ClearIconDrawable(float density) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. density 1.33 gives 23.94,
        // which becomes 24 rather than 23.
        mSize = (int) (18 * density + 0.5f);
        mCirclePaint.setColor(0xFFCCCCCC);
        // CLEAR erases the pixels it covers instead of painting them, which makes the cross a hole
        // in the disc.
        mCrossPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCrossPaint.setStyle(Paint.Style.STROKE);
        mCrossPaint.setStrokeWidth(1.5f * density);
        mCrossPaint.setStrokeCap(Paint.Cap.ROUND);
        setBounds(0, 0, mSize, mSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float r = Math.min(b.width(), b.height()) / 2f;
        // Each arm reaches 40% of the radius from the centre along both axes, e.g. 18px bounds
        // give r 9 and arm ends 3.6px from the centre.
        float d = r * 0.4f;
        // The separate layer confines the CLEAR strokes to the disc, so they do not erase the
        // widget pixels behind the icon; restoreToCount composites the layer back.
        int save = canvas.saveLayer(b.left, b.top, b.right, b.bottom, null);
        canvas.drawCircle(cx, cy, r, mCirclePaint);
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mCrossPaint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mCrossPaint);
        canvas.restoreToCount(save);
    }

    void setColor(int color) {
        mCirclePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mCirclePaint.setAlpha(alpha);
        mCrossPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mCirclePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the cross and the corners outside the disc are transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
