/*
 * Room row in the weight_record table storing one weight, its height, time and notes; with id left
 * at 0, Room generates the key.
 */
package com.calvidex.bloodsugar.main.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "weight_record")
data class WeightEntity(
    val weight: Float,
    val height: Float,
    val time: Long,
    val notes: String,
    @ColumnInfo(name = "long_note") val longNote: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Int = 0,
)
