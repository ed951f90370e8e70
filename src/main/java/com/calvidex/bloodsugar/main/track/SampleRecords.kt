package com.calvidex.bloodsugar.main.track

/** Example records shown over the empty chart of a kind that has none yet. */
object SampleRecords {
    private val samples = mapOf(
        RecordKind.GLUCOSE to listOf(5.2f, 6.8f, 4.9f, 7.6f, 5.8f),
        RecordKind.WEIGHT to listOf(66.0f, 65.6f, 65.9f, 65.2f, 64.8f),
        RecordKind.HEART_RATE to listOf(72f, 68f, 80f, 75f, 70f),
    )

    /** One a day up to today; glucose examples take the status chosen (status 1 for all). */
    fun create(kind: RecordKind, status: Int): List<HealthRecord> {
        val now = System.currentTimeMillis()
        return samples[kind].orEmpty().mapIndexed { index, value ->
            HealthRecord(kind, value, now - index * 86_400_000L, height = if (kind == RecordKind.WEIGHT) 170f else 0f,
                status = if (kind == RecordKind.GLUCOSE) status.takeIf { it > 0 } ?: 1 else 0)
        }
    }
}
