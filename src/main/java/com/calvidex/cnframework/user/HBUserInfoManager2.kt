/*
 * Manages the signed-in user's account and membership through one shared object. It sends server
 * calls through UserRequest2, parses each reply with Gson and stores the parsed UserInfo2 in
 * userInfo. Each assignment to userInfo also writes two membership flags to HBMMKV, and the
 * membership getters read those stored flags rather than the object in memory. Login runs either
 * through WeChat, where weixinLogin sends a code to the server, or through a Huawei sign-in
 * Intent. Purchases start in buyMember, whose payment callbacks end in checkPendingMemberTrades
 * refreshing userInfo. Logout and unregister reset local state without waiting for the server.
 */
package com.calvidex.cnframework.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.R
import com.calvidex.cnframework.alipay.AliPayManager
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.request.HBBaseCallback
import com.calvidex.cnframework.request.HBRequestManager
import com.calvidex.cnframework.request.HBResultData
import com.calvidex.cnframework.weixin.PayData
import com.calvidex.cnframework.weixin.WXLoginType
import com.calvidex.cnframework.weixin.WXManager
import dc.c_2
import org.json.JSONObject

object HBUserInfoManager2 {
    /**
     * The userInfo setter writes these keys and the membership getters read them. Renaming a key
     * leaves earlier stored values unreachable, so the getters fall back to false.
     */
    const val MMKV_IS_PERMANENT_MEMBER_USER = "MMKV_IS_PERMANENT_MEMBER_USER_V2"
    const val MMKV_IS_MEMBER_USER = "MMKV_IS_MEMBER_USER_V2"

    /**
     * Values of UserInfo2.memberType. Only MEMBER_TYPE_PERMANENT is compared directly here; the
     * general member flag comes from HBUserMembership.isMemberType.
     */
    const val MEMBER_TYPE_NOT = 0
    const val MEMBER_TYPE_PERMANENT = 1
    const val MEMBER_TYPE_TIME_LIMIT = 2

    /**
     * Codes passed as the type argument of buyMember, which forwards them to the server and the
     * payment managers.
     */
    const val TRADE_TYPE_PERMANENT = 0
    const val TRADE_TYPE_1MONTH = 1
    const val TRADE_TYPE_3MONTH = 2
    const val TRADE_TYPE_1YEAR = 3

    /**
     * Created once, on first access to this object, and shared by every request method below.
     */
    private val request: UserRequest2 = HBRequestManager.retrofit.create(UserRequest2::class.java)

    /**
     * Every assignment persists both flags. For example, a user with memberType 1 stores the
     * permanent flag as true. Assigning a fresh UserInfo2(), as logout does, overwrites both flags
     * with the default instance's values.
     */
    var userInfo = UserInfo2()
        set(value) {
            field = value
            HBMMKV.putBoolean(MMKV_IS_MEMBER_USER, HBUserMembership.isMemberType(value.memberType))
            HBMMKV.putBoolean(MMKV_IS_PERMANENT_MEMBER_USER, value.memberType == MEMBER_TYPE_PERMANENT)
            c_2.c().k(HBEventUserInfoChanged())
        }

    private var testingMembershipOverride: Boolean? = null

    /**
     * Evaluated on every request. If the configured appId is "", the package name is sent instead.
     */
    private val appId: String
        get() {
            val configAppId = HBApplication.config.appId
            return configAppId.ifEmpty { HBApplication.context.packageName }
        }

    /**
     * Both conditions must hold. A cookie without a parsed user (id 0), such as before getUserInfo
     * succeeds, still counts as logged out.
     */
    val isLogin: Boolean
        get() = HBRequestManager.cookie.isNotEmpty() && userInfo.id != 0

