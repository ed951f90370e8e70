package com.calvidex.bloodsugar.main.track

import androidx.annotation.StringRes
import com.calvidex.bloodsugar.R

/** The kinds of record; the order is the one of the record-type lists. */
enum class RecordKind(@StringRes val title: Int) {
    BLOOD_PRESSURE(R.string.record_kind_blood_pressure),
    GLUCOSE(R.string.record_kind_glucose),
    HEART_RATE(R.string.record_kind_heart_rate),
    WEIGHT(R.string.record_kind_weight);

    companion object {
        /** The kind of that name; a missing or unknown name gives GLUCOSE. */
        fun fromKey(key: String?): RecordKind = values().firstOrNull { it.name == key } ?: GLUCOSE
    }
}
