/*
 * Declares the phone-binding calls. Each one answers through a callback rather than a return
 * value.
 */
package com.calvidex.bloodsugar.main.settings

/** Sends and checks the SMS code that binds a phone number; callbacks get code 0 on success and a message. */
interface SmsCodeService {
    fun sendSmsCode(phone: String, callback: (Int, String?) -> Unit)

    fun verifySmsCode(phone: String, code: String, callback: (Int, String?) -> Unit)
}
