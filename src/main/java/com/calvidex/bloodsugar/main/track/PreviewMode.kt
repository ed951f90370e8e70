package com.calvidex.bloodsugar.main.track

/** The read-only demonstration of the track pages; nothing in the app turns it on. */
object PreviewMode {
    fun isPreview(): Boolean = false

    /** Whether the demonstration shows an empty history. */
    fun isEmpty(): Boolean = false

    fun sampleRecords(kind: RecordKind): List<HealthRecord> = SampleRecords.create(kind, 0)
}
