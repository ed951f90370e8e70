/*
 * Room row in the heartrate_record table, holding one heart reading with its time and notes; with
 * id left at 0, Room assigns the key on insert.
 */
package com.calvidex.bloodsugar.main.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "heartrate_record")
data class HeartEntity(
    val pulse: Int,   // 心率次数
    val hrv: Int,
    val pressure: Float, // 压力程度
    val energy: Float,  // 能量
    val time: Long,
    val notes: String,
    @ColumnInfo(name = "long_note") val longNote: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Int = 0,
)
