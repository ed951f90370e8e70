package app.track.storage

/** Posted on the event bus when the glucose ranges change. */
class RangeChangedEvent

/** Posted on the event bus when the blood-pressure thresholds change. */
class SettingChangedEvent
