package glucose.report

/** Posted on the event bus when the glucose records have been reloaded. */
class GlucoseRecordsChangedEvent

/** Posted on the event bus when a weekly report has been viewed. */
class WeeklyViewedEvent
