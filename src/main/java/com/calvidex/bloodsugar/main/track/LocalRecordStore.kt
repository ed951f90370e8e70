package com.calvidex.bloodsugar.main.track

/** Records of a linked outside source for the full chart; no source is ever linked. */
object LocalRecordStore {
    fun isLinked(): Boolean = false

    fun defaultFlag(): Boolean = false

    fun loadRecords(kind: RecordKind, flag: Boolean): List<HealthRecord> = emptyList()
}
