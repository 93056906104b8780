/*
 * GridView that ignores the parent's height limit. onMeasure always measures with an AT_MOST
 * height spec of a fixed large size, so the measured height follows the grid's rows.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @ClassName: SquareGridView
 * Description:自定义网格视图,控件大小可变
 */
public class SquareGridView extends GridView {
    public SquareGridView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
