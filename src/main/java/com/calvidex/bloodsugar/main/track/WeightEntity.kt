package com.calvidex.bloodsugar.main.track

/**
 * id defaults to 0 when a caller leaves it out.
 */
data class WeightEntity(
    val weight: Float,
    val height: Float,
    val time: Long,
    val notes: String,
    val longNote: String,
    val id: Int = 0,
)
