/*
 * Implements SmsCodeService by forwarding send and verify calls to HBUserInfoManager. It always
 * passes 1 as the first argument and hands over the caller's callback unchanged.
 */
package com.calvidex.bloodsugar.main.settings

import com.calvidex.cnframework.user.HBUserInfoManager

object SmsCodeRepository : SmsCodeService {
    override fun sendSmsCode(phone: String, callback: (Int, String?) -> Unit) {
        HBUserInfoManager.sendSMSCode(1, phone, callback)
    }

    override fun verifySmsCode(phone: String, code: String, callback: (Int, String?) -> Unit) {
        HBUserInfoManager.verifySMSCode(1, phone, code, callback)
    }
}
