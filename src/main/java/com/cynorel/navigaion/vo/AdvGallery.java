/*
 * Gallery subclass that stops its parent from taking over touch and key gestures, turns off fling
 * scrolling and the fading of unselected items, and carries the handler and delay used for
 * automatic advancing. Each touch, intercept or key dispatch first asks the parent not to
 * intercept, then hands the event to Gallery.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AdvGallery
  extends Gallery
  implements GestureDetector.OnGestureListener
{
  /**
   * Posts to itself: each handled message moves the gallery on by one item and schedules the next
   * message after interval.
   */
  Handler handler = new AutoScrollHandler(this);
  /**
   * Delay in milliseconds between automatic advances, passed to sendEmptyMessageDelayed.
   */
  int interval = 3000;
  
  public AdvGallery(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setSpacing(1);
  }
  
  public AdvGallery(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    setSpacing(1);
  }
  
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    getParent().requestDisallowInterceptTouchEvent(true);
    return super.dispatchKeyEvent(paramKeyEvent);
  }
  
  /**
   * Returning false skips Gallery's own fling handling, so a fling does not start a fling scroll.
   */
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }
  
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    getParent().requestDisallowInterceptTouchEvent(true);
    return super.onInterceptTouchEvent(paramMotionEvent);
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    getParent().requestDisallowInterceptTouchEvent(true);
    return super.onTouchEvent(paramMotionEvent);
  }
  
  /**
   * Ignores the argument and always passes 1.0, so items other than the selected one stay fully
   * opaque.
   */
  public void setUnselectedAlpha(float paramFloat)
  {
    super.setUnselectedAlpha(1.0F);
  }
}
