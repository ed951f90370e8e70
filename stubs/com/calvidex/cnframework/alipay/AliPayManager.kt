// Stand-in for the framework's Alipay payment (an outside service): always answers unpaid.
package com.calvidex.cnframework.alipay

import android.app.Activity
import com.calvidex.cnframework.user.PayWay

object AliPayManager {
    fun tryToPay(activity: Activity, orderInfo: String, tradeType: Int, from: String, onSuccess: (Int) -> Unit, onFailed: (PayWay) -> Unit) {
        onFailed(PayWay.ZHIFUBAO)
    }
}
