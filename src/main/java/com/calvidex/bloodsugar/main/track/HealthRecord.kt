package com.calvidex.bloodsugar.main.track

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A glucose, weight or heart-rate record as the screens use it. value is in mmol/L, kg or beats
 * per minute; status is the glucose measuring moment 1..8; notes holds the "|"-joined note tags and
 * longNote the free text; hrv, pressure and energy are heart-rate readings; recordId is the row in
 * the kind's database, 0 for a new record.
 */
@Parcelize
data class HealthRecord(
    val kind: RecordKind,
    val value: Float,
    val time: Long,
    val height: Float = 0f,
    val status: Int = 0,
    val hrv: Int = 0,
    val pressure: Float = 0f,
    val energy: Float = 0f,
    val notes: String = "",
    val longNote: String = "",
    val recordId: Int = 0,
) : Parcelable
