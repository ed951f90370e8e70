// Stand-in for IndicatorView (com.github.zhpanvip:viewpagerindicator), a page indicator that no
// registry serves. Only the view so far; its callers' members come with their screens.
package com.zhpan.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
