/*
 * Feeds touch events on an expandable panel to its gesture detector, after shifting each event by
 * an offset set up on the first move of a drag. An unconsumed ACTION_UP posts the panel's animator
 * so the release is settled. The listener always returns false, so the view still receives every
 * event.
 */
package com.solsalio.View;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
	final ExpandablePanel panel;
	
	PanelTouchListener(ExpandablePanel panel) {
		this.panel = panel;
	}
	
	int offsetX;
	int offsetY;
	boolean dragging;

	public boolean onTouch(View view, MotionEvent event) {
		Log.d("Panel2", "state: " + panel.dragState + " x: " + event.getX() + " y: " + event.getY());
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// On press, the sign records which edge the panel is hidden past: vertical direction 0
			// and horizontal direction 2 give -1, other directions give +1, and a locked panel
			// keeps 0.
			offsetX = offsetY = 0;
			if (!panel.locked)
	        {
	            if (panel.orientation == 1)
	            {
	                offsetY = (panel.direction != 0) ? 1 : -1;
	            }
	            else
	            {
	                offsetX = (panel.direction != 2) ? 1 : -1;
	            }
	        }
			dragging = true;
		}
		else
		{
			// first event after the press: scale the offset to the panel size and shift later events by it
			if (this.dragging)
	        {
	            this.panel.prepareDrag();
	            // With height 300 and vertical direction 1, offsetY becomes 300, is passed to
	            // onDragEnd, and later events are shifted by -300.
	            offsetX *= this.panel.width;
	            offsetY *= this.panel.height;
	    		this.panel.dragListener.onDragEnd(offsetX, offsetY);
	            this.dragging = false;
	            offsetX = -offsetX;
	            offsetY = -offsetY;
	        }
			// The press event is passed on unshifted; only later events are moved.
			event.offsetLocation(offsetX, offsetY);
		}
		if (!this.panel.gestureDetector.onTouchEvent(event))
		{
			if (action == MotionEvent.ACTION_UP)
			{
				this.panel.post(this.panel.animator);
			}
		}
		// Returning false never consumes the event, even when the gesture detector handled it.
		return false;
	}
}
