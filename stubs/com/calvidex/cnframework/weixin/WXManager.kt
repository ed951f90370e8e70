// Stand-in for the framework's WeChat sign-in, payment and customer-service wrapper (WeChat app and
// the account server, outside services): sign-in never succeeds, payment always answers unpaid, and
// customer-service chat is not available.
package com.calvidex.cnframework.weixin

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.calvidex.cnframework.R
import com.calvidex.cnframework.user.PayWay

object WXManager {
    fun tryToLogin(context: Context) {
        Toast.makeText(context, context.getString(R.string.weixin_login_fail), Toast.LENGTH_LONG).show()
    }

    fun tryToPay(activity: Activity, payData: PayData, tradeType: Int, from: String, onSuccess: (Int) -> Unit, onFailed: (PayWay) -> Unit) {
        onFailed(PayWay.WEIXIN)
    }

    fun isCustomerServiceChatEnable() = false

    fun openCustomerServiceChat() {}
}
