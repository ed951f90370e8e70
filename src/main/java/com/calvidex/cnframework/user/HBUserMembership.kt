package com.calvidex.cnframework.user

import com.calvidex.cnframework.user.HBUserInfoManager.MEMBER_TYPE_PERMANENT
import com.calvidex.cnframework.user.HBUserInfoManager.MEMBER_TYPE_TIME_LIMIT
import java.util.Calendar

/** The membership rules: which member types count and what a purchase (TRADE_TYPE_*) gives. */
object HBUserMembership {
    fun isMemberType(memberType: Int): Boolean = memberType == MEMBER_TYPE_PERMANENT || memberType == MEMBER_TYPE_TIME_LIMIT

    fun memberTypeAfterPurchase(tradeType: Int): Int =
        if (tradeType == HBUserInfoManager.TRADE_TYPE_PERMANENT) MEMBER_TYPE_PERMANENT else MEMBER_TYPE_TIME_LIMIT

    /** A time-limited purchase extends a running membership, or starts from now. */
    fun expiredDateAfterPurchase(tradeType: Int, currentExpiry: Long): Long {
        val months = when (tradeType) {
            HBUserInfoManager.TRADE_TYPE_1MONTH -> 1
            HBUserInfoManager.TRADE_TYPE_3MONTH -> 3
            HBUserInfoManager.TRADE_TYPE_1YEAR -> 12
            else -> return currentExpiry
        }
        return Calendar.getInstance().apply {
            timeInMillis = maxOf(currentExpiry, System.currentTimeMillis())
            add(Calendar.MONTH, months)
        }.timeInMillis
    }
}
