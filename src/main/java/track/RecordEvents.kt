/*
 * Marker classes with no fields: subscribers tell these events apart by class alone.
 */
package track

/** Event-bus events of a glucose record saved, deleted or changed. */
class RecordSavedEvent

class RecordDeletedEvent

class RecordUpdatedEvent
