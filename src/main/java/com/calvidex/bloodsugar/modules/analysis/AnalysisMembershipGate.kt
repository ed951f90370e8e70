/*
 * Returns true for members; otherwise opens the ad-removal screen tagged with an analysis source
 * and returns false so callers stop.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.user.HBUserInfoManager

object AnalysisMembershipGate {
    fun requireMembership(activity: BaseActivity): Boolean {
        if (HBUserInfoManager.isMemberUser()) return true
        RemoveAdsActivity.start(activity, "analysis_glucose_unlock")
        return false
    }
}
