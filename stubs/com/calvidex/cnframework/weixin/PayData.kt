// Stand-in for the WeChat payment order the account server sends (read by the WXManager stand-in,
// which pays nothing, so none of its fields are needed).
package com.calvidex.cnframework.weixin

class PayData
