/*
 * Runs the screen for binding a phone number by SMS code: the user enters an 11-digit number,
 * requests a code, then enters the 6-digit code and confirms. Clicks are passed to a
 * PhoneBindingState view model, whose LiveData flags and expiry drive updateButtonStates and
 * restartCountdown here, and a verified result closes the screen. The resend cooldown is an
 * absolute SystemClock.elapsedRealtime deadline in state.smsExpires. The view model, the countdown
 * timer and the saved instance state all share it, so it survives rotation and recreation.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.binding.BindPhoneBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.user.HBUserInfoManager
import ui.applyRootInsets
import ui.applyToolbarInsets

class BindPhoneActivity : BaseActivity() {
    private lateinit var binding: BindPhoneBinding
    private lateinit var state: PhoneBindingState

    private var countdownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        state = ViewModelProvider(this)[PhoneBindingState::class.java]
        // A fresh view model starts at 0, so only then is the deadline read from the saved bundle;
        // a view model kept across a rotation already holds the current value.
        if (state.smsExpires == 0L)
            state.smsExpires = savedInstanceState?.getLong(EXTRA_SMS_EXPIRES) ?: 0

        binding.toolbar.applyToolbarInsets()
        applyRootInsets(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.inputPhoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) { updateButtonStates() }
        })
        binding.inputSMSCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) { updateButtonStates() }
        })
        binding.getSMSCodeTextView.setOnClickListener {
            // Neither request is sent while RemoveAdsChecker.isExempt returns true for this
            // activity.
            if (!RemoveAdsChecker.isExempt(this))
                state.sendCode(binding.inputPhoneEditText.text.toString())
        }
        binding.confirmTextView.setOnClickListener {
            if (!RemoveAdsChecker.isExempt(this))
                state.verifyCode(binding.inputPhoneEditText.text.toString(), binding.inputSMSCodeEditText.text.toString())
        }

        state.sending.observe(this) { updateButtonStates() }
        state.verifying.observe(this) { updateButtonStates() }
        state.expires.observe(this) { restartCountdown() }
        // Clearing the message right after showing it stops a re-attached observer, as after
        // rotation, from showing the same toast again; the null set here re-enters this observer
        // and is ignored.
        state.errorMessage.observe(this) {
            if (it != null) {
                state.errorMessage.value = null
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
        state.verified.observe(this) {
            if (it) {
                HBUserInfoManager.getUserInfo()
                finish()
            }
        }

        restartCountdown()
        updateButtonStates()
    }

    private fun updateButtonStates() {
        val phone = binding.inputPhoneEditText.text.toString()
        val sms = binding.inputSMSCodeEditText.text.toString()
        // Clamped to zero so that a past deadline, or the 0 used for none, counts as no cooldown.
        val remainingMs = maxOf(state.smsExpires - SystemClock.elapsedRealtime(), 0L)
        if (phone.length != 11 || phone.any { !it.isDigit() } || state.sending.value == true || remainingMs != 0L) {
            binding.getSMSCodeTextView.isEnabled = false
            binding.getSMSCodeTextView.setTextColor(getColor(R.color.gray_88))
        }
        else {
            binding.getSMSCodeTextView.isEnabled = true
            binding.getSMSCodeTextView.setTextColor(getColor(android.R.color.white))
        }
        // While a send is in flight the view model has already set a deadline, so the plain label
        // is shown instead of a countdown until the reply arrives.
        if (remainingMs > 0) {
            if (state.sending.value != true)
                // Rounds up to whole seconds: 59001 ms gives (59001 + 999) / 1000 = 60, and 1 ms
                // still shows 1, so the label never reads 0 while the button is locked.
                binding.getSMSCodeTextView.text = getString(R.string.aligned_re_get_sms_code_countdown, (remainingMs + 999) / 1000)
            else
                binding.getSMSCodeTextView.text = getString(R.string.aligned_get_sms_code)
        } else
            binding.getSMSCodeTextView.text = getString(R.string.aligned_get_sms_code)
        if (phone.length != 11 || sms.length != 6 || phone.any { !it.isDigit() } || sms.any { !it.isDigit() } || state.verifying.value == true) {
            binding.confirmTextView.isEnabled = false
            binding.confirmTextView.setTextColor(getColor(R.color.gray_88))
        }
        else {
            binding.confirmTextView.isEnabled = true
            binding.confirmTextView.setTextColor(getColor(android.R.color.white))
        }
    }

    /**
     * Runs on every expires change and at startup; the old timer is cancelled first so two timers
     * never tick at once.
     */
    private fun restartCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null

        val remainingMs = state.smsExpires - SystemClock.elapsedRealtime()
        if (remainingMs <= 0) {
            updateButtonStates()
            return
        }

        countdownTimer = object : CountDownTimer(remainingMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateButtonStates()
            }

            override fun onFinish() {
                state.smsExpires = 0
                countdownTimer = null
                updateButtonStates()
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops the ticks so they no longer call updateButtonStates on the views of a destroyed
        // activity.
        countdownTimer?.cancel()

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(EXTRA_SMS_EXPIRES, state.smsExpires)

        super.onSaveInstanceState(outState)
    }

    private companion object{
        const val EXTRA_SMS_EXPIRES = "smsExpires"
    }
}
