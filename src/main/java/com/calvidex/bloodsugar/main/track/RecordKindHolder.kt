/*
 * Wraps a single RecordKind value in an object that holds nothing else.
 */
package com.calvidex.bloodsugar.main.track

class RecordKindHolder(val kind: RecordKind)
