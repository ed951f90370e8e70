// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), a wheel picker that no
// registry serves. It keeps the values it is given and draws the selected one; there is no wheel
// gesture, smoothScrollToValue stands for the user's scroll and reports the change.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class NumberPickerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedValues(String[] values) { displayedValues = values; invalidate(); }
    public void setMinValue(int min) { minValue = min; }
    public void setMaxValue(int max) { maxValue = max; }
    public void setValue(int v) { value = v; invalidate(); }
    public int getValue() { return value; }
    public void setOnValueChangedListener(OnValueChangeListener l) { listener = l; }
    public void setContentTextTypeface(Typeface typeface) { paint.setTypeface(typeface); }

    public void smoothScrollToValue(int toValue) {
        int old = value;
        setValue(Math.max(minValue, Math.min(maxValue, toValue)));
        if (listener != null && old != value) listener.onValueChange(this, old, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayedValues == null || value - minValue < 0 || value - minValue >= displayedValues.length) return;
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(displayedValues[value - minValue], getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
