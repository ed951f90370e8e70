package com.calvidex.bloodsugar.main.settings;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders enabled range items before disabled ones
public final class BSRangeComparator<T> implements Comparator<SettingBSRangeActivity.BSRangeItem> {
    @Override
    public final int compare(SettingBSRangeActivity.BSRangeItem bSRangeItem, SettingBSRangeActivity.BSRangeItem bSRangeItem2) {
        // The arguments are passed in swapped order, which reverses the ordering so that enabled
        // items come first.
        return ComparisonsKt.compareValues(bSRangeItem2.isStatusEnabled(), bSRangeItem.isStatusEnabled());
    }
}
