/*
 * Custom view that draws a ring: a full background circle and a progress arc that starts at the
 * top and sweeps clockwise in proportion to a value up to 1. The value is either set directly or
 * animated linearly by a ValueAnimator, whose frames update currentProgress and redraw.
 * onSizeChanged fits the rectangles to the view, so the geometry is only correct after layout.
 * Each resize and animation frame also rebuilds a closed path and a region that cover the filled
 * part of the band.
 */
package com.calvidex.bloodsugar.modules.pulse

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.utils.HBDisplayUtil

class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Inset by half the stroke width so that the centred stroke stays inside the view: with a 26
     * px stroke, the arc's centre line runs 13 px from each edge.
     */
    private val arcRect = RectF()
    private var outerRect = RectF()
    private var innerRect = RectF()
    private var paddingRect: RectF? = null
    private var animator: ValueAnimator? = null
    /**
     * Where the animation is heading, capped at 1; currentProgress is the value onDraw shows.
     */
    private var targetProgress = 0f
    private var currentProgress = 0f
    private var arcWidth = 0
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPath = Path()
    private val progressRegion = Region()
    private var clipRegion = Region()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        arcWidth =
            ta.getDimension(
                R.styleable.CircleProgress_arc_width,
                DEFAULT_ARC_WIDTH,
            ).toInt()

        ta.recycle()

        backgroundPaint.strokeWidth = arcWidth.toFloat()
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.style = Paint.Style.STROKE

        progressPaint.strokeWidth = arcWidth.toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
    }

    /**
     * Listeners are removed first so the end callback does not jump the ring to the target; the
     * ring keeps its last drawn value.
     */
    fun cancelAnimator() {
        if (animator != null) {
            animator!!.removeAllListeners()
            animator!!.removeAllUpdateListeners()
            animator!!.cancel()
            animator = null
        }
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        currentProgress = animation.animatedValue as Float
        progressPath.reset()
        // Traces the filled band: along the outer edge, back along the inner edge, then closed. At
        // 0.25, the outer arc sweeps 89 degrees from the top, and the inner arc starts at 0
        // degrees and sweeps 89 degrees back.
        progressPath.addArc(outerRect, -90f, 360f * currentProgress - 1f)
        progressPath.arcTo(
            innerRect,
            -90f + 360f * currentProgress,
            -360f * currentProgress + 1f,
        )
        progressPath.close()
        progressRegion.setPath(progressPath, clipRegion)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(arcRect, -90f, 360f, false, backgroundPaint)
        // Zero or negative progress draws only the background.
        if (currentProgress > 0) {
            canvas.drawArc(arcRect, -90f, 360f * currentProgress, false, progressPaint)
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        arcRect.set(
            arcWidth / 2.0f,
            arcWidth / 2.0f,
            w.toFloat() - arcWidth / 2.0f,
            h.toFloat() - arcWidth / 2.0f,
        )
        val matrix = Matrix()
        matrix.setRotate(-90f, w / 2.0f, h / 2.0f)

        paddingRect = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat(),
        )

        outerRect = RectF(0.0f, 0.0f, w.toFloat(), h.toFloat())
        // Inset by the full stroke width, so the band between outerRect and innerRect is as thick
        // as the stroke.
        innerRect = RectF(
            arcWidth.toFloat(),
            arcWidth.toFloat(),
            (w - arcWidth).toFloat(),
            (h - arcWidth).toFloat(),
        )
        clipRegion = Region(0, 0, w, h)

        progressPath.addArc(outerRect, -90.0f, 360f * currentProgress - 1f)
        progressPath.arcTo(innerRect, -90f + 360f * currentProgress, -360f * currentProgress + 1f)
        progressPath.close()
        progressRegion.setPath(progressPath, clipRegion)
    }

    /**
     * A running animation is not stopped and overwrites this value on its next frame.
     */
    fun setProgress(progress: Float) {
        currentProgress = progress
        if (currentProgress > 1f) {
            currentProgress = 1f
        }
        invalidate()
    }

    fun setProgressBackgroundAlpha(alpha: Float) {
        // Maps 0..1 to 0..255, so 0.5 gives 127; setting a colour afterwards replaces this alpha
        // with the colour's own, and neither setter redraws the view.
        backgroundPaint.alpha = (0xff * alpha).toInt()
    }

    fun setProgressBackgroundColor(@ColorInt color: Int) {
        backgroundPaint.color = color
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressPaint.color = color
    }

    fun setProgressWithAnim(
        progress: Float,
        duration: Long,
    ) {
        // A call with the unchanged target returns early and leaves any running animation
        // untouched.
        // It also needs the ring to show the target or be on its way there, since setProgress
        // may have moved it since.
        if (progress == targetProgress && (currentProgress == targetProgress || animator?.isRunning == true)) {
            return
        }

        targetProgress = progress
        if (targetProgress > 1f) {
            targetProgress = 1f
        }

        // Listeners are removed before cancel because cancelling fires onAnimationEnd. That
        // callback would snap currentProgress to the new target stored above, and the new
        // animation would then start at its end.
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator!!.cancel()
        }

        // Starts from the value now shown, so an interrupted animation continues from where it
        // stopped instead of jumping.
        animator = ValueAnimator.ofFloat(
            currentProgress,
            targetProgress,
        )
        animator?.interpolator = LinearInterpolator()
        animator?.setDuration(duration)?.addUpdateListener { onAnimationUpdate(it) }

        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Sets the final value exactly to the target.
                currentProgress = targetProgress
            }
        })
        animator?.start()
    }

    companion object {
        /**
         * Computed once from the application context when the class is first used.
         */
        val DEFAULT_ARC_WIDTH = HBDisplayUtil.dp2Px(HBApplication.context, 26.6f).toFloat()
    }
}
