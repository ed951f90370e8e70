// Stand-in for the framework's renderer of Huawei native ads (an outside ad service): there is no ad,
// so there is no view.
package com.calvidex.cnframework.ad

import android.view.View
import android.view.ViewGroup
import com.huawei.hms.ads.nativead.NativeAd

object NativeViewFactory {
    fun createNativeView(nativeAd: NativeAd, container: ViewGroup): View? = null
}
