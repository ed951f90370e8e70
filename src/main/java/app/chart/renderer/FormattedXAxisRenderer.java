/*
 * Draws the x-axis labels, choosing a baseline and a text anchor from the axis position and y
 * offset. The four single-sided positions call the inherited drawLabels. The remaining both-sided
 * case draws its top row through drawAxisLabels, whose text comes from the valueFormatter field,
 * and its bottom row through drawLabels. drawAxisLabels maps entry values to pixels, skips labels
 * outside the content's x range and can move the first and last labels inward.
 */
package app.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class FormattedXAxisRenderer extends XAxisRenderer {

    /**
     * Read on every drawAxisLabels pass, so assigning a new formatter changes the text on the next
     * render; it must be non-null whenever that path runs.
     */
    public ValueFormatter valueFormatter;

    public FormattedXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, ValueFormatter valueFormatter) {
        super(viewPortHandler, xAxis, trans);
        this.valueFormatter = valueFormatter;
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;

        float yoffset = mXAxis.getYOffset();

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        // Pooled point reused for both rows in the last branch; x 0.5 centers the text on the
        // tick, while y 1 puts the text's bottom on the given line and y 0 puts its top there.
        MPPointF pointF = MPPointF.getInstance(0,0);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(c, mViewPortHandler.contentTop() - yoffset, pointF);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            // With a bottom anchor, adding the rotated label height pushes the text fully inside
            // the content, e.g. contentTop 50, yoffset 5, height 12 puts the label bottom at 67.
            drawLabels(c, mViewPortHandler.contentTop() + yoffset + mXAxis.mLabelRotatedHeight, pointF);

        } else if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, pointF);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() - yoffset - mXAxis.mLabelRotatedHeight, pointF);

        } else { // BOTH SIDED
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawAxisLabels(c, mViewPortHandler.contentTop() - yoffset, pointF);

            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, mViewPortHandler.contentBottom() + yoffset, pointF);
        }
        MPPointF.recycleInstance(pointF);
    }

    private void drawAxisLabels(Canvas c, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds x,y pairs for the pixel transform, and only the x slots are filled, e.g. 3 entries
        // give length 6 with x at 0, 2 and 4.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];

            if (mViewPortHandler.isInBoundsX(x)) {

                // Text always comes from mEntries, even when centering placed the label at the
                // mCenteredEntries position.
                String label = valueFormatter.getFormattedValue(mXAxis.mEntries[i / 2]);

                if (mXAxis.isAvoidFirstLastClippingEnabled()) {

                    // avoid clipping of the last
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);

                        // Moves the last label left by half its width only when it is wider than
                        // twice the right offset and would pass the chart edge, e.g. width 80,
                        // offsetRight 30, x 300 and chart width 340 give x 260; with one entry
                        // this test fails and the first-label shift applies.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth())
                            x -= width / 2;

                        // avoid clipping of the first
                    } else if (i == 0) {

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }
}
