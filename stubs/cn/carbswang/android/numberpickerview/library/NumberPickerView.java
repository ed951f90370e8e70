// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), a wheel picker that no
// registry serves. Keeps its values and shows the selected one; a value chosen by the user is
// reported to the listener (setValue reports nothing, as in the library). A tap steps the wheel.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues;
    private int minValue, maxValue, value;
    private OnValueChangeListener onValueChangeListener;

    public void setContentTextTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
    }

    /**
     * Ignored: this picker never wraps, and a tap stops at minValue or maxValue, while the
     * library's wheel can wrap past its ends when this is set.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
    }

    /** New values from index 0; the picked index stays where it still fits, else the last is picked. */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        setValue(Math.min(value, maxValue));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    /** A tap above the middle picks the previous value, below it the next, and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int old = value;
            setValue(Math.max(minValue, Math.min(maxValue, value + (event.getY() < getHeight() / 2f ? -1 : 1))));
            if (onValueChangeListener != null && old != value) onValueChangeListener.onValueChange(this, old, value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayedValues == null || value - minValue < 0 || value - minValue >= displayedValues.length) return;
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(displayedValues[value - minValue], getWidth() / 2f, getHeight() / 2f, paint);
    }
}
