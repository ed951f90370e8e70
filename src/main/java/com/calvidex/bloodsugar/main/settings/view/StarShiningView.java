/*
 * Draws only the shine bitmap; the star bitmap is decoded solely for its size. The shine starts at
 * the star's top-right corner, is clamped to stay inside the view, and is then moved onto the
 * diagonal running up and right from the view's center.
 */
package com.calvidex.bloodsugar.main.settings.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class StarShiningView extends View {
    public Bitmap starBitmap;
    public Bitmap shineBitmap;
    public Paint paint;

    public StarShiningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        starBitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131230960);
        shineBitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131230959);
        paint = new Paint();
    }

    public void setRtl(boolean rtl) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            float x;
            float y;
            // On a 200x200 view with a 100x100 star this starts at (150, 50), which is 50 right of
            // and 50 above the center.
            x = getWidth() / 2f + starBitmap.getWidth()/2f;
            y = getHeight()/2f - starBitmap.getHeight()/2f;

            // With an 80-wide shine, 150 + 80 exceeds 200, so x becomes 120.
            if (x + shineBitmap.getWidth() > getWidth()) {
                x = getWidth() - shineBitmap.getWidth();
            }
            if (y - shineBitmap.getHeight() < 0) {
                y = shineBitmap.getHeight();
            }
            // The larger side offset is shortened to the smaller one: with x 120 and y 50 the
            // offsets are 20 and 50, so y becomes 100 - 20 = 80.
            if ((x - getWidth() / 2f) > (getHeight() / 2f - y)) {
                x = getWidth() / 2f + getHeight() / 2f - y;
            } else {
                y = (getHeight()/2f - (x - getWidth()/2f));
            }

            // The bitmap's bottom-left corner is placed at (x, y), so y marks its lower edge.
            canvas.drawBitmap(shineBitmap, x, y - shineBitmap.getHeight(), paint);
        }
    }
}
