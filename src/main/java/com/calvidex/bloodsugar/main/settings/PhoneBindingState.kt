/*
 * View model that sends and checks SMS codes through an SmsCodeService, SmsCodeRepository by
 * default. sending and verifying block duplicate requests, errorMessage carries each reply's
 * message, verified becomes true on a 0 result, and expires publishes the resend deadline.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhoneBindingState(
    private val service: SmsCodeService = SmsCodeRepository
) : ViewModel() {

    val sending = MutableLiveData(false)
    val verifying = MutableLiveData(false)
    val errorMessage = MutableLiveData<String?>(null)
    val verified = MutableLiveData(false)
    val expires = MutableLiveData(0L)
    var smsExpires = 0L

    fun sendCode(phone: String) {
        if (sending.value == true || smsExpires > SystemClock.elapsedRealtime()) return
        sending.value = true
        // A new code can be requested again after 60 seconds
        smsExpires = SystemClock.elapsedRealtime() + 60000
        // The deadline is set before the request so that another tap is refused while it runs; a
        // non-zero reply code clears it so the user can retry at once.
        service.sendSmsCode(phone) { code, message ->
            sending.value = false
            if (code != 0) smsExpires = 0
            expires.value = smsExpires
            errorMessage.value = message
        }
    }

    fun verifyCode(phone: String, code: String) {
        if (verifying.value == true) return
        verifying.value = true
        service.verifySmsCode(phone, code) { result, message ->
            verifying.value = false
            errorMessage.value = message
            if (result == 0) verified.value = true
        }
    }
}
