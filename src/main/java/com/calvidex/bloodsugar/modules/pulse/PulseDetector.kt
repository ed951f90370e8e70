/*
 * Works in two steps. add reduces each frame to its mean red and keeps a time series, which it
 * clears whenever a frame does not look like a covered lens. heartRate autocorrelates the centred
 * series over the lags for 40 to 200 beats per minute and turns the chosen lag into beats per
 * minute.
 */
package com.calvidex.bloodsugar.modules.pulse

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Turns camera frames of a fingertip on the lit lens into a heart rate: the mean red of a frame
 * rises and falls with each beat, and the beat period is the lag at which that signal best
 * matches itself.
 */
class PulseDetector {
    private val times = ArrayList<Long>()
    private val reds = ArrayList<Double>()

    /** How much of the measuring time is covered, 0..1. */
    val progress: Float
        get() = if (times.isEmpty()) 0f else ((times.last() - times.first()) / MEASURE_MS.toFloat()).coerceAtMost(1f)

    /** Adds a frame of ARGB pixels; without a finger on the lens (not mostly red) it starts over and gives false. */
    fun add(timeMs: Long, pixels: IntArray): Boolean {
        var red = 0L
        var green = 0L
        var blue = 0L
        for (p in pixels) {
            red += Color.red(p)
            green += Color.green(p)
            blue += Color.blue(p)
        }
        // A frame counts as covered only when its mean red is at least 60 and its red total is at
        // least twice both the green and the blue totals.
        if (pixels.isEmpty() || red < MIN_RED * pixels.size || red < 2 * maxOf(green, blue)) {
            times.clear()
            reds.clear()
            return false
        }
        times += timeMs
        reds += red.toDouble() / pixels.size
        return true
    }

    /** Beats per minute, or null before 5 s of frames or when no rhythm of 40..200 stands out. */
    fun heartRate(): Int? {
        val n = reds.size
        if (n < 3 || times.last() - times.first() < MIN_MS) return null
        // The mean spacing between frames; 15 s over 451 frames gives about 33.3 ms.
        val frameMs = (times.last() - times.first()).toDouble() / (n - 1)
        val mean = reds.average()
        val x = reds.map { it - mean }
        val energy = x.sumOf { it * it }
        if (energy == 0.0) return null
        // correlation at each lag, scaled up for the shorter overlap
        val score = { lag: Int -> (0 until n - lag).sumOf { x[it] * x[it + lag] } / energy * n / (n - lag) }
        // At 33.3 ms per frame, 200 bpm gives lag 9 and 40 bpm gives lag 45. The upper lag is
        // capped at n − 2, so lag + 1 still has overlap.
        val lags = (60_000 / (200 * frameMs)).toInt().coerceAtLeast(1)..(60_000 / (40 * frameMs)).toInt().coerceAtMost(n - 2)
        val peaks = lags.mapNotNull { lag ->
            val (a, b, c) = Triple(score(lag - 1), score(lag), score(lag + 1))
            // offset places the peak between frames by fitting a parabola through the three
            // scores. Because b is a local maximum, it stays within about ±0.5 of the lag.
            if (b >= a && b > c) Candidate(lag, b, if (a - 2 * b + c == 0.0) 0.0 else 0.5 * (a - c) / (a - 2 * b + c)) else null
        }
        val best = peaks.maxByOrNull { it.score } ?: return null
        if (best.score < MIN_SCORE) return null
        // a multiple of the period matches as well: take the shortest lag that nearly does
        val beat = peaks.first { it.score >= 0.9 * best.score }
        // Example: lag 25 with offset 0 at 33.3 ms per frame gives 60,000 / 833 ≈ 72 bpm.
        return (60_000 / ((beat.lag + beat.offset) * frameMs)).roundToInt()
    }

    companion object {
        const val MEASURE_MS = 15_000L
        private const val MIN_MS = 5_000L
        private const val MIN_RED = 60
        private const val MIN_SCORE = 0.3
    }
}
