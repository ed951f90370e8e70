/*
 * Stores the privacy-policy agreement flag in HBMMKV; it is false until set, and writing it also
 * notifies the observers of its key.
 */
package com.calvidex.cnframework.common

import com.calvidex.cnframework.mmkv.HBMMKV

/** Whether the user has agreed to the privacy policy; until then nothing may be scheduled for them. */
object HBPolicyHelper {
    var agreedPolicy: Boolean
        get() = HBMMKV.getBoolean("MMKV_AGREED_POLICY", false)
        set(value) = HBMMKV.putBoolean("MMKV_AGREED_POLICY", value)
}
