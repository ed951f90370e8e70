/*
 * Sorts range items so enabled ones come first by comparing the second item's flag against the
 * first's; equal flags give 0, so a stable sort keeps their order.
 */
package com.calvidex.bloodsugar.main.settings;

import java.util.Comparator;

// Orders enabled range items before disabled ones
public final class BSRangeComparator implements Comparator<SettingBSRangeActivity.BSRangeItem> {
    @Override
    public final int compare(SettingBSRangeActivity.BSRangeItem first, SettingBSRangeActivity.BSRangeItem second) {
        return Boolean.compare(second.isStatusEnabled(), first.isStatusEnabled());
    }
}
