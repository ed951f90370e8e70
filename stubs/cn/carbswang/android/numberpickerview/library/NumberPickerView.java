// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), a wheel picker that no
// registry serves. Only the view itself so far; its callers' members come with their screens.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NumberPickerView extends View {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
