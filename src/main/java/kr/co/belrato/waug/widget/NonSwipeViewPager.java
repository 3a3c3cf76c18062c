/*
 * A ViewPager whose touch swiping starts off and can be switched on or off at runtime. While
 * swipeEnabled is false, both touch hooks return false without reaching ViewPager, so a drag can
 * neither start nor continue a page change.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeViewPager extends ViewPager {

	/**
	 * Starts false, so a freshly inflated pager ignores swipes until enableSwipe is called.
	 */
	private boolean swipeEnabled = false;

	public NonSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {// Ignore touch events while swiping is disabled
		try {
			if(this.swipeEnabled){
				return super.onTouchEvent(motionEvent);
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only allow swiping between pages when enabled
		if(this.swipeEnabled){
			return super.onInterceptTouchEvent(event);
		}else{
			return false;
		}
	}

	public void enableSwipe(){
		this.swipeEnabled = true;
    }

	public void disableSwipe(){
		this.swipeEnabled = false;
    }
}
