/*
 * A ViewPager that accepts a gesture only once it turns into a mostly horizontal move. ACTION_DOWN
 * records the raw start point. Until a drag starts, any move that does not qualify returns false
 * without reaching the pager. Once dragging, the parent is asked not to intercept, and ACTION_UP
 * or ACTION_CANCEL ends the drag.
 */
package com.calsavan.tuproject.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager{

	public MyViewPager(Context context) {
		super(context);

	}
	public MyViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);

	}

    private boolean dragging = false;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        startX = event.getRawX();
	        startY = event.getRawY();
	    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	        currentX = event.getRawX();
	        currentY = event.getRawY();
	        // A move qualifies when it has drifted less than 5 pixels vertically and more than 20
	        // horizontally. For example, a down at (100, 200) followed by a move to (125, 202)
	        // gives dy 2 and dx 25, which starts a drag.
	        if (dragging) {
	            getParent().requestDisallowInterceptTouchEvent(true);
	            return super.dispatchTouchEvent(event);
	        } else if ((Math.abs(currentY - startY) < 5)
	                && (Math.abs(currentX - startX) > 20)) {
	            // a mostly horizontal move starts a drag
	            dragging = true;
	        } else {
	            return false;
	        }
	    } else if (event.getAction() == MotionEvent.ACTION_UP
	            || event.getAction() == MotionEvent.ACTION_CANCEL) {
	        dragging = false;
	    }
	    return super.dispatchTouchEvent(event);
	}
}
