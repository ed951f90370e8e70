package com.calvidex.bloodsugar.main.track.alert;

import java.util.Comparator;

// Orders status entries by record count, highest first.
public final class CountComparator implements Comparator<TrackEditStatusAlert.StatusInfo> {
    @Override
    public final int compare(TrackEditStatusAlert.StatusInfo a, TrackEditStatusAlert.StatusInfo b) {
        // b is passed first to reverse the natural order.
        return Integer.compare(b.count, a.count);
    }
}
