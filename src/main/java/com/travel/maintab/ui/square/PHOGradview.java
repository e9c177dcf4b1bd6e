/*
 * Lets a GridView measure tall enough to show every row instead of scrolling by itself, which
 * suits a grid placed inside a list or scroll view.
 */
package com.travel.maintab.ui.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PHOGradview extends GridView {

    public PHOGradview(Context context) {
        super(context);
    }

    public PHOGradview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 以最大可用高度测量，使网格在滚动容器中完整展开
        int expandSpec_height = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec_height);
    }
}
