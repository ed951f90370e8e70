package com.calvidex.bloodsugar.main.track

/** Posted on the event bus when the glucose unit changes. */
class GlucoseUnitChangedEvent

/** Posted on the event bus when a glucose range or its switch changes. */
class GlucoseRangeChangedEvent
