/*
 * ImageView that shows a star-rating drawable chosen by setStarLevel. Levels 1 to 5 each map to
 * their own drawable. Any other value, including 0 or a negative number, leaves the current image
 * unchanged, so an out-of-range level keeps whatever rating was shown before.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynorel.navigaion.R;

/**
 * @ClassName: StarImage
 * Description:评星显示控件 
 */
public class StarImage extends ImageView {
    public StarImage(Context paramContext) {
        // The shorter constructors delegate with style 0, so all three paths share one
        // construction.
        this(paramContext, null, 0);
    }

    public StarImage(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public StarImage(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public final void setStarLevel(int starLevel) {
        switch (starLevel) {
            case 1:
                setImageResource(R.drawable.type_star_1);
                break;
            case 2:
                setImageResource(R.drawable.type_star_2);
                break;
            case 3:
                setImageResource(R.drawable.type_star_3);
                break;
            case 4:
                setImageResource(R.drawable.type_star_4);
                break;
            case 5:
                setImageResource(R.drawable.type_star_5);
                break;
        }
    }
}
