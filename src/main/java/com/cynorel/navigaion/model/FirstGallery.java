/*
 * A Gallery with one-pixel spacing that sends every touch to its own GestureDetector and forces
 * unselected items to full opacity. A horizontal fling of more than 120 pixels in either direction
 * clears autoScroll. GalleryHandler, created in both constructors, reads that flag to decide
 * whether to keep advancing the gallery on its timer.
 */
package com.cynorel.navigaion.model;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FirstGallery extends Gallery implements GestureDetector.OnGestureListener{

	Handler scrollHandler;
	/**
	 * Delay in milliseconds that GalleryHandler waits between automatic steps.
	 */
	int autoScrollInterval = 3000;
	/**
	 * Cleared by a fling; no code here sets it back to true, so auto-advance stays off afterwards.
	 */
	boolean autoScroll = true;
	private GestureDetector gestureDetector;
	
	public FirstGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSpacing(1);
		scrollHandler = new GalleryHandler(this);
		gestureDetector = new GestureDetector(this);
	}

	public FirstGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setSpacing(1);
		scrollHandler = new GalleryHandler(this);
		gestureDetector = new GestureDetector(this);
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	
 	    // super.onTouchEvent is never called, so only the detector's callbacks react to touches.
 	    return gestureDetector.onTouchEvent(event);   
    }
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
    	
    	 // For example, a fling from x=300 to x=150 gives 150 > 120 and stops auto-advance; a
    	 // swipe of 120 pixels or less leaves the flag unchanged.
    	 if(e1.getX()-e2.getX()>120)   
         {    
    		 //向左
    		autoScroll = false;
         }else if(e1.getX()-e2.getX()<-120)
         {
        	 //向右
        	 autoScroll = false;
         }
		return true;  
    }

	@Override
	public void setUnselectedAlpha(float alpha) {
		// The argument is ignored.
		super.setUnselectedAlpha(1.0f);
	}
}
