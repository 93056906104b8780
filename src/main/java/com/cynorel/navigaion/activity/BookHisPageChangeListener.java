/*
 * Moves the tab cursor of SttmBookHisActivity when the ViewPager selects a page, and records that
 * page in the activity's currentState. It reads and writes the activity's cursor fields directly,
 * so the activity must set cursor and cursorWidth before any page change.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** 
* <p>Description: 书签和历史记录页 对滑条的监听</p> 
*/
public class BookHisPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final SttmBookHisActivity activity;

	public BookHisPageChangeListener(SttmBookHisActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {

		Animation animation = null;
		switch(position) {            
        case 0:  
        	if (activity.currentState == 1)/*如果当前状态是历史记录*/{
        		activity.cursorOffset = 35;
        		animation = new TranslateAnimation(0, 35, 0, 0);
        	}
            break;            
        case 1: 
        	if(activity.currentState == 0)/*如果当前状态是书签*/{
        		// Integer division: with cursorWidth 60, startOffset is 35+60+40=135 and
        		// cursorOffset is 35+60+30=125, so the cursor slides from 135 to 125 px.
        		activity.startOffset = 35 + activity.cursorWidth + activity.cursorWidth * 2 /3;
     			activity.cursorOffset = 35 + activity.cursorWidth + activity.cursorWidth /2;
     			animation = new TranslateAnimation(activity.startOffset, activity.cursorOffset, 0, 0);
        	}
            break;            
        default:
            break;
    }
		activity.currentState = position;
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

}
