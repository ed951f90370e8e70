package com.calvidex.cnframework.user

/** How a membership is paid; [channel] is the server's number for it. */
enum class PayWay(val channel: Int) {
    WEIXIN(1),
    ZHIFUBAO(2),
}
