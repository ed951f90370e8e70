/*
 * Holds the signed-in user's profile and membership state in one singleton and wraps the
 * user-related server calls made through a Retrofit service. Every assignment to userInfo writes
 * its member flags into HBMMKV and posts HBEventUserInfoChanged on the default EventBus. Login
 * responses, purchase results, logout and unregistering all change state through that setter. The
 * membership checks read the stored flags rather than the in-memory userInfo. Being logged in
 * needs both a non-empty HBRequestManager.cookie and a nonzero userInfo.id. Calls are asynchronous
 * and report back through HBBaseCallback subclasses, listener lambdas, toasts and HBAnalytics
 * events.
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
import com.calvidex.cnframework.weixin.WXManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object HBUserInfoManager {

    /**
     * Values compared against userInfo.memberType; only MEMBER_TYPE_PERMANENT is checked directly
     * here, while general membership is decided by HBUserMembership.isMemberType.
     */
    const val MEMBER_TYPE_NOT = 0
    const val MEMBER_TYPE_PERMANENT = 1
    const val MEMBER_TYPE_TIME_LIMIT = 2

    /**
     * HBMMKV keys written by the userInfo setter and read back by isMemberUser and
     * isPermanentMemberUser.
     */
    const val MMKV_IS_MEMBER_USER = "MMKV_IS_MEMBER_USER"
    const val MMKV_IS_PERMANENT_MEMBER_USER = "MMKV_IS_PERMANENT_MEMBER_USER"

    const val OSS_END_POINT = "https://oss-cn-beijing.aliyuncs.com"
    const val LUCKORANGE_OSS_BUCKET_NAME = "examplebucket1"
    const val CALVIDEX_OSS_BUCKET_NAME = "examplebucket2"

    /**
     * Passed as the type argument of sendSMSCode and verifySMSCode.
     */
    const val SMS_CODE_VERIFY_TYPE_BIND = 1
    const val SMS_CODE_VERIFY_TYPE_LOGIN = 2

    /**
     * Trade type codes sent as buyMember's type; the payment managers receive the same value along
     * with onPaySuccess, which maps it to a member type and expiry.
     */
    const val TRADE_TYPE_PERMANENT = 0
    const val TRADE_TYPE_1MONTH = 1
    const val TRADE_TYPE_3MONTH = 2
    const val TRADE_TYPE_1YEAR = 3

    const val TRADE_FEE_PERMANENT= 128
    const val TRADE_FEE_1MONTH = 18
    const val TRADE_FEE_3MONTH = 36
    const val TRADE_FEE_1YEAR = 98

    private var testingMembershipOverride: Boolean? = null

    /**
     * Built once, when the object is first accessed; every server call below goes through this one
     * service instance.
     */
    private val request = HBRequestManager.retrofit.create(UserRequest::class.java)

    var userInfo: UserInfo = UserInfo()
        set(value) {
            field = value
            HBMMKV.putBoolean(MMKV_IS_MEMBER_USER, HBUserMembership.isMemberType(value.memberType))
            HBMMKV.putBoolean(MMKV_IS_PERMANENT_MEMBER_USER, value.memberType == MEMBER_TYPE_PERMANENT)
            EventBus.getDefault().post(HBEventUserInfoChanged())
        }

    /**
     * Without a session cookie no request is sent; the reply is handled by UserInfoCallback.
     */
    fun getUserInfo() {
        if(HBRequestManager.cookie.isEmpty()) return
        request.getUserInfo().enqueue(UserInfoCallback())
    }

    /**
     * Asks the server to open an order. Code 0 carries payment data: for the WEIXIN channel it is
     * parsed into PayData, and for any other payway the raw string goes to AliPayManager. Both
     * managers get onPaySuccess and onPayFailed as callbacks. Code 1002 returns user data that
     * replaces userInfo through the setter. Any other code or a transport failure shows a toast.
     */
    fun buyMember(activity: Activity, from: String, type: Int, payway: Int, couponCode: String? = null) {
        request.buyMember(type, payway, couponCode).enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                when (resultData.code) {
                    0 -> {
                        if (payway == PayWay.WEIXIN.channel) {
                            val payData = Gson().fromJson(resultData.data.toString(), PayData::class.java)
                            WXManager.tryToPay(activity, payData, type, from, ::onPaySuccess, ::onPayFailed)
                        } else {
                            val apliayInfo = resultData.data.toString()
                            AliPayManager.tryToPay(activity, apliayInfo, type, from, ::onPaySuccess, ::onPayFailed)
                        }
                        // Logged right after launching payment, so it records only that the order
                        // request succeeded, not the payment outcome.
                        HBAnalytics.logEvent(activity, "pay", from, "request_success")
                    }
                    1002 -> {
                        userInfo = Gson().fromJson(resultData.data.toString(), UserInfo::class.java)
                        HBAnalytics.logEvent(activity, "pay", from, "request_failed_already_member")
                    }
                    else -> {
                        Toast.makeText(activity, HBApplication.context.getString(R.string.buy_member_fail), Toast.LENGTH_LONG).show()
                        HBAnalytics.logEvent(activity, "pay", from, "request_failed_${resultData.code}")
                    }
                }
            }
            override fun onResponseFailed() {
                Toast.makeText(activity, HBApplication.context.getString(R.string.buy_member_fail), Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(activity, "pay", from, "request_failed")
            }
        })
    }

    /**
     * Local state is cleared right after enqueueing, without waiting for the server reply.
     * Resetting userInfo goes through the setter, so the stored flags are rewritten for an empty
     * UserInfo, and the empty cookie makes isLogin false.
     */
    fun unregister() {
        request.unregister().enqueue(UnregisterCallback())
        userInfo =  UserInfo()
        HBRequestManager.cookie = ""
        EventBus.getDefault().post(HBEventLogout())
    }

    /**
     * The listener runs only on code 0, with the data cast to JSONObject. On any other code or a
     * transport failure it is never called, and only a toast and an analytics event follow.
     */
    fun getCommissionInfo(listener: (JSONObject) -> Unit) {
        request.getCommissionInfo().enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                if(resultData.code == 0) {
                    listener((resultData.data as JSONObject))
                }else{
                    Toast.makeText(HBApplication.context, "佣金信息获取失败", Toast.LENGTH_LONG).show()
                    HBAnalytics.logEvent(HBApplication.context, "get_commission_failed", "failed_request_${resultData.code}")
                }

            }
            override fun onResponseFailed() {
                Toast.makeText(HBApplication.context, "佣金信息获取失败", Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(HBApplication.context, "get_commission_failed", "failed_request")
            }
        })
    }

    /**
     * Always calls the listener exactly once: with the parsed token on code 0, or with null on any
     * other code or a transport failure.
     */
    fun fetchRecordSTSToke(listener: (RecordSTSToken?) -> Unit) {
        request.fetchRecordSTSToke().enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                if(resultData.code == 0) {
                    val token = Gson().fromJson(resultData.data.toString(), RecordSTSToken::class.java)
                    listener(token)
                }else{
                    listener(null)
                }

            }
            override fun onResponseFailed() {
               listener(null)
            }
        })
    }

    /**
     * Applies a purchase locally without refetching from the server. HBUserMembership derives the
     * new member type from tradeType and the new expiry from tradeType and the old expiry. Ignored
     * when no user is loaded (id 0).
     */
    fun onPaySuccess(tradeType: Int) {
        if(userInfo.id == 0) return
        userInfo = userInfo.copy(memberType = HBUserMembership.memberTypeAfterPurchase(tradeType), memberExpiredDate = HBUserMembership.expiredDateAfterPurchase(tradeType, userInfo.memberExpiredDate))
    }

    /**
     * On a failed payment, when a user is loaded, the server is asked about pending trades.
     */
    fun onPayFailed(payWay: PayWay) {
        if(userInfo.id == 0) return
        checkPendingMemberTrades()
    }

    /**
     * Needs isLogin, meaning both a cookie and a loaded user id; results go to
     * CheckPendingMemberTradesCallback.
     */
    fun checkPendingMemberTrades() {
        if(!isLogin()) return
        request.checkPendingMemberTrades().enqueue(CheckPendingMemberTradesCallback())
    }

    fun tryToWeixinLogin(context: Context) {
        WXManager.tryToLogin(context)
    }

    /**
     * The server's code and message go straight to the listener. A transport failure is reported
     * as code -1 with the send_failed string.
     */
    fun sendSMSCode(type: Int, phoneNumber: String, listener: (Int, String) -> Unit) {
        request.sendSMSCode(type, phoneNumber).enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                listener(resultData.code, resultData.msg)
            }
            override fun onResponseFailed() {
                listener(-1, HBApplication.context.getString(R.string.send_failed))
            }
        })
    }

    /**
     * Like getCommissionInfo, the listener runs only on code 0; the data is parsed into
     * MemberPrice via a TypeToken.
     */
    fun getMemberPrice(couponCode: String? = null, listener: (MemberPrice) -> Unit) {
        request.getMemberPrice(couponCode).enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                if(resultData.code == 0) {
                    val memberPrice = Gson().fromJson<MemberPrice>(resultData.data.toString(), object: TypeToken<MemberPrice>() {}.type)
                    listener(memberPrice)
                }else{
                    Toast.makeText(HBApplication.context, "会员价格获取失败", Toast.LENGTH_LONG).show()
                    HBAnalytics.logEvent(HBApplication.context, "get_member_price_failed", "failed_request_${resultData.code}")
                }
            }
            override fun onResponseFailed() {
                Toast.makeText(HBApplication.context, "会员价格获取失败", Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(HBApplication.context, "get_member_price_failed", "failed_request")
            }
        })
    }

    /**
     * Same contract as sendSMSCode, with the verify_failed string for a transport failure.
     */
    fun verifySMSCode(type: Int, phoneNumber: String, smsCode: String, listener: (Int, String) -> Unit) {
        request.verifySMSCode(type, phoneNumber, smsCode).enqueue(object: HBBaseCallback() {
            override fun onResponseSucceed(resultData: HBResultData) {
                listener(resultData.code, resultData.msg)
            }
            override fun onResponseFailed() {
                listener(-1, HBApplication.context.getString(R.string.verify_failed))
            }
        })
    }

    /**
     * On code 0 the setter stores the user and posts HBEventUserInfoChanged first, and then
     * HBEventLogin is posted. Both the failure code and a transport failure show the same toast
     * and log two analytics events.
     */
    fun weixinLogin(wxCode: String) {
        request.weixinLogin(wxCode).enqueue(object: HBBaseCallback(true) {
            override fun onResponseSucceed(resultData: HBResultData) {
                val data = resultData.data as JSONObject
                if(resultData.code == 0) {
                    userInfo = Gson().fromJson(data.toString(), UserInfo::class.java)
                    EventBus.getDefault().post(HBEventLogin())
                    Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.weixin_login_success), Toast.LENGTH_SHORT).show()
                    HBAnalytics.logEvent(HBApplication.context, "weixin", "login", "success")
                    HBAnalytics.logEvent(HBApplication.context, "login_success")
                }else{
                    Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.weixin_login_fail), Toast.LENGTH_LONG).show()
                    HBAnalytics.logEvent(HBApplication.context, "weixin", "login", "failed_request_${resultData.code}")
                    HBAnalytics.logEvent(HBApplication.context, "login_failed", "failed_request_${resultData.code}")
                }

            }
            override fun onResponseFailed() {
                Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.weixin_login_fail), Toast.LENGTH_LONG).show()
                HBAnalytics.logEvent(HBApplication.context, "weixin", "login", "failed_request")
                HBAnalytics.logEvent(HBApplication.context, "login_failed", "failed_request")
            }
        })
    }

    /**
     * Same local reset as unregister: state is cleared without waiting for the server, and
     * HBEventLogout is posted at once.
     */
    fun logout() {
        request.logout().enqueue(LogoutCallback())
        userInfo =  UserInfo()
        HBRequestManager.cookie = ""
        EventBus.getDefault().post(HBEventLogout())
    }

    /**
     * A non-null debug override takes priority. Otherwise the stored flag is returned, defaulting
     * to false when nothing was stored.
     */
    fun isMemberUser(): Boolean {
        return getDebugMembershipOverride() ?: HBMMKV.getBoolean(MMKV_IS_MEMBER_USER, false)
    }

    fun isNormalUser(): Boolean {
        return !isMemberUser()
    }

    /**
     * The same override answers this check too, so a true override also reports permanent
     * membership.
     */
    fun isPermanentMemberUser(): Boolean {
        return getDebugMembershipOverride() ?: HBMMKV.getBoolean(MMKV_IS_PERMANENT_MEMBER_USER, false)
    }

    /**
     * Both conditions are needed. After logout the cookie is empty, and before any profile arrives
     * the id is 0.
     */
    fun isLogin(): Boolean {
        return HBRequestManager.cookie.isNotEmpty() && userInfo.id != 0
    }

    /**
     * Reads the HMS account-auth result from the sign-in Intent. On success the account's unionId,
     * display name, avatar URI, gender and authorization code go to the server, and the reply is
     * handled the same way as in weixinLogin. On a failed task only a toast is shown, and no
     * analytics event is logged.
     */
    fun huaweiLogin(data: Intent) {
        val autoAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
        if (autoAccountTask.isSuccessful) {
            var authAccount = autoAccountTask.result
            "authAccount: " + authAccount
            "serverAuthCode: " + authAccount.getAuthorizationCode()

            request.huaweiLogin(authAccount.unionId, authAccount.displayName, authAccount.avatarUriString, authAccount.gender, authAccount.authorizationCode)
                .enqueue(object: HBBaseCallback(true) {
                    override fun onResponseSucceed(resultData: HBResultData) {
                        val data = resultData.data as JSONObject
                        if(resultData.code == 0) {
                            userInfo = Gson().fromJson(data.toString(), UserInfo::class.java)
                            EventBus.getDefault().post(HBEventLogin())
                            Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_success), Toast.LENGTH_SHORT).show()
                            HBAnalytics.logEvent(HBApplication.context, "huawei", "login", "success")
                            HBAnalytics.logEvent(HBApplication.context, "login_success")
                        }else{
                            Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_fail), Toast.LENGTH_LONG).show()
                            HBAnalytics.logEvent(HBApplication.context, "huawei", "login", "failed_request_${resultData.code}")
                            HBAnalytics.logEvent(HBApplication.context, "login_failed", "failed_request_${resultData.code}")
                        }

                    }
                    override fun onResponseFailed() {
                        Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_fail), Toast.LENGTH_LONG).show()
                        HBAnalytics.logEvent(HBApplication.context, "huawei", "login", "failed_request")
                        HBAnalytics.logEvent(HBApplication.context, "login_failed", "failed_request")
                    }
                })
        }else {
            Toast.makeText(HBApplication.context, HBApplication.context.getString(R.string.huawei_login_fail), Toast.LENGTH_LONG).show()
            StringBuilder().apply {
                append("login in failed:")
                append((autoAccountTask.exception as ApiException).statusCode)
            }
        }
    }

    /**
     * Returns null, so isMemberUser and isPermanentMemberUser fall through to the values stored in
     * HBMMKV.
     */
    fun getDebugMembershipOverride(): Boolean? = null

    fun setDebugMembershipOverride(isMember: Boolean?) {
    }

}
