package com.calvidex.bloodsugar.main.track.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One blood-pressure record of table bp_record: systolic and diastolic in mmHg, pulse per minute,
 * notes the "|"-joined note tags and longNote the free text.
 */
@Entity(tableName = "bp_record")
data class BPRecord(
    @ColumnInfo(name = "systolic_bp") val systolic: Int,
    @ColumnInfo(name = "diastolic_bp") val diastolic: Int,
    val pulse: Int,
    val time: Long,
    val notes: String,
    @ColumnInfo(name = "long_note") val longNote: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Int = 0,
)
