/*
 * Keeps every adapter view as a child and shows only the selected one. A GestureDetector watches
 * every touch and turns horizontal flings into setSelection calls, which update selected and
 * notify the listener.
 */
package cn.com.valrerix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one of its adapter's views at a time; a horizontal fling or setSelection moves to another
 * page, and every switch (including the initial one in setAdapter) is reported to the listener.
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int selected = -1;
	private ViewSwitchListener listener;
	private final GestureDetector detector;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture, which
				// it needs to recognise a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are ignored. A leftward fling (negative vx) moves to the
				// next page and a rightward one to the previous; the first and last pages stay
				// put.
				if (Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				int next = selected + (vx < 0 ? 1 : -1);
				if (adapter != null && next >= 0 && next < adapter.getCount()) {
					setSelection(next);
				}
				return true;
			}
		});
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		listener = l;
	}

	public void setAdapter(Adapter a, int initialPosition) {
		adapter = a;
		removeAllViews();
		// Each adapter view is created once, hidden and stretched to fill the frame.
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, this);
			v.setVisibility(View.GONE);
			addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		selected = -1;
		setSelection(initialPosition);
	}

	public void setSelection(int position) {
		// A position outside the children hides them all and passes the listener a null view,
		// because getChildAt returns null there.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
		selected = position;
		if (listener != null) {
			listener.onSwitched(getChildAt(position), position);
		}
	}

	public int getSelectedItemPosition() {
		return selected;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Returning false lets children keep receiving touches while the detector still sees them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
