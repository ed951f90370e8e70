package com.calvidex.bloodsugar.main.track

/**
 * pulse and hrv are whole numbers; id defaults to 0.
 */
data class HeartEntity(
    val pulse: Int,   // 心率次数
    val hrv: Int,
    val pressure: Float, // 压力程度
    val energy: Float,  // 能量
    val time: Long,
    val notes: String,
    val longNote: String,
    val id: Int = 0,
)
