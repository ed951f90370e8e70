/*
 * Draws the popup for a highlighted chart entry, tinted with the record's colour and labelled with
 * a verdict that depends on the record kind. refreshContent reads the HealthRecord stored as the
 * entry's data, fills the text, picks a readable text colour and shows the note icon when the
 * record has a note, then lets MarkerView measure and lay out the new content. An entry without a
 * record hides the marker, and draw then skips it.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.R as FrameworkR

class RecordMarkerView(
    context: Context,
    private val kind: RecordKind,
    private val unit: GlucoseUnit
) : MarkerView(context, R.layout.records_chart_marker) {

    override fun getOffset(): MPPointF {
        // Centres the marker over the point and lifts it by one and a half of its height; a 200 by
        // 80 marker is offset by (-100, -120).
        return MPPointF(-(width / 2f), -height * 1.5f)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight) {
        val record = e?.data as? HealthRecord
        visibility = if (record == null) View.GONE else View.VISIBLE
        if (record == null) return

        val layout = findViewById<View>(R.id.contentLayout)
        val color = RecordGlucose.colorFor(context, record)
        layout.backgroundTintList = ColorStateList.valueOf(color)

        findViewById<TextView>(R.id.contentTextView).text = when (kind) {
            RecordKind.GLUCOSE -> {
                context.getString(RecordGlucose.stageOf(record.value, record.status).label)
            }
            RecordKind.HEART_RATE -> context.getString(
                when {
                    // Values from 60 to 100 inclusive count as normal, so 100.5 reads fast and 59
                    // reads slow.
                    record.value > 100f -> R.string.fast
                    record.value < 60f -> R.string.slow
                    else -> R.string.normal
                }
            )
            else -> {
                if (record.height > 0f) {
                    // height / 100 turns the height into metres; value 70 with height 175 gives 70
                    // / (1.75 × 1.75) ≈ 22.9, which falls in the normal band.
                    val bmi = record.value / (record.height / 100f * (record.height / 100f))
                    context.getString(
                        when {
                            bmi < 18.5 -> R.string.analysis_weight_type_underweight
                            bmi < 25 -> R.string.analysis_weight_type_normal
                            bmi < 30 -> R.string.analysis_weight_type_overweight
                            bmi < 35 -> R.string.analysis_weight_type_obesity1
                            bmi < 40 -> R.string.analysis_weight_type_obesity2
                            else -> R.string.analysis_weight_type_obesity3
                        }
                    )
                } else {
                    // A height of zero or less cannot give a ratio, so only the kind's title is
                    // shown.
                    context.getString(kind.title)
                }
            }
        }

        // Dark text on the yellow background.
        val textColor = if (color == context.getColor(R.color.stage_yellow)) {
            context.getColor(FrameworkR.color.black_70)
        } else {
            Color.WHITE
        }
        findViewById<TextView>(R.id.contentTextView).setTextColor(textColor)
        findViewById<ImageView>(R.id.contentNote).imageTintList = ColorStateList.valueOf(textColor)
        findViewById<View>(R.id.contentNote).visibility =
            if (HealthHistoryData.noteOf(record).isBlank()) View.GONE else View.VISIBLE

        // Called last so MarkerView measures and lays out with the new text, colours and note
        // visibility already set.
        super.refreshContent(e, highlight)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        if (visibility != View.GONE) super.draw(canvas, posX, posY)
    }
}
