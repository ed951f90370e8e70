package com.calvidex.bloodsugar.main.track.alert;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders status entries by record count, highest first.
public final class CountComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // b is passed first to reverse the natural order. The casts mean T must be StatusInfo, or
        // a ClassCastException is thrown.
        return ComparisonsKt.compareValues(((TrackEditStatusAlert.StatusInfo)b).count, ((TrackEditStatusAlert.StatusInfo)a).count);
    }
}
