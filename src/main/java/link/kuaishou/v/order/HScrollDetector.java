/*
 * Reports a scroll as handled only when its horizontal movement is larger than its vertical
 * movement.
 */
package link.kuaishou.v.order;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceX) > Math.abs(distanceY);
    }
}
