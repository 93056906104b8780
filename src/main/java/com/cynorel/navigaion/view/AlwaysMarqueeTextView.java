/*
 * TextView that always reports itself as focused. TextView runs marquee scrolling only while
 * focused or selected, so the title keeps scrolling without holding real input focus.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @ClassName: AlwaysMarqueeTextView
 * Description:标题水平滚动控件
 */
public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public AlwaysMarqueeTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Answering the check here leaves real focus free for other views.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
