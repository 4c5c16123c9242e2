/*
 * A horizontal scroll view that takes a touch gesture from its children only when the drag is more
 * sideways than vertical, and it draws no fading edges. Each constructor builds its own
 * GestureDetector around HScrollDetector.
 */
package link.kuaishou.v.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义HorizontalScrollView
 * 根据手势操作触发侧滑
 */
public class CustomHScrollView extends HorizontalScrollView {

	private GestureDetector mGestureDetector;

	public CustomHScrollView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(new HScrollDetector());
		setFadingEdgeLength(0);
	}

	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new HScrollDetector());
		setFadingEdgeLength(0);
	}

	public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(new HScrollDetector());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector sees the event only when the base class already
		// wants to intercept. The result is true only if the detector also judges the scroll
		// horizontal.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

	}

	class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A strictly larger horizontal step wins: dx 12 and dy 5 give true, and equal steps
			// give false.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}

	}
}
