/*
 * Draws a week of glucose readings as a smoothed line over Monday-to-Sunday columns, with a dashed
 * four-line value grid and axis labels, and lets a tap select the nearest point. Values are scaled
 * for the chosen unit, then their padded minimum and maximum fix the vertical range used by
 * getYForValue. Each point's column comes from its record's weekday, not its list position, so
 * records on the same day share a column. The selected index drives both the spoken content
 * description and which value labels are drawn, so a tap updates it and then redraws.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.health.HealthRecord2
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import kotlin.math.hypot

class GlucoseWeekTrend(context: Context, private val records: List<HealthRecord2>, lightSurface: Boolean) : View(context) {
    private val textColor = context.getColor(if (lightSurface) R.color.analysis_text_color1 else R.color.ga_text_color1)
    private val containerColor = context.getColor(if (lightSurface) R.color.analysis_primary_container_blue else R.color.ga_primary_container_blue)
    private val gridColor = if (lightSurface) Color.argb(26, 0, 0, 0) else Color.argb(38, 255, 255, 255)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val regularTypeface = ResourcesCompat.getFont(context, R.font.ga_nunito_medium)
    private val boldTypeface = ResourcesCompat.getFont(context, R.font.ga_nunito_extra_bold)
    private val isMgDl = ChartValueFormatter.getUnit() == GlucoseUnit.MG_DL.code
    // Values are converted from mmol/L to mg/dL when that unit is selected
    private val values = records.map { it.value * if (isMgDl) 18 else 1 }
    private val minValue = values.minOrNull() ?: 0.0
    private val maxValue = values.maxOrNull() ?: 1.0
    /**
     * Padding is 20% of the value range but at least 0.5 (or 9 in mg/dL), so identical readings
     * still give a nonzero axis span; for example, values 5.0 to 7.0 give 0.4, raised to 0.5, and
     * an axis of 4.5 to 7.5.
     */
    private val padding = maxOf(if (isMgDl) 9.0 else 0.5, (maxValue - minValue) * 0.2)
    /**
     * Clamped so the axis never goes below zero; a minimum of 0.3 would otherwise start at -0.2.
     */
    private val axisMin = (minValue - padding).coerceAtLeast(0.0)
    private val axisMax = maxValue + padding
    /**
     * Starts on the last record; this is -1 for an empty list.
     */
    private var selectedIndex = records.lastIndex
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    init {
        isFocusable = true; updateContentDescription()
    }

    private fun formatValue(value: Double) = HealthRecord2.formatValue(value, if (isMgDl) 0 else 1)

    private fun updateContentDescription() {
        contentDescription = records.getOrNull(selectedIndex)?.let { record ->
            "周一至周日，${GlucoseWeekView.formatDate(record.time)}，${formatValue(values[selectedIndex])}"
        } ?: "本周暂无记录"
    }

    private val labelWidth: Float
        get() {
            labelPaint.typeface = regularTypeface
            labelPaint.textSize = dpToPx(12f) * resources.configuration.fontScale
            // Measures the widest of the four grid labels at the current font scale and adds an
            // 8dp margin, with 35dp as the floor.
            val width = (0..3).maxOf { labelPaint.measureText(formatValue(axisMin + (axisMax - axisMin) * it / 3)) }
            return maxOf(dpToPx(35f), width + dpToPx(8f))
        }
    private val plotBottom get() = height - dpToPx(18f)
    private val topPadding get() = dpToPx(7f)

    private fun getXForIndex(index: Int): Float {
        // Calendar numbers Sunday 1 and Monday 2, so (1+5)%7 = 6 and (2+5)%7 = 0; the +0.5 centers
        // the point within its seventh of the plot width.
        val calendar = java.util.Calendar.getInstance().apply { timeInMillis = records[index].time }
        // Shift DAY_OF_WEEK so that Monday is the first column and Sunday the last
        return labelWidth + (((calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 0.5f) / 7) * (width - labelWidth)
    }

    /**
     * Maps axisMin to plotBottom and axisMax to topPadding, since canvas y grows downward.
     */
    private fun getYForValue(value: Double) = plotBottom - ((value - axisMin) / (axisMax - axisMin) * (plotBottom - topPadding)).toFloat()
    /**
     * Truncates to whole pixels after applying density and the width scale.
     */
    private fun dpToPx(value: Float) = (value * resources.displayMetrics.density * GlucoseWeekView.widthScale(context)).toInt().toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (index in 0..3) {
            val value = axisMin + (axisMax - axisMin) * index / 3
            val y = getYForValue(value)
            paint.style = Paint.Style.STROKE; paint.color = gridColor; paint.strokeWidth = dpToPx(1f); paint.pathEffect = android.graphics.DashPathEffect(floatArrayOf(dpToPx(3.8095238f), dpToPx(3.8095238f)), 0f)
            canvas.drawLine(labelWidth, y, width.toFloat(), y, paint)
            drawLabel(canvas, formatValue(value), labelWidth - dpToPx(6f), y, 12f, align = Paint.Align.RIGHT)
        }
        listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日").forEachIndexed { index, day -> drawLabel(canvas, day, labelWidth + ((index + .5f) / 7) * (width - labelWidth), height - dpToPx(6f), 10f) }
        if (records.isEmpty()) return
        val lineColor = Color.rgb(255, 110, 102)
        val path = Path()
        records.indices.forEach { index ->
            val x = getXForIndex(index); val y = getYForValue(values[index])
            if (index == 0) path.moveTo(x, y) else {
                // Both control points sit at the horizontal midpoint, keeping the previous and
                // current heights, so each segment flattens at its ends; points join in list
                // order, not sorted by x.
                val previousX = getXForIndex(index - 1); val previousY = getYForValue(values[index - 1]); val controlX = (previousX + x) / 2
                path.cubicTo(controlX, previousY, controlX, y, x, y)
            }
        }
        paint.pathEffect = null; paint.style = Paint.Style.STROKE; paint.strokeWidth = dpToPx(2f); paint.color = lineColor
        canvas.drawPath(path, paint)
        records.indices.forEach { index ->
            paint.style = Paint.Style.FILL; paint.color = lineColor; canvas.drawCircle(getXForIndex(index), getYForValue(values[index]), dpToPx(4f), paint)
            paint.color = containerColor; canvas.drawCircle(getXForIndex(index), getYForValue(values[index]), dpToPx(2f), paint)
        }
        // Every value label is drawn for seven records or fewer; otherwise only the selected one
        // is drawn.
        records.indices.filter { records.size <= 7 || it == selectedIndex }.forEach { index -> drawLabel(canvas, formatValue(values[index]), getXForIndex(index), getYForValue(values[index]) - dpToPx(14f), 11f, bold = true) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Picks the point nearest the lift position by straight-line distance; it becomes -1
            // when there are no records.
            selectedIndex = records.indices.minByOrNull { index -> hypot((getXForIndex(index) - event.x).toDouble(), (getYForValue(values[index]) - event.y).toDouble()).toFloat() } ?: -1
            updateContentDescription(); invalidate(); performClick()
        }
        // Consuming every event keeps the gesture coming until ACTION_UP arrives.
        return true
    }
    override fun performClick(): Boolean { super.performClick(); return true }

    private fun drawLabel(canvas: Canvas, text: String, x: Float, y: Float, textSize: Float, bold: Boolean = false, align: Paint.Align = Paint.Align.CENTER) {
        // The shared paint is fully reset because the grid pass leaves a stroke style and dash
        // effect on it.
        paint.style = Paint.Style.FILL; paint.pathEffect = null; paint.typeface = if (bold) boldTypeface else regularTypeface; paint.color = textColor; paint.textAlign = align; paint.textSize = dpToPx(textSize) * resources.configuration.fontScale
        // Offsetting by half of ascent plus descent centers the text vertically on y.
        canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
