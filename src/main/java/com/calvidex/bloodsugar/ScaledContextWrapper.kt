/*
 * Builds a context whose configuration carries the app's stored font scale: createScaledContext
 * takes default configuration values, keeps the display's densityDpi, sets fontScale from
 * BaseActivity.fontScale, and wraps the resulting configuration context.
 */
package com.calvidex.bloodsugar

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

class ScaledContextWrapper : ContextWrapper
{
    constructor( base: Context ): super( base ) {}
    companion object
    {
        fun createScaledContext(context: Context): ContextWrapper
        {
            val resources: Resources = context.getResources()
            val configuration = Configuration()
            // Other fields stay at their defaults rather than being copied from the incoming
            // context's configuration.
            configuration.setToDefaults()

            configuration.densityDpi = resources.getDisplayMetrics().densityDpi
            configuration.fontScale = BaseActivity.fontScale
            return ScaledContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
