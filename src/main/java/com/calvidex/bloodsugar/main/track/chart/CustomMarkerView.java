/*
 * Chart marker that shows an entry's y value, formatted with the shared decimal-digit setting,
 * above the tapped point. It hides itself for the bottom stack segment and for values that are
 * zero or negative. draw and getOffset position it the same way as the bar chart marker.
 */
package com.calvidex.bloodsugar.main.track.chart;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.track.storage.ChartValueFormatter;

/**
 * 点击时显示的内容数据
 */
@SuppressLint("ViewConstructor")
public class CustomMarkerView extends MarkerView {
    /**
     * Not assigned in this class, yet refreshContent writes to it, so it must be set before a
     * positive value is highlighted.
     */
    public TextView contentText;

    // 按偏移绘制，修改Marker位置
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (getVisibility() == GONE) {
            return;
        }

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.5f);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (highlight.getStackIndex() == 0) {
            setVisibility(GONE);
            return;
        }

        if (e != null) {
            float val = e.getY();
            // Only strictly positive values show, so 0 or -1.5 hide the marker. A null entry keeps
            // the previous visibility.
            if (val > 0) {
                contentText.setText(ChartValueFormatter.INSTANCE.format(val, ChartValueFormatter.INSTANCE.getDecimalDigits()));
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
                return;
            }
        }

        super.refreshContent(e, highlight);
    }

    protected CustomMarkerView(){
        super(null,0);
    }
}
