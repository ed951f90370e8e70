/*
 * Single-method callback that receives the BSRecordHelper.ChangeType of a change, so it can be
 * written as a lambda.
 */
package com.calvidex.bloodsugar.main.track.data;

public interface BSRecordChangeListener {
    void onChanged(BSRecordHelper.ChangeType type);
}
