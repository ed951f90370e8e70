/*
 * Reads membership from HBUserInfoManager on every call, so nothing is cached.
 */
package app.account

import com.calvidex.cnframework.user.HBUserInfoManager

/** Members read every article and see no ads. */
object AdSwitchUtil {
    fun isPremium(): Boolean = HBUserInfoManager.isMemberUser()
}
