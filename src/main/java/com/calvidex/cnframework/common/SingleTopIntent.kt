/*
 * Intent that brings back the instance already on top of the task, which then receives
 * onNewIntent, instead of stacking a copy.
 */
package com.calvidex.cnframework.common

import android.content.Context
import android.content.Intent

/** Opens [cls], reusing it when it is already on top of the task. */
class SingleTopIntent(context: Context, cls: Class<*>) : Intent(context, cls) {
    init {
        addFlags(FLAG_ACTIVITY_SINGLE_TOP)
    }
}
