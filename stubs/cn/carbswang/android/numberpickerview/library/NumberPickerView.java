// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), a wheel picker that no
// registry serves. Only the view itself so far; its callers' members come with their screens.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class NumberPickerView extends View {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int value;

    public void setContentTextTypeface(Typeface typeface) {
    }

    public void setDisplayedValues(String[] values) {
    }

    public void setMinValue(int minValue) {
    }

    public void setMaxValue(int maxValue) {
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