    /**
     * Does nothing without a cookie. Only code 0 replaces userInfo, and that goes through the
     * setter. Failures and other codes leave the current user untouched and show nothing.
     */
    fun getUserInfo() {
        if (HBRequestManager.cookie.isEmpty()) return
        request.getUserInfo(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                if (0 == resultData.code) {
                    userInfo = Gson().fromJson(resultData.data.toString(), UserInfo2::class.java)
                }
            }
        })
    }

    /**
     * The listener runs only on code 0. On any failure it is never called and the user sees a
     * toast instead, so callers must not wait on it.
     */
    fun getMemberPrice(listener: (List<MemberPriceInfo2>) -> Unit) {
        request.getMemberPrice(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
                Toast.makeText(HBApplication.context, "会员价格获取失败", Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(HBApplication.context, "get_member_price_failed", "failed_request")
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                if (0 == resultData.code) {
                    listener.invoke(Gson().fromJson(resultData.data.toString(), object : TypeToken<List<MemberPriceInfo2>>() {}.type))
                } else {
                    Toast.makeText(HBApplication.context, "会员价格获取失败", Toast.LENGTH_LONG).show()
                    HBAnalytics.logEvent(HBApplication.context, "get_member_price_failed", "failed_request_${resultData.code}")
                }
            }
        })
    }

    /**
     * Unlike getMemberPrice, the listener is called exactly once on every path, with null for a
     * transport failure or a non-zero code.
     */
    fun getPopupMemberCoupon(listener: (PopupMemberCouponInfo2?) -> Unit) {
        request.getPopupMemberCoupon(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
                listener.invoke(null)
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                if (0 == resultData.code) {
                    listener.invoke(Gson().fromJson(resultData.data.toString(), PopupMemberCouponInfo2::class.java))
                } else {
                    listener.invoke(null)
                }
            }
        })
    }

    fun markMemberCouponPopup(couponId: Int, listener: ((MemberCouponInfo2?) -> Unit)? = null) {
        request.markMemberCouponPopup(appId, couponId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
                listener?.let { it(null) }
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                if (0 == resultData.code) {
                    // If the reply has no "coupon" field, "{}" is parsed, giving a
                    // MemberCouponInfo2 with default fields rather than null.
                    val couponData = (resultData.data as JSONObject).optString("coupon", "{}")
                    listener?.let { it(Gson().fromJson(couponData, MemberCouponInfo2::class.java)) }
                } else {
                    listener?.let { it(null) }
                }
            }
        })
    }

    /**
     * Success and failure take the same route: the server's record of pending trades decides
     * membership. The userInfo.id check is looser than the isLogin check inside
     * checkPendingMemberTrades, which also needs a cookie.
     */
    fun onPaySuccess(tradeType: Int) {
        if (0 == userInfo.id) return
        checkPendingMemberTrades()
    }

    fun onPayFailed(payWay: PayWay) {
        if (0 == userInfo.id) return
        checkPendingMemberTrades()
    }

    /**
     * On code 0 the server returns the full user record, which replaces userInfo and so refreshes
     * the stored flags.
     */
    fun checkPendingMemberTrades() {
        if (!isLogin) return
        request.checkPendingMemberTrades(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                if (0 == resultData.code) {
                    userInfo = Gson().fromJson(resultData.data.toString(), UserInfo2::class.java)
                }
            }
        })
    }

    fun buyMember(activity: Activity, from: String, type: Int, payway: Int) {
        request.buyMember(appId, type, payway).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
                Toast.makeText(activity, HBApplication.context.getString(R.string.buy_member_fail), Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(activity, "pay", from, "request_failed")
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                when (resultData.code) {
                    0 -> {
                        // Only the WEIXIN channel is matched. Every other payway value, not just
                        // Alipay's, goes to AliPayManager with the raw data string.
                        if (payway == PayWay.WEIXIN.channel) {
                            val payData = Gson().fromJson(resultData.data.toString(), PayData::class.java)
                            WXManager.tryToPay(activity, payData, type, from, HBUserInfoManager2::onPaySuccess, HBUserInfoManager2::onPayFailed)
                        } else {
                            AliPayManager.tryToPay(activity, resultData.data.toString(), type, from, HBUserInfoManager2::onPaySuccess, HBUserInfoManager2::onPayFailed)
                        }
                        HBAnalytics.logEvent(activity, "pay", from, "request_success")
                    }

                    // Code 1002 means the user is already a member. The returned user record is
                    // stored instead of starting a payment, and no toast is shown.
                    1002 -> {
                        userInfo = Gson().fromJson(resultData.data.toString(), UserInfo2::class.java)
                        HBAnalytics.logEvent(activity, "pay", from, "request_failed_already_member")
                    }

                    else -> {
                        Toast.makeText(activity, HBApplication.context.getString(R.string.buy_member_fail), Toast.LENGTH_LONG).show()
                        HBAnalytics.logEvent(activity, "pay", from, "request_failed_${resultData.code}")
                    }
                }
            }
        })
    }

    /**
     * Only starts the WeChat flow. weixinLogin is the separate method that sends the resulting
     * code to the server.
     */
    fun tryToWeixinLogin(context: Context) = WXManager.tryToLogin(context, WXLoginType.HB_USER_INFO_MANAGER2)

    fun weixinLogin(wxCode: String) {
        request.weixinLogin(appId, wxCode).enqueue(object : HBBaseCallback(true) {
            override fun onResponseFailed() {
                onLoginFailed("weixin", HBApplication.context.getString(R.string.weixin_login_fail), "failed_request")
            }

            override fun onResponseSucceed(resultData: HBResultData) {
                when (resultData.code) {
                    0 -> {
                        userInfo = Gson().fromJson(resultData.data.toString(), UserInfo2::class.java)
                        // Posted after userInfo is assigned, so the new user and its stored flags
                        // are already in place.
                        c_2.c().k(HBEventLogin())
                        Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.weixin_login_success), Toast.LENGTH_SHORT).show()
                        HBAnalytics.logEvent(HBApplication.context, "weixin", "login", "success")
                        HBAnalytics.logEvent(HBApplication.context, "login_success")
                    }

                    else -> onLoginFailed("weixin", HBApplication.context.getString(R.string.weixin_login_fail), "failed_request_${resultData.code}")
                }
            }
        })
    }

    /**
     * Null account fields are sent as empty strings, and gender is passed unchanged. If the Intent
     * does not parse successfully, only a toast is shown, without the analytics events that
     * onLoginFailed logs.
     */
    fun huaweiLogin(data: Intent, redirectUri: String = "https://prod.example") {
        val task = AccountAuthManager.parseAuthResultFromIntent(data)
        if (task.isSuccessful) {
            val authAccount = task.result
            request.huaweiLogin(
                appId,
                authAccount.unionId ?: "",
                authAccount.openId ?: "",
                authAccount.displayName ?: "",
                authAccount.avatarUriString ?: "",
                authAccount.gender,
                authAccount.authorizationCode ?: "",
                redirectUri
                ).enqueue(object : HBBaseCallback(true) {
                    override fun onResponseFailed() {
                        onLoginFailed("huawei", HBApplication.context.getString(R.string.huawei_login_fail), "failed_request")
                    }

                    override fun onResponseSucceed(resultData: HBResultData) {
                        when (resultData.code) {
                            0 -> {
                                userInfo = Gson().fromJson(resultData.data.toString(), UserInfo2::class.java)
                                c_2.c().k(HBEventLogin())
                                Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_success), Toast.LENGTH_SHORT).show()
                                HBAnalytics.logEvent(HBApplication.context, "huawei", "login", "success")
                                HBAnalytics.logEvent(HBApplication.context, "login_success")
                            }

                            else -> onLoginFailed("huawei", HBApplication.context.getString(R.string.huawei_login_fail), "failed_request_${resultData.code}")
                        }
                    }
                })
        } else {
            Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_fail), Toast.LENGTH_LONG).show()
            val statusCode = (task.exception as ApiException).statusCode
        }
    }

    /**
     * Shared failure path for both platforms: one long toast and two analytics events. For
     * example, ("weixin", text, "failed_request_5") logs weixin/login/failed_request_5 and
     * login_failed/failed_request_5.
     */
    private fun onLoginFailed(platform: String, toast: String, reason: String) {
        Toast.makeText(HBApplication.context, toast, Toast.LENGTH_LONG).show()
        HBAnalytics.logEvent(HBApplication.context, platform, "login", reason)
        HBAnalytics.logEvent(HBApplication.context, "login_failed", reason)
    }

    /**
     * Local state is cleared right after the request is enqueued, regardless of the server result;
     * both callbacks are empty. The setter then stores the flags of a default UserInfo2.
     */
    fun logout() {
        request.logout(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
            }

            override fun onResponseSucceed(resultData: HBResultData) {
            }
        })
        userInfo = UserInfo2()
        HBRequestManager.cookie = ""
        c_2.c().k(HBEventLogout())
    }

    /**
     * Performs the same local reset as logout, including posting HBEventLogout, without waiting
     * for the server.
     */
    fun unregister() {
        request.unregister(appId).enqueue(object : HBBaseCallback() {
            override fun onResponseFailed() {
            }

            override fun onResponseSucceed(resultData: HBResultData) {
            }
        })
        userInfo = UserInfo2()
        HBRequestManager.cookie = ""
        c_2.c().k(HBEventLogout())
    }

    /**
     * Reads the persisted flag rather than userInfo, so a value is available before any request
     * returns. If nothing has been stored yet, it is false.
     */
    val isPermanentMemberUser: Boolean
        get() = getDebugMembershipOverride() ?: HBMMKV.getBoolean(MMKV_IS_PERMANENT_MEMBER_USER, false)

    val isMemberUser: Boolean
        get() = getDebugMembershipOverride() ?: HBMMKV.getBoolean(MMKV_IS_MEMBER_USER, false)

    /**
     * Simply the negation of isMemberUser, so it follows the same stored flag.
     */
    val isNormalUser: Boolean
        get() = !isMemberUser

    // The membership override is disabled: no override is ever reported.
    fun getDebugMembershipOverride(): Boolean? = null

    fun setDebugMembershipOverride(isMember: Boolean?) {
    }
}
