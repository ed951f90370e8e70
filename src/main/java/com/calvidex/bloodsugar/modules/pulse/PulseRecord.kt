/*
 * Parcelable record of one pulse measurement with its derived values, time, notes and id;
 * @Parcelize generates the parcel code, so a record can travel in a Bundle.
 */
package com.calvidex.bloodsugar.modules.pulse

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PulseRecord(

    /**
     * 脉搏
     */
    var pulse: Int,
    /**
     * 心率变异性
     */
    var hrv: Int,
    /**
     * 压力
     */
    var pressure: Float,
    /**
     * 能量
     */
    var energy: Float,
    var time: Long,

    var notes: String,

    /**
     * 长笔记
     */
    var longNote: String,

    var id: Int
) : Parcelable
