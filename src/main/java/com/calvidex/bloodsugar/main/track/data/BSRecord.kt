package com.calvidex.bloodsugar.main.track.data

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.cnframework.HBApplication
import kotlinx.parcelize.Parcelize

/**
 * One glucose record of table bs_record. The value is kept in mmol/L; status is the measuring
 * moment 1..8; notes holds the "|"-joined note tags and longNote the free text.
 */
@Parcelize
@Entity(tableName = "bs_record")
data class BSRecord(
    @ColumnInfo(name = "bs_value") var value: Float,
    var status: Int,
    var time: Long,
    var notes: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Int = 0,
    @ColumnInfo(name = "long_note", defaultValue = "") var longNote: String = "",
) : Parcelable {

    /** The status label, e.g. 空腹. */
    val statusName: String
        get() = HBApplication.context.resources.getStringArray(R.array.records_glucose_statuses).getOrElse(status - 1) { "" }

    /** The value in the chosen unit: 5.5 reads "5.5" in mmol/L and "99" in mg/dL. */
    val formattedValue: String get() = GlucoseUnitManager.getUnit().formatRange(value)
}
