/*
 * Decides whether a record kind may be used: glucose records always are, and other kinds only for
 * member users. requireUnlock sends locked users to the remove-ads screen.
 */
package com.calvidex.bloodsugar.main.track

import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.user.HBUserInfoManager

object RecordUnlockGate {

    /**
     * The default argument is evaluated on every call, so membership is read fresh each time.
     */
    fun isUnlocked(kind: RecordKind, isMember: Boolean = HBUserInfoManager.isMemberUser()): Boolean =
        kind == RecordKind.GLUCOSE || isMember

    fun requireUnlock(activity: BaseActivity, kind: RecordKind): Boolean {
        if (isUnlocked(kind)) return true
        // The source tag carries the kind, for example WEIGHT gives "records_unlock_weight".
        RemoveAdsActivity.start(activity, "records_unlock_${kind.name.lowercase()}")
        return false
    }
}
