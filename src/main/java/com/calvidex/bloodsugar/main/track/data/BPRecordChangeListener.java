/*
 * Single-method callback that receives the BPRecordHelper.ChangeType of a change, so it can be
 * written as a lambda.
 */
package com.calvidex.bloodsugar.main.track.data;

public interface BPRecordChangeListener {
    void onChanged(BPRecordHelper.ChangeType type);
}
