package events

/** Posted on the event bus, after GlucoseUnitChangedEvent, when the user picks another glucose unit. */
class UnitChangedEvent
