package com.calvidex.bloodsugar.main.analysis

import com.calvidex.bloodsugar.main.track.data.BPRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BloodPressureTableTest {
    @Test
    fun csvHoldsOneLinePerRecordWithItsLevelAndNotes() {
        val time = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 9, 5) }.timeInMillis
        val csv = BloodPressureTableFiles.toCsvBytes(
            RuntimeEnvironment.getApplication(),
            listOf(BPRecord(145, 85, 76, time, "服药|运动", "头晕,乏力\n休息"), BPRecord(85, 55, 60, time, "", ""))
        ).toString(Charsets.UTF_8)
        assertEquals(
            "\uFEFF日期,时间,收缩压,舒张压,脉搏,备注,类型\r\n" +
                "2024.03.05,09:05,145,85,76,服药， 运动 头晕，乏力 休息,1级高血压\r\n" +
                "2024.03.05,09:05,85,55,60,,低血压\r\n",
            csv
        )
    }
}
