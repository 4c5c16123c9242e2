/*
 * Positions the picture through its own Matrix with ScaleType.MATRIX. fitImage resets the matrix
 * to a centred fit whenever the drawable or view size changes, and that fit scale becomes
 * mBaseScale, the lowest zoom. Pinches go through ScaleGestureDetector and are clamped between
 * mBaseScale and four times it; drags, followed by the centroid of all fingers, move the picture
 * only while zoomed past the fit. After each scale or move, checkBounds shifts the matrix against
 * the view edges before the matrix is applied, and taps from a GestureDetector go to the view's
 * own OnClickListener interface.
 */
package link.libcore.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its picture fitted to the view and lets it be pinched bigger (up to four
 * times) and dragged while enlarged. Every tap is reported to its OnClickListener.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix; only the X scale is read, since every scale applied
     * here is uniform.
     */
    private final float[] mValues = new float[9];
    private float mBaseScale = 1f;
    /**
     * Last centroid of all pointers, the origin of the next drag step; reset whenever the pointer
     * count changes.
     */
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnClickListener mOnClickListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX makes ImageView draw with the matrix given to setImageMatrix; other scale types
        // ignore it.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                float target = current * factor;
                // The factor is recomputed so the zoom lands exactly on the limit, e.g. base 0.5
                // and current 1.8 with factor 1.25 would give 2.25, over the cap of 2.0, so the
                // factor becomes 2.0 / 1.8, about 1.11.
                if (target < mBaseScale) {
                    factor = mBaseScale / current;
                } else if (target > mBaseScale * MAX_ZOOM) {
                    factor = mBaseScale * MAX_ZOOM / current;
                }
                // Scaling about the fingers' focus point keeps the spot under them in place,
                // before checkBounds corrects the edges.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                // The return value is not used, since onTouchEvent ignores the detector's result.
                return true;
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits on each new image, dropping any zoom left from the previous one.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers images set before the first layout, when fitImage returned early at size zero,
        // and refits after every resize, which resets the zoom.
        fitImage();
    }

    /**
     * Puts the picture centred and fitted inside the view, which is also the smallest zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is fitted without a drawable, a laid-out size and positive intrinsic dimensions;
        // the previous matrix then stays.
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio fits the whole picture, e.g. 2000x1000 in a 1000x1000 area gives
        // min(0.5, 1.0) = 0.5, drawn 1000x500 and moved down 250 to centre.
        mBaseScale = Math.min((float) w / dw, (float) h / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((w - dw * mBaseScale) / 2f, (h - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        // Maps the drawable's own rectangle through the matrix to find where it sits now; every
        // caller has already checked that a drawable exists.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the enlarged picture covering the view: no gap at an edge while it is wider or taller
     * than the view, and centred along a side where it is smaller.
     */
    private void checkBounds() {
        RectF rect = getImageRect();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // E.g. a picture 1500 wide in a 1000 wide area with left at -600 has right at 900, so dx =
        // 100 closes the gap on the right.
        if (rect.width() >= w) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
        } else {
            dx = (w - rect.width()) / 2f - rect.left;
        }
        if (rect.height() >= h) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
        } else {
            dy = (h - rect.height()) / 2f - rect.top;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, even without a drawable, so taps still reach the
        // listener.
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Averaging all pointers gives one drag point; adding or lifting a finger moves that
        // average, so the count check below restarts the drag origin instead of letting the
        // picture jump.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drags wait while a pinch is in progress, since onScale already moves the
                // picture, and do nothing at the fit scale.
                if (getCurrentScale() > mBaseScale && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBounds();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                // While zoomed, the parent is asked not to take the gesture, so a drag pans the
                // picture instead of scrolling the parent.
                if (getParent() != null && getCurrentScale() > mBaseScale) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the first event of the next gesture reset the drag
                // origin.
                mLastPointerCount = 0;
                break;
        }
        // Always consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Told of every tap on the picture.
     */
    public interface OnClickListener {
        void onClick();
    }
}
