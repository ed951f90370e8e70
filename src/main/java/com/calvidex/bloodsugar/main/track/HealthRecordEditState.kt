package com.calvidex.bloodsugar.main.track

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvidex.cnframework.mmkv.HBMMKV

/** Saves or deletes the edited record; the result holds true for a deletion. */
class HealthRecordEditState : ViewModel() {
    private var busy = false
    private val result = MutableLiveData<Result<Boolean>?>()

    fun busyState(): Boolean = busy

    fun resultLiveData(): MutableLiveData<Result<Boolean>?> = result

    fun save(record: HealthRecord) {
        busy = true
        HealthRecordStore.insertRecordAsync(record) {
            busy = false
            // The height is offered again for the next weight record.
            if (it.isSuccess && record.kind == RecordKind.WEIGHT && record.height > 0f) HBMMKV.putFloat("HEALTH_LAST_HEIGHT", record.height)
            result.value = it.map { false }
        }
    }

    fun delete(record: HealthRecord) {
        busy = true
        HealthRecordStore.delete(record) {
            busy = false
            result.value = it.map { true }
        }
    }
}
